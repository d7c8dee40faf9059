/*
 * Keeps one process-wide pool of ad source adapters left over from earlier requests, so that later
 * requests with the same uid can reuse them. Adapters enter one at a time through addToCache or in
 * bulk through putAllToCache. They leave through takeFromCache, which merges unexpired entries
 * into a request's live map keyed by cacheKey. The three methods that change the pool are static
 * synchronized, so they run one at a time on the class lock. The pool owns what it holds: an
 * adapter that is refused, expired or evicted has destory called on it.
 */
package com.zaltelio.core.common.cache;

import android.text.TextUtils;

import com.zaltelio.core.api.UbixDefaultConstants;
import com.zaltelio.core.bean.BaseAdConfig;
import com.zaltelio.core.bean.ResponseAdBean;
import com.zaltelio.core.bean.SlotPlusConfig;
import com.zaltelio.core.common.AdRequest;
import com.zaltelio.core.common.adapter.AdSourceAdapter;
import com.zaltelio.core.common.control.CacheTimeUtil;
import com.zaltelio.pb.api.nano.AdClickInfo;
import com.zaltelio.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdCachePool {
    /**
     * Shared by all requests, newest first. addToCache inserts at index 0 and putAllToCache sorts
     * by descending save time, so trimming removes from the end, where the oldest entries are.
     */
    public static CopyOnWriteArrayList<CacheAdapterBean> cachePool = new CopyOnWriteArrayList<>();
    private static final String logTag = "-------广告缓存：";


    /**
     * Reads the noSupportCacheAds field of a slot config string, a '#'-separated list of platform
     * ids. For "2#abc#15" the result is {2, 15}, since items that are not numbers are skipped.
     * Null or empty input, or an empty field, gives an empty set rather than null.
     */
    public static Set<Integer> parseNoSupportSet(String noSupport) {
        Set<Integer> noSupportIds = new HashSet<>();
        if (!TextUtils.isEmpty(noSupport)) {
            SlotPlusConfig slotPlusConfig = SlotPlusConfig.parseConfig(noSupport);
            if (!TextUtils.isEmpty(slotPlusConfig.noSupportCacheAds)) {
                String[] noSupports = slotPlusConfig.noSupportCacheAds.split("#");
                for (String s : noSupports) {
                    try {
                        noSupportIds.add(Integer.parseInt(s));
                    } catch (Exception e) {
                        //忽略非数字项
                    }
                }
            }
        }

        return noSupportIds;
    }

    /**
     * Moves pooled entries whose uid matches the request into the live map, skipping keys the map
     * already has so that live results win. A null map is replaced by a new one. The map is
     * returned even when an exception is caught partway through.
     */
    public static synchronized ConcurrentHashMap<String, CacheAdapterBean> takeFromCache(AdRequest adContext, ConcurrentHashMap<String, CacheAdapterBean> liveAdapterList) {
        if (liveAdapterList == null) {
            liveAdapterList = new ConcurrentHashMap<>();
        }

        try {
            // A value of 2 means the request opts out of caching, so the live map comes back
            // unchanged and the pool is left alone.
            if (adContext.responseAdBean.isUseCache == 2) {
                LogUtil.debug(logTag, "QA_不使用缓存，不执行拿缓存的逻辑");
                return liveAdapterList;
            }

            //打印缓存池所有数据
            if (LogUtil.isDebug) {
                for (int i = 0; i < cachePool.size(); i++) {
                    CacheAdapterBean cacheBean = cachePool.get(i);
                    LogUtil.debug(logTag, "QA_插入前 本地缓存池:   缓存时间(时间戳)" + cacheBean.cacheSaveTime + "   缓存时间：" + CacheTimeUtil.formatTime(cacheBean.cacheSaveTime) + "   价格:" + cacheBean.price + "   广告源:" + cacheBean.adapter.mBaseAdConfig.mSdkConfig.platformId + "   cacheKey:" + cacheBean.cacheKey + "   uid:" + cacheBean.uid + "   requestId:" + cacheBean.requestId);
                }
            }

            if (cachePool.size() > 0) {
                LogUtil.debug(logTag, "QA_缓存池个数大于0");

                //取出的广告 要移出缓存池
                ArrayList<CacheAdapterBean> useList = new ArrayList<>();
                // Matches are only collected here and removed after the loop, so the indexes stay
                // stable while iterating.
                for (int i = 0; i < cachePool.size(); i++) {
                    CacheAdapterBean adapter = cachePool.get(i);
                    AdClickInfo sdkConfig = adapter.adapter.mBaseAdConfig.mSdkConfig;

                    if (adapter.uid.equals(adContext.responseAdBean.uid)) {

                        // An entry whose key the live map already holds stays in the pool for a
                        // later request.
                        if (!liveAdapterList.containsKey(adapter.cacheKey)) {
                            //缓存池中 实时列表中没有的广告源
                            LogUtil.debug(logTag, "QA_缓存池有实时列表中没有的广告源 cacheKey：" + adapter.cacheKey);
                            // expireMinutes is turned into milliseconds. With 30 minutes the limit
                            // is 1,800,000 ms, so an entry saved 1,900,000 ms ago counts as
                            // expired.
                            if (System.currentTimeMillis() - adapter.cacheSaveTime < adapter.expireMinutes * 60 * 1000) {
                                //未过期
                                LogUtil.debug(logTag, "QA_从缓存池取到广告" + adapter.cacheKey);
                                liveAdapterList.put(adapter.cacheKey, adapter);
                            } else {
                                // Expired adapters are destroyed rather than handed back, and they
                                // still leave the pool below.
                                adapter.adapter.destory();
                            }
                            useList.add(adapter);//不管是否在超时缓存池时间 都要移出缓存池
                        }
                    }
                }
                try {
                    //从缓存池移除已取出的广告
                    for (CacheAdapterBean adapterBean : useList) {
                        cachePool.remove(adapterBean);
                    }
                    useList.clear();
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }

        } catch (Exception e) {
            LogUtil.error(e);
        }
        return liveAdapterList;
    }

    /**
     * Wraps one adapter in a CacheAdapterBean and puts it at the front of the pool. The adapter is
     * destroyed instead when caching is off, when the limit is zero or less, or when its platform
     * is in the request's no-support set.
     */
    public static synchronized void addToCache(AdRequest adRequest, AdSourceAdapter adapter) {
        try {
            if (adRequest.responseAdBean.isUseCache == 2) {
                LogUtil.debug(logTag, "不使用缓存，不进入缓存池");
                adapter.destory();
                return;
            }

            // A limit of zero or less turns the pool off for single adds.
            if (UbixDefaultConstants.cacheLimitCount <= 0) {
                adapter.destory();
                //不做处理
                return;
            }

            if (adRequest.responseAdBean.noSupportSet != null && adRequest.responseAdBean.noSupportSet.size() > 0 && adRequest.responseAdBean.noSupportSet.contains(adapter.mBaseAdConfig.mSdkConfig.platformId)) {
                //该广告源 不能进入缓存池
                adapter.destory();
                LogUtil.debug(logTag, "QA_该广告源不能进入缓存池子：platformId" + adapter.mBaseAdConfig.mSdkConfig.platformId + "  广告位id:" + adapter.mBaseAdConfig.mSdkConfig.slotId);
                return;
            }


            // A bidType of 0 takes the waterfall price, and any other value takes the bidding
            // price.
            long price = (adapter.mBaseAdConfig.mSdkConfig.bidType == 0) ? adapter.mBaseAdConfig.wfPrice : adapter.mBaseAdConfig.biddingPrice;


            CacheAdapterBean cacheAdapterBean = new CacheAdapterBean();
            cacheAdapterBean.cacheSaveTime = System.currentTimeMillis();
            cacheAdapterBean.price = price;
            cacheAdapterBean.adapter = adapter;
            cacheAdapterBean.renderMethod = adRequest.adParams.renderMethod;
            cacheAdapterBean.placement = adRequest.placement;
            cacheAdapterBean.requestId = adRequest.requestId;
            cacheAdapterBean.expireMinutes = adRequest.responseAdBean.expireTime;
            cacheAdapterBean.uid = adRequest.responseAdBean.uid;
            // uid followed by slot id, the same key that takeFromCache checks against the live
            // map.
            cacheAdapterBean.cacheKey = adRequest.responseAdBean.uid + adapter.mBaseAdConfig.mSdkConfig.slotId;
            cachePool.add(0, cacheAdapterBean);

            // Only one entry is dropped per call. That keeps the pool within the limit as long as
            // it was within the limit before this add.
            if (cachePool.size() > UbixDefaultConstants.cacheLimitCount) {//缓存池数量限制
                CopyOnWriteArrayList<CacheAdapterBean> adapterList = cachePool;

                //一条条删除
                LogUtil.debug(logTag, "QA_移除广告源 " + adapterList.get(adapterList.size() - 1).cacheKey);
                // The adapter is destroyed before its bean is removed, while the last index still
                // points at it.
                adapterList.get(adapterList.size() - 1).adapter.destory();//销毁广告源
                adapterList.remove(adapterList.size() - 1);
            }
            LogUtil.debug(logTag, "QA_添加缓存后有多少条 " + cachePool.size());
        } catch (Exception e) {
            LogUtil.error(e);
        }


    }

    /**
     * Adds every entry of a live map to the pool, then reorders the pool by save time and trims it
     * to cacheLimitCount. Unlike addToCache, the beans are stored as given, with their own save
     * times and keys.
     */
    public static synchronized void putAllToCache(AdRequest request, Map<String, CacheAdapterBean> entities) {
        try {
            if (request.responseAdBean.isUseCache == 2) {
                LogUtil.debug(logTag, "QA_不使用缓存，不进入缓存池");
                // With caching off, each passed adapter is destroyed so that none is left without
                // an owner.
                for (Map.Entry<String, CacheAdapterBean> entry : entities.entrySet()) {
                    entry.getValue().adapter.destory();
                }
                return;
            }

            if (UbixDefaultConstants.cacheLimitCount <= 0) {
                if (entities != null) {
                    for (Map.Entry<String, CacheAdapterBean> entry : entities.entrySet()) {
                        entry.getValue().adapter.destory();
                    }
                }
                //不做处理
                return;
            }

            if (entities != null) {
                for (Map.Entry<String, CacheAdapterBean> entry : entities.entrySet()) {
                    // Blocked platforms are destroyed and skipped one by one, and the rest of the
                    // map is still added.
                    if (request.responseAdBean.noSupportSet != null && request.responseAdBean.noSupportSet.size() > 0 && request.responseAdBean.noSupportSet.contains(entry.getValue().adapter.mBaseAdConfig.mSdkConfig.platformId)) {
                        //该广告源 不能进入缓存池
                        LogUtil.debug(logTag, "QA_该广告源不能进入缓存池子：platformId" + entry.getValue().adapter.mBaseAdConfig.mSdkConfig.platformId + "  广告位id:" + entry.getValue().adapter.mBaseAdConfig.mSdkConfig.slotId);
                        entry.getValue().adapter.destory();
                        continue;
                    }

                    LogUtil.debug(logTag, "QA_实时列表广告插入缓存池子:   缓存时间(时间戳):" + entry.getValue().cacheSaveTime + "   缓存时间：" + CacheTimeUtil.formatTime(entry.getValue().cacheSaveTime) + "   价格:" + entry.getValue().price + "   广告源:" + entry.getValue().adapter.mBaseAdConfig.mSdkConfig.platformId + "   cacheKey:" + entry.getValue().cacheKey + "   uid:" + entry.getValue().uid + "   requestId:" + entry.getValue().requestId);
                    cachePool.add(entry.getValue());
                }

                // The pool is copied into an array, sorted with CacheAdapterBean.compareTo so the
                // newest save time comes first, and then written back in that order.
                List<Object> nums = Arrays.asList(cachePool.toArray());
                Collections.sort((List) nums);

                cachePool.clear();
                cachePool.addAll((List) nums);

                //删除超出的
                int totalSize = cachePool.size();
                // With a limit of 5 and 8 entries after merging, three entries are destroyed and
                // removed from the end, which are the oldest.
                int overSize = totalSize - UbixDefaultConstants.cacheLimitCount;
                if (overSize > 0) {
                    //应删除数量
                    for (int i = 0; i < overSize; i++) {
                        LogUtil.debug("----QA_删除缓存插入时间：", cachePool.get(cachePool.size() - 1).cacheSaveTime + "");
                        cachePool.get(cachePool.size() - 1).adapter.destory();
                        cachePool.remove(cachePool.size() - 1);
                    }

                }
            }
            LogUtil.debug(logTag, "QA_缓存池有多少条 " + cachePool.size());

            //打印缓存池所有数据
            if (LogUtil.isDebug) {
                for (int i = 0; i < cachePool.size(); i++) {
                    CacheAdapterBean cacheBean = cachePool.get(i);
                    LogUtil.debug(logTag, "QA_插入后 本地缓存池:   缓存时间(时间戳):" + cacheBean.cacheSaveTime + "   缓存时间：" + CacheTimeUtil.formatTime(cacheBean.cacheSaveTime) + "   价格:" + cacheBean.price + "   广告源:" + cacheBean.adapter.mBaseAdConfig.mSdkConfig.platformId + "   cacheKey:" + cacheBean.cacheKey + "   uid:" + cacheBean.uid + "   requestId:" + cacheBean.requestId);
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    //按广告类型添加不支持缓存的平台
    public static void fillNoSupportSet(AdRequest request, Set<Integer> noSupportSet) {
        // The caller only sees the added ids if it passes a non-null set, because a null argument
        // is swapped for a local set that is never returned.
        if (noSupportSet == null) {
            noSupportSet = new HashSet<>();
        }

        // Type "1" adds 18, 9 and 2, type "5" adds 15, and any other type returns without adding
        // anything.
        if (request.adParams.adType.equals("1")) {
            noSupportSet.add(18);
            noSupportSet.add(9);
            noSupportSet.add(2);
        } else if (request.adParams.adType.equals("5")) {
            noSupportSet.add(15);
        } else {
            return;
        }
        // Reached only for types "1" and "5", so 14 is added for both.
        noSupportSet.add(14);
    }
}
