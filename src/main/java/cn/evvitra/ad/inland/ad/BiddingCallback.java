/*
 * Reports the result of a bidding HTTP request to a BiddingAdLoader. On failure it passes the
 * error code and message to the loader's callback. On success it stores the parsed bid on the
 * loader and then reports the bid price.
 */
package cn.evvitra.ad.inland.ad;

import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomParseAdData;
import cn.evvitra.ad.inland.base.network.HttpCallBack;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * 接口请求回调接口
 */
public final class BiddingCallback implements HttpCallBack  {
    /**
     * The loader's callback and bid fields are read and written only through BiddingAdLoader's
     * static accessors.
     */
    public final BiddingAdLoader bidder;

    public BiddingCallback(BiddingAdLoader biddingAdLoader) {
        this.bidder = biddingAdLoader;
    }

    @Override
    public final void onFail(EvvitraAdBaseError evvitraAdBaseError) {
        // A null error is dropped without any report, so the callback gets neither success nor
        // failure.
        if (BiddingAdLoader.getCallback(bidder) != null && evvitraAdBaseError != null) {
            BiddingAdLoader.getCallback(bidder).onAdBiddingFailure(evvitraAdBaseError.getErrorCode(), evvitraAdBaseError.getErrorMessage());
        }
    }

    @Override
    public final void onSuccess(Object iEvvitraBaseParseJson) {
        // Assumes the response was parsed into EvvitraCustomParseAdData; any other type throws
        // ClassCastException.
        EvvitraCustomParseAdData iEvvitraBaseParseJson1 = (EvvitraCustomParseAdData) iEvvitraBaseParseJson;
        // The bid is stored before the callback fires, so the loader already holds it when
        // onAdBiddingSuccess runs.
        BiddingAdLoader.setBid(bidder, iEvvitraBaseParseJson1.parseBid());
        LogEvvitra.e("onSuccess price=" + iEvvitraBaseParseJson1.getBidPrice());
        if (BiddingAdLoader.getCallback(bidder) != null) {
            BiddingAdLoader.getCallback(bidder).onAdBiddingSuccess(iEvvitraBaseParseJson1.getBidPrice());
        }
    }
}
