/*
 * Holds an optional banner list and an optional ad view, both nullable and reassignable.
 */
package cn.melnoto.main.page.main.home.bean

import android.view.View
import com.welvovel.base.bean.HomeDataBean

data class HomeBannerBean(var banner: ArrayList<HomeDataBean.BannerDTO>? = null, var adView: View? = null)
