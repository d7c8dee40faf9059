package com.welvovel.base.api

import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.bean.AvatarListBean
import com.welvovel.base.bean.BannerBean
import com.welvovel.base.bean.CheckAwardBean
import com.welvovel.base.bean.CollectBean
import com.welvovel.base.bean.CommentBean
import com.welvovel.base.bean.CommentDynamicBean
import com.welvovel.base.bean.DanmuBean
import com.welvovel.base.bean.ExchangeScoreBean
import com.welvovel.base.bean.FeedbackListBean
import com.welvovel.base.bean.FilmDetailBean
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.bean.InviteBean
import com.welvovel.base.bean.LiveTabBean
import com.welvovel.base.bean.LivesBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.MessageBean
import com.welvovel.base.bean.MessageCommentBean
import com.welvovel.base.bean.MessageFansBean
import com.welvovel.base.bean.MessageReplyBean
import com.welvovel.base.bean.NewSearchBean
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.bean.ScoreDaysBean
import com.welvovel.base.bean.ScoreInfoBean
import com.welvovel.base.bean.ScoreTaskBean
import com.welvovel.base.bean.SearchBean
import com.welvovel.base.bean.SearchListBean
import com.welvovel.base.bean.SignBean
import com.welvovel.base.bean.SignInfoBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.bean.SpecialDetailBean
import com.welvovel.base.bean.SpecialListBean
import com.welvovel.base.bean.SystemMessageBean
import com.welvovel.base.bean.TopicBean
import com.welvovel.base.bean.TypeBookListsBean
import com.welvovel.base.bean.UpListBean
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.bean.VlogListBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.bean.VodTypesBean
import java.util.Objects
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's backend, relative to AppConfig.baseUrl (which ends in "/").
 *
 * HTTP convention (one rule for every method, so the backend can serve them all the same way):
 * - Each method is `POST api/<methodName>`, form-encoded (application/x-www-form-urlencoded), with
 *   one form field per parameter, named as in the @Field annotation. Methods without parameters
 *   are a `POST api/<methodName>` with an empty body. A null argument sends no field.
 * - Overloads (getVodList, getCommentList, sendComment, getUserPerson) share one path and differ
 *   only in the fields they send.
 * - The user is named by the `authorization` header (AppConfig.token, "" when logged out) that
 *   HeaderInterceptor adds; some methods also send it as the `token` field, as their callers do.
 * - Replies are JSON. `ApiResult<X>` is {"code": 1 on success, "msg": String, "data": X};
 *   apiData() unwraps data. `ApiListResult<X>` is {"list": [X], "total": Int} (total = number of
 *   items over all pages). Methods returning a plain bean get that bean's JSON as the whole body.
 *   `ApiResult<Objects>` and `ApiResult<Any>` replies should carry "data": null.
 * - Two exceptions answer raw bodies read by the caller: getDecodeVideoUrl (POST, JSON
 *   {"code": 1, "url"}) and getJson (GET on a full parser URL, Base64 of JSON {"code": 200, "url"}).
 * JvmSuppressWildcards keeps List<Bean> reply types exact for Retrofit and Gson.
 */
@JvmSuppressWildcards
interface ApiService {

    companion object {
        /** ulog type of a favourite (the second argument of addLog). */
        const val LOG_TYPE_FAV = 2
    }

    /** Base64 values read by the caller: search/search2 decrypt `list`, getVideoDetail `data`. */
    class EncryptedResult {
        var code: Int = 0
        var random: String = ""
        var data: Any? = null
        var list: String = ""
    }

    // ---- start-up, config, home -------------------------------------------------------------

    /** data: Base64 of the RSA-encrypted unique id (and invite code), or the unique id itself. */
    @FormUrlEncoded
    @POST("api/getAppConfig")
    suspend fun getAppConfig(@Field("data") data: String): ApiResult<AppConfigBean>

    @FormUrlEncoded
    @POST("api/getVersion")
    suspend fun getVersion(@Field("version") version: String, @Field("os") os: String): ApiResult<AppUpdateBean>

    @FormUrlEncoded
    @POST("api/getVodList")
    suspend fun getVodList(
        @Field("page") page: Int,
        @Field("limit") limit: Int,
        @Field("state") state: String,
        @Field("cs") cs: String,
        @Field("area") area: String,
        @Field("year") year: String,
        @Field("version") version: String
    ): ApiResult<VideoAllBean>

    @FormUrlEncoded
    @POST("api/getVodList")
    suspend fun getVodList(
        @Field("state") state: String,
        @Field("cs") cs: String,
        @Field("area") area: String,
        @Field("year") year: String,
        @Field("version") version: String,
        @Field("page") page: Int
    ): ApiResult<VideoAllBean>

