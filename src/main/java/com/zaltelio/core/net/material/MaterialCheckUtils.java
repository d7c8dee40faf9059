/*
 * Keeps the white and black md5 lists in memory and answers whether an ad's materials pass review.
 * requestListIfNeeded either reloads a list from the file cache or fetches it again through
 * MaterialWlistProcessor or MaterialBlistProcessor, at most once per 30 minutes for each list.
 * checkMd5s consults the list picked by InitDataManager.auditType and falls back to a server check
 * through MaterialRealtimeProcessor when the local list cannot decide. listType and both maps are
 * static state shared with loadListCache and the two list processors.
 */
package com.zaltelio.core.net.material;

import com.zaltelio.core.SdkInfo;
import com.zaltelio.core.api.UMNAdManager;
import com.zaltelio.core.net.init.InitDataManager;
import com.zaltelio.pb.api.nano.CheckRequest;
import com.zaltelio.utils.BaseUtils;
import com.zaltelio.utils.FileCacheUtil;
import com.zaltelio.utils.KeyValueStore;
import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.net.schedule.TaskScheduler;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialCheckUtils {
    private static final String TAG = "-------MaterialCheckUtils";

    /**
     * Shared mutable state: requestListIfNeeded sets it to "wlist" or "bList". loadListCache uses
     * it as the cache directory name; each list processor saves under its own type's name.
     */
    public static String listType = "wlist";
    /**
     * Used as the file name for the first cache load in the background job, inside the directory
     * named by listType.
     */
    public static String currentListKey = "currentlist";
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    public static ConcurrentHashMap<String, Integer> whiteListMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, Integer> blackListMap = new ConcurrentHashMap<>();
    /**
     * 60,000 ms; requestListIfNeeded multiplies it by 30, giving a 1,800,000 ms (30 minute)
     * refetch window.
     */
    public static int cacheIntervalMs = 60 * 1000;


    /**
     * Type 2 selects the white list and type 3 the black list; any other type returns without side
     * effects. Example: type 3 with blist_lastTime 10 minutes ago gives 600,000 < 1,800,000, so no
     * request is sent and the cache is loaded only if blackListMap is empty.
     */
    public static void requestListIfNeeded(int type) {

        long wlistLastTime = KeyValueStore.getLong("wlist_lastTime");
        long blistLastTime = KeyValueStore.getLong("blist_lastTime");

        // The empty branch works as a guard that lets only types 2 and 3 through.
        if (type == 2 || type == 3) {
        } else {
            return;
        }

        if (type == 2) {
            listType = "wlist";
            // Inside the window, the file cache is read only when the in-memory white list is
            // empty, for example right after process start.
            if (System.currentTimeMillis() - wlistLastTime < cacheIntervalMs * 30) {
                if (whiteListMap != null && whiteListMap.size() == 0) {
                    loadListCache(listType, true);
                }
                return;
            }
            // The timestamp is saved before the request is sent, so a failed fetch still blocks
            // another fetch for the next 30 minutes.
            KeyValueStore.put("wlist_lastTime", System.currentTimeMillis());
        } else if (type == 3) {
            listType = "bList";
            if (System.currentTimeMillis() - blistLastTime < cacheIntervalMs * 30) {
                if (blackListMap != null && blackListMap.size() == 0) {
                    loadListCache(listType, false);
                }
                return;
            }
            KeyValueStore.put("blist_lastTime", System.currentTimeMillis());

        }

        LogUtil.log("----Whitelis: ", "---请求列表接口 审核方式 " + type);

        final int finalType = type;
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                //加载缓存
                loadListCache(currentListKey, false);
                // Both cache loads run before the processor starts, so the maps hold cached data
                // while the request is in flight. listType is read when this job runs, not when it
                // was scheduled.
                loadListCache(listType, finalType == 2);
                switch (finalType) {
                    case 2:
                        new MaterialWlistProcessor().start();
                        break;
                    case 3:
                        new MaterialBlistProcessor().start();
                        break;
                }


            }
        });
    }


    /**
     * md5s is a comma-separated list. In black-list mode, the first md5 found in blackListMap
     * gives onResponse(2). In white-list mode, onResponse(1) needs every md5 to be present.
     * Example: "a,b" with only "a" whitelisted misses "b" and goes to the server check.
     */
    public static void checkMd5s(int checkType, String listMd5, String adplaceId, String reqId, String md5s, CheckCallback callback) {
        try {

            LogUtil.log(TAG, "---Map b size " + blackListMap.size() + " w: " + whiteListMap.size());

            // An empty md5s still splits into one empty string, which is looked up like any other
            // key.
            String[] split = md5s.split(",");
            boolean isContain = false;
            int i;

            //list类型
            if (InitDataManager.auditType == 3) {
                //黑名单
                for (i = 0; i < split.length; i++) {
                    if (!blackListMap.containsKey(split[i])) {

                    } else {
                        LogUtil.log(TAG, "黑名单map包含该md5 " + md5s);
                        callback.onResponse(2);
                        return;
                    }
                }

            } else {
                //白名单
                for (i = 0; i < split.length; i++) {
                    if (!whiteListMap.containsKey(split[i])) {
                        LogUtil.log(TAG, "白名单map不含该md5 " + split[i]);
                        // Despite its name, isContain becomes true when an md5 is missing from the
                        // white list.
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    LogUtil.log(TAG, "白名单包含该md5，审核通过 ");
                    callback.onResponse(1);
                    return;
                }
            }

            // Reached when the black list matched none of the md5s, or when the white list lacked
            // at least one.
            requestRealtimeCheck(checkType, listMd5, adplaceId, reqId, md5s, callback);


        } catch (Exception e) {
            // Exceptions thrown here are turned into onFail(-1, message) when a callback exists;
            // failures inside the asynchronous server check are reported by
            // MaterialRealtimeProcessor instead.
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        }
    }


    public interface CheckCallback {
        void onResponse(int checkStatus);

        void onFail(int code, String message);
    }


    /**
     * Synchronized on the class, so loads do not run at the same time. The path is
     * <externalCacheDir>/<listType>/<fileName>. If the cache dir or the file is missing, the maps
     * are left as they are. isPrimaryList picks which map a successful read replaces.
     */
    public static synchronized void loadListCache(String fileName, boolean isPrimaryList) {

        try {
            if (BaseUtils.getContext().getExternalCacheDir() == null) {
                return;
            }
            String path = BaseUtils.getContext().getExternalCacheDir().getPath() + File.separator + listType + File.separator + fileName;
            LogUtil.log(TAG, "---Map path " + path);

            if (!new File(path).exists()) {
                return;
            }

            // The cast is unchecked; content of another type fails here or on later use, and any
            // Throwable is caught and printed.
            ConcurrentHashMap<String, Integer> CacheWhiteListMap = (ConcurrentHashMap<String, Integer>) FileCacheUtil.readObject(path);

            if (CacheWhiteListMap != null) {
                if (isPrimaryList) {
                    // Copied into a fresh map and assigned, replacing the reference shared with
                    // checkMd5s.
                    whiteListMap = new ConcurrentHashMap<>(CacheWhiteListMap);
                } else {
                    blackListMap = new ConcurrentHashMap<>(CacheWhiteListMap);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a CheckRequest from the app id, SDK version and the caller's arguments, then starts
     * it asynchronously; the answer reaches the callback later through MaterialRealtimeProcessor.
     */
    private static void requestRealtimeCheck(int type, String listMd5, String adplaceId, String reqId, String md5s, MaterialCheckUtils.CheckCallback callback) {


        final CheckRequest request = new CheckRequest();
        request.appId = UMNAdManager.getInstance().mConfig.appId;
        request.sdkVersion = SdkInfo.sdkVersion;
        request.adplaceId = adplaceId;
        request.reqId = reqId;
        request.md5s = md5s;
        request.listMd5 = listMd5;
        request.checkType = type;
        new MaterialRealtimeProcessor(request, callback).start();


    }
}
