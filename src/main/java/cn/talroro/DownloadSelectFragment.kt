/*
 * Lists a video's episodes as a grid of squares, one per URL of the chosen play source, and lets
 * the user queue an episode as an m3u8 download. initView builds the grid over cacheItem and asks
 * the view model for a download source. Observers fill mId, mName, mPic and mSourceBean through
 * the delegated properties, then refreshData rebuilds the squares. A parsed URL arrives in
 * parserListener, which checks the remaining download and ad counts before it shows
 * ConfirmDownloadDialog. Confirming adds the task to DownloadPresenter, keyed by video id and
 * episode index, and marks that episode's square.
 */
package cn.talroro

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.download.Square
import cn.talroro.download.SquareViewBinder
import cn.talroro.parser.DataSourceURLParser
import cn.talroro.parser.DataSourceURLParserListener
import com.drakeet.multitype.MultiTypeAdapter
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.VodBean
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.ToastUtil
import jaygoo.library.m3u8downloader.control.DownloadPresenter
import java.util.TreeSet

class DownloadSelectFragment : BaseVmFragment<PlayerViewModel>() {
    lateinit var mId: String;
    lateinit var mName: String;
    lateinit var mPic: String;
    lateinit var mSourceBean: VodBean.PlayFromBean;
    // Names the observers (PlayerObserver kind 0, PlayerChangeObserver type 0) use.
    var vodId: String by this::mId
    var vodName: String by this::mName
    var vodPic: String by this::mPic
    var sourceBean: VodBean.PlayFromBean by this::mSourceBean
    val adapter get() = mAdapter

