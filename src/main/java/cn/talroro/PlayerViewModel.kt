/*
 * Holds the state of a video detail and player screen and hands it to the UI through
 * MutableLiveData fields. initPage picks the video id, either from the running PIP float window or
 * from the caller. getVideoDetail then fetches and decodes the VodBean and restores the source and
 * episode indexes from the PIP message or from watch history. parseData passes the current episode
 * index to a DataSourceURLParser, whose listener publishes the resolved address in mPlayUrl or
 * falls back to the next source. The lateinit fields mPlayFromList, mPlayFrom and mPlayList must
 * be set by getVideoDetail before any source or episode switch runs, and changePlaySource and
 * changeSelection share these fields with the two index fields.
 */
package cn.talroro

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import cn.talroro.cast.CastUpdateBean
import cn.talroro.parser.DataSourceURLParser
import cn.talroro.parser.DataSourceURLParserListener
import cn.talroro.pip.PIPManager
import cn.talroro.pip.PipMsgBean
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.ApiService
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.CommentBean
import com.welvovel.base.bean.DanmuBean
import com.welvovel.base.bean.VideoHisBean
import com.welvovel.base.bean.VodBean
import com.welvovel.base.ui.BaseRefreshViewModel
import com.wc.mycode.JniUtils
import com.yanbo.lib_screen.entity.ClingDevice
import com.yanbo.lib_screen.manager.DeviceManager
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * Comment paging goes through the base class via getData. Everything else here is player, PIP,
 * cast and danmaku state.
 */
class PlayerViewModel : BaseRefreshViewModel<CommentBean>() {
    /**
     * Built from the current mPlayFrom, so it is reused across episode changes but released and
     * nulled on every source or video change.
     */
    private var parser: DataSourceURLParser? = null
    var mVodId: String? = null
    var type_id: String? = null
    /**
     * Indexes mPlayFromList. mUrlIndex below indexes mPlayList. On load, each index is reset to 0
     * when it is out of range.
     */
    var mPlaySourceIndex = 0
    var mUrlIndex = 0
    /**
     * Resume position in milliseconds. History seconds are multiplied by 1000, so 75.5 s becomes
     * 75500.
     */
    var curProgressHistory: Long = 0
    lateinit var mPlayFrom: VodBean.PlayFromBean
    lateinit var mPlayFromList: List<VodBean.PlayFromBean>
    lateinit var mPlayList: List<VodBean.UrlBean>
    /**
     * Lets only the first onSuccess of a parse reach mPlayUrl. parseData clears it, and the PIP
     * return path sets it to skip parsing.
     */
    var isPlay = false
    /**
     * True on load and on source change, so the history position is kept. A manual episode change
     * clears it and zeroes curProgressHistory.
     */
    var isSeekToHistory = false
    lateinit var pipManager: PIPManager
    var isSectionAutoScroll = false
    var mVideoHead = MutableLiveData(0)
    var mVideoEnd = MutableLiveData(0)
    var mPlaying = MutableLiveData(false)
    var mVodBean = MutableLiveData<VodBean>()
    var mEnterFromPip = MutableLiveData<Boolean>()
    var mInitError = MutableLiveData<Boolean>()
    var mVideoError = MutableLiveData<Boolean>()
    var mPlayerRelease = MutableLiveData<Boolean>()
    var mPlayUrl = MutableLiveData<String>()
    var mSourceName = MutableLiveData<String>()
    var mSectionRefresh = MutableLiveData<Boolean>()
    var mCommentRefresh = MutableLiveData<Boolean>()
    var mFavStatus = MutableLiveData<Int>()//0:unfav 1:have fav
    var mShowDownloadFrag = MutableLiveData<Boolean>()
    var mDownloadSourceId = MutableLiveData<Int>()//change download select source
    var mShowSummaryFrag = MutableLiveData<Boolean>()
    var mShowPlayListFrag = MutableLiveData<Boolean>()
    var mShowCast = MutableLiveData<Boolean>()
    var mShowParserView = MutableLiveData<Boolean>()

