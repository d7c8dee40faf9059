/*
 * Sends one CheckRequest through MaterialRealtimeTask and reports the result to its CheckCallback.
 * A parsed reply passes its status to onResponse. A transport error or a null parse result calls
 * onFail(-1, message). MaterialCheckUtils.requestRealtimeCheck creates one instance per check.
 */
package com.zaltelio.core.net.material;

import com.zaltelio.core.utils.SessionIdProvider;
import com.zaltelio.pb.api.nano.CheckRequest;
import com.zaltelio.pb.api.nano.CheckResponse;
import com.zaltelio.utils.error.ErrorInfo;
import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.net.base.BaseProcessor;
import com.zaltelio.utils.net.base.BaseTask;
import com.zaltelio.utils.net.base.ResponseData;

public class MaterialRealtimeProcessor extends BaseProcessor {

    private CheckRequest request;
    private MaterialCheckUtils.CheckCallback callback;

    public MaterialRealtimeProcessor(CheckRequest request, MaterialCheckUtils.CheckCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public BaseTask createTask() {
        return new MaterialRealtimeTask(request);
    }

    @Override
    public BaseProcessor.ProcessType getProcessType() {
        return BaseProcessor.ProcessType.REQUESTAD;
    }

    @Override
    public void onErrorReceived(ErrorInfo errorInfo) {
        LogUtil.log("------MaterialWlistProcessor", "onErrorReceived 失败" + errorInfo.msg);
        // The callback is used without a null check, so a non-null callback must be passed to the
        // constructor.
        callback.onFail(-1, errorInfo.msg);
    }

    @Override
    public void onDataReceived(ResponseData dataInfo) throws Exception {
        CheckResponse response = CheckResponse.parseFrom(SessionIdProvider.decode(dataInfo.getData()));
        if (response == null) {
            LogUtil.log("------MaterialWlistProcessor", "onDataReceived 失败");
            onErrorReceived(new ErrorInfo("-9008", "pb 解析失败！"));
            return;
        }
        // The server status is forwarded unchanged; locally checkMd5s uses 1 for a white-list pass
        // and 2 for a black-list hit.
        callback.onResponse(response.status);
    }

}