    @FormUrlEncoded
    @POST("api/getVodCategory")
    suspend fun getVodCategory(@Field("token") token: String, @Field("type") type: String): ApiResult<HomeDataBean>

    @POST("api/getVodType")
    suspend fun getVodType(): VodTypesBean

    @FormUrlEncoded
    @POST("api/getVodLikeList")
    suspend fun getVodLikeList(@Field("page") page: Int): HomePageDataBean

    @FormUrlEncoded
    @POST("api/getFoundBanner")
    suspend fun getFoundBanner(@Field("type") type: String): ApiResult<List<BannerBean?>>

    @FormUrlEncoded
    @POST("api/getLives")
    suspend fun getLives(@Field("id") id: Int): ApiResult<List<LivesBean?>>

    @POST("api/getLiveTabs")
    suspend fun getLiveTabs(): ApiResult<List<LiveTabBean>>

    @POST("api/getRankType")
    suspend fun getRankType(): ApiResult<MutableList<VodTypeBean>>

    /** order: "week", "month" or "all". */
    @FormUrlEncoded
    @POST("api/getRankList")
    suspend fun getRankList(
        @Field("page") page: Int,
        @Field("type_id") type_id: String,
        @Field("order") order: String
    ): ApiListResult<RankingBean>

    @FormUrlEncoded
    @POST("api/getTopicList")
    suspend fun getTopicList(@Field("page") page: Int): ApiListResult<TopicBean>

    @FormUrlEncoded
    @POST("api/getSpecialList")
    suspend fun getSpecialList(@Field("page") page: Int): SpecialListBean

    @FormUrlEncoded
    @POST("api/getSpecialDetailList")
    suspend fun getSpecialDetailList(@Field("topic_id") topic_id: Int): SpecialDetailBean

    @FormUrlEncoded
    @POST("api/getShareInfo")
    suspend fun getShareInfo(@Field("token") token: String, @Field("unicode") unicode: String): ApiResult<InviteBean>

    // ---- favourites, history, follow-ups ----------------------------------------------------

