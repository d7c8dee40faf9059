package com.welvovel.base.bean;

import java.util.List;

/**
 * 应用配置（getAppConfig），以 JSON 存在 SP "AppConfig"
 */
public class AppConfigBean {
    public List<AdvertisementBean> ad_list;
    public String mark_time;
    /** 回到前台再次展示开屏广告的间隔（秒） */
    public int again_in;
    public int cache_status;
    /** 看一次激励广告增加的下载次数 */
    public int ad_download;
    public int ad_times;
    public int download_times;
    public String download_url;
    /** 免广告截止时间（秒） */
    public long free_time;
    public int message_num;
    public List<BookSiteBean> mh_site_list;
    public List<BookSiteBean> xs_site_list;
    public int notice_status;
    public String notice_title;
    public String notice_content;
    public int register_status;
    public ScreenAdBean screen_ad;

    public List<AdvertisementBean> getAd_list() {
        return ad_list;
    }

    /**
     * 首页弹窗广告；jump_type 1 内部网页打开 link，2 外部浏览器
     */
    public static class ScreenAdBean {
        public int status;
        public int out_seconds;
        public String ad_img;
        public String title;
        public String button;
        public int jump_type;
        public String link;
    }
}
