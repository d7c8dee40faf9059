/*
 * Handles clicks in the discussion detail fragment. Type 0 opens a CommentDialog whose submission
 * goes to VideoDiscussCommentSubmitListener; any other type asks the hosting VideoDetailsActivity
 * to hide the discussion detail.
 */
package cn.talroro

import android.view.View
import com.welvovel.base.AppConfig

class VideoDiscussClickListener(private val fragment: VideoDiscussDetailFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {

                // A user who is not logged in is sent to login and sees no dialog.
                if (AppConfig.isLogin()) {
                    CommentDialog(
                        fragment.mContext
                    ).setOnCommentSubmitClickListener(VideoDiscussCommentSubmitListener(fragment))
                        .show()
                } else {
                    AppConfig.toLogin()
                }
            }

            else -> {
                (fragment.requireActivity() as VideoDetailsActivity).showHideDiscussDetail(
                    false
                )
            }
        }
    }
}