    /**
     * Starts as an empty list so observers never see null before initLelinkServiceInfoList runs.
     */
    var lelinkServiceInfoList = MutableLiveData<List<ClingDevice>>(ArrayList())
    var castType = MutableLiveData<Int>()
    var mDevice = MutableLiveData<ClingDevice>()
    var mCastUpdateBean = MutableLiveData<CastUpdateBean>()
    var mDMContent = MutableLiveData<String>()
    /**
     * Must stay non-null because switchDM negates it with !!.
     */
    var mDMOpen = MutableLiveData(true)
    var mDMList = MutableLiveData<List<DanmuBean>>()
    var mSpeedIndex = MutableLiveData<Int>()

    var mRecommentPid = MutableLiveData<String>()


    var mStartAd = MutableLiveData(0)
    var mPauseAd = MutableLiveData(true)
    var showLoading = MutableLiveData<Boolean>()
    var mShowFromPlayAd = MutableLiveData(0)
    var mShowDownloadAD = MutableLiveData(0)
    var mVideoPause = MutableLiveData<Boolean>()

    fun changeDownloadSource(sourceindex: Int) {
        mDownloadSourceId.value = sourceindex
    }

    fun initDownloadSource() {
        // Makes the download picker start on the source that is currently playing.
        mDownloadSourceId.value = mPlaySourceIndex
    }


    /**
     * Releases the old parser before anything else. An index past the last source hides the parser
     * view and raises mVideoError. mUrlIndex is kept when the new source has that episode, so
     * episode 5 stays 5, but it restarts at 0 in a source with only 3 urls.
     */
    fun changePlaySource(sourceindex: Int) {
        mShowFromPlayAd.value = 4
        parser?.release()
        parser = null
        if (sourceindex >= mPlayFromList.size) {
            mShowParserView.value = false
            mVideoError.value = true
            return
        }
        mPlaySourceIndex = sourceindex
        mPlayFrom = mPlayFromList[mPlaySourceIndex]
        val playInfos = mPlayFrom.urls
        mSourceName.value = mPlayFrom.from
        if (playInfos == null || playInfos.isEmpty()) {
            // A source with null or empty urls recurses to the next index. A run of empty sources
            // is skipped until one has urls or the list ends in mVideoError.
            changeNextPlaySouce()
        } else {
            mPlayList = playInfos
            if (mUrlIndex >= mPlayList.size) {
                mUrlIndex = 0
            }
            isSeekToHistory = true
            isSectionAutoScroll = false
            mSectionRefresh.value = true
            parseData()
        }
    }


    fun changeNextPlaySouce() {
        changePlaySource(mPlaySourceIndex + 1)
    }

    /**
     * Signals the player to release and shows the parser view before starting. The parser is
     * created lazily from mPlayFrom and keeps its listener across episodes.
     */
    fun parseData() {
        mPlayerRelease.value = true
        mShowParserView.value = true
        isPlay = false
        if (null == parser) {
            parser = DataSourceURLParser(mPlayFrom)
            parser!!.mListener = mParserListener
        }
        parser!!.startParser(mUrlIndex)
    }

    private val mParserListener: DataSourceURLParserListener = object : DataSourceURLParserListener {
        override fun onSuccess(url: String, urlIndex: Int) {
            var success_url = url
            if (success_url.startsWith("//")) {
                success_url = "https:$success_url"
            }
            // Later successes for the same parse are dropped because isPlay is already true.
            if (!isPlay) {
                mShowParserView.setValue(false)
                mPlayUrl.setValue(success_url)
                isPlay = true
            }
        }

        override fun onError() {
            // When mUrlIndex is past mPlayList only a toast is shown. Otherwise the next source is
            // tried, which ends in mVideoError after the last one.
            if (mUrlIndex >= mPlayList.size) {
                ToastUtils.showShort("数据异常")
                return
            }
            changeNextPlaySouce()
        }

        override fun onProgressUpdate(msg: String?) {}
    }

