/*
 * Dispatches clicks on the video detail screen by the mode given at construction. Each mode calls
 * one fragment or view model action, opens a share chooser, loads a reward ad, or shows a hint
 * dialog.
 */
package cn.talroro

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADRewardVideoAd
import com.welvovel.base.AppConfig
import com.welvovel.base.util.AdConfig
import com.welvovel.base.util.isGranted

class VideoDetailClickListener(
    private val fragment: VideoDetailFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Modes 0 to 7 and 29 each map to one action; any other value opens the hint dialog.
        when (mode) {
            0 -> { fragment.mViewModel.showHideSummaryFragment(true) }
            1 -> fragment.showChangeSourceDialog()
            2 -> fragment.cgx()
            3 -> { fragment.mViewModel.changeFavStatus() }
            // The download panel opens only when isGranted() holds. Otherwise the fragment's
            // permission request runs instead, and the panel stays closed.
            4 -> if (isGranted())
                fragment.mViewModel.showHideDownloadFragment(true)
            else
                fragment.initPermission()
            5 -> {
                // Builds a plain-text ACTION_SEND intent whose text ends with the video's
                // share_url. mVodBean must already hold a value, or the !! throws.
                val shareIntent = Intent()
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "请使用浏览器打开此链接：\n " + fragment.mViewModel.mVodBean.value!!.share_url
                )
                // The chooser makes the user pick the receiving app rather than sending straight
                // to a default.
                fragment.startActivity(Intent.createChooser(shareIntent, "分享到"))
            }
            6 -> { fragment.mViewModel.showHidePlayListFragment(true) }
            // Without a login, addFLog is skipped and the login flow starts instead.
            7 -> if (AppConfig.isLogin) {
                fragment.mViewModel.addFLog()
            } else
                AppConfig.toLogin()
            // The reward ad for more downloads (看广告, through VideoDetailObserver 0); the ad is kept
            // on the fragment, which releases it.
            29 -> {
                val adParams = ADMParams.Builder().slotId(AdConfig.reward_viddeo_place_id).build()
                // Any earlier ad is destroyed before the field is replaced, so no loaded ad is
                // dropped without release. loadAD then starts loading, and DownloadAdListener
                // receives the callbacks.
                fragment.adRewardVideoAd?.destory()
                fragment.adRewardVideoAd = ADRewardVideoAd(fragment.requireActivity(), adParams, VideoDetailFragment.DownloadAdListener(fragment))
                fragment.adRewardVideoAd!!.loadAD()
            }
            else -> {
                // The hint dialog's quit button gets VideoDetailDialogClickListener mode 1, which
                // clears the update tip and dismisses this same dialog.
                val dialog = AlertDialog.Builder(fragment.mContext, R.style.DefaultDialogStyle).create()
                val v2 = View.inflate(fragment.mContext, R.layout.dialog_hint, null)
                dialog.setView(v2)
                v2.findViewById<View>(R.id.tv_quit).setOnClickListener(
                    VideoDetailDialogClickListener(fragment, dialog, 1)
                )
                dialog.show()
            }
        }
    }
}
