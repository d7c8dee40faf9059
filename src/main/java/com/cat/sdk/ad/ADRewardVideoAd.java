/*
 * Loads a rewarded video ad for one slot by walking an ordered list of source entries that CatAd
 * returns per level, trying one source after another until one loads or the list runs out. The
 * class is the listener for every impl it creates, so impl callbacks come back through its own
 * methods, which forward them to the caller's listener. The level field is the shared cursor:
 * loadAD picks the entry at the current level and moves level past it, and each load failure looks
 * up the entry at the new level to try next. Each source load is also reported through HttpUtils
 * with the slot id and the source code.
 */
package com.cat.sdk.ad;

import android.app.Activity;

import com.cat.sdk.ad.impl.OWRewardVideoAdImpl;
import com.cat.sdk.ad.impl.RSRewardVideoAdImpl;
import com.cat.sdk.ad.impl.UbixRewardVideoAdImpl;
import com.cat.sdk.model.CatAd;
import com.cat.sdk.model.RewardItem;
import com.cat.sdk.utils.DeveloperLog;
import com.cat.sdk.utils.HttpUtils;

public class ADRewardVideoAd implements ADListener.ADRewardListener {

	private ADMParams admParams;
	private UbixRewardVideoAdImpl ubixRewardVideoAd;
	private OWRewardVideoAdImpl owRewardVideoAd;
	private RSRewardVideoAdImpl rsRewardVideoAd;
	private ADRewardListener listener;
	/**
	 * Cursor into the slot's source list; after each pick it is set to the picked item's SL plus
	 * one, so the next lookup asks for the following entry.
	 */
	private int level = 1;

	public Activity activity;
	/**
	 * Time in milliseconds when loadAD started; the failure and show logs print the time elapsed
	 * since then.
	 */
	private Long sec = 0L;

	private String tag = "ADRewardVideoAd";

	public ADRewardVideoAd(Activity activity, String slotId,
			ADRewardListener listener) {
		this.admParams = new ADMParams.Builder().slotId(slotId).build();
		this.activity = activity;
		this.listener = listener;
	}

	public ADRewardVideoAd(Activity activity, ADMParams admParams,
			ADRewardListener listener) {
		this.admParams = admParams;
		this.activity = activity;
		this.listener = listener;
	}
	
	/**
	 * The Ubix impl gets the whole ADMParams, while the OW and RS impls get only the picked item's
	 * PP string.
	 */
	private void loadUbixRewardVideoAd() {
		ubixRewardVideoAd = new UbixRewardVideoAdImpl(activity, admParams, this);
		ubixRewardVideoAd.loadAd();
		HttpUtils.report(activity,"reward"+admParams.getSlotId()+"ub");
	}

	private void loadOWRewardVideoAd(String pp) {
		owRewardVideoAd = new OWRewardVideoAdImpl(activity, this, pp);
		owRewardVideoAd.loadAd();
		HttpUtils.report(activity,"reward"+admParams.getSlotId()+"ow");

	}

	private void loadRSRewardVideoAd(String pp) {
		rsRewardVideoAd = new RSRewardVideoAdImpl(activity, this, pp);
		rsRewardVideoAd.loadAd();
		HttpUtils.report(activity,"reward"+admParams.getSlotId()+"rs");
	}
	
	/**
	 * Destroys each impl created so far; a source that was never loaded is still null and is
	 * skipped.
	 */
	public void destory(){
		if(ubixRewardVideoAd != null){
			ubixRewardVideoAd.destory();
		}
		if(owRewardVideoAd != null){
			owRewardVideoAd.destory();
		}
		if(rsRewardVideoAd != null){
			rsRewardVideoAd.destory();
		}
	}

	/**
	 * Picks the source for the current level and starts loading it. Example: level is 1 and the
	 * lookup returns an item with SC ow and SL 1, so level becomes 2 and the OW impl loads with
	 * the item's PP; if the lookup returns null, the source stays ub and level still goes up by
	 * one.
	 */
	public void loadAD() {

		RewardItem rewardItem = CatAd.getRewardItem(
				CatAd.getInstance(activity), admParams.getSlotId(), level);

		DeveloperLog.LogE(tag, "level=" + level + "&rewardItem = "
				+ rewardItem );
		String sc = "ub";
		if(rewardItem != null){
			sc = rewardItem.getSC();
			DeveloperLog.LogE(tag, "rewardItem.getSC=" + sc );
			level =  rewardItem.getSL();
		}
		level = level + 1;

		sec = System.currentTimeMillis();
		// An SC other than ub, ow or rs starts no load, so no impl callback follows.
		if (sc.equals("ub")) {
			loadUbixRewardVideoAd();
		}
		if (sc.equals("ow")) {
			loadOWRewardVideoAd(rewardItem.getPP());
		}
		if (sc.equals("rs")) {
			loadRSRewardVideoAd(rewardItem.getPP());
		}

	}

	/**
	 * Callbacks the caller receives; each impl event reaches it through the matching method below,
	 * and onADLoadedFail arrives only when no further entry is found for the slot.
	 */
	public interface ADRewardListener {
		void onADLoadSuccess(String ecpm);

		void onADLoadedFail(int code, String msg);

		void onADShow();

		void onADClose();

		void onADClick();

		void onADReward();

		void onADVideoPlayComplete();

		void onADLoadStart();
	}

	@Override
	public void onADLoadSuccess(String ecpm) {
		DeveloperLog.LogE(tag, "onADLoadSuccess ecpm=" + ecpm);
		if(listener != null){
			listener.onADLoadSuccess(ecpm);
		}

	}

	@Override
	public void onADLoadedFail(int code, String msg) {
		DeveloperLog.LogE(tag, "onADLoadedFail");
		
		DeveloperLog.LogE(tag, "onADLoadedFail" + "&level="+level+"&code="+code+"&msg="+msg+"&sec="+(System.currentTimeMillis()-sec));
		
		// try the next configured source, if any
		RewardItem rewardItem = CatAd.getRewardItem(
				CatAd.getInstance(activity), admParams.getSlotId(), level);
		
		// No entry at this level means the list is exhausted, so the caller gets the code and
		// message of the last source that failed.
		if (rewardItem == null) {
			if (listener != null) {
				listener.onADLoadedFail(code, msg);
			}
		}else{
			DeveloperLog.LogE(tag, "rewardItem.getSC=" + (rewardItem.getSC()));

			// Same level update as in loadAD, so a chain of failures walks the entries in order
			// until the lookup returns null.
			level = rewardItem.getSL();
			level = level + 1;
			if (rewardItem.getSC().equals("ub")) {
				loadUbixRewardVideoAd();
			}
			if (rewardItem.getSC().equals("ow")) {
				loadOWRewardVideoAd(rewardItem.getPP());
			}
			if (rewardItem.getSC().equals("rs")) {
				loadRSRewardVideoAd(rewardItem.getPP());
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
	public void onADLoadStart() {
		DeveloperLog.LogE(tag, "onADLoadStart");
		if (listener != null) {
			listener.onADLoadStart();
		}

	}

	@Override
	public void onADClick() {
		DeveloperLog.LogE(tag, "onADClick");
		if (listener != null) {
			listener.onADClick();
		}

	}

	@Override
	public void onADReward() {
		DeveloperLog.LogE(tag, "onADReward");
		if (listener != null) {
			listener.onADReward();
		}

	}

	@Override
	public void onADVideoPlayComplete() {
		DeveloperLog.LogE(tag, "onADVideoPlayComplete");
		if (listener != null) {
			listener.onADVideoPlayComplete();
		}

	}

}
