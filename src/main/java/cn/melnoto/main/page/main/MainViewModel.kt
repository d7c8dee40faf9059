/*
 * Loads the app's home, catalogue, account and sign-in data through the Retrofit API service and
 * publishes each result to its own LiveData field for the screens to observe. Each public method
 * hands a success block and an error lambda to the inherited launch or launch2 helpers. Most error
 * lambdas are empty, so a failed request leaves the matching LiveData at its previous value.
 * Several results are also written to shared preferences (app config, video types and per-type
 * home data) or into the global AppConfig object, which other code reads later. isGet is shared by
 * getAppConfig and the paged video list, so observers must know which request they triggered.
 */
package cn.melnoto.main.page.main

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.talroro.parser.OkHttpUtils
import cn.melnoto.main.page.main.home.bean.NowBannerImg
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.bean.BannerBean
import com.welvovel.base.bean.CheckAwardBean
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.bean.InviteBean
import com.welvovel.base.bean.LivesBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.bean.SignBean
import com.welvovel.base.bean.SignInfoBean
import com.welvovel.base.bean.SpecialListBean
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.bean.VideoHisBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.bean.VodTypesBean
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

class MainViewModel : BaseViewModel() {
    var bannerbean: MutableLiveData<List<BannerBean?>?> =
        MutableLiveData(ArrayList<BannerBean?>())

    //片源
    var vodTypeBean: MutableLiveData<List<VodTypeBean?>?> =
        MutableLiveData(ArrayList<VodTypeBean?>())

    //首页内容
    var homePageDataBean: MutableLiveData<HomePageDataBean?> = MutableLiveData<HomePageDataBean?>()

    var homeType: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * Plain map, not LiveData: new entries are announced through homeType, and observers read the
     * data back from here using the emitted key.
     */
    var homeDataBeans: HashMap<String, HomeDataBean?> = HashMap<String, HomeDataBean?>()

    var inviteBean: MutableLiveData<InviteBean?> = MutableLiveData<InviteBean?>()
    var appUnDataBean: MutableLiveData<AppUpdateBean> = MutableLiveData<AppUpdateBean>()
    var isHome: MutableLiveData<Int> = MutableLiveData<Int>()
    var hisBean: MutableLiveData<VideoHisBean.HisBean?> = MutableLiveData<VideoHisBean.HisBean?>()
    val typeList: ArrayList<VodTypeBean?> = ArrayList<VodTypeBean?>()
    var nowBannerImg: MutableLiveData<NowBannerImg?> = MutableLiveData<NowBannerImg?>()
    var novelMianBean: MutableLiveData<NovelMianBean> = MutableLiveData<NovelMianBean>()
    var comicsMianBean: MutableLiveData<NovelMianBean> = MutableLiveData<NovelMianBean>()
    var rankType: MutableLiveData<List<VodTypeBean?>?> =
        MutableLiveData(ArrayList<VodTypeBean?>())
    var listLives: MutableLiveData<List<LivesBean?>?> =
        MutableLiveData(ArrayList<LivesBean?>())
    var isShowVideo: MutableLiveData<Boolean?> = MutableLiveData(true)

    var signInfoBean: MutableLiveData<SignInfoBean?> = MutableLiveData<SignInfoBean?>()

    var sign: MutableLiveData<ApiResult<SignBean>?> = MutableLiveData<ApiResult<SignBean>?>()

    var mCheckAward: MutableLiveData<CheckAwardBean?> = MutableLiveData<CheckAwardBean?>()

    var mSelRadio: MutableLiveData<Int> = MutableLiveData<Int>(0)

    var loginDataBean: MutableLiveData<LoginDataBean?> = MutableLiveData<LoginDataBean?>()

    /**
     * Set to true by getAppConfig on success, and by vodListBlock when page 1 has items; set to
     * false only when a later page comes back empty.
     */
    var isGet: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    var specialListBean: MutableLiveData<SpecialListBean?> =
        MutableLiveData<SpecialListBean?>()

    var videoAllBean: MutableLiveData<VideoAllBean?> = MutableLiveData<VideoAllBean?>()

    /**
     * This and the other handlers below that return empty lambdas let a failed request pass
     * silently; vodLikeListError is the only one that changes state, clearing homePageDataBean.
     */
    private fun checkAwardError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun getSpecialListError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun userProfileError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun singInfoError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun shareInfoError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun rankingVodTypeDataError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun livesError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun cartoonMianError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun bookMianError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun setNowBannerImgError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun hisBeanError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun homeVodCategoryError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun homeVodTypeDataError(): suspend (Exception) -> Unit {
        return {}
    }

    private fun vodListError(pg: Int, mainViewModel: MainViewModel): suspend (Exception) -> Unit {
        return {

        }
    }

