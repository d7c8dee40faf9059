/*
 * Carries one native ad's creative content, target links and tracking-URL lists as a mutable bean
 * with no logic beyond accessors and toString. Every field starts at its Java default (null, 0 or
 * false) and changes only through its setter. Nothing is validated, so any getter may return null
 * or zero, and lists are stored and handed out by reference rather than copied.
 */
package com.cat.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable but declares no serialVersionUID, so the runtime derives one from the
 * class shape; adding, removing or retyping a field makes earlier serialized forms unreadable.
 * Serialization also succeeds only if every stored List is itself a serializable implementation,
 * such as ArrayList.
 */
public class NativADInfo implements Serializable {
    /**
     * 下载开始跟踪地址数组
     */
    private List<String> downloadStartFollowURL;
    /**
     * 下载完成跟踪地址数组
     */
    private List<String> downloadFinishFollowURL;
    /**
     * 激活完成事件的跟踪地址数组
     */
    private List<String> AppActiveFinishFollowUrl;
    /**
     * 安装开始跟踪地址数组
     */
    private List<String> installStartFollowURL;
    /**
     * 安装完成跟踪地址
     */
    private List<String> installFinishFollowURL;
    /**
     * 视频和多张图片地址，数组
     */
    private List<String> imgs;
    /*
     * 展示上报链接地址数组
     */
    private List<String> showFollowURL;
    /**
     * 点击下发的追踪地址数组
     */
    private List<String> clickFollowURL;
    /**
     * adid
     */
    private String adId;
    /**
     * 广告类型
     */
    private int adType;
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String adInfo;
    /**
     * 视频播放长度
     */
    private int videoDuration;
    /**
     * 图标
     */
    private String iocImg;
    /**
     * 视频或图片地址
     */
    private String mainImg;
    /**
     * 点击链接
     */
    private String clickURL;
    /**
     * deeplink链接
     */
    private String deepLink;
    /**
     * 下载的APK地址
     */
    private String downloadURL;
    /**
     * 物料宽
     */
    private int w;
    /**
     * 物料高
     */
    private int h;
    /**
     * 广告显示的类型
     */
    private String showType;
    /**
     * 是否为html广告
     */
    private boolean isHtml;
    /**
     * 广告的html内容
     */
    private String htmlSnippet;
    /**
     * 应用包名
     */
    private String packageName;
    /**
     * 应用名字
     */
    private String appName;
    /**
     * 广告样式类型
     */
    private int adPatternType;
    /**
     * codeid
     */
    private String code;
    /**
     * A list field with the same reference handling as the others; it has no doc comment and is
     * not printed by toString.
     */
    private List<String> deepLinkFollowUrl;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Getters return the stored list itself, not a copy, so adding to the result changes this
     * object; the same holds for every List getter in this class.
     */
    public List<String> getClickFollowURL() {
        return clickFollowURL;
    }

    /**
     * Setters keep the caller's list reference, so later changes the caller makes to that list
     * show up here.
     */
    public void setClickFollowURL(List<String> clickFollowURL) {
        this.clickFollowURL = clickFollowURL;
    }

    public List<String> getDeepLinkFollowUrl() {
        return deepLinkFollowUrl;
    }

    public void setDeepLinkFollowUrl(List<String> deepLinkFollowUrl) {
        this.deepLinkFollowUrl = deepLinkFollowUrl;
    }

    public List<String> getAppActiveFinishFollowUrl() {
        return AppActiveFinishFollowUrl;
    }

    /**
     * The backing field starts with a capital letter, so the assignment needs no this prefix; the
     * bean property name seen through the getter and setter is appActiveFinishFollowUrl.
     */
    public void setAppActiveFinishFollowUrl(List<String> appActiveFinishFollowUrl) {
        AppActiveFinishFollowUrl = appActiveFinishFollowUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Kept as a plain int with no unit enforced; it stays 0 when never set and is left out of
     * toString.
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getIocImg() {
        return iocImg;
    }

    public void setIocImg(String iocImg) {
        this.iocImg = iocImg;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    /**
     * Width and height stay 0 until set, and nothing rejects negative values.
     */
    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Bean-style boolean accessors: isHtml reads and setHtml writes, so the property name is html
     * rather than isHtml.
     */
    public boolean isHtml() {
        return isHtml;
    }

    public void setHtml(boolean html) {
        isHtml = html;
    }

    public String getHtmlSnippet() {
        return htmlSnippet;
    }

    /**
     * The snippet and the isHtml flag are set independently, and nothing keeps them consistent
     * with each other.
     */
    public void setHtmlSnippet(String htmlSnippet) {
        this.htmlSnippet = htmlSnippet;
    }

    public List<String> getDownloadStartFollowURL() {
        return downloadStartFollowURL;
    }

    public void setDownloadStartFollowURL(List<String> downloadStartFollowURL) {
        this.downloadStartFollowURL = downloadStartFollowURL;
    }

    public List<String> getDownloadFinishFollowURL() {
        return downloadFinishFollowURL;
    }

    public void setDownloadFinishFollowURL(List<String> downloadFinishFollowURL) {
        this.downloadFinishFollowURL = downloadFinishFollowURL;
    }

    public List<String> getInstallStartFollowURL() {
        return installStartFollowURL;
    }

    public void setInstallStartFollowURL(List<String> installStartFollowURL) {
        this.installStartFollowURL = installStartFollowURL;
    }

    public List<String> getInstallFinishFollowURL() {
        return installFinishFollowURL;
    }

    public void setInstallFinishFollowURL(List<String> installFinishFollowURL) {
        this.installFinishFollowURL = installFinishFollowURL;
    }

    /**
     * imgs is independent of mainImg; setting one never updates the other.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<String> getShowFollowURL() {
        return showFollowURL;
    }

    public void setShowFollowURL(List<String> showFollowURL) {
        this.showFollowURL = showFollowURL;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public void setAdPatternType(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Lists print through their own toString, and unset references print as null. adType is
     * wrapped in quotes although it is an int, so 3 appears as '3'. videoDuration, adPatternType,
     * code and deepLinkFollowUrl are left out, so two ads that differ only in those fields print
     * identically.
     */
    @Override
    public String toString() {
        return "{" +
                "downloadStartFollowURL=" + downloadStartFollowURL +
                ", downloadFinishFollowURL=" + downloadFinishFollowURL +
                ", AppActiveFinishFollowUrl=" + AppActiveFinishFollowUrl +
                ", installStartFollowURL=" + installStartFollowURL +
                ", installFinishFollowURL=" + installFinishFollowURL +
                ", imgs=" + imgs +
                ", showFollowURL=" + showFollowURL +
                ", clickFollowURL=" + clickFollowURL +
                ", adId='" + adId + '\'' +
                ", adType='" + adType + '\'' +
                ", title='" + title + '\'' +
                ", adInfo='" + adInfo + '\'' +
                ", iocImg='" + iocImg + '\'' +
                ", mainImg='" + mainImg + '\'' +
                ", clickURL='" + clickURL + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", downloadURL='" + downloadURL + '\'' +
                ", w=" + w +
                ", h=" + h +
                ", showType='" + showType + '\'' +
                ", isHtml=" + isHtml +
                ", htmlSnippet='" + htmlSnippet + '\'' +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
