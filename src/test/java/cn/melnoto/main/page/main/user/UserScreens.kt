package cn.melnoto.main.page.main.user

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.BaseVmActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonObject
import support.backend

/** The user's row as the backend holds it now. */
fun userRow(id: Int): JsonObject = backend().userById(id)!!

/** Opens a screen with the intent its callers build (user_id when they pass one). */
fun <A : BaseVmActivity<*>> open(cls: Class<A>, userId: Int? = null): A {
    val intent = Intent(RuntimeEnvironment.getApplication(), cls)
    if (userId != null) intent.putExtra("user_id", userId)
    return Robolectric.buildActivity(cls, intent).setup().get()
}

inline fun <reified F : Fragment> BaseVmActivity<*>.listFragment(): F =
    supportFragmentManager.fragments.filterIsInstance<F>().first()

fun BaseRefreshFragment<*, *>.rows(): List<Any> = adapter?.data?.map { it as Any } ?: emptyList()

/** A row's view (id 0) or a view in it, after laying the list out. */
fun BaseRefreshFragment<*, *>.child(position: Int, id: Int): View =
    requireView().findViewById<RecyclerView>(R.id.listview).child(position, id)

fun RecyclerView.child(position: Int, id: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    val holder = findViewHolderForAdapterPosition(position)!!
    return if (id == 0) holder.itemView else holder.itemView.findViewById(id)
}

/** Presses the OK button of the fragment's confirm dialog. */
fun confirm(fragment: Fragment) {
    shadowOf(android.os.Looper.getMainLooper()).idle()
    val dialog = fragment.childFragmentManager.findFragmentByTag("ComfirmDialogFragment") as DialogFragment
    dialog.requireDialog().findViewById<View>(R.id.tv_enter).performClick()
}