    /**
     * Reads the tip from mVodBean's vod_play_list at mPlaySourceIndex. Any null or out-of-range
     * index throws, the exception is swallowed, and the result is an empty string.
     */
    fun getFormTitle() : String{
        try {
            if (mVodBean.value != null) {
                return  mVodBean.value!!.vod_play_list!![mPlaySourceIndex].player_info!!.tip!!
            }
        }catch (e:Exception){

        }
        return ""
    }

    var mChildList = MutableLiveData<List<CommentBean>>()
    /**
     * mChildId is assigned before the request, so it names the comment whose replies were
     * requested even if the call fails.
     */
    fun getChildList(comment: String, page: Int) {
        launch({
            mChildId = comment
            mChildList.value = RetrofitClient.apiService().getSonCommentList(comment, page).apiData()
        }, { toastStr.value = "请求失败" })
    }

    /**
     * Appends the episode name only when type_id is 2, so name X with episode 03 gives "X 03".
     * Reading mPlayList before it is assigned throws, and the caught exception yields an empty
     * string.
     */
    fun getTitle(): String {
        try {
            if (mVodBean.value != null) {
                val bean = mVodBean.value!!
                var title = ""
                title = bean.vod_name
                if (bean.type_id == 2 && null != mPlayList) {
                    title = title + " " + mPlayList[mUrlIndex].name
                }
                return title
            }
        }catch (e:Exception){

        }
        return ""
    }

    override suspend fun getData(): ApiListResult<CommentBean> {
        return RetrofitClient.apiService().getCommentList(mVodId.toString(), currentPage)
    }

    /**
     * When the status is 0 the video is added with LOG_TYPE_FAV and the status becomes 1. A status
     * of 1 or null deletes it and sets 0. The status changes only after the call returns without
     * throwing.
     */
    fun changeFavStatus() {
        if (!AppConfig.isLogin()) {
            AppConfig.toLogin()
            return
        }
        launch({
            if (mFavStatus.value != null && mFavStatus.value == 0) {
                RetrofitClient.apiService().addLog(AppConfig.getToken(), ApiService.LOG_TYPE_FAV, mVodId!!, type_id!!, "1").apiData()
                mFavStatus.setValue(1)
            } else {
                RetrofitClient.apiService().delLog(AppConfig.getToken(), mVodId!!).apiData()
                mFavStatus.setValue(0)
            }
        }, { })
    }

    /**
     * A player registered under "pip" with VideoViewManager is required, otherwise init fails.
     * With a running float window, the id and type come from its vodBean and the window is
     * stopped. Without one, a non-empty vodid is required.
     */
    fun initPage(vodid: String?) {
        pipManager = PIPManager.getInstance()
        pipManager.setActClass(VideoDetailsActivity::class.java)
        if (VideoViewManager.instance().get("pip") == null) {
            mInitError.setValue(true)
            return
        }
        if (pipManager.isStartFloatWindow) {
            if (pipManager.vodBean != null) {
                mEnterFromPip.setValue(true)
                pipManager.stopFloatWindow()
                mVodId = pipManager.vodBean.vod_id
                type_id = pipManager.vodBean.type_id.toString()
            } else {
                mInitError.setValue(true)
            }
        } else {
            if (vodid == null || vodid.isEmpty()) {
                mInitError.setValue(true)
            } else {
                mVodId = vodid
                mEnterFromPip.setValue(false)
            }
        }
    }

