/*
 * Fetches the material black list, a map from md5 to integer, through MaterialBlistTask. When the
 * reply parses with code 0 and a non-null md5Map, a TaskScheduler job swaps a copy of the map into
 * MaterialCheckUtils.blackListMap. The same job then writes that map to the external cache, where
 * loadListCache can read it back. A reply with a non-zero code or no map changes nothing. Errors
 * are only logged, so the previous black list stays in use.
 */
package com.zaltelio.core.net.material;

import com.zaltelio.core.utils.SessionIdProvider;
import com.zaltelio.pb.api.nano.ListResponse;
import com.zaltelio.utils.BaseUtils;
import com.zaltelio.utils.FileCacheUtil;
import com.zaltelio.utils.error.ErrorInfo;
import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.net.base.BaseProcessor;
import com.zaltelio.utils.net.base.BaseTask;
import com.zaltelio.utils.net.base.ResponseData;
import com.zaltelio.utils.net.schedule.TaskScheduler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialBlistProcessor extends BaseProcessor {


    @Override
    public BaseTask createTask() {
        return new MaterialBlistTask();
    }

    @Override
    public BaseProcessor.ProcessType getProcessType() {
        return BaseProcessor.ProcessType.REQUESTAD;
    }

    @Override
    public void onErrorReceived(ErrorInfo errorInfo) {
        // Logging is the only effect; no retry is scheduled and blackListMap keeps its current
        // contents.
        LogUtil.log("------MaterialWlistProcessor", "onErrorReceived 失败" + errorInfo.msg);
    }

    @Override
    public void onDataReceived(ResponseData dataInfo) throws Exception {
        final ListResponse listResponse = ListResponse.parseFrom(SessionIdProvider.decode(dataInfo.getData()));
        // A null parse result goes through the same error path as a transport failure, with code
        // "-9008".
        if (listResponse == null) {
            LogUtil.log("------MaterialWlistProcessor", "onDataReceived 失败");
            onErrorReceived(new ErrorInfo("-9008", "pb 解析失败！"));
            return;
        }
        // Both conditions must hold. With code 0 but no md5Map, or any non-zero code, the method
        // returns without touching the in-memory map or the file cache.
        if (listResponse.code == 0 && listResponse.md5Map != null) {
            // The map copy and the file write run on a scheduler thread, not on the thread that
            // delivered the response.
            TaskScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Integer> map = listResponse.md5Map;
                        if (map != null) {
                            // The static field is given a new map instead of being cleared and
                            // refilled. Readers such as checkMd5s see either the old or the new
                            // list, never a half-filled one.
                            MaterialCheckUtils.blackListMap = new ConcurrentHashMap<>(map);
                            if (BaseUtils.getContext().getExternalCacheDir() != null) {
                                // The directory and the file name are both "bList", the listType that
                                // requestListIfNeeded sets for this list. loadListCache reads from
                                // <cacheDir>/<listType>/<fileName>.
                                FileCacheUtil.saveObject(BaseUtils.getContext().getExternalCacheDir().getPath() + File.separator + "bList", "bList", MaterialCheckUtils.blackListMap);
                            }
                        } else {
                            onErrorReceived(new ErrorInfo("-9008", "pb 解析失败！"));
                        }

                    } catch (Exception e) {
                        // Failures in the copy or the file save are only logged; the in-memory map
                        // may already hold the new list even when saving failed.
                        LogUtil.log("------MaterialWlistProcessor", "onDataReceived Exception " + e.getMessage());
                    }
                }
            });
        }
    }

}