    /** ulog_type: LOG_TYPE_FAV; ulog_rid: the video or topic id; ulog_mid: "1" video, "3" topic. */
    @FormUrlEncoded
    @POST("api/addLog")
    suspend fun addLog(
        @Field("token") token: String,
        @Field("ulog_type") ulog_type: Int,
        @Field("ulog_rid") ulog_rid: String,
        @Field("type_id") type_id: String,
        @Field("ulog_mid") ulog_mid: String
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/delLog")
    suspend fun delLog(@Field("token") token: String, @Field("vod_id") vod_id: String): ApiResult<Any>

    /** ulog_mid: 1 videos, 3 topics; type_id "" for all types. */
    @FormUrlEncoded
    @POST("api/getUlogList")
    suspend fun getUlogList(
        @Field("page") page: Int,
        @Field("ulog_mid") ulog_mid: Int,
        @Field("type_id") type_id: String
    ): ApiListResult<CollectBean>

    /** ids: comma-separated ulog_id values. */
    @FormUrlEncoded
    @POST("api/delUlog")
    suspend fun delUlog(@Field("ids") ids: String): ApiResult<Any>

    /** type_id "-1" for all types. */
    @FormUrlEncoded
    @POST("api/getVlogList")
    suspend fun getVlogList(
        @Field("token") token: String,
        @Field("uni_code") uni_code: String,
        @Field("type_id") type_id: String
    ): ApiResult<List<VlogListBean>>

    @FormUrlEncoded
    @POST("api/delVlog")
    suspend fun delVlog(
        @Field("token") token: String,
        @Field("uni_code") uni_code: String,
        @Field("type_id") type_id: String
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/addFLog")
    suspend fun addFLog(@Field("token") token: String, @Field("vod_id") vod_id: String): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/getFlogList")
    suspend fun getFlogList(@Field("page") page: Int): ApiListResult<AddFIlmBean>

    /** ids: comma-separated follow-up ids. */
    @FormUrlEncoded
    @POST("api/delFlog")
    suspend fun delFlog(@Field("ids") ids: String): ApiResult<Any>

    // ---- video page -------------------------------------------------------------------------

    /**
     * vod_id: Base64 of the RSA-encrypted video id. The reply's data is Base64 of the VodBean JSON,
     * encrypted with the Base64 key in random.
     */
    @FormUrlEncoded
    @POST("api/getVideoDetail")
    suspend fun getVideoDetail(@Field("vod_id") vod_id: String): EncryptedResult

    @FormUrlEncoded
    @POST("api/getCommentList")
    suspend fun getCommentList(@Field("vod_id") vod_id: String, @Field("page") page: Int): ApiListResult<CommentBean>

    /** Replies under the comment pid. */
    @FormUrlEncoded
    @POST("api/getCommentList")
    suspend fun getCommentList(
        @Field("vod_id") vod_id: String,
        @Field("page") page: Int,
        @Field("pid") pid: String
    ): ApiListResult<CommentBean>

    @FormUrlEncoded
    @POST("api/getSonCommentList")
    suspend fun getSonCommentList(@Field("comment_id") comment_id: String, @Field("page") page: Int): ApiResult<List<CommentBean>>

    @FormUrlEncoded
    @POST("api/sendComment")
    suspend fun sendComment(
        @Field("token") token: String,
        @Field("vod_id") vod_id: String,
        @Field("type") type: String,
        @Field("content") content: String
    ): ApiResult<Any>

    /** A reply to comment_id. */
    @FormUrlEncoded
    @POST("api/sendComment")
    suspend fun sendComment(
        @Field("content") content: String,
        @Field("vod_id") vod_id: String,
        @Field("comment_id") comment_id: String
    ): ApiResult<Any>

    /** type: 1 like, 0 take the like back. */
    @FormUrlEncoded
    @POST("api/commentUp")
    suspend fun commentUp(
        @Field("comment_user_id") comment_user_id: String,
        @Field("vod_id") vod_id: String,
        @Field("comment_id") comment_id: String,
        @Field("type") type: Int
    ): ApiResult<Any>

    /** episode: 1-based; v_time: play position in ms. */
    @FormUrlEncoded
    @POST("api/sendDM")
    suspend fun sendDM(
        @Field("token") token: String,
        @Field("vod_id") vod_id: String,
        @Field("content") content: String,
        @Field("episode") episode: String,
        @Field("v_time") v_time: String
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/getDMList")
    suspend fun getDMList(@Field("vod_id") vod_id: String, @Field("episode") episode: String): ApiResult<List<DanmuBean>>

    @FormUrlEncoded
    @POST("api/showHint")
    suspend fun showHint(@Field("vod_id") vod_id: String): ApiResult<Any>

    /** Asks for a source update; from is a source name or "all"; toast 1 = show the reply. */
    @FormUrlEncoded
    @POST("api/reqUpdate")
    suspend fun reqUpdate(
        @Field("token") token: String,
        @Field("vod_name") vod_name: String?,
        @Field("vod_id") vod_id: String?,
        @Field("from") from: String,
        @Field("index") index: Int,
        @Field("toast") toast: Int,
        @Field("position") position: Int
    ): ApiResult<Any>

    @POST("api/vodDownload_times")
    suspend fun vodDownload_times(): ApiResult<Any>

    /** Decodes a play url of the source `from`; raw JSON body {"code": 1, "url"}. */
    @FormUrlEncoded
    @POST("api/getDecodeVideoUrl")
    fun getDecodeVideoUrl(@Field("from") from: String, @Field("url") url: String): Call<ResponseBody>

    /**
     * GET on the full parser URL parseUrl with the play url added as query parameter `url` (when
     * parseUrl already ends in "url=", the last non-empty `url` counts). Raw body: Base64 of JSON
     * {"code": 200, "url"}.
     */
    @GET
    fun getJson(@Url parseUrl: String, @Query("url") url: String): Call<ResponseBody>

    // ---- books and search -------------------------------------------------------------------

    @POST("api/getBookMian")
    suspend fun getBookMian(): ApiResult<NovelMianBean>

    @POST("api/getCartoonMian")
    suspend fun getCartoonMian(): ApiResult<NovelMianBean>

    @FormUrlEncoded
    @POST("api/getTypeBookLists")
    suspend fun getTypeBookLists(@Field("cid") cid: Int): ApiResult<TypeBookListsBean>

    @FormUrlEncoded
    @POST("api/getTypeCartoonLists")
    suspend fun getTypeCartoonLists(@Field("cid") cid: Int): ApiResult<TypeBookListsBean>

    @FormUrlEncoded
    @POST("api/getHotSearch")
    suspend fun getHotSearch(@Field("type") type: Int): ApiResult<NewSearchBean>

    @FormUrlEncoded
    @POST("api/getHotSearch2")
    suspend fun getHotSearch2(@Field("type_id") type_id: Int): ApiResult<List<RankingBean>>

    @FormUrlEncoded
    @POST("api/getHotSearch3")
    suspend fun getHotSearch3(@Field("type") type: Int): ApiResult<List<SearchBean>>

    @FormUrlEncoded
    @POST("api/getSearchList")
    suspend fun getSearchList(@Field("content") content: String): ApiResult<List<SearchListBean>>

    @FormUrlEncoded
    @POST("api/getSearchList2")
    suspend fun getSearchList2(@Field("content") content: String): ApiResult<List<AddFIlmBean>>

    /** list: Base64 of the encrypted JSON list of SearchResultBean, key in random. */
    @FormUrlEncoded
    @POST("api/search")
    suspend fun search(@Field("word") word: String): EncryptedResult

    /** list: Base64 of the encrypted JSON list of AddFIlmBean, key in random. */
    @FormUrlEncoded
    @POST("api/search2")
    suspend fun search2(@Field("content") content: String, @Field("page") page: Int): EncryptedResult

    // ---- login, settings, feedback ----------------------------------------------------------

    @FormUrlEncoded
    @POST("api/sendSms")
    suspend fun sendSms(@Field("user_phone") user_phone: String): SmsBean

    @FormUrlEncoded
    @POST("api/getLogin")
    suspend fun getLogin(
        @Field("user_phone") user_phone: String,
        @Field("user_pwd") user_pwd: String,
        @Field("uni_code") uni_code: String
    ): ApiResult<LoginDataBean>

    @FormUrlEncoded
    @POST("api/getRegister")
    suspend fun getRegister(
        @Field("user_phone") user_phone: String,
        @Field("user_pwd") user_pwd: String,
        @Field("code") code: String
    ): ApiResult<LoginDataBean>

    @FormUrlEncoded
    @POST("api/findPass")
    suspend fun findPass(
        @Field("user_phone") user_phone: String,
        @Field("user_pwd") user_pwd: String,
        @Field("code") code: String
    ): SmsBean

    @FormUrlEncoded
    @POST("api/getAvatarList")
    suspend fun getAvatarList(@Field("page") page: Int, @Field("limit") limit: Int): AvatarListBean

    @FormUrlEncoded
    @POST("api/setAvatar")
    suspend fun setAvatar(@Field("token") token: String, @Field("avatar") avatar: String): SmsBean

    @FormUrlEncoded
    @POST("api/setNickname")
    suspend fun setNickname(@Field("token") token: String, @Field("user_nick_name") user_nick_name: String): SmsBean

    /** For FeedbackViewModel.gbookMessage: type 1 = app feedback; vod_id only for a video. */
    @FormUrlEncoded
    @POST("api/gbookMessage")
    suspend fun gbookMessage(
        @Field("type") type: Int,
        @Field("content") content: String,
        @Field("vod_id") vod_id: String?
    ): ApiResult<Any>

    /** For FeedbackViewModel.gbookList. */
    @FormUrlEncoded
    @POST("api/gbookList")
    suspend fun gbookList(@Field("page") page: Int): ApiResult<FeedbackListBean>

    // ---- user, messages, score, film lists --------------------------------------------------

    @POST("api/getUserPerson")
    suspend fun getUserPerson(): ApiResult<LoginDataBean>

    @FormUrlEncoded
    @POST("api/getUserPerson")
    suspend fun getUserPerson(@Field("user_id") user_id: Int): ApiResult<LoginDataBean>

    /** user_sex: 1 male, 2 otherwise. */
    @FormUrlEncoded
    @POST("api/editUserInFo")
    suspend fun editUserInFo(
        @Field("user_nick_name") user_nick_name: String?,
        @Field("user_portrait") user_portrait: String?,
        @Field("user_sex") user_sex: Int,
        @Field("user_sign") user_sign: String?
    ): ApiResult<Objects>

    @FormUrlEncoded
    @POST("api/getDynamic")
    suspend fun getDynamic(@Field("page") page: Int, @Field("user_id") user_id: Int): ApiListResult<CommentDynamicBean>

    @FormUrlEncoded
    @POST("api/commentDelComment")
    suspend fun commentDelComment(@Field("comment_id") comment_id: String): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/getFans")
    suspend fun getFans(@Field("page") page: Int, @Field("user_id") user_id: Int): ApiListResult<MessageFansBean>

    @FormUrlEncoded
    @POST("api/getFollow")
    suspend fun getFollow(@Field("page") page: Int, @Field("user_id") user_id: Int): ApiListResult<MessageFansBean>

    @FormUrlEncoded
    @POST("api/addFollow")
    suspend fun addFollow(@Field("token") token: String, @Field("user_id") userId: Int): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/delFollow")
    suspend fun delFollow(@Field("token") token: String, @Field("user_id") userId: Int): ApiResult<Any>

    @POST("api/getMessageList")
    suspend fun getMessageList(): ApiResult<MessageBean>

    @FormUrlEncoded
    @POST("api/getMessageCommentList")
    suspend fun getMessageCommentList(@Field("page") page: Int): ApiListResult<MessageCommentBean>

    @FormUrlEncoded
    @POST("api/getMessageReplyList")
    suspend fun getMessageReplyList(@Field("page") page: Int): ApiListResult<MessageReplyBean>

    @FormUrlEncoded
    @POST("api/getMessageUpList")
    suspend fun getMessageUpList(@Field("page") page: Int, @Field("user_id") user_id: Int): ApiListResult<UpListBean>

    @FormUrlEncoded
    @POST("api/getSystemMessageList")
    suspend fun getSystemMessageList(@Field("page") page: Int): ApiListResult<SystemMessageBean>

    /** type 0 deletes the messages ids, 1 marks them read. */
    @FormUrlEncoded
    @POST("api/delMsg")
    suspend fun delMsg(@Field("type") type: Int, @Field("ids") ids: String): ApiResult<Any>

    /** ids: comma-separated comment ids. */
    @FormUrlEncoded
    @POST("api/delComment")
    suspend fun delComment(@Field("ids") ids: String): ApiResult<Any>

    /** ids: comma-separated comment ids of replies. */
    @FormUrlEncoded
    @POST("api/delReply")
    suspend fun delReply(@Field("ids") ids: String): ApiResult<Any>

    @POST("api/signInFo")
    suspend fun signInFo(): ApiResult<SignInfoBean>

    @POST("api/sign")
    suspend fun sign(): ApiResult<SignBean>

    /** type: "sign_ad", "<task type>-<n>" or "". */
    @FormUrlEncoded
    @POST("api/checkAward")
    suspend fun checkAward(@Field("type") type: String): ApiResult<CheckAwardBean>

    @POST("api/scoreTask")
    suspend fun scoreTask(): ApiResult<ScoreTaskBean>

    @FormUrlEncoded
    @POST("api/getScore")
    suspend fun getScore(
        @Field("desc") desc: String,
        @Field("score") score: Int,
        @Field("type") type: String
    ): ApiResult<Objects>

    /** type: 1 income, 2 expense. */
    @FormUrlEncoded
    @POST("api/getScoreLog")
    suspend fun getScoreLog(@Field("page") page: Int, @Field("type") type: Int): ApiListResult<ScoreInfoBean>

    @POST("api/getScoreDays")
    suspend fun getScoreDays(): ApiResult<List<ScoreDaysBean>>

    @FormUrlEncoded
    @POST("api/exchangeScore")
    suspend fun exchangeScore(@Field("days") days: String): ApiResult<ExchangeScoreBean>

    /** vod_list: JSON [{"vod_id", "intro"}]; lists_id "" makes a new list. */
    @FormUrlEncoded
    @POST("api/addLists")
    suspend fun addLists(
        @Field("token") token: String,
        @Field("title") title: String,
        @Field("intro") intro: String,
        @Field("tags") tags: String,
        @Field("vod_list") vod_list: String,
        @Field("lists_id") lists_id: String
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/getListsInfo")
    suspend fun getListsInfo(@Field("lists_id") lists_id: String): ApiResult<FilmDetailBean>

    @POST("api/getMyLists")
    suspend fun getMyLists(): ApiResult<List<FilmListBean>>

    /** For UserFilmViewModel (the film lists of user_id). */
    @FormUrlEncoded
    @POST("api/getUserLists")
    suspend fun getUserLists(@Field("page") page: Int, @Field("user_id") user_id: Int): ApiListResult<FilmListBean>

    /** ids: comma-separated lists_id values. */
    @FormUrlEncoded
    @POST("api/delLists")
    suspend fun delLists(@Field("ids") ids: String): ApiResult<Objects>

    /** up: 1 like, 0 take it back; user_id: the list's owner. */
    @FormUrlEncoded
    @POST("api/upLists")
    suspend fun upLists(
        @Field("lists_id") lists_id: String,
        @Field("up") up: Int,
        @Field("user_id") user_id: Int?
    ): ApiResult<Any>

    /** fav: 1 favourite, 0 take it back. */
    @FormUrlEncoded
    @POST("api/favLists")
    suspend fun favLists(@Field("lists_id") lists_id: String, @Field("fav") fav: Int): ApiResult<Any>
}
