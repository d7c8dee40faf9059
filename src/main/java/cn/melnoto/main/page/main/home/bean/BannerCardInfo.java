/*
 * Lets a home-page banner entry feed XBanner directly: the banner title is the entry's vod_name
 * and the banner URL is its vod_jumpurl.
 */
package cn.melnoto.main.page.main.home.bean;

import com.welvovel.base.bean.HomeDataBean;
import com.stx.xhb.androidx.entity.BaseBannerInfo;

/**
 * banner的实体类
 */
public class BannerCardInfo extends HomeDataBean.BannerDTO implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return getVod_name();
    }

    @Override
    public Object getXBannerUrl() {
        return getVod_jumpurl();
    }
}
