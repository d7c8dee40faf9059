/*
 * Handles taps on the three task lists of the score task screen, with kind picking the list: 0 is
 * the row of ad-video slots, 1 is the daily tasks, and anything else is the new-user tasks. Item
 * status drives the action: status 0 starts the task, status 1 claims its reward through getScore,
 * and other statuses do nothing. A daily item with status 0 whose type differs from task_type, and
 * any new-user item with status 0, returns result 1 and closes the screen.
 */
package cn.melnoto.main.page.main.user.score

import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.film_list.DialogDismissListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.bean.ScoreTaskBean

import home.ui.handlers.AdDialogClickListener

import kotlin.jvm.internal.Ref

/**
 * 处理任务相关列表的点击事件
 */
class ScoreTaskItemClickListener(private val activity: ScoreTaskActivity, private val kind: Int) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (kind) {
            0 -> {
                // mShowVideoList marks watched slots as true, so tapping a finished slot does
                // nothing.
                if (activity.mShowVideoList[position]) return
                //直接弹窗
                val tips = Ref.ObjectRef<String>()
                // Stays empty until task data loads, then becomes the task type joined to the
                // watched count: a task_type of T with vod_ad_num 2 gives T-2.
                tips.element = ""
                activity.mViewModel.mScoreTaskBean.value?.let { value ->
                    tips.element = "${value.task_type}-${value.vod_ad_num}"
                }
                //弹窗看广告
                val dialog = AlertDialog.Builder(activity, R.style.DefaultDialogStyle).create()
                val fragment = View.inflate(activity.mContext, R.layout.dialog_video_ad, null)
                dialog.setView(fragment)

                fragment.findViewById<View>(R.id.tv_quit).setOnClickListener(DialogDismissListener(dialog, 4))
                // The tips holder is shared by reference, so the ad dialog listener reads the tag
                // built above.
                fragment.findViewById<View>(R.id.tv_submit).setOnClickListener(AdDialogClickListener(activity, tips, dialog, 4))
                dialog.show()
            }
            1 -> {
                // A position with no item ends the click.
                val item = activity.everydayTaskAdapter.getItem(position) as ScoreTaskBean.EverydayTaskBean? ?: return
                //点击领取金币
                if (item.status == 0) {
                    //每日任务列表 点击领取金币
                    activity.mViewModel.mScoreTaskBean.value?.let { value ->
                        if (item.type == value.task_type) {
                            //看广告视频的金币
                            if (value.vod_ad_num < value.vod_ad_total) {
                                // With 3 of 5 videos watched, the tag T-3 asks for the fourth
                                // video.
                                activity.showRewardVideoAd("${value.task_type}-${value.vod_ad_num}")
                            } else {
                                activity.mViewModel.toastStr.value = "已全部领取"
                            }
                        } else {
                            // Any other unfinished daily task returns result 1 with the incoming
                            // intent and closes this screen.
                            activity.setResult(1, activity.intent)
                            activity.finish()
                        }
                    }
                } else {
                    if (item.status == 1) {
                        //领任务奖励拿金币
                        activity.mViewModel.getScore(item.desc, item.score, item.type)
                    }
                }
            }
            else -> {
                val item = activity.newTaskAdapter.getItem(position) as ScoreTaskBean.EverydayTaskBean? ?: return
                //点击领取金币
                if (item.status == 0) {
                    //新人任务列表 点击领取金币
                    activity.setResult(1, activity.intent)
                    activity.finish()
                } else {
                    if (item.status == 1) {
                        //领任务奖励拿金币
                        activity.mViewModel.getScore(item.name, item.score, item.type)
                    }
                }
            }
        }
    }

}
