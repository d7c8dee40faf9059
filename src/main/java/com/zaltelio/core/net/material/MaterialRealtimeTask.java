/*
 * POST task for a single real-time material check. It serializes the CheckRequest given at
 * construction as a protobuf body and sends it to the chk path under Constants.Server.BASE_URL.
 */
package com.zaltelio.core.net.material;

import com.zaltelio.core.utils.Constants;
import com.zaltelio.pb.api.nano.CheckRequest;
import com.zaltelio.pb.google.j;
import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.net.base.BaseTask;
import com.zaltelio.utils.net.schedule.TaskQueue;

import java.net.HttpURLConnection;

public class MaterialRealtimeTask extends BaseTask {


    /**
     * Filled in by requestRealtimeCheck; getBody serializes whatever the fields hold at the moment
     * the body is built.
     */
    private CheckRequest request;

    public MaterialRealtimeTask(CheckRequest request) {
        super(BaseTask.Method.Post);
        this.request = request;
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

        return j.a(request);
    }

    @Override
    public String getUrl() throws Exception {
        String url = Constants.Server.BASE_URL + "/mob/mediation/material/chk";
        LogUtil.log("------MaterialRealtimeTask", "url " + url);
        return url;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
