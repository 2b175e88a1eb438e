/*
 * Static wrappers for the circle endpoints, all built the same way. Each method builds the common
 * request parameters from the application instance and fills an ApiUrls template with
 * String.format. It picks a TypeWrapper or class that tells ApiManage how to parse the response,
 * then passes everything to the ApiManage singleton together with the caller's callback, which
 * receives the result. Request bodies are JSON strings, empty strings, or JSON supplied by the
 * caller. Extra values such as phone or invite_uid travel as request parameters instead. The only
 * shared state touched is the members-fetch timestamp in AppState.
 */
package app.circle.api;

import app.net.ApiParams;
import app.net.ApiUrls;
import app.session.AppState;
import app.session.UserSession;

import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;

import com.evlato.panther.MyApplication;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleMemberBean;
import com.evlato.panther.bean.InviteRecordBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no instance or static state; every call is independent and goes through
 * ApiManage.getInstance().
 */
public class CircleApi {

    /**
     * GETs every circle with only the common parameters; TypeWrapper(List.class,
     * CircleInfoBean.class) asks ApiManage to parse a list of CircleInfoBean rather than a single
     * object.
     */
    public static void getCircleList(ApiCallbackAdapter<List<CircleInfoBean>> apiCallbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = ApiUrls.circlesUrl;
        TypeWrapper typeWrapper = new TypeWrapper(List.class, CircleInfoBean.class);
        ApiManage.getInstance().apiGet(url, requestParams, typeWrapper, apiCallbackAdapter);
    }

    public static void getCircleInfo(long circleId, ApiCallbackAdapter<CircleInfoBean> adapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        // The same circleUrl template serves this GET and the PUT in updateCircleName, so changing
        // its placeholders affects both.
        String url = String.format(ApiUrls.circleUrl, circleId);
        TypeWrapper typeWrapper = new TypeWrapper(CircleInfoBean.class);
        ApiManage.getInstance().apiGet(url, requestParams, typeWrapper, adapter);
    }

    /**
     * Sends a PUT whose body is {"name": name}; with org.json a null name removes the key, so the
     * body becomes "{}".
     */
    public static void updateCircleName(long circleId, String name, ApiCallbackAdapter<CircleInfoBean> apiCallbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = String.format(ApiUrls.circleUrl, circleId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TypeWrapper typeWrapper = new TypeWrapper(CircleInfoBean.class);
        ApiManage.getInstance().apiPut(url, jsonObject.toString(), requestParams, typeWrapper, apiCallbackAdapter);
    }

    /**
     * Uses ApiManage.delete with String.class instead of a TypeWrapper, so the response is handed
     * back as a plain string.
     */
    public static void quitCircle(long circleId, ApiCallbackAdapter<String> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        // circleLeaveUrl takes the circle id first and the current uid second. Argument order must
        // match the template's placeholders.
        String url = String.format(ApiUrls.circleLeaveUrl, circleId, UserSession.getUid());
        ApiManage.getInstance().delete(url, requestParams, String.class, callbackAdapter);
    }

    /**
     * POSTs {"name": name} to the create endpoint and parses the reply as the new CircleInfoBean;
     * null name is handled as in updateCircleName.
     */
    public static void createCircle(String name, ApiCallbackAdapter<CircleInfoBean> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = ApiUrls.circleCreateUrl;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TypeWrapper typeWrapper = new TypeWrapper(CircleInfoBean.class);
        ApiManage.getInstance().apiPostBody(url, jsonObject.toString(), requestParams, typeWrapper, callbackAdapter);
    }

    /**
     * The invitation code is inserted into the URL exactly as passed, and the POST body is the
     * empty string.
     */
    public static void joinCircle(String code, ApiCallbackAdapter<String> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = String.format(ApiUrls.circleJoinByCodeUrl, code);
        TypeWrapper typeWrapper = new TypeWrapper(String.class);
        ApiManage.getInstance().apiPostBody(url, "", requestParams, typeWrapper, callbackAdapter);
    }

    /**
     * The phone number is put into the builder before build(), so it is sent with the common
     * parameters rather than in the empty body.
     */
    public static void inviteByPhone(long circleId, String phone, ApiCallbackAdapter<String> callbackAdapter) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("phone", phone);
        Map<String, Object> requestParams = builder.build(MyApplication.getInstance());
        String url = String.format(ApiUrls.circleInviteUrl, circleId);
        TypeWrapper typeWrapper = new TypeWrapper(String.class);
        ApiManage.getInstance().apiPostBody(url, "", requestParams, typeWrapper, callbackAdapter);
    }

