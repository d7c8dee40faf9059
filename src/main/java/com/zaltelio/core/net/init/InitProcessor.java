/*
 * Handles the reply to the SDK init request, whose task is built from the config given to the
 * constructor. An HTTP 200 body is decoded with SessionIdProvider and parsed as an InitResponse.
 * When its code is 0, an encoded copy is cached under a per-appId key and the response is handed
 * to InitDataManager. Each failure path reports a "status_md_launch_net_fail" event with its own
 * code: 100401 for a transport error, 100501 for a non-200 HTTP status, 100502 for a non-zero
 * response code, and 100402 for an exception while parsing, caching or applying.
 */
package com.zaltelio.core.net.init;

import com.zaltelio.core.api.UMNAdConfig;
import com.zaltelio.core.common.tracking.EventTracker;
import com.zaltelio.core.utils.Constants;
import com.zaltelio.core.utils.SessionIdProvider;
import com.zaltelio.pb.google.j;
import com.zaltelio.pb.init.nano.InitResponse;
import com.zaltelio.utils.ByteEncoder;
import com.zaltelio.utils.KeyValueStore;
import com.zaltelio.utils.error.ErrorInfo;
import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.net.base.BaseProcessor;
import com.zaltelio.utils.net.base.BaseTask;
import com.zaltelio.utils.net.base.ResponseData;

public class InitProcessor extends BaseProcessor {
    private final UMNAdConfig adConfig;
    /**
     * Static, so each new InitProcessor overwrites it with its own construction time in
     * milliseconds.
     */
    public static long startTime = 0;

    public InitProcessor(UMNAdConfig config) {
        adConfig = config;
        startTime = System.currentTimeMillis();
    }

    @Override
    public BaseTask createTask() {
        return new InitConfigTask(adConfig);
    }

    @Override
    public BaseProcessor.ProcessType getProcessType() {
        return BaseProcessor.ProcessType.INIT;
    }

    @Override
    public void onErrorReceived(ErrorInfo errorInfo) {
        LogUtil.log(errorInfo.toString());
        EventTracker.report("status_md_launch_net_fail", EventTracker.buildParams("100401", errorInfo.msg, errorInfo.code));
    }

    @Override
    public void onDataReceived(ResponseData dataInfo) throws Exception {

        // Only HTTP 200 goes on to parsing; any other status is reported with the numeric code as
        // both message text and code field.
        if (dataInfo != null && dataInfo.getCode() == 200) {
            processResponse(dataInfo);
        } else {
            EventTracker.report("status_md_launch_net_fail", EventTracker.buildParams("100501", "http code: " + dataInfo.getCode(), dataInfo.getCode() + ""));
        }
    }


    private void processResponse(ResponseData dataInfo) {
        try {
            // The raw body is decoded by SessionIdProvider first; InitResponse.parseFrom sees only
            // the decoded bytes.
            InitResponse initResponse = InitResponse.parseFrom(SessionIdProvider.decode(dataInfo.getData()));
            if (initResponse.code == 0) {
                if (LogUtil.isDebug) {
                    LogUtil.logDetail("-----InitProcessor", ByteEncoder.getInstance().encode(j.a(initResponse)));
                }

                //存在sdk里面
                KeyValueStore.put(String.format(Constants.Cache.INIT_DATA_KEY_FORMAT, adConfig.appId), ByteEncoder.getInstance().encode(j.a(initResponse)));
                // Runs only after the cache write returns; if KeyValueStore.put throws, control
                // jumps to the catch and the shared response is left unchanged.
                InitDataManager.initResponse = initResponse;
                InitDataManager.applyInitData();
            } else {
                EventTracker.report("status_md_launch_net_fail", EventTracker.buildParams("100502", "初始化网络失败", "" + initResponse.code));
                LogUtil.log("初始化网络失败");
            }

        } catch (Exception e) {
            // One catch covers decoding, parsing, encoding, the cache write and applyInitData, so
            // all of them report as 100402.
            EventTracker.report("status_md_launch_net_fail", EventTracker.buildParams("100402", e.getMessage(), ""));
            LogUtil.logException(e);
        }
    }
}
