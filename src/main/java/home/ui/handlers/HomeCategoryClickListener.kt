/*
 * Opens VideoAllActivity with a filter condition from the home data when a view is clicked. kind
 * picks condition1 (0) or condition2 (any other value). The current type value picks either a
 * fixed pair of region and category strings or the fragment's typeName. Both holders are read at
 * click time, so values set after the listener is created are used.
 */
package home.ui.handlers

import android.view.View
import cn.melnoto.main.page.main.home.HomeFragment
import cn.melnoto.main.page.videos.VideoAllActivity
import com.welvovel.base.bean.HomeDataBean
import kotlin.jvm.internal.Ref

class HomeCategoryClickListener(
    val type: Ref.ObjectRef<String>,
    val fragment: HomeFragment,
    val data: Ref.ObjectRef<HomeDataBean>,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The literal's equals returns false when type.element is null, so a null type
                // falls through to the generic branch instead of throwing.
                if ("21".equals(type.element)) {
                    VideoAllActivity.start(
                        fragment.mContext,
                        data.element.condition1, "美国", "", "电视剧"
                    )
                } else if ("5".equals(type.element)) {
                    VideoAllActivity.start(
                        fragment.mContext,
                        data.element.condition1, "韩国", "", "电视剧"
                    )
                } else {
                    // Any type other than "21" or "5" passes an empty region and takes the
                    // category from fragment.typeName.
                    VideoAllActivity.start(
                        fragment.mContext,
                        data.element.condition1, "", "", fragment.typeName
                    )
                }
            }
            else -> {
                // This branch mirrors the kind 0 branch but uses condition2. For example, kind 1
                // with type "5" starts the activity with condition2 and the second fixed region
                // string.
                if ("21".equals(type.element)) {
                    VideoAllActivity.start(
                        fragment.mContext,
                        data.element.condition2, "美国", "", "电视剧"
                    )
                } else if ("5".equals(type.element)) {
                    VideoAllActivity.start(
                        fragment.mContext,
                        data.element.condition2, "韩国", "", "电视剧"
                    )
                } else {
                    VideoAllActivity.start(
                        fragment.mContext,
                        data.element.condition2, "", "", fragment.typeName
                    )
                }
            }
        }
    }

}
