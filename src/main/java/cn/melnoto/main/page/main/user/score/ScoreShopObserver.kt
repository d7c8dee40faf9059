/*
 * Takes LiveData values for the score shop screen and writes them into its views, with kind
 * deciding how the untyped value is cast and shown. Kind 0 fills a three-column grid of day items.
 * Kind 1 shows the user's points and stores them locally. Any other kind handles an exchange
 * result. If the kind does not match the emitted type, the cast fails.
 */
package cn.melnoto.main.page.main.user.score

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.DelegatingCallback
import cn.melnoto.main.R

import com.welvovel.base.AppConfig
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.ExchangeScoreBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.ScoreDaysBean
import com.welvovel.base.ext.toDateTime

class ScoreShopObserver(private val activity: ScoreShopActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        when (kind) {
            0 -> {
                // A null or empty list returns early, so the recycler keeps whatever it showed
                // before.
                val scoreDaysList: List<ScoreDaysBean>? = result as List<ScoreDaysBean>?
                if (scoreDaysList.isNullOrEmpty()) {
                    return
                }
                activity.findViewById<RecyclerView>(R.id.recycler)!!.layoutManager = GridLayoutManager(activity, 3)
                val adapter = ScoreShopActivity.MyAdapter()
                activity.findViewById<RecyclerView>(R.id.recycler)!!.adapter = adapter
                adapter.setNewData(scoreDaysList)
                // A new adapter is built on every emission, so the child click callback has to be
                // attached again each time.
                adapter.setOnItemChildClickListener(DelegatingCallback(adapter, activity, 1))
                return
            }
            1 -> {
                val loginInfoBean: LoginDataBean = result as LoginDataBean
                activity.findViewById<TextView>(R.id.tv_score_num)!!.text = loginInfoBean.point.toString()
                //更新本地资料
                AppConfig.getUserInfo()!!.point = loginInfoBean.point
                AppConfig.reSetUserInfo(AppConfig.getUserInfo()!!)
                return
            }
            else -> {
                val baseBean: ApiResult<*>? = result as ApiResult<*>?
                if (baseBean != null) {
                    activity.toast(baseBean.msg)
                    // Only code 1 counts as success. Other codes just show the message, and the
                    // profile is reloaded in both cases.
                    if (baseBean.code == 1) {
                        AppConfig.getConfigInfo()?.free_time = (baseBean.data as ExchangeScoreBean).free_time
                        // free_time is multiplied by 1000 before formatting, so it is treated as
                        // seconds. For example, 60 becomes 60000 milliseconds.
                        activity.findViewById<TextView>(R.id.tv_time)!!.text = "免广告至：${(AppConfig.getConfigInfo()?.free_time!! * 1000).toDateTime()}"
                        activity.findViewById<TextView>(R.id.tv_time)!!.visibility = View.VISIBLE
                    }
                    //更新资料
                    activity.mViewModel.getUserProfile()
                }
                return
            }
        }
    }
}
