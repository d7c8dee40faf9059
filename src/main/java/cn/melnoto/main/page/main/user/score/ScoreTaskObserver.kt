/*
 * Takes LiveData values for the score task screen and renders them, with kind deciding how the
 * untyped value is cast. Kind 0 renders the task summary: points, ad-video progress, the daily and
 * new-user lists, the countdown and an optional follow-up video offer. Kind 1 builds the sign-in
 * calendar and sets the sign button label, which ScoreTaskClickListener checks before signing. Any
 * other kind handles a sign result: it refreshes sign info when logged in and, on success, shows a
 * dialog stored in activity.dialog that ScoreTaskClickListener kind 5 dismisses.
 */
package cn.melnoto.main.page.main.user.score

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.DispatchClickListener

import com.welvovel.base.AppConfig
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.ScoreTaskBean
import com.welvovel.base.bean.SignBean
import com.welvovel.base.bean.SignInfoBean

class ScoreTaskObserver(private val activity: ScoreTaskActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        when (kind) {
            0 -> {
                val taskBean: ScoreTaskBean = result as ScoreTaskBean
                activity.findViewById<TextView>(R.id.tv_my_score)!!.text = taskBean.point.toString()
                activity.findViewById<TextView>(R.id.tv_day_score)!!.text = "今日已获得" + taskBean.today_score.toString() + "个金币"

                activity.findViewById<TextView>(R.id.tv_show_video_task)!!.text = "(已完成${taskBean.vod_ad_num}/${taskBean.vod_ad_total})"
                // The list is rebuilt from scratch so each slot index maps to whether that video
                // is watched. With 2 of 4 watched it holds true, true, false, false, and
                // ScoreTaskItemClickListener kind 0 uses this to ignore finished slots.
                activity.mShowVideoList.clear()
                for (i in 0 until taskBean.vod_ad_total) {
                    activity.mShowVideoList.add(i < taskBean.vod_ad_num)
                }
                activity.showVideoAdapter.notifyDataSetChanged()
                (activity.findViewById<RecyclerView>(R.id.recycler2)!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset( taskBean.vod_ad_num, 50)

                //伪造 “看广告视频的金币 一个拟态界面的东西”
                if (taskBean.vod_ad_num < taskBean.vod_ad_total && taskBean.everyday_task.none { it.type == taskBean.task_type }) {
                    val ads = ScoreTaskBean.EverydayTaskBean()
                    ads.name = "看广告视频的金币"
                    ads.type = taskBean.task_type
                    //加入列表
                    taskBean.everyday_task.add(0, ads)
                }
                activity.everydayTaskAdapter.setNewData(taskBean.everyday_task)
                activity.newTaskAdapter.setNewData(taskBean.new_task)
                // A count_down of 0 starts no countdown.
                if (taskBean.count_down != 0) {
                    activity.staCountDownCoroutines(taskBean.count_down)
                }

                //尝试处理视频广告
                if (activity.isShowVideoDialog) {
                    if (taskBean.vod_ad_num < taskBean.vod_ad_total) {
                        activity.againRewardVideoAdDialog(activity.mViewModel.mScoreTaskBean.value?.ad_score!!,
                                "继续领取", "${taskBean.task_type}-${taskBean.vod_ad_num}")
                    }
                }
                return
            }
            1 -> {
                val signInfoBean: SignInfoBean? = result as SignInfoBean?
                if (signInfoBean != null) {
                    val layoutManager = GridLayoutManager(activity, 4)
                    // The span lookup decides how the four columns are shared among the sign day
                    // items.
                    layoutManager.spanSizeLookup = ScoreTaskSpanSizeLookup()
                    activity.findViewById<RecyclerView>(R.id.recycler1)!!.layoutManager = layoutManager
                    activity.findViewById<RecyclerView>(R.id.recycler1)!!.adapter = ScoreTaskActivity.MyAdapter(signInfoBean.list)
                    //设置连续签到天数
                    activity.findViewById<TextView>(R.id.tv_sign_num)!!.text = signInfoBean.days.toString()

                    // Any value other than 1 counts as not signed and restores the clickable sign
                    // label.
                    if (signInfoBean.is_sign() == 1) {
                        //已经签到
                        activity.findViewById<TextView>(R.id.tv_sign)!!.setBackgroundResource(R.drawable.shape_sign_r13_line)
                        activity.findViewById<TextView>(R.id.tv_sign)!!.text = "已签到"
                        activity.findViewById<TextView>(R.id.tv_sign)!!.setTextColor(Color.parseColor("#FF7833"))
                    } else {
                        //未签到
                        activity.findViewById<TextView>(R.id.tv_sign)!!.text = "立即签到"
                        activity.findViewById<TextView>(R.id.tv_sign)!!.setTextColor(Color.parseColor("#ffffff"))
                        activity.findViewById<TextView>(R.id.tv_sign)!!.setBackgroundResource(R.drawable.shape_main_r4)
                    }
                }
                return
            }
            else -> {
                val baseBean: ApiResult<*> = result as ApiResult<*>
                //刷新签到界面
                if (AppConfig.isLogin()) {
                    activity.mViewModel.getSingInfo()
                }
                //弹窗显示
                if (baseBean.code == 1) {
                    //更新数据
                    val score: String? = (baseBean.data as SignBean).score
                    val ad_score: String? = (baseBean.data as SignBean).ad_score
                    // Clearing the flag stops the next task refresh from opening the follow-up
                    // video dialog on top of this one.
                    activity.isShowVideoDialog = false
                    activity.dialog = AlertDialog.Builder(activity, R.style.DefaultDialogStyle).create()
                    val fragment = View.inflate(activity.mContext, R.layout.dialog_sign, null)
                    val tvScore = fragment.findViewById<TextView>(R.id.tv_score)
                    val tvScore2 = fragment.findViewById<TextView>(R.id.tv_score)
                    val tvScore3 = fragment.findViewById<TextView>(R.id.tv_ad_score)
                    tvScore2.text = "签到成功"
                    tvScore.text = "${score}"
                    tvScore3.text = "看广告视频再得$ad_score" + "个金币"
                    activity.dialog?.setView(fragment)
                    //弹窗看广告点击事件
                    tvScore3.setOnClickListener(DispatchClickListener(activity, "sign_ad", 8))
                    //退出点击事件
                    fragment.findViewById<View>(R.id.tv_close).setOnClickListener(ScoreTaskClickListener(activity, 5))
                    activity.dialog?.show()
                }

                return
            }
        }
    }
}