    var parser: DataSourceURLParser? = null
    /**
     * Both parser callbacks reset this to false.
     */
    var parsing = false//正在解析播放地址
    val parserListener: DataSourceURLParserListener =
        object : DataSourceURLParserListener {
            override fun onSuccess(url: String, urlIndex: Int) {
                parsing = false
                parser?.setLastUrlIndex()
                // If both counts are zero, a dialog with an empty click handler is shown and
                // nothing is downloaded.
                if (AppConfig.configInfo!!.download_times == 0 && AppConfig.configInfo!!.ad_times == 0) {
                    val go2DialogFragment =
                        ComfirmDialogFragment("明天再下", "取消", "下载次数与观看激励视频次数均为0")
                    if (!go2DialogFragment.isAdded) go2DialogFragment.show(
                        childFragmentManager,
                        "ComfirmDialogFragment"
                    )
                    go2DialogFragment.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
                        override fun onClick(id: Int, `object`: Any?, object2: Any?) {
                        }
                    })
                    return
                }
                // activity!! throws if the fragment is no longer attached when parsing ends.
                ConfirmDownloadDialog(
                    activity!!,
                    object : ConfirmDownloadDialog.OnClickDialog {
                        override fun showAd() {
                            if (AppConfig.configInfo!!.ad_times == 0) {
                                ToastUtil.show("观看广告已达上限")
                                return
                            }
                            // This is reached only while ad_times is non-zero.
                            mViewModel.mShowDownloadAD.value = 1
                        }

                        override fun enter() {
                            val des = mSourceBean.player_info?.des
                            // des is non-empty here, so it cannot be null, and the check passes
                            // only when des contains the literal marker; null or empty des goes to
                            // the unsupported toast.
                            if (!TextUtils.isEmpty(des) && des?.contains(
                                    "可下载"
                                ) != false
                            ) {
                                Toast.makeText(activity, "开始缓存", Toast.LENGTH_SHORT).show()
                                DownloadPresenter.addM3u8Task(
                                    mContext,
                                    url,
                                    mName + " \t " + mSourceBean.urls!![urlIndex].name,
                                    mPic,
                                    DownloadPresenter.createKey(mId, urlIndex),
                                    mSourceBean.player_info.headers,
                                    mSourceBean.player_info.issethead
                                )
                                // cacheItem is rebuilt by refreshData, so urlIndex may not fit the
                                // current list; out-of-range indices skip the highlight.
                                if (urlIndex < cacheItem.size) {
                                    cacheItem[urlIndex].isSelected = true
                                    mAdapter.notifyDataSetChanged()
                                }
                                mViewModel.vodDownload_times()
                                // The local counter drops so the zero check at the next onSuccess
                                // sees this download.
                                AppConfig.configInfo!!.download_times -= 1
                            } else {
                                ToastUtil.show(
                                    "当前播放源暂不支持下载"
                                )
                            }
                        }

                    }).show()
            }

            override fun onError() {
                parsing = false
                Toast.makeText(
                    activity,
                    "无可下载资源，请切换播放源下载",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onProgressUpdate(msg: String?) {}
        }

    /**
     * Squares are added in the order of mSourceBean.urls, so a square's position equals its
     * urlIndex.
     */
    val cacheItem: ArrayList<Square> = ArrayList()
    var mAdapter: MultiTypeAdapter = MultiTypeAdapter()
    var spanCount = 5
    fun createSquare(index: Int, name: String): Square {
        return Square(
            name,
            index,
            DownloadSelectClickListener(this, 0)
        )
    }

    override fun isActivityMode(): Boolean = true

    override fun viewModelClass(): Class<PlayerViewModel> {
        return PlayerViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_selected;
    }

    override fun initView() {
        view!!.findViewById<TextView>(R.id.tv_source)
            .setOnClickListener(DownloadSelectClickListener(this, 1))
        view!!.findViewById<TextView>(R.id.tv_watch)
            .setOnClickListener(DownloadSelectClickListener(this, 2))
        view!!.findViewById<ImageView>(R.id.close)
            .setOnClickListener(DownloadSelectClickListener(this, 3))
        val rvOrientation = RecyclerView.VERTICAL
        // spanCount gives five squares per row, and rows grow downward.
        val gridLayoutManager = GridLayoutManager(activity, spanCount)
        gridLayoutManager.orientation = rvOrientation
        view!!.findViewById<RecyclerView>(R.id.rv_downloadlist).layoutManager =
            gridLayoutManager
        mAdapter.register(Square::class.java, SquareViewBinder(TreeSet()))
        val result: MutableList<Any?> = ArrayList()
        result.addAll(cacheItem)
        // The same cacheItem object is handed to the adapter, and refreshData mutates it in place
        // and then calls notifyDataSetChanged.
        mAdapter.items = cacheItem
        view!!.findViewById<RecyclerView>(R.id.rv_downloadlist).adapter = mAdapter
        mViewModel.initDownloadSource()
    }

    override fun observe() {
        mViewModel.mVodBean.observe(this, PlayerObserver(this, 0))
        mViewModel.mDownloadSourceId.observe(this, PlayerChangeObserver(mViewModel, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The parser is released with the fragment so no callback is left holding it.
        parser?.release()
    }

    /**
     * Each square's state comes from DownloadPresenter under the key createKey(mId, index). A
     * running download marks it selected and skips the done check, and a finished one marks it
     * finished. For example, with three URLs where index 1 is downloading, only square 1 is
     * selected. An empty or null URL list leaves the grid empty.
     */
    fun refreshData() {
        cacheItem.clear()
        val urls = mSourceBean.urls
        if (!urls.isNullOrEmpty()) {
            urls.forEachIndexed { index, urlBean ->
                val square = createSquare(index, urlBean.name!!)
                square.isSelected = false
                square.finished = false
                if (!DownloadPresenter.getM3u8DownLoading(DownloadPresenter.createKey(mId, index)).isEmpty()) {
                    square.isSelected = true
                } else {
                    if (!DownloadPresenter.getM3u8Done(DownloadPresenter.createKey(mId, index)).isEmpty()) {
                        square.finished = true
                    }
                }
                cacheItem.add(square)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    fun showChangeSourceDialog() {
        val dialog = PlaySourceDialogPortrait(
            mContext,
            mViewModel.mDownloadSourceId.value!!, mViewModel.mPlayFromList,
            object : OnSourceChangedListener {
                override fun onChanged(position: Int) {
                    mViewModel.changeDownloadSource(position)
                }
            })
        dialog.show()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
