/*
 * Static wrappers that send fence, fence-notice, permission and battery requests through
 * ApiManage, each with common params built by ApiParams.Builder from the application instance.
 * Reads are GETs whose values go in the params map. Creating a fence POSTs a JSON body, updates
 * PUT a JSON body or an empty string, and deletion uses DELETE; all of these use fenceUrl for the
 * fence record itself. Each response is parsed into the type its TypeWrapper names and passed to
 * the caller's callback. setLbsPermission, reportFenceAction and reportBattery supply their own
 * callback and return nothing to the caller.
 */
package app.fence.api;

import app.net.ApiParams;
import app.net.ApiUrls;
import app.session.AppState;

import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;

import com.evlato.panther.MyApplication;
import com.evlato.panther.bean.FenceBean;
import com.evlato.panther.bean.FenceNoticeListBean;
import com.evlato.panther.bean.FenceNoticeSettingListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FenceApi {
    public static String TYPE_IN = "in";
    public static String TYPE_OUT = "out";

    public static void listFences(long circleId, ApiCallbackAdapter<List<FenceBean>> callback) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("circle_id", circleId);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // TypeWrapper(List.class, FenceBean.class) describes a List<FenceBean> for parsing the
        // response.
        ApiManage.getInstance().apiGet(ApiUrls.fenceUrl, params, new TypeWrapper(List.class, FenceBean.class), callback);
    }

    public static void getFenceNoticeSettings(long fenceId,long circleId,ApiCallbackAdapter<FenceNoticeSettingListBean> callback) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("fence_id", fenceId);
        builder.put("circle_id", circleId);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // Reads the switch settings for one fence in one circle from fenceSwitchUrl;
        // updateNoticeStatus writes to separate send and receive URLs.
        ApiManage.getInstance().apiGet(ApiUrls.fenceSwitchUrl, params, new TypeWrapper(FenceNoticeSettingListBean.class), callback);
    }
    public static void addFence(long uid, String address_name, String address_remark_name, int radius,
                                String address_type, long circle_id, String icon, double lat, double lon, int status,
                                ApiCallbackAdapter<FenceBean> response) {
        // The common params still go in the params map, while the fence fields travel in the JSON
        // body.
        Map<String, Object> params = new ApiParams.Builder().build(MyApplication.getInstance());
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws JSONException for a NaN or infinite lat or lon. The exception is
        // only printed, and the request still goes out with whatever fields were added before it.
        try {
            jsonObject.put("address_name", address_name);
            jsonObject.put("address_remark_name", address_remark_name);
            jsonObject.put("address_type", address_type);
            jsonObject.put("circle_id", circle_id);
            jsonObject.put("icon", icon);
            jsonObject.put("lat", lat);
            jsonObject.put("lon", lon);
            jsonObject.put("radius", radius);
            jsonObject.put("uid", uid);
            jsonObject.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiManage.getInstance().apiPostBody(ApiUrls.fenceUrl, jsonObject.toString(), params, new TypeWrapper(FenceBean.class), response);
    }


    public static void deleteFence(long id, long circle_id, ApiCallbackAdapter<String> callback) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("id", id);
        builder.put("circle_id", circle_id);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // Both ids go in the params map; DELETE carries no body.
        ApiManage.getInstance().apiDelete(ApiUrls.fenceUrl, params, new TypeWrapper(String.class), callback);
    }

    /**
     * Full update: every field plus id is PUT to the same fenceUrl used by add and delete.
     */
    public static  void updateFence(long uid, long id, String address_name, String address_remark_name, int radius,
                                    String address_type, long circle_id, String icon, double lat, double lon,int status,
                                    ApiCallbackAdapter<String> response) {
        String body = JSONObjectBuilder.build()
                .add("address_name", address_name)
                .add("address_remark_name", address_remark_name)
                .add("address_type", address_type)
                .add("circle_id", circle_id)
                .add("icon", icon)
                .add("lat", lat)
                .add("lon", lon)
                .add("radius", radius)
                .add("uid", uid)
                .add("id", id)
                .add("status", status)
                .create().toString();
        Map<String, Object> params = new ApiParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiPut(ApiUrls.fenceUrl, body, params, new TypeWrapper(String.class), response);
    }

    /**
     * Partial update to the same fenceUrl as updateFence. Only circle_id, id, uid and status are
     * sent.
     */
    public static void updateFenceStatus(long uid, long id, long circle_id, int status,
                                    ApiCallbackAdapter<String> response) {
        String body = JSONObjectBuilder.build()
                .add("circle_id", circle_id)
                .add("id", id)
                .add("uid", uid)
                .add("status", status)
                .create().toString();
        Map<String, Object> params = new ApiParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiPut(ApiUrls.fenceUrl, body, params, new TypeWrapper(String.class), response);
    }

    public static void listFenceNotices(int page, long fence_id,long circle_id, ApiCallbackAdapter<FenceNoticeListBean> callback) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("page", page);
        // The page size is fixed at 20, and callers choose only the page number.
        builder.put("page_size", 20);
        builder.put("circle_id", circle_id);
        builder.put("fence_id", fence_id);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.fenceRemindUrl, params, new TypeWrapper(FenceNoticeListBean.class), callback);
    }

    /**
     * isIn picks fenceSwitchSendUrl, otherwise fenceSwitchReceiveUrl. The fields go in the params map
     * and the PUT body is an empty string.
     */
    public static void updateNoticeStatus(boolean isIn, long fence_id,long circle_id,long other_uid, int status, ApiCallbackAdapter<String> response) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("circle_id", circle_id);
        builder.put("fence_id", fence_id);
        builder.put("status", status);
        builder.put("other_uid", other_uid);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPut(isIn?ApiUrls.fenceSwitchSendUrl:ApiUrls.fenceSwitchReceiveUrl, "",params, new TypeWrapper(String.class), response);
    }

    public static void setLbsPermission(boolean isGranted) {
        String body = JSONObjectBuilder.build()
                .add("lbs_permission", isGranted?1:0)//0  权限未授予 1 权限授予
                .create().toString();
        Map<String, Object> params = new ApiParams.Builder().build(MyApplication.getInstance());
        // The result goes to a plain ApiCallbackAdapter, so the caller gets no success or failure
        // signal.
        ApiManage.getInstance().apiPut(ApiUrls.userReportUrl, body, params, new TypeWrapper(String.class), new ApiCallbackAdapter<String>());
    }

    /**
     * 获取用户的所有围栏
     */
    public static void listFencesByUser(ApiCallbackAdapter<List<FenceBean>> callback) {
        Map<String, Object> params = new ApiParams.Builder().build(MyApplication.getInstance());
        // GETs fenceAccessUrl, the same URL that reportFenceAction POSTs to, with only the common
        // params and no circle_id.
        ApiManage.getInstance().apiGet(ApiUrls.fenceAccessUrl, params, new TypeWrapper(List.class, FenceBean.class), callback);
    }

    /**
     * 设备围栏相关上报
     * @param fenceId 围栏 id
     * @param action  动作
     */
    public static void reportFenceAction(String fenceId, String action) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("fence_id",fenceId);
        builder.put("action",action);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // fence_id and action go in the params map, and the POST body map is left empty.
        Map<String, Object> bodyParams = new HashMap<>();
        ApiManage.getInstance().apiPost(ApiUrls.fenceAccessUrl, params, bodyParams, new TypeWrapper(String.class), new ApiCallbackAdapter<String>());
    }

    /**
     *
     * @param battery 当前电量
     */
    public static void reportBattery(String battery) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("battery",battery);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        Map<String, Object> bodyParams = new HashMap<>();
        // The reply is the next report time. It is compared with System.currentTimeMillis, so it
        // is read as epoch milliseconds and stored only if it lies in the future. For example,
        // with now at 1000, a reply of 5000 is stored, while a reply of 900 leaves the previously
        // stored time unchanged.
        ApiManage.getInstance().apiPost(ApiUrls.batteryReportUrl, params, bodyParams, new TypeWrapper(Long.class), new ApiCallbackAdapter<Long>() {
            @Override
            public void onNext(Long nextReportTime) {
                super.onNext(nextReportTime);
                if (nextReportTime > System.currentTimeMillis()) {
                    AppState.setNextReportBatteryTime(nextReportTime);
                }
            }
        });
    }
}