    /**
     * The id is passed through JniUtils and sent as NO_WRAP Base64. With code 1, random and data
     * are Base64-decoded, passed to JniUtils.encryptData, and the result is parsed as VodBean
     * JSON.
     */
    fun getVideoDetail(fromPip: Boolean) {
        if (mVodId == null || mVodId!!.isEmpty()) {
            mInitError.setValue(true)
            return
        }
        mShowParserView.setValue(true)
        launch({
            showLoading.value = true
            val instance = BaseApp.instance
            val s = Base64.encodeToString(JniUtils.encryptByRSAPublicKey(instance, mVodId!!.toByteArray()), Base64.NO_WRAP)
            val baseResp = RetrofitClient.apiService().getVideoDetail(s)
            if (baseResp.code == 1) {
                val random = Base64.decode(baseResp.random, Base64.NO_WRAP)
                val data = Base64.decode(baseResp.data as String, Base64.NO_WRAP)
                val s1 = String(JniUtils.encryptData(instance, random, data))
                val vodBean = GsonUtils.fromJson(s1, VodBean::class.java )
                showLoading.value = false
                if (!vodBean.vod_play_list.isNullOrEmpty()) {
                    mPlayFromList = vodBean.vod_play_list!!
                    type_id = vodBean.type_id.toString()
                    // The default history uses the current indexes and zero progress. It is
                    // replaced by the stored entry for this vod id when one exists.
                    var hisBean = VideoHisBean.HisBean(vodBean.vod_id, vodBean.type_id, vodBean.vod_name, vodBean.vod_pic, mPlaySourceIndex, mUrlIndex, 0f, 0f)
                    if (AppConfig.mVideoHisBean != null) {
                        val bean = AppConfig.mVideoHisBean?.getItem(vodBean.vod_id)
                        if (bean != null) {
                            hisBean = bean
                        }
                    }
                    // When returning from PIP, the float window's saved indexes and progress take
                    // priority over history.
                    if (fromPip && null != pipManager.pipMsg) {
                        mPlaySourceIndex = pipManager.pipMsg.playSourceIndex
                        mUrlIndex = pipManager.pipMsg.urlIndex
                        curProgressHistory = pipManager.pipMsg.curPregress
                    } else {
                        mPlaySourceIndex = hisBean.sourceIndex
                        mUrlIndex = hisBean.numIndex
                        curProgressHistory = (hisBean.view_second * 1000).toLong()
                    }
                    // Only the source index is clamped here. The episode index is clamped once
                    // mPlayList is known.
                    if (mPlaySourceIndex >= mPlayFromList.size) {
                        mPlaySourceIndex = 0
                    }
                    mPlayFrom = mPlayFromList[mPlaySourceIndex]
                    val playInfos = mPlayFrom.urls
                    // Unlike changePlaySource, an empty source here is an init error rather than a
                    // move to the next source.
                    if (playInfos == null || playInfos.isEmpty()) {
                        mInitError.setValue(true)
                    } else {
                        mPlayList = mPlayFrom.urls!!
                        if (mUrlIndex >= mPlayList.size) {
                            mUrlIndex = 0
                        }
                        mVodBean.setValue(vodBean)
                        mFavStatus.setValue(vodBean.`is_fav`)
                        // Coming from PIP, nothing is parsed. Setting isPlay also blocks any late
                        // onSuccess from publishing a URL.
                        if (fromPip) {
                            isPlay = true
                            mShowParserView.setValue(false)
                        } else {
                            isSeekToHistory = true
                            parseData()
                        }
                        isSectionAutoScroll = true
                        mSectionRefresh.setValue(true)
                        mSpeedIndex.value = -1
                    }
                } else {
                    mInitError.setValue(true)
                }
            } else {
                mInitError.setValue(true)
                showLoading.value = false
            }
        }, {
            mInitError.setValue(true)
            showLoading.value = false
        })
    }


    /**
     * The bean is read before launch, so the request uses the video loaded at call time. The inner
     * call resolves to the four-argument feedback that takes a VodBean, not to this method.
     */
    fun feedback(type: Int = 0, auto: Boolean = true, isAll: Boolean = false) {
        if (mVodBean.value == null) return
        val vodInfo = mVodBean.value
        launch({ feedback(vodInfo!!, isAll, auto, type) }, { toastStr.value = "提交失败" })
    }