    /**
     * Fetches the member list of one circle, parsed as a list of CircleMemberBean.
     */
    public static void getCircleMembers(long circleId, ApiCallbackAdapter<List<CircleMemberBean>> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = String.format(ApiUrls.circleMembersUrl, circleId);
        TypeWrapper typeWrapper = new TypeWrapper(List.class, CircleMemberBean.class);
        ApiManage.getInstance().apiGet(url, requestParams, typeWrapper, callbackAdapter);
        // The timestamp is taken right after the request is handed to ApiManage, so it marks when
        // the fetch was issued, whether or not it later succeeds.
        AppState.setLastCircleMembersTime(System.currentTimeMillis());
    }

    /**
     * The invitee's uid goes as the invite_uid parameter; the body is empty.
     */
    public static void inviteUser(long circleId, long inviteUid, ApiCallbackAdapter<String> callbackAdapter) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("invite_uid", inviteUid);
        Map<String, Object> requestParams = builder.build(MyApplication.getInstance());
        String url = String.format(ApiUrls.circleMemberAddUrl, circleId);
        TypeWrapper typeWrapper = new TypeWrapper(String.class);
        ApiManage.getInstance().apiPostBody(url, "", requestParams, typeWrapper, callbackAdapter);
    }


    /**
     * Removes a single member by DELETE; use removeMembers to remove several in one POST.
     */
    public static void removeMember(long circleId, long userId, ApiCallbackAdapter<String> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        // circleMemberUrl takes the circle id, then the member's user id, in that order.
        String url = String.format(ApiUrls.circleMemberUrl, circleId, userId);
        ApiManage.getInstance().delete(url, requestParams, String.class, callbackAdapter);
    }

    /**
     * requestBodyJson is sent unchanged as the POST body, so the caller builds its whole JSON.
     */
    public static void removeMembers(long circleId, String requestBodyJson, ApiCallbackAdapter<String> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = String.format(ApiUrls.circleMembersRemoveUrl, circleId);
        TypeWrapper typeWrapper = new TypeWrapper(String.class);
        ApiManage.getInstance().apiPostBody(url, requestBodyJson, requestParams, typeWrapper, callbackAdapter);
    }

    /**
     * The reply is parsed as one InviteRecordBean, not a list.
     */
    public static void getInviteRecords(ApiCallbackAdapter<InviteRecordBean> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = ApiUrls.circleInviteRecordUrl;
        TypeWrapper typeWrapper = new TypeWrapper(InviteRecordBean.class);
        ApiManage.getInstance().apiGet(url, requestParams, typeWrapper, callbackAdapter);
    }

    /**
     * Deletes by DELETE on circleDetailUrl, a different template from the circleUrl used for
     * reading and renaming.
     */
    public static void deleteCircle(long circleId, ApiCallbackAdapter<String> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = String.format(ApiUrls.circleDetailUrl, circleId);
        ApiManage.getInstance().delete(url, requestParams, String.class, callbackAdapter);
    }

    /**
     * Posts a JSON body holding circle_id, opt and type.
     */
    public static void setCircleOption(long circleId, int opt, String type, ApiCallbackAdapter<String> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = String.format(ApiUrls.userToolUrl, circleId);
        // circle_id is sent in the body; userToolUrl has no placeholder, so the format leaves it
        // out of the URL.
        JSONObject jsonObject = JSONObjectBuilder.build()
                .add("circle_id", circleId)
                .add("opt", opt)
                .add("type", type)
                .create();
        TypeWrapper typeWrapper = new TypeWrapper(String.class);
        ApiManage.getInstance()
                .apiPostBody(url, jsonObject.toString(), requestParams, typeWrapper, callbackAdapter);
    }
}
