/*
 * Defines the POST request for the material black list: a protobuf ListRequest with the app id
 * from UMNAdManager's config and the SDK version, sent to the blist path under
 * Constants.Server.BASE_URL.
 */
package com.zaltelio.core.net.material;

import com.zaltelio.core.SdkInfo;
import com.zaltelio.core.api.UMNAdManager;
import com.zaltelio.core.utils.Constants;
import com.zaltelio.pb.api.nano.ListRequest;
import com.zaltelio.pb.google.j;
import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.net.base.BaseTask;
import com.zaltelio.utils.net.schedule.TaskQueue;

import java.net.HttpURLConnection;

public class MaterialBlistTask extends BaseTask {
    public MaterialBlistTask() {
        super(BaseTask.Method.Post);
    }

    @Override
    public TaskQueue.AddMode getAddMode() {
        return TaskQueue.AddMode.ADD_NEW;
    }

    @Override
    public void setHeaders(HttpURLConnection con) {
        con.setRequestProperty("Content-Type", "application/x-protobuf");
    }

    @Override
    public byte[] getBody() {
        ListRequest request = new ListRequest();
        // Read when the body is built, so UMNAdManager's config must already be set by the time
        // the task runs.
        request.appId = UMNAdManager.getInstance().mConfig.appId;
        request.sdkVersion = SdkInfo.sdkVersion;
        return j.a(request);
    }

    @Override
    public String getUrl() throws Exception {
        String url = Constants.Server.BASE_URL + "/mob/mediation/material/blist";
        LogUtil.log("------MaterialBlistTask", "url " + url);
        return url;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