    fun noData(type: Int = 0, auto: Boolean = true, isAll: Boolean = false) {
        if (mVodBean.value == null) return
        val vodInfo = mVodBean.value
        launch({ noDataUpdate(vodInfo!!) }, { toastStr.value = "提交失败" })
    }

    /**
     * issethead is a ||-separated list of regexes. Headers are returned only if one of them fully
     * matches url. Each ||-separated header must split on => into exactly two parts, so
     * Referer=>r||UA=>u gives two entries. An empty issethead yields one empty pattern, which
     * matches only an empty url.
     */
    fun getHeader(url: String): Map<String, String> {
        val pattern = mPlayFrom.player_info?.headers ?: ""
        val pa1 = mPlayFrom.player_info?.issethead ?: ""
        val cs1 = pa1.split("||").toTypedArray()
        val headers = pattern.split("||").toTypedArray()
        val headerMode = HashMap<String, String>()
        var useHeader = false
        for (c in cs1) {
            if (Regex(c).matches(url)) {
                useHeader = true
            }
        }
        if (useHeader) {
            for (header in headers) {
                val cs = header.split("=>").toTypedArray()
                if (cs.size == 2) {
                    headerMode[cs[0]] = cs[1]
                }
            }
        }
        return headerMode
    }



    fun showHideSummaryFragment(show: Boolean) {
        mShowSummaryFrag.value = show
    }


    fun showHidePlayListFragment(show: Boolean) {
        mShowPlayListFrag.value = show
    }


    fun showHideDownloadFragment(show: Boolean) {
        mShowDownloadFrag.value = show
    }


    /**
     * Positions past the list are ignored. A new episode starts from zero progress, and autoScroll
     * decides whether the episode list scrolls to it.
     */
    fun changeSelection(position: Int, autoScroll: Boolean) {
        if (position >= mPlayList.size) return
        mUrlIndex = position
        curProgressHistory = 0
        isSeekToHistory = false
        isSectionAutoScroll = autoScroll
        mSectionRefresh.value = true
        parseData()
    }

    /**
     * Wraps around after the last episode: with 3 urls at index 2, the next index is 0.
     * mPlayFrom.urls is the same list that mPlayList was set from.
     */
    fun changeNextSelection() {
        mUrlIndex += 1
        if (mUrlIndex >= mPlayFrom.urls!!.size) mUrlIndex = 0
        changeSelection(mUrlIndex, true)
    }


    /**
     * The episode is sent 1-based, as in initDM, so index 0 is sent as 1.
     */
    fun sendDM(content: String, v_time: String) {
        launch({
            val baseResp = RetrofitClient.apiService().sendDM(AppConfig.getToken(), mVodId!!, content, (mUrlIndex + 1).toString(), v_time)
            toastStr.setValue(baseResp.msg)
        }, { toastStr.setValue("发送失败") })
    }

    fun initDM() {
        launch({ mDMList.setValue(RetrofitClient.apiService().getDMList(mVodId!!, (mUrlIndex + 1).toString()).apiData()) }, { })
    }

    /**
     * This overload only checks login and puts the text in mDMContent for an observer. The
     * two-argument overload is the one that posts it.
     */
    fun sendDM(content: String) {
        if (!AppConfig.isLogin()) {
            AppConfig.toLogin()
            return
        }
        mDMContent.value = content
    }

    fun switchDM() {
        mDMOpen.value = !mDMOpen.value!!
    }


    fun changeSpeed(index: Int) {
        mSpeedIndex.value = index
    }


    fun videoPause(isPause: Boolean) {
        mVideoPause.value = isPause
    }


    fun vodDownload_times() {
        launch({ recordVodDownloadTimes() }, { })
    }


    fun sendComment(comment: String, pid: String = "", user_id: String="") {
        // mCommentRefresh is set only after apiData returns, so a failed send triggers no refresh.
        launch({ RetrofitClient.apiService().sendComment(comment, mVodId.toString(), pid).apiData(); mCommentRefresh.value = true }, { })
    }


