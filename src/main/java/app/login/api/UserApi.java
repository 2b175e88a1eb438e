/*
 * Static wrappers for login and session requests. The SMS code request and the phone login carry
 * their values as request parameters. The token login sends the token raw as the POST body. Logout
 * deletes the session. Results come back through the caller's ApiCallbackAdapter.
 */
package app.login.api;

import app.net.ApiParams;
import app.net.ApiUrls;
import app.session.AppState;

import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;

import com.evlato.panther.MyApplication;
import com.evlato.panther.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserApi {
    /**
     * Sends phone and type "sms" as parameters of a GET to the SMS session endpoint.
     */
    public static void requestSmsCode(String phone, ApiCallbackAdapter<String> apiCallbackAdapter) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("phone", phone);
        builder.put("type", "sms");
        Map<String, Object> requestParams = builder.build(MyApplication.getInstance());
        String url = ApiUrls.smsSessionUrl;
        TypeWrapper typeWrapper = new TypeWrapper(String.class);
        ApiManage.getInstance().apiGet(url, requestParams, typeWrapper, apiCallbackAdapter);
    }

    public static void loginByToken(String token, ApiCallbackAdapter<UserInfo> apiCallbackAdapter) {
        // Records the agreement as accepted before the request is sent, so it stays set even if
        // the login fails.
        AppState.setLoginAgreementChecked();
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = ApiUrls.thirdPartySessionUrl;
        TypeWrapper typeWrapper = new TypeWrapper(UserInfo.class);
        ApiManage.getInstance().apiPostBody(url, token, requestParams, typeWrapper, apiCallbackAdapter);
    }

    public static void loginByPhone(String phone, String ticket, ApiCallbackAdapter<UserInfo> apiCallbackAdapter) {
        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("phone", phone);
        builder.put("ticket", ticket);
        Map<String, Object> requestParams = builder.build(MyApplication.getInstance());
        String url = ApiUrls.smsLoginUrl;
        TypeWrapper typeWrapper = new TypeWrapper(UserInfo.class);
        // phone and ticket travel in requestParams; an empty HashMap fills apiPost's second map.
        ApiManage.getInstance().apiPost(url, requestParams, new HashMap<>(), typeWrapper, apiCallbackAdapter);
    }

    /**
     * Only issues the DELETE on the session endpoint; nothing here clears UserSession.
     */
    public static void logout(ApiCallbackAdapter<String> callbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = ApiUrls.authSessionUrl;
        ApiManage.getInstance().delete(url, requestParams, String.class, callbackAdapter);
    }

}
