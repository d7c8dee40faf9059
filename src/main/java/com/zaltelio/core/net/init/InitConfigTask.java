/*
 * Builds the GET request that fetches the mediation init configuration. The URL joins the server
 * base address with the SDK version and the config's app id as query parameters. No body is sent,
 * the connection declares a protobuf content type, and the scheduler is asked to replace older
 * tasks.
 */
package com.zaltelio.core.net.init;

import com.zaltelio.core.SdkInfo;
import com.zaltelio.core.api.UMNAdConfig;
import com.zaltelio.core.utils.server.ServerConfig;
import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.net.base.BaseRequestTask;
import com.zaltelio.utils.net.schedule.TaskScheduler;

import java.net.HttpURLConnection;

public class InitConfigTask extends BaseRequestTask {
    private final UMNAdConfig config;

    public InitConfigTask(UMNAdConfig config) {
        super(BaseRequestTask.HttpMethod.Get);
        this.config = config;
    }

    @Override
    public TaskScheduler.SchedulePolicy getSchedulePolicy() {
        return TaskScheduler.SchedulePolicy.REPLACE_OLD;
    }

    @Override
    public void configureConnection(HttpURLConnection conn) {
        conn.setRequestProperty("Content-Type", "application/x-protobuf");
    }

    @Override
    public byte[] getRequestBody() {
        // The body is null because this GET request carries its data in the query string.
        return null;
    }

    @Override
    public String getInitUrl() throws Exception {
        // String.format inserts both values as they are, without URL encoding.
        String initUrl = ServerConfig.BASE_URL + String.format("/mob/mediation/v2/init?sv=%s&aid=%s", SdkInfo.SDK_VERSION, config.appId);
        LogUtil.debug("---InitConfigTask: ", "initUrl: " + initUrl);
        return initUrl;
    }

    @Override
    public String getName() {
        // Returns "InitConfigTask", or the subclass name when this class is extended.
        return getClass().getSimpleName();
    }
}
