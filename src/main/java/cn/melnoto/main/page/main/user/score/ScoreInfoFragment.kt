/*
 * Lists one kind of coin record, income or expense, chosen by the type argument. newInstance
 * stores type in the arguments Bundle, and initLayoutManager reads it back into the view model,
 * which requests that type, and into the adapter, which formats each row's score by it.
 */
package cn.melnoto.main.page.main.user.score

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ScoreInfoBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.BaseRefreshFragment

class ScoreInfoFragment(
    private val layoutId: Int = R.layout.fragment_child_group
) :BaseRefreshFragment<ScoreInfoBean,ScoreInfoViewModel>(){

    companion object{
        fun newInstance(type:Int):ScoreInfoFragment{
            var fragment=ScoreInfoFragment()
            var args=Bundle()
            args.putInt("type",type)
            fragment.arguments=args
            return fragment
        }
    }

    override fun getLayoutId() = layoutId

    override fun viewModelClass()= ScoreInfoViewModel::class.java

    override fun isActivityMode()=false

    val showVideoAdapter= ShowVideoAdapter()

    override fun initAdapter() {
        adapter=showVideoAdapter
    }

    override fun initLayoutManager() {
        requireView().findViewById<RelativeLayout>(R.id.rl_add_group).visibility=View.GONE
        layoutManager= LinearLayoutManager(mContext)
        // Defaults to 1 when the key is absent; the !! throws only when the fragment has no
        // arguments Bundle at all.
        viewModel.type=arguments?.getInt("type",1)!!
        showVideoAdapter.type=viewModel.type
    }

    class ShowVideoAdapter :BaseQuickAdapter<ScoreInfoBean,BaseViewHolder>(R.layout.item_score_info){
        var type:Int=1
        override fun convert(helper: BaseViewHolder, item: ScoreInfoBean) {
            helper.setText(R.id.tv_title,item.desc)
            // add_time is multiplied by 1000 before toDateTime, so a stored 60 is passed on as
            // 60000.
            helper.setText(R.id.tv_time,(item.add_time*1000.toLong()).toDateTime())

            // Type 1 shows the score with a leading plus in the text_color_f8a339 color; any other
            // type shows it as stored, in black.
            if(type==1){
                helper.setText(R.id.tv_score,"+${item.score}")
                helper.setTextColor(R.id.tv_score,mContext.resources.getColor(R.color.text_color_f8a339))
            }else{
                helper.setText(R.id.tv_score,item.score.toString())
                helper.setTextColor(R.id.tv_score,mContext.resources.getColor(R.color.black))
            }
        }
    }
}
