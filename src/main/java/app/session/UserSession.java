/*
 * Keeps the logged-in user's UserInfo in a static field mirrored to KeyValue under "user_info".
 * Most getters reload the field from KeyValue before reading, so a stored change is seen on their
 * next call, and they return 0 or "" when no user or no user_info is present. Login state is
 * derived from the data: a non-zero uid together with a non-empty access token.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.weli.common.KeyValue;
import cn.weli.common.SystemUtil;

import com.evlato.panther.bean.UserInfo;
import com.evlato.panther.bean.UserInfoBean;
import com.evlato.panther.login.OneKeyLoginActivity;

/**
 * 保存用户相关的信息
 */
public class UserSession {
    /**
     * Loaded at class initialization, so the first read after startup already sees any stored
     * user.
     */
    @Nullable
    public static UserInfo userInfo = loadUserInfo();

    /**
     * 要求用户登录
     *
     * @return true: 表示已登录
     */
    public static boolean requireLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        // The login screen is opened only when SystemUtil.isLiving passes for the context; the
        // method returns false for a logged-out user either way.
        if (SystemUtil.isLiving(context)) {
            Intent intent = new Intent(context, OneKeyLoginActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("login_first", "请先登录");
            context.startActivity(intent);
        }
        return false;
    }

    public static long getAmapTid() {
        reloadUserInfo();
        return userInfo == null || userInfo.user_info == null
                ? 0
                : userInfo.user_info.amap_tid;
    }

    public static long getAmapTraceId() {
        reloadUserInfo();
        return userInfo == null || userInfo.user_info == null
                ? 0
                : userInfo.user_info.amap_trace_id;
    }

    public static String getAccessToken() {
        reloadUserInfo();
        if (userInfo != null && userInfo.acctk != null) {
            return userInfo.acctk;
        } else {
            return "";
        }
    }

    public static String getAvatar() {
        reloadUserInfo();
        // Only a missing user falls back to ""; a stored user whose avatar field is null returns
        // null.
        return userInfo == null || userInfo.user_info == null
                ? ""
                : userInfo.user_info.avatar;
    }

    public static String getNickName() {
        reloadUserInfo();
        return userInfo == null || userInfo.user_info == null
                ? ""
                : userInfo.user_info.nick_name;
    }

    public static String getPhone() {
        reloadUserInfo();
        return userInfo == null || userInfo.user_info == null
                ? ""
                : userInfo.user_info.phone;
    }

    public static long getUid() {
        reloadUserInfo();
        return userInfo == null || userInfo.user_info == null
                ? 0
                : userInfo.user_info.uid;
    }

    @Nullable
    public static UserInfo loadUserInfo() {
        return KeyValue.getParcelable("user_info", UserInfo.class);
    }

    public static void reloadUserInfo() {
        userInfo = loadUserInfo();
    }

    public static boolean isLoggedIn() {
        // getUid and getAccessToken each reload from KeyValue, so this check reads the store
        // twice.
        return getUid() != 0 && !TextUtils.isEmpty(getAccessToken());
    }

    public static boolean isTrialed() {
        reloadUserInfo();
        return userInfo != null && userInfo.user_info != null
                && userInfo.user_info.trialed;
    }

    public static void clearUserInfo() {
        // Both the field and the stored key must be cleared, because the getters reload from
        // KeyValue and would otherwise bring the old user back.
        userInfo = null;
        KeyValue.removeKey("user_info");
    }

    public static void setUserInfo(UserInfo userInfo) {
        UserSession.userInfo = userInfo;
        KeyValue.put("user_info", userInfo);
    }

    /**
     * Works on the in-memory field without reloading first; when no user exists, a new UserInfo is
     * created with no access token, so isLoggedIn stays false until a token is saved.
     */
    public static void setUserInfoBean(UserInfoBean bean) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.user_info = bean;
        KeyValue.put("user_info", userInfo);
    }

    public static boolean isCurrentUser(long targetUserId) {
        // With no stored user getUid returns 0, so a targetUserId of 0 then counts as the current
        // user.
        return targetUserId == getUid();
    }

    public static long getAmapSid() {
        reloadUserInfo();
        return userInfo == null || userInfo.user_info == null
                ? 0
                : userInfo.user_info.amap_sid;
    }
}
