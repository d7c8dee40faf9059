// Stand-in for XBanner (com.stx.xhb.androidx), written from this app's callers: what a banner item
// gives the banner (its title and the url or object of its picture).
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    String getXBannerTitle();

    Object getXBannerUrl();
}
