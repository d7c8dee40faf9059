package com.welvovel.base.bean;

/**
 * 广告位配置，来自 AppConfigBean.ad_list；按 position 查找，status 为 1 时启用，tag 为广告 id
 */
public class AdvertisementBean {
    public int position;
    public int status;
    public String tag;
    /** 延迟展示的秒数 */
    public int seconds;

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }
}
