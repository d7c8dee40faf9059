/*
 * Dispatches clicks in DownloadSelectFragment by type: 0 picks an episode to cache, 1 opens the
 * source picker, 2 starts AllDownloadActivity, and any other value calls
 * showHideDownloadFragment(false).
 */
package cn.talroro

import android.view.View

import cn.talroro.download.AllDownloadActivity
import cn.talroro.download.Square

import com.blankj.utilcode.util.ToastUtils

class DownloadSelectClickListener(private val fragment: DownloadSelectFragment,private val type:Int): View.OnClickListener{

    override fun onClick(v: View?) {
        when(type){
            //选择要缓存的节目
            0->fragment.let {
                // Type 0 needs the clicked view's tag to be a Square; a null view or any other tag
                // throws.
                val square = v!!.tag as Square
                if (square.finished) {
                    ToastUtils.showShort("当前节目已缓存完毕")
                }
                else if (square.isSelected) {
                    ToastUtils.showShort("当前节目已在缓存列表")
                }
                else if (it.parsing) {
                    ToastUtils.showLong("请等待上一个解析完在缓存")
                }
                else {
                    // The flag is set before startParser, so another tap while this parse is
                    // running gets the wait toast instead of a second parse.
                    it.parsing = true
                    it.parser?.startParser(square.urlIndex)
                }

            }

            //切换源
            1->fragment.showChangeSourceDialog()

            //查看全部缓存
            2->AllDownloadActivity.start(fragment.mContext)

            else->fragment.mViewModel.showHideDownloadFragment(false)
        }
    }
}
