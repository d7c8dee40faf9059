/*
 * Fetches an ad placement's channel configuration for one of six ad types and parses the response
 * text. requestPlaceidAd picks a per-type request method by its code. Each of those methods
 * carries a CherryAnnotation naming a local JSON file and hands its own name to checkAnnotaion.
 * checkAnnotaion reads that annotation and, in mock mode, passes the file text and the caller's
 * CatAdParam to the listener. parseRuler and parsePlaceAdList turn such text into a rules string
 * or a PlaceAdData list, returning null instead of throwing, and all members are static with no
 * shared mutable state.
 */
package com.cat.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.cat.sdk.CatADConfig;
import com.cat.sdk.model.CatAdParam;
import com.cat.sdk.model.PlaceAdData;
import com.cat.sdk.utils.DeveloperLog;
import com.cat.sdk.utils.JsonFileReader;
import com.cat.sdk.utils.mock.CherryAnnotation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiManager {

    /**
     * Compile-time constant, as annotation values require; while it is true, checkAnnotaion takes
     * the local-file branch for every annotated request method.
     */
    public static final boolean _mock=true;
    
    
    /**
     * 读取方法上的CherryAnnotation注解，若为mock则从本地json文件返回配置
     */
    private static void checkAnnotaion(Class<?> cl,Context context,String method,
                                       ApiRequestListenner listenner, CatAdParam catadparam){
        
        // Only NoSuchMethodException is caught, so anything thrown while reading the file or
        // inside the listener's success callback reaches the caller.
        try {
            DeveloperLog.LogE("ApiManager", " loadAD ads777777");
            // Looks the method up by name and exact parameter list, among public methods only.
            // Renaming a request method, or changing its parameters without updating the string it
            // passes, makes this throw; the exception is logged below and the listener is never
            // called.
            Method m=cl.getMethod(method,Context.class,CatAdParam.class, ApiRequestListenner.class);
            if (m.isAnnotationPresent(CherryAnnotation.class)) {
                System.out.println("配置了CherryAnnotation注解！");
                CherryAnnotation l=m.getAnnotation(CherryAnnotation.class);
                // With mock false, or with no annotation, the method returns without calling the
                // listener.
                if(l.mock()){
                    String name=l.mockurl();
                    System.out.println("name: "+name);
                    String backparam = JsonFileReader.getJson(context, name);
                    
                    // The file text goes to success unparsed, with the same CatAdParam the caller
                    // gave; with a null listener the text is dropped.
                    if(listenner!=null){
                        listenner.success(backparam,catadparam);
                        System.out.println("over: : " +backparam);
                        return;
                    }
                }
            }else {
                System.out.println("没有配置CherryAnnotation注解！");
            }
        } catch (NoSuchMethodException e) {
            DeveloperLog.LogE("ApiManager", " loadAD ads8888888");
            e.printStackTrace();
        }
    }
    private static String buildPlaceAdRequestParam(Context context, String appkey, String placeId) {
        HashMap<String, Object> data = new HashMap<>(java.util.Collections.singletonMap("ver", "4.241"));
        data.put("app", RequestParam.buildAppData(context.getApplicationContext()));
        data.put("device", RequestParam.buildDeviceData(context));
        data.put("appkey", appkey);
        data.put("place_id", placeId);
        data.put("is_debug", CatADConfig.getInstance().isDebug() ? "1" : "0");
        return new JSONObject(data).toString();
    }

    /**
     * 获取公式的解析 如果returnCode 返回 != 0  直接返回null
     */
    public static String parseRuler(String backParam) {

        // Null or empty input gives null without parsing. Otherwise the data.rules object is
        // re-serialized: {"code":0,"data":{"rules":{"k":1}}} yields {"k":1}, while a non-zero code
        // or a missing data or rules key yields null.
        if (TextUtils.isEmpty(backParam)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(backParam);
            // This if has no else, so text without a code key falls through to the final null;
            // malformed text or a rules value that is not an object throws into the empty catch
            // with the same result.
            if (jsonObject.has("code"))
                if (jsonObject.getInt("code") != 0) {
                    return null;
                } else {
                    if (jsonObject.has("data")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject.has("rules")) {
                            return jsonObject.getJSONObject("rules").toString();
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析获取多家sdk 的 广告配置信息
     */
    public static ArrayList<PlaceAdData> parsePlaceAdList(String backparam, CatAdParam catAdParam) {
        // The literal [] check returns null before parsing. Missing code, data or channels keys
        // throw and the catch also returns null, so callers must expect null as well as an empty
        // list.
        if (TextUtils.isEmpty(backparam) || "[]".equals(backparam)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(backparam);
            if (jsonObject.getInt("code") != 0) {
                return null;
            }

            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray channelArray = data.getJSONArray("channels");
            ArrayList<PlaceAdData> placeAdList = new ArrayList<>();
            for (int i = 0; i < channelArray.length(); i++) {
                JSONObject channelObject = channelArray.getJSONObject(i);
                String channel = channelObject.optString("channel");
                String placeId = channelObject.optString("place_id");
                // Blank fields fall back to the CatAdParam: place_id and channel_position_id take
                // its ad place ID, and channel_app_id takes its appkey. With ad place ID p and
                // appkey k, a channel entry {"channel":"a"} becomes channel a, app ID k, position
                // ID p, place ID p, timeout 3000, sort 1 and template 1.
                if (TextUtils.isEmpty(placeId))
                    placeId = catAdParam.getAdPlaceID();
                String appId = channelObject.optString("channel_app_id");
                if (TextUtils.isEmpty(appId)) {
                    appId = catAdParam.getAppkey();
                }
                String positionId = channelObject.optString("channel_position_id");
                if (TextUtils.isEmpty(positionId)) {
                    positionId = catAdParam.getAdPlaceID();
                }
                String channelType = channelObject.optString("channel_type");
                int timeout = channelObject.optInt("timeout", 3 * 1000);
                int sort = channelObject.optInt("sort", 1);
                int expressTplId = channelObject.optInt("express_tpl_id", 1);
                // Entries with a blank channel, or a blank app ID after fallback, are dropped;
                // kept entries stay in array order and are not sorted here.
                if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(appId)) {
                    placeAdList.add(new PlaceAdData(channel, appId, positionId, channelType, placeId, timeout, sort, expressTplId));
                }
            }

            return placeAdList;

        } catch (Exception e) {
        }
        return null;
    }

    
    public static void postEventdata(Context context ,String eventtype, String objid, CatAdParam catadparam ){
    
    }
    

    /**
     * The six request methods differ only in the mockurl file. Each passes its own name to
     * checkAnnotaion, and that name must match exactly for the annotation to be found.
     */
    @CherryAnnotation(mock = _mock,mockurl = "native_config.json")
    public static void requestPlaceAdListForNative(Context context, CatAdParam adParam, ApiRequestListenner apiRequestListenner) {
        checkAnnotaion(ApiManager.class,context,"requestPlaceAdListForNative",apiRequestListenner,adParam);
    }

    @CherryAnnotation(mock = _mock,mockurl = "expressnative_config.json")
    public static void requestPlaceAdListForExpressNative(Context context, CatAdParam adParam, ApiRequestListenner apiRequestListenner) {
        checkAnnotaion(ApiManager.class,context,"requestPlaceAdListForExpressNative",apiRequestListenner,adParam);
    }

    @CherryAnnotation(mock = _mock,mockurl = "banner_config.json")
    public static void requestPlaceAdListForBanner(Context context, CatAdParam adParam, ApiRequestListenner apiRequestListenner) {
        checkAnnotaion(ApiManager.class,context,"requestPlaceAdListForBanner",apiRequestListenner,adParam);
    }
    @CherryAnnotation(mock = _mock,mockurl = "inter_config.json")
    public static void requestPlaceAdListForINter(Context context, CatAdParam adParam, ApiRequestListenner apiRequestListenner) {
        checkAnnotaion(ApiManager.class,context,"requestPlaceAdListForINter",apiRequestListenner,adParam);
    }
    @CherryAnnotation(mock = _mock,mockurl = "screen_config.json")
    public static void requestPlaceAdListForScreen(Context context, CatAdParam adParam, ApiRequestListenner apiRequestListenner) {
        DeveloperLog.LogE("ApiManager", " loadAD ads66666666");
        checkAnnotaion(ApiManager.class,context,"requestPlaceAdListForScreen",apiRequestListenner,adParam);
    }
    @CherryAnnotation(mock = _mock,mockurl = "video_config.json")
    public static void requestPlaceAdListForVideo(Context context, CatAdParam adParam, ApiRequestListenner apiRequestListenner) {
        checkAnnotaion(ApiManager.class,context,"requestPlaceAdListForVideo",apiRequestListenner,adParam);
    }


    /**
     *  0 开屏, 1 视频, 2 原生, 3 模板原生, 4 横幅, 5 插屏
     */
    public static void requestPlaceidAd(Context context, int placead, CatAdParam adParam, ApiRequestListenner apiRequestListenner) {
        DeveloperLog.LogE("ApiManager", " loadAD ads2222"+placead);
        if(placead == 0){
            requestPlaceAdListForScreen(context,adParam,apiRequestListenner);
        }else if(placead == 1){
            requestPlaceAdListForVideo(context,adParam,apiRequestListenner);
        }else if(placead == 2){
            requestPlaceAdListForNative(context,adParam,apiRequestListenner);
        }else if(placead == 3){
            requestPlaceAdListForExpressNative(context,adParam,apiRequestListenner);
        }else if(placead == 4){
            requestPlaceAdListForBanner(context,adParam,apiRequestListenner);
        }else if(placead == 5){
            requestPlaceAdListForINter(context,adParam,apiRequestListenner);
        }else{
            // Any code outside 0 to 5 reports -1 through fails, so the listener must not be null
            // here.
            apiRequestListenner.fails(-1,"placeid not cinfig right");
        }
        }

    /**
     * success receives the raw response text plus the caller's CatAdParam; in this class fails is
     * called only by requestPlaceidAd, for an unknown type code.
     */
    public interface ApiRequestListenner {
        void success(String backparam, CatAdParam catadparam);
        void fails(int errorCode, String message);
    }
}
