/*
 * Loads a splash ad for one slot into a caller-given FrameLayout, trying sources in the order
 * CatAd returns them per level, and shows it on request. It follows the same flow as the reward
 * loader: loadAD picks the entry at the current level, each load failure steps to the next entry,
 * and impl callbacks are forwarded to the caller's listener. Loading and showing are separate
 * steps linked by the sc field, which records which of the three impls was last started so that
 * show() can call that one.
 */
package com.cat.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cat.sdk.ad.impl.OWSplashAdImpl;
import com.cat.sdk.ad.impl.RSSplashAdImpl;
import com.cat.sdk.ad.impl.UbixSplashAdImpl;
import com.cat.sdk.model.CatAd;
import com.cat.sdk.model.SplashItem;
import com.cat.sdk.utils.DeveloperLog;
import com.cat.sdk.utils.HttpUtils;

public class ADSplashAd implements ADListener.ADSplashAdListener {

	private ADMParams admParams;
	private UbixSplashAdImpl ubixSplashAd;
	private OWSplashAdImpl owSplashAd;
	private RSSplashAdImpl rsSplashAd;
	private ADSplashAdListener listener;

	private Activity mActivity;
	/**
	 * Code of the last picked source. show() uses it to choose the impl, and loadAD sets it back
	 * to ub when its lookup finds no item.
	 */
	private String sc = "ub";

	private long fetchDelay;

	/**
	 * Same cursor scheme as the reward loader: set to the picked item's SL plus one after each
	 * pick.
	 */
	private int level = 1;
	private Long sec = 0L;
	private String tag = "ADSplashAd";

	public ADSplashAd(Activity mActivity, String slotId, FrameLayout mView,
			ADSplashAdListener listener) {
		// The FrameLayout travels inside ADMParams; getmViewGroup reads it back from there.
		this.admParams = new ADMParams.Builder().slotId(slotId).layout(mView)
				.build();
		this.mActivity = mActivity;
		this.listener = listener;
		this.fetchDelay = 0L;
	}

	public ADSplashAd(Activity mActivity, String slotId, FrameLayout mView,
			ADSplashAdListener listener, long fetchDelay) {
		this.admParams = new ADMParams.Builder().slotId(slotId).layout(mView)
				.build();
		this.mActivity = mActivity;
		this.listener = listener;
		this.fetchDelay = fetchDelay;
	}

	public ADSplashAd(Activity mActivity, ADMParams admParams,
			ADSplashAdListener listener) {
		super();
		this.admParams = admParams;
		this.mActivity = mActivity;
		this.listener = listener;
		this.fetchDelay = 0L;
	}

	/**
	 * Unlike the reward loader, all three splash impls receive the ADMParams and so can reach the
	 * layout; OW and RS also get the item's PP.
	 */
	private void loadUbixSplashAd() {
		ubixSplashAd = new UbixSplashAdImpl(mActivity, admParams, this);
		ubixSplashAd.loadAd();
		HttpUtils.report(mActivity,"splash"+admParams.getSlotId()+"ub");

	}

	private void loadOWSplashAd(String pp) {
		owSplashAd = new OWSplashAdImpl(mActivity, pp, admParams, this);
		owSplashAd.loadAd();
		HttpUtils.report(mActivity,"splash"+admParams.getSlotId()+"ow");

	}

	private void loadRSSplashAd(String pp) {
		rsSplashAd = new RSSplashAdImpl(mActivity, pp, admParams, this);
		rsSplashAd.loadAd();
		HttpUtils.report(mActivity,"splash"+admParams.getSlotId()+"rs");

	}

	/**
	 * Destroys each impl created so far; impls that were never loaded are still null and are
	 * skipped.
	 */
	public void destory() {
		if (ubixSplashAd != null) {
			ubixSplashAd.destory();
		}
		if (owSplashAd != null) {
			owSplashAd.destory();
		}
		if (rsSplashAd != null) {
			rsSplashAd.destory();
		}

	}