    fun showHint() {
        launch({ RetrofitClient.apiService().showHint(mVodId!!) }, { })
    }

    fun addFLog() {
        if (!AppConfig.isLogin()) {
            AppConfig.toLogin()
            return
        }
        launch({
            val baseResp = RetrofitClient.apiService().addFLog(AppConfig.getToken(), mVodId!!)
            toastStr.setValue(baseResp.msg)
            // The status becomes 1 only when the reply message equals the literal compared here
            // exactly. Any other message gives 0.
            mFLogStatus.setValue(if ("添加成功" == baseResp.msg) 1 else 0)
        }, { })
    }

    /**
     * Assigned by getChildList to the comment whose replies were last requested.
     */
    var mChildId = ""
    var mFLogStatus = MutableLiveData<Int>()

    fun commentUp(comment_user_id:String, comment: String, type: Int) {
        launch({ toastStr.value = RetrofitClient.apiService().commentUp(comment_user_id, mVodId!!, comment, type).msg }, { toastStr.setValue("提交失败") })
    }

    fun showReCommentListFrag(pid: String) {
        mRecommentPid.value = pid
    }


    fun showHideCastFragment(show: Boolean) {
        mShowCast.value = show
    }


    /**
     * The parser is nulled before getVideoDetail so parseData builds one for the new video's
     * source. The indexes are then taken from that video's history.
     */
    fun changeVideo(videoid: String) {
        mVodId = videoid
        parser?.release()
        parser = null
        getVideoDetail(false)
        mCommentRefresh.value = true
    }


    /**
     * "NaN" progress becomes 0.0 and an empty source name becomes the default literal. The indexes
     * and progress stored here are what getVideoDetail(true) restores later.
     */
    fun getPipMsgBean(percent: String): PipMsgBean {
        val voidid = mVodId.toString()
        val vodSelectedWorks = mPlayList[mUrlIndex].name
        // Throws if player_info is null, because of the !!.
        var playSource = mPlayFrom.player_info!!.show
        if (StringUtils.isEmpty(playSource)) playSource = "默认"
        val per = if (percent == "NaN") "0.0" else percent
        return PipMsgBean().apply {
            this.voidid=voidid
            this.vodSelectedWorks=vodSelectedWorks!!
            this.playSource=playSource
            this.percentage=per
            this.urlIndex=mUrlIndex
            this.curPregress=curProgressHistory
            this.playSourceIndex=mPlaySourceIndex
        }
    }

    fun inDevice(device: ClingDevice) {
        // postValue applies later on the main thread while setValue applies at once, so observers
        // may see mDevice before castType is 1.
        castType.postValue(1)
        mDevice.setValue(device)
    }


    fun initLelinkServiceInfoList() {
        // Copies the device manager's current list. Nothing here refreshes it afterwards.
        lelinkServiceInfoList.setValue(DeviceManager.getInstance().clingDeviceList)
    }


    /**
     * Needs initPage to have run first, since pipManager is lateinit.
     */
    fun destory() {
        pipManager.reset()

        parser?.release()
    }


    /**
     * The bean is stored on the PIP manager before the window starts, so a later initPage can read
     * the video id and type back from it.
     */
    fun startPIP(percent: String) {
        if (mVodBean.value == null) return
        pipManager.setVodBean(mVodBean.value)
        pipManager.startFloatWindow(getPipMsgBean(percent))
        pipManager.resume()
    }


    fun uploadProgress(progress: Float, percent: Float) {
        LogUtils.d(percent)
        // A zero percent is skipped, so nothing is saved before playback has progressed. The view
        // model itself is passed along with the snapshot bean.
        if (percent == 0.0f) return
        if (mVodBean.value == null) return
        val vodInfo = mVodBean.value
        launch({ saveUploadHistory(vodInfo!!, this, progress, percent) }, { })
    }

    fun isNullPlayFromList(): Boolean {
        // Returns true once getVideoDetail has assigned mPlayFromList, and false before that.
        return ::mPlayFromList.isInitialized
    }
}
