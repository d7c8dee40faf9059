/*
 * Runs the task centre screen: it asks the view model for score tasks and sign-in info, binds the
 * results into three RecyclerViews, and wires clicks to listener objects tagged with integer
 * indexes. Server data flows through LiveData observed in observe(). A reward-video ad sets
 * submitting to true while it runs and, once the ad grants its reward, calls checkAward with a
 * custom string. The non-null award result triggers scoreTask() again, which refreshes the lists.
 * A coroutine countdown drives the tv_score_can_receive2 label and clears count_down on the
 * current task bean when it ends.
 */
package cn.melnoto.main.page.main.user.score

import cn.talroro.cast.TaggedChangeObserver
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADRewardVideoAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ScoreTaskBean
import com.welvovel.base.bean.SignInfoBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.AdConfig
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * the platform needs to create the activity.
 */
class ScoreTaskActivity(
    private val layoutId: Int = R.layout.activity_score_task,
    private val lightMode: Boolean = true,
) : BaseVmActivity<ScoreTaskViewModel>() {

    override fun viewModelClass(): Class<ScoreTaskViewModel> = ScoreTaskViewModel::class.java
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getLightMode(): Boolean {
        return lightMode
    }

    /**
     * Both requests return nothing here; their results arrive later through the LiveData observers
     * registered in observe().
     */
    override fun initData() {
        mViewModel.scoreTask()
        mViewModel.getSingInfo()
    }

    var isShowVideoDialog = false
    override fun initView() {
        setHeadTitle("任务中心")

        // The adapters are property initialisers, so they already exist when initView attaches
        // them; recycler2 scrolls horizontally and the other two scroll vertically.
        findViewById<RecyclerView>(R.id.recycler2).apply {
            layoutManager = LinearLayoutManager(this@ScoreTaskActivity, RecyclerView.HORIZONTAL, false)
            adapter = showVideoAdapter
        }
        findViewById<RecyclerView>(R.id.recycler3).apply {
            layoutManager = LinearLayoutManager(this@ScoreTaskActivity)
            adapter = everydayTaskAdapter
        }
        findViewById<RecyclerView>(R.id.recycler4).apply {
            layoutManager = LinearLayoutManager(this@ScoreTaskActivity)
            adapter = newTaskAdapter
        }

        // Each adapter gets its own ScoreTaskItemClickListener, and the instances differ only by
        // the integer passed with the activity.
        showVideoAdapter.setOnItemClickListener(ScoreTaskItemClickListener(this, 0))
        everydayTaskAdapter.setOnItemClickListener(ScoreTaskItemClickListener(this, 1))
        newTaskAdapter.setOnItemClickListener(ScoreTaskItemClickListener(this, 2))

        // The five views share one listener class, and each instance is told apart by the index 0
        // to 4.
        findViewById<TextView>(R.id.tv_sign).setOnClickListener(ScoreTaskClickListener(this, 0))
        findViewById<TextView>(R.id.tv_score_can_receive2).setOnClickListener(ScoreTaskClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_score_can_receive).setOnClickListener(ScoreTaskClickListener(this, 2))
        findViewById<TextView>(R.id.tv_my_score).setOnClickListener(ScoreTaskClickListener(this, 3))
        findViewById<TextView>(R.id.tv_day_score).setOnClickListener(ScoreTaskClickListener(this, 4))

    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            mScoreTaskBean.observe(this@ScoreTaskActivity, ScoreTaskObserver(this@ScoreTaskActivity, 0))
            signInfoBean.observe(this@ScoreTaskActivity, ScoreTaskObserver(this@ScoreTaskActivity, 1))
            sign.observe(this@ScoreTaskActivity, ScoreTaskObserver(this@ScoreTaskActivity, 2))

            // A successful award is toasted (TaggedChangeObserver 21).
            mCheckAward.observe(this@ScoreTaskActivity, TaggedChangeObserver(this, 21))
            // A second observer on the same LiveData ignores null and reloads the task list, so
            // progress and statuses reflect the award just claimed.
            mCheckAward.observe(this@ScoreTaskActivity) {
                if (it == null) return@observe
                scoreTask()
            }


            // Only code 1 counts as success, and success also reloads the sign info; any other
            // code, or a null value, shows the failure toast.
            mIsGetScore.observe(this@ScoreTaskActivity) {
                if (it?.code == 1) {
                    toast("领取积分成功!")
                    getSingInfo()
                } else {
                    toast("领取积分失败!")
                }
            }
        }
    }

    /**
     * Builds a result dialog that shows the score already granted, and uses the ad_score text view
     * as a button offering another reward video tagged with custom.
     */
    fun againRewardVideoAdDialog(score: Int, ad_score: String, custom: String) {
        val dialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        val view = View.inflate(mContext, R.layout.dialog_sign, null)
        view.findViewById<TextView>(R.id.tv_log_title).setText("领取成功")
        view.findViewById<TextView>(R.id.tv_ad_score).setText(ad_score)
        view.findViewById<TextView>(R.id.tv_score).setText(score.toString())
        view.findViewById<View>(R.id.tv_close).setOnClickListener { dialog.dismiss() }
        // The ad load starts before the dialog closes, and submitting stays true until one of the
        // ad callbacks resets it.
        view.findViewById<View>(R.id.tv_ad_score).setOnClickListener {
            showRewardVideoAd(custom)
            dialog.dismiss()
        }
        dialog.setView(view)
        dialog.show()
    }


    /**
     * SignRewardVideoListener dismisses this dialog when an ad starts loading, loads or fails to
     * load; a null value means there is nothing to dismiss.
     */
    var dialog: AlertDialog? = null

    /**
     * Holds at most one ad; showRewardVideoAd and onDestroy call destory on it before replacing or
     * leaving it.
     */
    var adRewardVideoAd: ADRewardVideoAd? = null

    /**
     * One row is drawn per element, and the Boolean values themselves are never read, because
     * ShowVideoAdapter.convert binds nothing.
     */
    val mShowVideoList = ArrayList<Boolean>()
    val showVideoAdapter = ShowVideoAdapter(mShowVideoList)
    val everydayTaskAdapter = EverydayTaskAdapter()
    val newTaskAdapter = EverydayTaskAdapter()
    
    class ShowVideoAdapter(mShowVideoList: ArrayList<Boolean>) :
        BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.item_task_show_video, mShowVideoList) {
        override fun convert(helper: BaseViewHolder, item: Boolean) {
        }
    }

    /**
     * Declared inner so that convert can read the activity's mViewModel; both the daily list and
     * the new-user list use this class.
     */
    inner class EverydayTaskAdapter :
        BaseQuickAdapter<ScoreTaskBean.EverydayTaskBean, BaseViewHolder>(R.layout.item_task_everyday) {
        override fun convert(helper: BaseViewHolder, item: ScoreTaskBean.EverydayTaskBean) {
            helper.setText(R.id.tv_task_title, item.name)
            helper.setText(R.id.tv_wlq, "+" + item.score)
            helper.setGone(R.id.tv_task_title2, false)

            // Assumes mScoreTaskBean already holds a value when rows bind, since the non-null
            // assertion throws otherwise. The row whose type equals task_type is the video task:
            // its reward is shown as unknown and its progress comes from the bean.
            if (item.type == mViewModel.mScoreTaskBean.value!!.task_type) {
                helper.setText(R.id.tv_wlq, "+？？")
                helper.setGone(R.id.tv_wlq, true)
                helper.setText(R.id.tv_task_title2, "(数量随机)")
                helper.setGone(R.id.tv_task_title2, true)
                // With vod_ad_total 5 and vod_ad_num 2, the three views read 每日最多5次，已看, then 2,
                // then /5次.
                mViewModel.mScoreTaskBean.value?.also {

                    helper.setText(
                        R.id.tv1,
                        "每日最多" + it.vod_ad_total + "次，已看"
                    )
                    helper.setText(R.id.tv2, it.vod_ad_num.toString())
                    helper.setText(
                        R.id.tv3,
                        "/"
                                + it.vod_ad_total + "次"
                    )
                    helper.setGone(R.id.tv1, true)
                    helper.setGone(R.id.tv2, true)
                    helper.setGone(R.id.tv3, true)
                }
            } else {
                // For the first_ types, tv2 shows 1 once status is above 0. In every status
                // branch, 0 shows tv_wlq, 1 shows tv_dlq and 2 shows tv_ylq, and setGone(id, true)
                // makes a view visible.
                if ("first_comment".equals(item.type)) {
                    helper.setText(R.id.tv1, "已完成")
                    helper.setText(R.id.tv2, if (item.status > 0) "1" else "0")
                    helper.setGone(R.id.tv1, true)
                    helper.setGone(R.id.tv2, true)
                    helper.setGone(R.id.tv3, true)
                    helper.setGone(R.id.tv_ylq, item.status == 2)
                    helper.setGone(R.id.tv_wlq, item.status == 0)
                    helper.setGone(R.id.tv_dlq, item.status == 1)
                } else if ("first_danmu".equals(item.type)) {
                    helper.setText(R.id.tv1, "已完成")
                    helper.setText(R.id.tv2, if (item.status > 0) "1" else "0")
                    helper.setGone(R.id.tv1, true)
                    helper.setGone(R.id.tv2, true)
                    helper.setGone(R.id.tv3, true)
                    helper.setGone(R.id.tv_ylq, item.status == 2)
                    helper.setGone(R.id.tv_wlq, item.status == 0)
                    helper.setGone(R.id.tv_dlq, item.status == 1)
                } else if ("first_up".equals(item.type)) {
                    helper.setText(R.id.tv1, "已完成")
                    helper.setText(R.id.tv2, if (item.status > 0) "1" else "0")
                    helper.setGone(R.id.tv1, true)
                    helper.setGone(R.id.tv2, true)
                    helper.setGone(R.id.tv3, true)
                    helper.setGone(R.id.tv_ylq, item.status == 2)
                    helper.setGone(R.id.tv_wlq, item.status == 0)
                    helper.setGone(R.id.tv_dlq, item.status == 1)
                }else if ("new_info".equals(item.type)) {
                    // The new_ types hide all three progress views and differ from each other only
                    // by type.
                    helper.setGone(R.id.tv1, false)
                    helper.setGone(R.id.tv2, false)
                    helper.setGone(R.id.tv3, false)
                    helper.setGone(R.id.tv_ylq, item.status == 2)
                    helper.setGone(R.id.tv_wlq, item.status == 0)
                    helper.setGone(R.id.tv_dlq, item.status == 1)
                }else if ("new_comment".equals(item.type)) {
                    helper.setGone(R.id.tv1, false)
                    helper.setGone(R.id.tv2, false)
                    helper.setGone(R.id.tv3, false)
                    helper.setGone(R.id.tv_ylq, item.status == 2)
                    helper.setGone(R.id.tv_wlq, item.status == 0)
                    helper.setGone(R.id.tv_dlq, item.status == 1)
                }else if ("new_danmu".equals(item.type)) {
                    helper.setGone(R.id.tv1, false)
                    helper.setGone(R.id.tv2, false)
                    helper.setGone(R.id.tv3, false)
                    helper.setGone(R.id.tv_ylq, item.status == 2)
                    helper.setGone(R.id.tv_wlq, item.status == 0)
                    helper.setGone(R.id.tv_dlq, item.status == 1)
                }else if ("new_up".equals(item.type)) {
                    helper.setGone(R.id.tv1, false)
                    helper.setGone(R.id.tv2, false)
                    helper.setGone(R.id.tv3, false)
                    helper.setGone(R.id.tv_ylq, item.status == 2)
                    helper.setGone(R.id.tv_wlq, item.status == 0)
                    helper.setGone(R.id.tv_dlq, item.status == 1)
                } else {
                    // Any other type shows just the hint text in tv1, and sets every view's
                    // visibility explicitly so a recycled row keeps nothing from its previous
                    // item.
                    helper.setText(R.id.tv1, "完成观影任务可获得奖励")
                    helper.setGone(R.id.tv1, true)
                    helper.setGone(R.id.tv2, false)
                    helper.setGone(R.id.tv3, false)
                    helper.setGone(R.id.tv_ylq, item.status == 2)
                    helper.setGone(R.id.tv_wlq, item.status == 0)
                    helper.setGone(R.id.tv_dlq, item.status == 1)
                }
            }
        }
    }

    /**
     * Holds the custom string of the most recent showRewardVideoAd call.
     */
    var custom =""

    /**
     * Within this method, custom refers to the parameter, which shadows the property; the listener
     * below therefore captures the value passed in.
     */
    fun showRewardVideoAd(custom:String) {
        this.custom=custom
        mViewModel.submitting.value = true
        val admParams = ADMParams.Builder()
            .slotId(AdConfig.reward_viddeo_place_id)
            .build()
        // Releases any previous ad before a new one replaces it.
        adRewardVideoAd?.destory()
        adRewardVideoAd = ADRewardVideoAd(this,
            admParams,
            object : ADRewardVideoAd.ADRewardListener {
                override fun onADLoadStart() {

                }

                override fun onADLoadSuccess(s: String) {
                }

                override fun onADLoadedFail(code: Int, s: String) {
                    mViewModel.submitting.value = false
                }

                override fun onADShow() {

                }

                override fun onADVideoPlayComplete() {

                }

                // Clears submitting, then asks for the award. The resulting mCheckAward value
                // drives the success toast and the task list reload.
                override fun onADReward() {
                    mViewModel.submitting.value = false
                    mViewModel.checkAward(custom)
                }

                // Closing, failing to load and being rewarded each clear submitting, so the flag
                // set above is reset on every ending these callbacks report.
                override fun onADClose() {
                    mViewModel.submitting.value = false
                }

                override fun onADClick() {

                }
            })
        adRewardVideoAd!!.loadAD()
    }


    override fun onActionClick() {
        super.onActionClick()

        // Creates a new TaskInFoFragment on each call and shows it through supportFragmentManager
        // under the tag TaskInFoFragment.
        TaskInFoFragment().also {
            if (!it.isAdded) {
                it.show(supportFragmentManager, "TaskInFoFragment")
            }
        }

    }

    /**
     * Binds sign-in day rows, taking its colours and drawables from mContext, the adapter's
     * context.
     */
    class MyAdapter(like: MutableList<SignInfoBean.SignLiat>) :
        BaseQuickAdapter<SignInfoBean.SignLiat, BaseViewHolder>(R.layout.item_sign_info2, like) {
        override fun convert(helper: BaseViewHolder, item: SignInfoBean.SignLiat) {
            // the score text uses the same colour as the date text
            val textColor: Int
            // Status 0 gets grey text on the round_fef6eb background, and any other status gets
            // white text on round_fdb32b. textColor is then reused for the score text.
            if (item.status == 0) {
                textColor = R.color.text_color_999
                helper.setTextColor(
                    R.id.tv_time,
                    mContext.getResources().getColor(textColor)
                )
                helper.setBackgroundRes(R.id.rl_bg, R.drawable.round_fef6eb)
            } else {
                textColor = R.color.white
                helper.setTextColor(
                    R.id.tv_time,
                    mContext.getResources().getColor(textColor)
                )
                helper.setBackgroundRes(R.id.rl_bg, R.drawable.round_fdb32b)
            }
            helper.setTextColor(
                R.id.tv_score,
                mContext.getResources().getColor(textColor)
            )
            // setGone with true makes a view visible, so iv1 and view1 appear only on the row at
            // position 6, the seventh row.
            helper.setGone(R.id.iv1, helper.position == 6)
            helper.setGone(R.id.view1, helper.position == 6)
            helper.setText(R.id.tv_time, item.date)
            // A score of 10 is shown as 10 金币.
            helper.setText(R.id.tv_score, "" + item.score + " 金币")
        }
    }


    /**
     * Releases the ad when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        adRewardVideoAd?.destory()
    }

    /**
     * Cancelling the previous job first keeps a single countdown writing to the label at a time.
     */
    fun staCountDownCoroutines(timeTotal: Int) {

        countDownJob?.cancel()
        countDownJob = countDownCoroutines(timeTotal,
            lifecycleScope,
            {
                // The seconds are split into minutes and seconds without zero padding; 125 shows
                // as 2:5.
                findViewById<TextView>(R.id.tv_score_can_receive2).setText("" + it / 60 + ":" + it % 60)
            },
            {  //开始
            },
            {  //结束
                // Sets count_down to 0 on the current bean, so later readers of mScoreTaskBean see
                // the countdown as finished.
                findViewById<TextView>(R.id.tv_score_can_receive2).setText("点击领取金币")
                mViewModel.mScoreTaskBean.value?.also { it.count_down = 0 }
            })
    }


    private var countDownJob: Job? = null

    /**
     * Returns the job so the caller can cancel it. Because it is launched in the given scope,
     * lifecycleScope here, it also stops when that scope is cancelled.
     */
    @ExperimentalCoroutinesApi
    public fun countDownCoroutines(
        total: Int,
        scope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
    ): Job {
        // flowOn(Dispatchers.Main) puts the emitting loop on the main thread, and the tick
        // callbacks run in the scope's context.
        return flow {
            // Emits total + 1 values, counting down from total to 0, and waits one second after
            // each. A total of 3 ticks 3, 2, 1, 0 and finishes about four seconds after it starts.
            for (i in total downTo 0) {
                emit(i)
                delay(1000)
            }
        }.flowOn(Dispatchers.Main)
            .onStart { onStart?.invoke() }
            .onCompletion {
                // A null cause means the flow completed normally, so cancelling the job skips
                // onFinish and leaves the label on its last tick.
                if (it == null) onFinish?.invoke()
            }
            .onEach { onTick.invoke(it) }
            .launchIn(scope)
    }


    /**
     * A standalone reward listener holding the activity and a custom string. It clears submitting
     * and calls checkAward the same way as the listener in showRewardVideoAd, and it also closes
     * activity.dialog.
     */
    class SignRewardVideoListener(
        val activity: ScoreTaskActivity,
        val custom: String
    ) : ADRewardVideoAd.ADRewardListener {
        override fun onADLoadStart() {

            // The dialog closes as soon as loading starts, and again on success or failure, which
            // has no effect once it is already dismissed.
            activity.dialog?.dismiss()
        }

        override fun onADLoadSuccess(s: String) {
            activity.dialog?.dismiss()
        }

        /**
         * A failed load clears submitting, because onADReward and onADClose will not be called for
         * it.
         */
        override fun onADLoadedFail(code: Int, s: String) {
            activity.mViewModel.submitting.value = false
            activity.dialog?.dismiss()
        }

        override fun onADShow() {

        }

        override fun onADVideoPlayComplete() {

        }

        /**
         * The reward is claimed with the custom value given at construction, not the activity's
         * custom property.
         */
        override fun onADReward() {
            activity.mViewModel.submitting.value = false
            activity.mViewModel.checkAward(custom)
        }

        override fun onADClose() {
            activity.mViewModel.submitting.value = false
        }

        override fun onADClick() {

        }
    }


}