    /**
     * Builds the request block for one page of the filtered video list, 18 items per page, with pg
     * counting from 1.
     */
    private fun vodListBlock(pg: Int, mainViewModel: MainViewModel, state: String,cs:String,area: String,year:String,version:String): suspend () -> Unit {
        return {
            val vodList =
                RetrofitClient.apiService().getVodList(pg, 18,  state, cs, area, year,version).apiData()
            // A null response, a null list and an empty list are all treated as "no data".
            if (vodList == null || vodList.list == null || vodList.list?.size == 0) {
                // On page 1, an empty result only shows a toast, and isGet keeps its value. On a
                // later page it sets isGet to false to signal that paging has ended; for example,
                // pg=3 with no items leaves videoAllBean at page 2's data.
                if (pg == 1) {
                    toastStr.value=("暂无数据")
                } else {
                    isGet.value=(false)
                }
            } else {
                if (pg == 1) {
                    isGet.value=(true)
                }
                // Each non-empty page replaces videoAllBean, so observers must append pages
                // themselves if they want a running list.
                videoAllBean.value=(vodList)
            }
        }
    }

    private fun versionError(): suspend (Exception) -> Unit {
        return {
        }
    }

    private fun vodLikeListError(): suspend (Exception) -> Unit {
        return {
            // Observers of homePageDataBean get null on failure, so they can tell a failed load
            // from a load that has not happened yet.
            homePageDataBean.value = null
        }
    }

    private fun foundBannerDataError(): suspend (Exception) -> Unit {
        return {

        }
    }

    private fun hostError(): suspend (Exception) -> Unit {
        return {
        }
    }

    private fun hostCallback(mainViewModel: MainViewModel): OkHttpUtils.MyNetCall {
        return object : OkHttpUtils.MyNetCall {
            override fun success(call: Call, response: Response) {
            }

            override fun failed(call: Call, e: IOException) {
            }
        }
    }

    /**
     * Glide clears its memory cache on the calling thread and its disk cache on the IO dispatcher,
     * because Glide allows clearDiskCache only off the main thread. submitting stays true until
     * the disk cache is cleared.
     */
    fun clearGlide() {
        submitting.value = (true)
        Glide.get(BaseApp.instance).clearMemory()
        viewModelScope.launch(Dispatchers.IO) {
            Glide.get(BaseApp.instance).clearDiskCache()
            // postValue is used because this runs on an IO thread, where setting value directly is
            // not allowed for LiveData.
            submitting.postValue(false)
            toastStr.postValue("清理完成！")
        }
    }

    fun getAppConfig() {
        launch2({
            val apiData =
                RetrofitClient.apiService().getAppConfig(BaseApp.uniCode).apiData()
            val appConfigV =
                (apiData as AppConfigBean)
            // Stores the config as JSON under "AppConfig", then sets the in-memory AppConfig
            // fields; isGet turns true only after both steps succeed.
            putSpValue(BaseApp.instance, "AppConfig", Gson().toJson(appConfigV))
            AppConfig.configInfo = (appConfigV)
            AppConfig.inHost = (true)
            isGet.value = (true)
        },{
            // Unlike most handlers here, a failure is shown to the user as a toast built from the
            // exception's message text.
            toastStr.value = (it.message+it.localizedMessage)
        })

    }

    fun getBookMian() {
        launch({
            novelMianBean.value =
                (RetrofitClient.apiService().getBookMian().apiData())
        }, bookMianError())
    }

    fun getCartoonMian() {
        launch({
            comicsMianBean.value =
                (RetrofitClient.apiService().getCartoonMian().apiData())
        }, cartoonMianError())
    }

    fun getFoundBannerData() {
        launch({
            bannerbean.value =
                (RetrofitClient.apiService().getFoundBanner("20").apiData())
        }, foundBannerDataError())
    }


    /**
     * Only the first history entry is published, the local history loaded first if it is not yet.
     * If there is no history or it is empty, observers get null.
     */
    fun getHisBean_2() {
        launch({
            if (AppConfig.mVideoHisBean == null) AppConfig.initVideoHis()
            if (AppConfig.mVideoHisBean != null && AppConfig.mVideoHisBean!!.hisList.size > 0) {
                hisBean.value = (AppConfig.mVideoHisBean!!.hisList[0])
            } else {
                hisBean.value = (null)
            }
        }, hisBeanError())
    }

    /**
     * The returned data is kept in memory and also saved under "home" plus the type, so type "1"
     * is stored under key "home1".
     */
    fun getHomeVodCategory(type: String) {
        launch({
            homeDataBeans.put(
                type,
                RetrofitClient.apiService().getVodCategory(AppConfig.token, type).apiData()
            )
            putSpValue(
                BaseApp.instance,
                "home" + type,
                Gson().toJson(homeDataBeans[type])
            )
            // Emitted last, after the map entry and preference are written, so an observer
            // reacting to the type finds its data already present.
            homeType.value = (type)
        }, homeVodCategoryError())
    }

