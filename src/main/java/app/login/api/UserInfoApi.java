/*
 * Reads, edits and deletes the current user's data, with the uid taken from UserSession each time
 * a URL is built. getUserInfo either hands its result to the caller's adapter or, with no adapter,
 * stores it in UserSession and posts UserInfoUpdatedEvent, which refreshUserInfo relies on.
 * updateUserInfo sends only the non-empty fields and leaves storing the reply to its caller.
 */
package app.login.api;

import android.text.TextUtils;

import app.net.ApiParams;
import app.net.ApiUrls;
import app.event.UserInfoUpdatedEvent;
import app.session.UserSession;

import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;

import com.evlato.panther.MyApplication;
import com.evlato.panther.bean.UserInfoBean;

import java.util.Map;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class UserInfoApi {

    /**
     * Passing null makes getUserInfo use its default adapter, which stores the result and
     * announces it.
     */
    public static void refreshUserInfo() {
        getUserInfo(null);
    }

    public static void getUserInfo(ApiCallbackAdapter<UserInfoBean> apiCallbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = String.format(ApiUrls.userUrl, UserSession.getUid());
        TypeWrapper typeWrapper = new TypeWrapper(UserInfoBean.class);
        // Without a caller callback, store the result and announce the update
        if (apiCallbackAdapter == null) {
            // Only onNext is overridden, so failures are handled by ApiCallbackAdapter's own
            // defaults and leave the stored user unchanged.
            apiCallbackAdapter = new ApiCallbackAdapter<UserInfoBean>() {
                @Override
                public void onNext(UserInfoBean userInfoBean) {
                    UserSession.setUserInfoBean(userInfoBean);
                    EventBus.getDefault().post(new UserInfoUpdatedEvent());
                }
            };
        }
        ApiManage.getInstance().apiGet(url, requestParams, typeWrapper, apiCallbackAdapter);
    }

    /**
     * Null or empty fields are left out of the body. For example, nickname "abc" with an empty
     * avatar sends {"nick_name":"abc"}, and two empty values send "{}".
     */
    public static void updateUserInfo(String nickname, String avatarUrl, ApiCallbackAdapter<UserInfoBean> apiCallbackAdapter) {
        Map<String, Object> requestParams = new ApiParams.Builder().build(MyApplication.getInstance());
        String url = String.format(ApiUrls.userUrl, UserSession.getUid());
        JSONObject requestObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(nickname)) {
                requestObject.put("nick_name", nickname);
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                requestObject.put("avatar", avatarUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TypeWrapper typeWrapper = new TypeWrapper(UserInfoBean.class);
        // The returned UserInfoBean is not stored in UserSession here; refreshUserInfo is the path
        // that stores it.
        ApiManage.getInstance().apiPut(url, requestObject.toString(), requestParams, typeWrapper, apiCallbackAdapter);
    }

    /**
     * type is sent as a request parameter; this uses apiDelete with a TypeWrapper, unlike the
     * delete(..., String.class) calls elsewhere.
     */
    public static void deleteUserData(int type, ApiCallbackAdapter<String> apiCallbackAdapter) {

        ApiParams.Builder builder = new ApiParams.Builder();
        builder.put("type", type);
        Map<String, Object> requestParams = builder.build(MyApplication.getInstance());

        String url = ApiUrls.usersUrl;
        TypeWrapper typeWrapper = new TypeWrapper(String.class);
        ApiManage.getInstance().apiDelete(url, requestParams, typeWrapper, apiCallbackAdapter);
    }

}
