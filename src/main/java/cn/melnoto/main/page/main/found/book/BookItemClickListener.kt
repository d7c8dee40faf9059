/*
 * Bundles three untyped values and an integer kind into one object that can serve as an adapter
 * item click listener, a PermissionX explain-reason callback, or a Commons Lang failable runnable,
 * supplier or boolean supplier. Each method casts first, second and third to the types its role
 * needs and forwards them, so a wrong combination of values fails with ClassCastException only
 * when that method is called. The value of kind picks between the two Commons Lang function
 * families in get and run. It also picks between the book-list handler and the video-type handler
 * in onItemClick.
 */
package cn.melnoto.main.page.main.found.book

import android.view.View
import cn.melnoto.main.page.videos.viewbinder.VideoAllTypeViewBinder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.bean.VideoAllTypeBean
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableBiConsumer
import org.apache.commons.lang3.function.FailableBiFunction
import org.apache.commons.lang3.function.FailableBiPredicate
import org.apache.commons.lang3.function.FailableBooleanSupplier
import org.apache.commons.lang3.function.FailableRunnable
import org.apache.commons.lang3.function.FailableSupplier

class BookItemClickListener(val first: Any, val second: Any, val third: Any, val kind: Int)
    : BaseQuickAdapter.OnItemClickListener, ExplainReasonCallback, FailableBooleanSupplier<Throwable>,
    Functions.FailableRunnable<Throwable>, Functions.FailableSupplier<Any?, Throwable>,
    FailableRunnable<Throwable>, FailableSupplier<Any?, Throwable> {
    /**
     * first must be a FailableBiPredicate; its test result on (second, third) is returned
     * directly.
     */
    override fun getAsBoolean() = (first as FailableBiPredicate<Any, Any, *>).test(second, third)

    /**
     * kind 3 uses the older Functions.FailableBiFunction; every other kind, including 0 and 2,
     * uses the function-package interface.
     */
    override fun get(): Any? = when (kind) {
        3 -> (first as Functions.FailableBiFunction<Any?, Any?, Any?, *>).apply(second, third)
        else -> (first as FailableBiFunction<Any?, Any?, Any?, *>).apply(second, third)
    }

    override fun run() {
        when (kind) {
            // kind 2 selects the older Functions.FailableBiConsumer; any other kind falls through
            // to the function-package consumer.
            2 -> (first as Functions.FailableBiConsumer<Any?, Any?, *>).accept(second, third)
            else -> (first as FailableBiConsumer<Any?, Any?, *>).accept(second, third)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            0 -> BookTypeListActivity.onBookItemClick(
                first as BookTypeListActivity,
                second as BookTypeListViewModel,
                third as BookTypeListActivity.MyAdapter,
                adapter,
                view,
                position
            )
            else -> {
                val adapter = first as VideoAllTypeViewBinder.MyAdapter
                val item = second as VideoAllTypeBean
                val binder = third as VideoAllTypeViewBinder
                // Acts only when the tapped type differs from the current one, so tapping the
                // selected type again fires no listener and no refresh.
                if (adapter.aaType != item.typeList[position]) {
                    adapter.aaType = item.typeList[position]
                    item.type = adapter.aaType
                    binder.onListener.onClick(item.typeId, item.typeList[position])
                    // A full refresh redraws both the newly selected row and the previously
                    // selected one.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The three values are passed in order as the dialog message, positive button text and
     * negative button text.
     */
    override fun onExplainReason(scope: ExplainScope, list: List<String>) =
        scope.showRequestReasonDialog(
            list,
            first as String,
            second as String,
            third as String
        )
}
