/*
 * Turns the first slot of an ad response into the request's response bean and per-slot stored
 * settings, then decides whether the request may go on. checkResponse copies timeouts, floor
 * price, uid and bidding settings, stores several of them under keys that include the slot id, and
 * applies the no-support filter. It then passes every ad source to addAdSource, which files it as
 * bidding or waterfall and raises counters on the request. After the loop, checkResponse reads
 * those counters and any errorCode that addAdSource set, so the source loop must run before the
 * checks.
 */
package com.zaltelio.core.net.requestad;

import com.zaltelio.core.api.UbixDefaultConstants;
import com.zaltelio.core.bean.BaseAdConfig;
import com.zaltelio.core.bean.ResponseAdBean;
import com.zaltelio.core.common.RequestContext;
import com.zaltelio.core.common.cache.NoSupportFilter;
import com.zaltelio.core.net.init.InitHolder;
import com.zaltelio.core.net.material.MaterialManager;
import com.zaltelio.core.utils.constant.SpKeys;
import com.zaltelio.core.utils.error.ErrorInfo;
import com.zaltelio.pb.api.nano.AdResponse;
import com.zaltelio.pb.api.nano.AdSource;
import com.zaltelio.utils.SpUtil;
import com.zaltelio.utils.error.ErrorCode;

public class ResponseVerifier {

    /**
     * 校验返回值
     *
     * @param request 请求上下文
     * @return 错误信息，校验通过时为 null
     */
    public static ErrorInfo checkResponse(RequestContext request) {
        // Only slot 0 is used, and an empty slots array fails here, whereas addAdSource checks the
        // length first.
        AdResponse.AdSlot adInfo = request.response.slots[0];
        request.responseBean.totalTimeout = adInfo.totalTimeout;
        request.responseBean.adTrafficId = adInfo.adTrafficId;//广告投放id
        // The assignment also replaces the shared InitHolder.materialConfig before it is handed to
        // MaterialManager.
        MaterialManager.setConfig(InitHolder.materialConfig = adInfo.materialConfig);
        SpUtil.putNumber(request.slotConfig.devConfig.slotId + SpKeys.TOTAL_TIMEOUT_SUFFIX, request.responseBean.totalTimeout);
        request.responseBean.biddingFloorEcpm = adInfo.floorEcpm;//底价
        request.responseBean.uid = request.slotConfig.devConfig.slotId + request.responseBean.adTrafficId + adInfo.uidSuffix;//获取本次广告的唯一标识
        SpUtil.put(SpKeys.NO_SUPPORT_PLATFORMS + request.slotConfig.devConfig.slotId, adInfo.noSupportPlatforms);
        // The raw string is kept per slot above, while the parsed set goes on the bean and is
        // applied to the request right away.
        request.responseBean.noSupportSet = NoSupportFilter.parse(adInfo.noSupportPlatforms);

        NoSupportFilter.apply(request, request.responseBean.noSupportSet);


        // 竞价相关配置
        SpUtil.putNumber(SpKeys.BIDDING_FIRST_SETTING + request.slotConfig.devConfig.slotId, adInfo.biddingFirstSetting);
        SpUtil.putNumber(SpKeys.BIDDING_SECOND_SETTING + request.slotConfig.devConfig.slotId, adInfo.biddingSecondSetting);
        SpUtil.putNumber(SpKeys.BIDDING_THIRD_SETTING + request.slotConfig.devConfig.slotId, adInfo.biddingThirdSetting);
        SpUtil.putNumber(SpKeys.BIDDING_FOURTH_SETTING + request.slotConfig.devConfig.slotId, adInfo.biddingFourthSetting);
        SpUtil.put("use_strategy_cache" + request.slotConfig.devConfig.slotId, Boolean.valueOf(adInfo.useStrategyCache));
        // A zero or negative floor leaves reportInfo.floorPrice as it was.
        if (adInfo.floorEcpm > 0) {
            request.reportInfo.floorPrice = adInfo.floorEcpm + "";
        }
        request.responseBean.isUseCache = adInfo.cacheConfig.useCache;
        request.responseBean.expireTime = UbixDefaultConstants.cacheLimitTime;
        AdSource[] sources = adInfo.adSources;
        // Every source is added before any check runs, so a waterfall source with zero timeout
        // only marks errorCode and the rest are still added.
        for (AdSource source : sources) {
            addAdSource(request, source);
        }

        // This timeout error wins over the type check and over success, even when other sources
        // were counted.
        if (request.responseBean.errorCode.equals(ErrorCode.Code.FILTER_WFTIMEOUT_IS0.getCode())) {
            return new ErrorInfo(ErrorCode.Code.FILTER_WFTIMEOUT_IS0.getCode(), ErrorCode.Code.FILTER_WFTIMEOUT_IS0.getMsg());
        }

        // The numeric adType becomes text to match reportInfo.adType, so adType 2 is compared as
        // "2".
        String type = adInfo.adType + "";
        if (!type.equals(request.reportInfo.adType)) {
            return new ErrorInfo("300410", "请求广告类型和返回的类型不一致");
        }

        // Any counted source, bidding or waterfall, means the check passes.
        if (request.adSourceCount > 0) {
            return null;
        } else {
            // These codes come from errorCode values set on the bean before this point.
            if (request.responseBean.errorCode.equals(ErrorCode.Code.FILTER_FREQUENT.getCode())) {
                return new ErrorInfo(ErrorCode.Code.FILTER_FREQUENT.getCode(), ErrorCode.Code.FILTER_FREQUENT.getMsg());
            }
            if (request.responseBean.errorCode.equals(ErrorCode.Code.FILTER_RENDER_TYPE.getCode())) {
                return new ErrorInfo(ErrorCode.Code.FILTER_RENDER_TYPE.getCode(), ErrorCode.Code.FILTER_RENDER_TYPE.getMsg());
            }
            if (adInfo.adSources.length == 0) {
                return new ErrorInfo(ErrorCode.Code.FILTER_NOCONFIG.getCode(), ErrorCode.Code.FILTER_NOCONFIG.getMsg());
            }
            return new ErrorInfo("-1006", "过滤不支持的广告平台");
        }
    }

