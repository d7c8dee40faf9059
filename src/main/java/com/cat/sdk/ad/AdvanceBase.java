/*
 * Base for place-based ads: it fetches the ad configurations for a place from the server on a pool
 * thread and hands the result back to the subclass through a handler. loadAD checks that the SDK
 * is initialised and that placeId is set, then sends the request with the app key read from shared
 * preferences in the constructor and the adtype given there. A non-empty parsed list is stored in
 * adList and leads to onLoadADSuccess; otherwise the preset adData is used as a one-item list, or
 * onLoadADFails is called. Subclasses supply the success and failure hooks as well as resume and
 * destory.
 */
package com.cat.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cat.sdk.ErrorMsg;
import com.cat.sdk.PoolThreadManager;
import com.cat.sdk.SReporter;
import com.cat.sdk.api.AdHandler;
import com.cat.sdk.api.ApiManager;
import com.cat.sdk.model.CatAdParam;
import com.cat.sdk.model.PlaceAdData;
import com.cat.sdk.utils.DeveloperLog;
import com.cat.sdk.utils.QSpUtils;

import java.util.ArrayList;

public abstract class AdvanceBase {

	/**
	 * Set by a successful request or by the adData fallback before onLoadADSuccess runs, so
	 * subclasses can read it there.
	 */
	public ArrayList<PlaceAdData> adList;
	public String placeId;
	public Activity mActivity;
	/**
	 * Fallback config a subclass may set before loadAD; it is used only when the server returns no
	 * usable list.
	 */
	public PlaceAdData adData;
	public String appkey;

	private int adtype = -1;
	// 广告投放策略规则
	public String adRuler = null;

	private Handler handler;

	public AdvanceBase(Activity mActivity, String placeId, int adtype) {
		this.adtype = adtype;
		this.mActivity = mActivity;
		this.placeId = placeId;
		// Messages posted from the request callback are handed to the callback field below through
		// AdHandler.
		handler = new AdHandler(callback);
		appkey = QSpUtils.getFromSP(mActivity,QSpUtils.MY_APP_KEY,"");
	}
	
	public abstract void resume();
	public abstract void destory();

	public void loadAD() {
		DeveloperLog.LogE("ApiManager"," loadAD ads"+PoolThreadManager.getInstance().isInit());
		//check sdk status
		if(!PoolThreadManager.getInstance().isInit()){
			// The failure hook runs before the exception, so the subclass learns of the missing
			// init even though the call then throws.
			onLoadADFails(ErrorMsg.INIT_ERROR,ErrorMsg.SDKINIT_ERROR);
			throw new RuntimeException("catSdk is not init");
		}
		DeveloperLog.LogE("ApiManager"," loadAD ads111");
		if (TextUtils.isEmpty(placeId)) {
			onLoadADFails(ErrorMsg.PLACEID_NULL,ErrorMsg.PLACE_EMPTY);
			return;
		}

		DeveloperLog.LogE("ApiManager"," loadAD ads2222");
		// The request runs on the pool thread; on success only the outcome message comes back,
		// through handler.
		PoolThreadManager.getInstance().getThreadPoolExecutor()
				.execute(new Runnable() {
					@Override
					public void run() {
						CatAdParam parm = new CatAdParam.Builder()
								.setAppkey(appkey).setAdPlaceID(placeId)
								.build();
						SReporter.getInstance().eventCollect(mActivity,placeId,201);

						DeveloperLog.LogE("ApiManager"," loadAD ads33333");
						ApiManager.requestPlaceidAd(mActivity, adtype, parm,
								new ApiManager.ApiRequestListenner() {
									@Override
									public void success(String response,CatAdParam catAdParam) {

										ArrayList<PlaceAdData> list = ApiManager
												.parsePlaceAdList(response,catAdParam);
												// The ruler is parsed from every successful
												// response, even when the list turns out empty.
												adRuler = ApiManager.parseRuler(response);
										Message msg = new Message();
										if (list != null && !list.isEmpty()) {
											adList = list;
											msg.what = 0;
											SReporter.getInstance().eventCollect(mActivity,placeId,200);

										} else {
											msg.what = 1;
											msg.obj = "advance sdk request error";
											SReporter.getInstance().eventCollect(mActivity,placeId,401);

										}
										DeveloperLog.LogE("ApiManager"," loadAD ads44444===" + msg.what);
										DeveloperLog.LogE("ApiManager"," loadAD ads44444");
										handler.sendMessage(msg);
									}

									@Override
									public void fails(int code,String message) {
										// Request failures call the hook straight from the request
										// callback rather than through handler, so they may arrive
										// on another thread than successes.
										onLoadADFails(code, message);
									}
								});
					}
				});

	}

	/**
	 * Refreshes only adRuler with a new request; adList is left unchanged and request failures are
	 * ignored.
	 */
	public void reloadPlaceAdList() {
		//check sdk status
		if(!PoolThreadManager.getInstance().isInit()){
			onLoadADFails(ErrorMsg.INIT_ERROR,ErrorMsg.SDKINIT_ERROR);
			throw new RuntimeException("Sdk is not init, please check.");
		}
		if (TextUtils.isEmpty(placeId)) {
			onLoadADFails(ErrorMsg.PLACEID_NULL,ErrorMsg.PLACE_EMPTY);
			return;
		}
		PoolThreadManager.getInstance().getThreadPoolExecutor()
				.execute(new Runnable() {

					@Override
					public void run() {

						CatAdParam parm = new CatAdParam.Builder()
								.setAppkey(appkey).setAdPlaceID(placeId)
								.build();
						SReporter.getInstance().eventCollect(mActivity,placeId,201);

						ApiManager.requestPlaceidAd(mActivity, adtype, parm,
								new ApiManager.ApiRequestListenner() {
									@Override
									public void success(String response,CatAdParam adParam) {

										adRuler = ApiManager.parseRuler(response);
									}

									@Override
									public void fails(int code,String message) {
									}
								});
					}
				});

	}

	/**
	 * Handles the request outcome: what 0 means a list was stored, what 1 means none came back.
	 * Any exception thrown here, including one from a subclass's onLoadADSuccess, is reported as a
	 * config error.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					onLoadADSuccess();
					break;
				case 1:
					// no list from the server: fall back to the preset adData
					if(adData==null){
						onLoadADFails(ErrorMsg.ADCONFIG_NULL,ErrorMsg.ADCONFIG_ERROR);
						return true;
					}
					// Example: the server returns an empty list and adData is set, so adList
					// becomes a one-item list holding adData and success proceeds as if for a
					// one-entry response.
					adList = new ArrayList<PlaceAdData>();
					adList.add(adData);
					onLoadADSuccess();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				onLoadADFails(ErrorMsg.ADCONFIG_NULL,ErrorMsg.ADCONFIG_ERROR);
			}
			return true;
		}
	};


	public abstract void onLoadADSuccess();

	public abstract void onLoadADFails(int code, String msg);

}