    /**
     * Uses the cache first: if "vod_types" holds JSON that parses, the cached list is published
     * and the network is skipped.
     */
    fun getHomeVodTypeData() {
        launch({
            val vodTypes = getSpValue(BaseApp.instance, "vod_types", "") as String?
            if (!TextUtils.isEmpty(vodTypes)) {
                try {
                    val vodtype = Gson().fromJson(vodTypes, VodTypesBean::class.java)
                    vodTypeBean.value =
                        (vodtype.list)
                    // Returns from the launch block only, so neither the network request nor the
                    // cache rewrite below runs.
                    return@launch
                } catch (e: Exception) {
                    // cached data unreadable, load from the server instead
                }
            }
            // This response is used directly and not unwrapped with apiData; the whole response is
            // then saved to the cache for the next call.
            val vodtype = RetrofitClient.apiService().getVodType()
            vodTypeBean.value =
                (vodtype.list)
            putSpValue(BaseApp.instance, "vod_types", Gson().toJson(vodtype))
        }, homeVodTypeDataError())
    }


    /**
     * The host file URL comes from the system property host.file.url, with a built-in default. The
     * download runs asynchronously through OkHttpUtils, so its result is handled by
     * HostNetCallback and not by this block or hostError.
     */
    fun getHost() {
        launch2({
            val newInstance = OkHttpUtils.getInstance()
            newInstance.getDataAsynFromNet(
                System.getProperty("host.file.url", "https://cdn.example/upload/app/rsa/yx_auth.json"),
                HostNetCallback(this)
            )

        }, hostError())
    }

    fun getLives(id: Int) {
        launch({
            listLives.value =
                RetrofitClient.apiService().getLives(id).apiData()
        }, livesError())
    }

    fun getRankingVodTypeData() {
        launch({
            rankType.value =
                RetrofitClient.apiService().getRankType().apiData()
        }, rankingVodTypeDataError())
    }

    fun getShareInfo(unicode: String) {
        launch({
            inviteBean.value =
                RetrofitClient.apiService().getShareInfo(AppConfig.token, unicode).apiData()
        }, shareInfoError())
    }

    fun getSingInfo() {
        launch({
            signInfoBean.value =
                RetrofitClient.apiService().signInFo().apiData()
        }, singInfoError())
    }

    fun getSpecialList(id: Int) {
        launch({
            specialListBean.value =
                (RetrofitClient.apiService().getSpecialList(id))
        }, getSpecialListError())
    }

    fun getUserProfile() {
        launch({
            loginDataBean.value =
                RetrofitClient.apiService().getUserPerson().apiData()
        }, userProfileError())
    }

    /**
     * isHome receives the home argument only after the update info has been published, and only
     * when the request succeeds.
     */
    fun getVersion(version: String, os: String, home: Int) {
        launch({
            appUnDataBean.value = RetrofitClient.apiService().getVersion(
                version,
                os
            ).apiData()
            isHome.value = home
        }, versionError())
    }

    fun getVodLikeList(id: Int) {
        launch({
            homePageDataBean.value =
                (RetrofitClient.apiService().getVodLikeList(id))
        }, vodLikeListError())
    }

    /**
     * Passes the filters straight to vodListBlock; callers start with pg=1 so that isGet and the
     * no-data toast follow the first-page rules.
     */
    fun getVodList(state: String, cs: String, area: String, year: String, version: String, pg: Int) {
        launch(
            vodListBlock(
                pg,
                this, state, cs, area, year, version
            ), vodListError(pg, this)
        )
    }

    /**
     * Only republishes the given banner image on nowBannerImg; no network call is made.
     */
    fun setNowBannerImg(imgUrl: NowBannerImg) {
        launch({
            nowBannerImg.value =
                (imgUrl)
        }, setNowBannerImgError())
    }

    /**
     * The server's msg is shown as a toast whether or not signing succeeded, and the full result
     * stays in sign for observers.
     */
    fun sign() {
        launch({
            submitting.value=(true)
            sign.value = RetrofitClient.apiService().sign()
            toastStr.value = sign.value?.msg
            submitting.value = false
        }, {
            // Resets submitting on failure too, so a busy indicator tied to it does not stay on
            // after an error.
            submitting.value = false
        })
    }


    /**
     * The type string is passed through unchanged to the award check request.
     */
    fun checkAward(type: String) {
        launch({
            mCheckAward.value =
                (RetrofitClient.apiService().checkAward(type).apiData())
        }, checkAwardError())
    }

}
