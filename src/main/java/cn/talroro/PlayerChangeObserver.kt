/*
 * One Observer class serves three screens, and type chooses how the changed value is cast and
 * applied. Type 0 treats the value as an index into the play-from list for DownloadSelectFragment.
 * Type 1 takes a VodBean for VideoDetailFragment. Any other type appends a List<CommentBean> of
 * replies in VideoDiscussDetailFragment2. owner must be the fragment matching the type, since each
 * branch casts it and a mismatch throws ClassCastException.
 */
package cn.talroro

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.talroro.parser.DataSourceURLParser

import com.welvovel.base.bean.CommentBean
import com.welvovel.base.bean.VodBean
import com.welvovel.base.ui.AbsFragment

class PlayerChangeObserver(private val owner:AbsFragment,private val model:PlayerViewModel,private val type:Int) :
    Observer<Any?> {

    /**
     * Shortcut for the download-source case, which fixes type to 0.
     */
    constructor(model:PlayerViewModel, fragment: DownloadSelectFragment):this(fragment,model,0)

    override fun onChanged(t: Any?) {
        when(type){
            0 -> (owner as DownloadSelectFragment).apply {
                t as Int
                if (model.isNullPlayFromList()) {
                    sourceBean = mViewModel.mPlayFromList[t]
                    requireView().findViewById<TextView>(R.id.tv_source).text = "选择下载源：${sourceBean.player_info!!.show}"
                    refreshData()

                    // The old parser is released before a parser for the new source replaces it,
                    // and the shared parserListener is attached to the new one.
                    parser?.release()
                    parser = DataSourceURLParser(sourceBean).also { it.mListener = parserListener }
                }
            }

            1->{
                owner as VideoDetailFragment
                t as VodBean
                owner.fillHeader(t)
                owner.recommendAdapterLazy.value.setNewData(t.about)

                //用户关注情况
                model.mFLogStatus.value = t.is_follow
            }
                
            else->{
                (owner as VideoDiscussDetailFragment2).apply {
                    t as List<CommentBean>?
                    if (!t.isNullOrEmpty() && adapter2 != null) {
                        // Replies go onto the sub list of the comment at index, and only that row
                        // is redrawn.
                        model.dataList.value?.get(index)?.sub?.addAll(t)
                        adapter2?.notifyItemChanged(index)
                    }
                }
                
            }
        }


    }
}
