/*
 * One pooled entry: an adapter together with the price, save time, expiry and keys that
 * AdCachePool uses to match, expire and evict it.
 */
package com.zaltelio.core.common.cache;

import com.zaltelio.core.common.adapter.AdSourceAdapter;

public class CacheAdapterBean implements Comparable<CacheAdapterBean> {
    public long price;
    public AdSourceAdapter adapter;
    public long cacheSaveTime;//对比时间时 毫秒数
    public int renderMethod;
    public String placement = "";
    public String uid = "";
    public String cacheKey = "";//uid+广告位id
    public String requestId = "";
    public long expireMinutes;//过期时间


    @Override
    public int compareTo(CacheAdapterBean cacheAdapterBean) {
        // Orders by cacheSaveTime, descending. A bean saved later sorts before one saved earlier,
        // because the other bean's time minus this one's is negative when this one is newer.
        return (int) (cacheAdapterBean.cacheSaveTime - this.cacheSaveTime);
    }

    @Override
    public String toString() {
        return "CacheAdapterBean{" +
                "price=" + price +
                ", adapter=" + adapter +
                ", cacheSaveTime=" + cacheSaveTime +
                '}';
    }
}
