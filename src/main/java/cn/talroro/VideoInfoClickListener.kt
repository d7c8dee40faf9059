/*
 * Handles clicks in the video info fragment. Type 0 opens a CommentDialog for a logged-in user,
 * submitting through VideoInfoCommentSubmitListener, and sends anyone else to login. Any other
 * type calls switchDM on the fragment's view model.
 */
package cn.talroro

import android.view.View
import com.welvovel.base.AppConfig

class VideoInfoClickListener(private val fragment: VideoInfoFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type){
            0->{
                if (AppConfig.isLogin()) {
                    CommentDialog(
                        fragment.mContext
                    ).setOnCommentSubmitClickListener(VideoInfoCommentSubmitListener(fragment))
                        .show()
                } else {
                    AppConfig.toLogin()
                }

            }

            else->{
                fragment.mViewModel.switchDM()
            }
        }
    }
}