    public static void addAdSource(RequestContext request, AdSource source) {
        // The config takes the traffic id and floor ECPM that checkResponse set earlier, so those
        // fields must be filled before this call.
        BaseAdConfig config = new BaseAdConfig(source, request.slotConfig.devConfig, request.adParams, request.responseBean.adTrafficId, request.responseBean.biddingFloorEcpm);
        if (request.response != null && request.response.slots.length > 0) {
            // Null whitelists become empty strings.
            config.adSourceWhitelist = request.response.slots[0].adSourceWhitelist == null ? "" : request.response.slots[0].adSourceWhitelist;
            config.adTypeWhitelist = request.response.slots[0].adTypeWhitelist == null ? "" : request.response.slots[0].adTypeWhitelist;
        }

        if (source.bidType == 1) {
            // 竞价广告
            request.responseBean.biddingSources.uniteList.add(config);
            request.biddingCount += 1;
        } else {
            // Waterfall sources are grouped by priorityGroup, and each bucket keeps the
            // floorOverTime of its first source; for example, sources with 500 and then 800 in
            // group 1 leave the bucket at 500.
            ResponseAdBean.AdUniteBean bean = request.responseBean.adSources.get(source.priorityGroup);
            if (source.floorOverTime <= 0) {
                // A rejected source is not counted, so it adds to neither waterfallCount nor
                // adSourceCount.
                request.responseBean.errorCode = ErrorCode.Code.FILTER_WFTIMEOUT_IS0.getCode();
                return;
            }
            if (bean == null) {
                bean = new ResponseAdBean.AdUniteBean();
                bean.uniteList.add(config);
                bean.floorOverTime = source.floorOverTime;
                request.responseBean.adSources.put(source.priorityGroup, bean);
            } else {
                bean.uniteList.add(config);
            }
            request.waterfallCount += 1;
        }
        // This runs for both kinds, so each call that gets here raises adSourceCount by the same
        // amount as biddingCount plus waterfallCount.
        request.adSourceCount += 1;
    }
}
