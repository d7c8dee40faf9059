package com.zaltelio.network.jingmei2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;
import com.zaltelio.adtype.nativead.api.UMNNativeParams;
import com.zaltelio.adtype.nativead.common.b_2;
import com.zaltelio.adtype.nativead.custom.UMNCustomNativeAd;
import com.zaltelio.core.bean.SdkPlusConfig;
import com.zaltelio.core.utils.c_2;
import com.zaltelio.core.utils.error.ErrorInfo;
import com.zaltelio.utils.log.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Express (SDK-rendered) feed ad; it reports cache success only after the SDK has rendered its
 * view.
 */
public class Jd2NativeExpressAd extends UMNCustomNativeAd {
    private final String TAG = "-----" + Jd2NativeExpressAd.class.getSimpleName();
    public Context mContext;
    public JADFeed jadFeed;
    public JADSlot jadParams;
    private int width;
    private int height;
    public View renderView;

    /**
     * Size priority: params, then the map values in parseConfig, then 640x360 when width is still
     * not positive, then height rescaled to the server material ratio.
     */
    public Jd2NativeExpressAd(final Context context, UMNNativeParams params, String slotId, final b_2 infoBean) {
        if (params.width > 0) {
            width = c_2.a((float) params.width);
        }
        if (params.height > 0) {
            height = c_2.a((float) params.height);
        }
        this.mContext = context;
        parseConfig(params);
        // This overwrites height too, so a height given without a width is dropped.
        if (width <= 0) {
            width = 640;
            height = 360;
        }
        try {
            // Height is recomputed from the material aspect ratio while width is kept, e.g. width
            // 1080 with "600_300" gives 300 * 1080 / 600 = 540.
            if(infoBean != null && infoBean.getBaseAdConfig().mSdkConfig != null && !TextUtils.isEmpty(infoBean.getBaseAdConfig().mSdkConfig.m_3)) {
                String materialSize = SdkPlusConfig.getMaterialSize(infoBean.getBaseAdConfig().mSdkConfig.m_3);
                int wServer = Integer.parseInt(materialSize.split("_")[0]);
                int hServer = Integer.parseInt(materialSize.split("_")[1]);
                // Integer division truncates; a zero wServer or a malformed size string lands in
                // the catch and leaves height unchanged.
                height = hServer * width / wServer;
                showLog(TAG, "----wServer " + wServer + " hServer: " + hServer + " height " + height + " width:" + width);
            }
        }catch (Exception e){
            a_2.a(e);
        }
        showLog(TAG, " height " + height + " width:" + width);
        jadParams = new JADSlot.Builder().setSlotID(slotId).setSize(width, height).setCloseButtonHidden(false).build();

    }

    private void parseConfig(UMNNativeParams params) {
        try {
            if (params.map.containsKey("jd_native_express_width")) {
                // Both keys are read as integers; a missing height key throws after width has
                // already been replaced.
                width = c_2.a((float) Integer.parseInt(params.map.get("jd_native_express_width").toString()));
                height = c_2.a((float) Integer.parseInt(params.map.get("jd_native_express_height").toString()));
            }
            if (params.map.containsKey("native_express_activity")){
                // A non-Activity value fails the cast and is only logged, keeping the constructor
                // context.
                mContext = (Activity) params.map.get("native_express_activity");
            }
        }catch (Exception e){
            a_2.a(e);
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        if (mContext != null) {
            mContext = null;
        }
    }


    @Override
    public View getAdMediaView(Object... objects) {
        View jmView = null;
        try {
            // Null until onRenderSuccess has run.
            jmView = renderView;
        } catch (Exception e) {
            a_2.a(e);
        }
        return jmView;
    }

    public void loadAd(final b_2 infoBean, final com.zaltelio.core.common.b_2 loadListener) {
        jadFeed = new JADFeed(mContext, jadParams);

        // Set before loadAd so the callbacks below already see it.
        this.loadListener = loadListener;
        jadFeed.loadAd(new JADFeedListener() {
            @Override
            public void onExposure() {
                showLog(TAG, "onAdExposure");
                notifyAdExposure();
            }

            @Override
            public void onClick() {
                showLog(TAG, "onAdClicked");
                notifyAdClicked();
            }

            @Override
            public void onClose() {
                showLog(TAG, "onAdDismissed");
                // Closing the express view is reported as a dislike click.
                notifyAdDislikeClick();
            }

            @Override
            public void onLoadSuccess() {
                showLog(TAG, "onLoadSuccess");
                try {
                    //如果是bidding请求 判断请求的价格
                    if (infoBean.getBaseAdConfig().mSdkConfig.k == 1) {
                        showLog(TAG, "price:" + jadFeed.getExtra().getPrice());
                        infoBean.setBiddingEcpm(jadFeed.getExtra().getPrice());
                    }
                } catch (Exception e) {
                    a_2.a(e);
                }
                // Only data loaded here; the cache-success signal waits for onRenderSuccess.
                onAdDataLoaded(infoBean);
            }

            @Override
            public void onRenderSuccess(View mExpressView) {
                try {
                    // Stored before anything else so getAdMediaView works even if the price lookup
                    // below throws.
                    renderView = mExpressView;
                    showLog(TAG, "onAdRenderSuccess");

                    //如果是bidding请求 判断请求的价格
                    if (infoBean.getBaseAdConfig().mSdkConfig.k == 1) {
                        showLog(TAG, "price:" + jadFeed.getExtra().getPrice());
                        infoBean.setBiddingEcpm(jadFeed.getExtra().getPrice());
                    }
                    // The ad is handed on as a single-element list on infoBean.a.
                    List<UMNCustomNativeAd> adList = new ArrayList<>();
                    adList.add(Jd2NativeExpressAd.this);
                    infoBean.a = adList;
                    if (Jd2NativeExpressAd.this.loadListener != null) {
                        Jd2NativeExpressAd.this.loadListener.onAdCacheSuccess(infoBean);
                    }
                } catch (Exception e) {
                    a_2.a(e);
                }

            }

            @Override
            public void onRenderFailure(int code, String msg) {
                showLog(TAG, "onAdRenderFail code:" + code + " ,msg:" + msg );
                onADRenderFail(code + "", msg, infoBean);
            }

            @Override
            public void onLoadFailure(int code, String msg) {
                showLog(TAG, jadParams.getSlotID() + " onError " + msg);
                if (Jd2NativeExpressAd.this.loadListener != null) {
                    Jd2NativeExpressAd.this.loadListener.onNoAdError(new ErrorInfo("-1000", "没有广告填充", code + "", msg).setInfo(infoBean));
                }
            }
        });
    }


}