	public interface ADSplashAdListener {
		void onADLoadSuccess();

		void onADLoadedFail(int code, String msg);

		void onADShow();

		void onADClose();

		void onADClick();
	}

	public ViewGroup getmViewGroup() {
		return admParams.getLayout();
	}

	/**
	 * Example: with level 1, an item with SC rs and SL 3 sets sc to rs and level to 4, then the RS
	 * impl loads with the item's PP. A null item resets sc to ub so that show() later targets the
	 * Ubix impl.
	 */
	public void loadAD() {
		SplashItem splashItem = CatAd.getSplashItem(CatAd.getInstance(mActivity), admParams.getSlotId(), level);
		DeveloperLog.LogE(tag, "level=" + level + "&splashItem = "
				+ splashItem);
		
		if(splashItem != null){
			sc = splashItem.getSC();
		DeveloperLog.LogE(tag, "splashItem.getSC=" + sc);
		level =  splashItem.getSL();
			} else {
				sc = "ub";
			}
		
		level = level + 1;

		sec = System.currentTimeMillis();

		// An SC other than ub, ow or rs starts no load, and show() will then match none of its
		// branches either.
		if(sc.equals("ub")){
			loadUbixSplashAd();
		}
		if (sc.equals("ow")) {
			loadOWSplashAd(splashItem.getPP());
		}
		if (sc.equals("rs")) {
		loadRSSplashAd(splashItem.getPP());
		}
	}

	@Override
	public void onADLoadSuccess() {
		DeveloperLog.LogE(tag, "onADLoadSuccess");
		if (listener != null) {
			listener.onADLoadSuccess();
		}
	}

	@Override
	public void onADLoadedFail(int code, String msg) {
		DeveloperLog.LogE(tag, "onADLoadedFail" + "&level=" + level + "&code="
				+ code + "&msg=" + msg + "&sec=" + (System.currentTimeMillis()-sec));

		// try the next configured source, if any
		SplashItem splashItem = CatAd.getSplashItem(
				CatAd.getInstance(mActivity), admParams.getSlotId(), level);

		// No entry left: the caller sees the code and message of the last source that failed.
		if (splashItem == null) {
			if (listener != null) {
				listener.onADLoadedFail(code, msg);
			}
		} else {
		
		DeveloperLog.LogE(tag, "splashItem.getSC=" + (splashItem.getSC()));

		// sc is updated before loading, so show() targets the source now loading rather than the
		// one that just failed.
		sc = splashItem.getSC();
		level = splashItem.getSL();
		level = level + 1;
		if (sc.equals("ub")) {
			loadUbixSplashAd();
		}
		if (sc.equals("ow")) {
			loadOWSplashAd(splashItem.getPP());
		}
		if (sc.equals("rs")) {
			loadRSSplashAd(splashItem.getPP());
		}
		}
	}

	@Override
	public void onADShow() {
		DeveloperLog.LogE(tag, "onADShow"+"&sec="+(System.currentTimeMillis()-sec));
		if (listener != null) {
			listener.onADShow();
		}
	}

	@Override
	public void onADClose() {
		DeveloperLog.LogE(tag, "onADClose");
		if (listener != null) {
			listener.onADClose();
		}
	}

	@Override
	public void onADClick() {
		DeveloperLog.LogE(tag, "onADClick");
		if (listener != null) {
			listener.onADClick();
		}
	}

	/**
	 * Precondition: a load must already have created the impl that matches sc, because the chosen
	 * impl field is called without a null check.
	 */
	public void show(ViewGroup viewGroup) {
		if (sc.equals("ub")) {
			ubixSplashAd.show(viewGroup);
		}
		if (sc.equals("ow")) {
			owSplashAd.show(viewGroup);
		}
		if (sc.equals("rs")) {
			rsSplashAd.show(viewGroup);
		}
		
		
	}
}
