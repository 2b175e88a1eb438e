/*
 * Turns a link string into a navigation action. Web URLs open in an in-app web view, and
 * custom-scheme links are matched by prefix to pick a screen, open a system settings page, or
 * share a circle invite to WeChat. resolveLink only fills the supplied Intent or performs side
 * effects directly, and it reports whether any route matched. startLink then launches that Intent
 * only when resolveLink gave it a target class. Several routes need the current circle from
 * CurrentCircle; when there is none they return true without setting a class, so the link counts
 * as handled though nothing opens.
 */
package app.routing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import app.map.ShareHelper;
import app.session.AppState;
import app.session.CurrentCircle;
import app.session.UserSession;
import app.settings.SettingsNavigator;

import cn.weli.base.R;
import cn.weli.common.PermissionUtil;

import com.evlato.panther.WebViewActivity;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.InitInfoBean;
import com.evlato.panther.circle.CircleFunctionActivity;
import com.evlato.panther.circle.CircleInviteActivity;
import com.evlato.panther.circle.CircleManageActivity;
import com.evlato.panther.main.MainActivity;
import com.evlato.panther.message.MessageCenterActivity;
import com.evlato.panther.mine.VipPaymentActivity;

import java.net.URLEncoder;
import java.util.List;

public class DeepLinkHandler {

    /**
     * @return true 表示当前匹配到scheme
     * @param context
     * @param scheme 例如 wlpanther://main?pos=0
     */
    public static boolean openLink(Context context, String scheme) {
        // Passing null lets startLink build a fresh Intent, so callers with no extras of their own
        // use this entry point.
        return startLink(context, scheme, null);
    }

    /**
     * @return true 表示当前匹配到scheme
     */
    public static boolean startLink(Context context, String scheme, Intent intent) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        // A caller-supplied Intent keeps its existing extras and flags, and resolveLink only adds
        // to it.
        if (intent == null) {
            intent = new Intent();
        }
        boolean resolveResult = false;
        try {
            resolveResult = resolveLink(context, scheme, intent);
            // Settings and share routes, and circle routes that found no circle, leave the
            // component unset, so nothing is started here. NEW_TASK is added because context need
            // not be an Activity.
            if (intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Failures while resolving or starting are swallowed. The method returns what
            // resolveLink reported, or false if resolveLink itself threw.
            e.printStackTrace();
        }

        return resolveResult;
    }

    /**
     * @return true 表示当前匹配到scheme
     */
    public static boolean resolveLink(@NonNull Context context, String scheme, @NonNull Intent intent) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Web URLs are checked first, so an http link never reaches the prefix checks below.
        if (Patterns.WEB_URL.matcher(scheme).matches()) {
            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("webUrl", scheme);
            return true;
        }
        if (scheme.startsWith("panther://main") || scheme.startsWith("wlpanther://main")) {
            intent.setClass(context, MainActivity.class);
            Uri deepUri = Uri.parse(scheme);
            String pos = deepUri.getQueryParameter("pos");
            // The position defaults to 0. A pos of "abc" fails to parse and leaves 0, while " 2 "
            // trims and parses to 2.
            int index = 0;
            try {
                if (!TextUtils.isEmpty(pos)) {
                    index = Integer.parseInt(pos.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("position", index);
            return true;
        }
        if (scheme.startsWith("panther://payment") || scheme.startsWith("wlpanther://payment")) {
            Uri deepUri = Uri.parse(scheme);
            String fid = deepUri.getQueryParameter("fid");
            CircleInfoBean bean = CurrentCircle.getCurrentCircle();
            // A lookup is needed when there is no current circle, or when fid is given and differs
            // from the current id. With current id 5, fid=5 or no fid uses the current circle, and
            // fid=7 searches the user's circle list.
            if (bean == null || !TextUtils.isEmpty(fid) && !TextUtils.equals(fid, bean.id + "")) {
                // With no current circle and no fid there is nothing to look up, so the link is
                // treated as handled and nothing opens.
                if (TextUtils.isEmpty(fid)) {
                    return true;
                }
                List<CircleInfoBean> circleList = AppState.getMineCircleList();
                if (circleList == null || circleList.isEmpty()) {
                    return true;
                }
                // bean may still hold the current circle, so it is cleared before searching; an
                // fid found in no listed circle opens nothing.
                bean = null;
                for (int i = 0; i < circleList.size(); i++) {
                    if (TextUtils.equals(fid, circleList.get(i).id + "")) {
                        bean = circleList.get(i);
                        break;
                    }
                }
                if (bean == null) {
                    return true;
                }
            }
            intent.setClass(context, VipPaymentActivity.class);
            intent.putExtra("bean", bean);
            return true;
        }
        // These circle routes ignore any query string, and each opens nothing when no circle is
        // current.
        if (scheme.startsWith("panther://family/details")) {
            CircleInfoBean bean = CurrentCircle.getCurrentCircle();
            if (bean == null) {
                return true;
            }
            intent.setClass(context, CircleInviteActivity.class);
            intent.putExtra("id", bean.id);
            return true;
        }
        if (scheme.startsWith("panther://family/manage")) {
            CircleInfoBean bean = CurrentCircle.getCurrentCircle();
            if (bean == null) {
                return true;
            }
            intent.setClass(context, CircleManageActivity.class);
            intent.putExtra("bean", bean);
            return true;
        }
        if (scheme.startsWith("panther://function_switch")) {
            CircleInfoBean bean = CurrentCircle.getCurrentCircle();
            if (bean == null) {
                return true;
            }
            intent.setClass(context, CircleFunctionActivity.class);
            intent.putExtra("bean", bean);
            return true;
        }
        if (scheme.startsWith("panther://message/center")) {
            intent.setClass(context, MessageCenterActivity.class);
            return true;
        }
        // The settings routes act at once through helper calls and set no class on the Intent, so
        // startLink launches nothing further.
        if (scheme.startsWith("panther://setting/battery/optimize")) {
            SettingsNavigator.openBatteryOptimizationSettings(context);
            return true;
        }
        if (scheme.startsWith("panther://setting/app/management")) {
            SettingsNavigator.openAppManagementSettings(context);
            return true;
        }
        if (scheme.startsWith("panther://setting/details")) {
            PermissionUtil.gotoPermissionSetting(context);
            return true;
        }
        if (scheme.startsWith("panther://setting/notification")) {
            PermissionUtil.jumpNotificationSetting(context);
            return true;
        }
        if (scheme.startsWith("panther://share/wechat")) {
            CircleInfoBean bean = CurrentCircle.getCurrentCircle();
            if (bean == null) {
                return true;
            }
            String circleName = bean.name;
            String inviteCode = bean.invite_code;
            Uri deepUri = Uri.parse(scheme);
            // An explicit url query parameter is shared as given and skips building the default
            // share link.
            String url = deepUri.getQueryParameter("url");
            InitInfoBean infoBean = AppState.getInitInfo();
            if (TextUtils.isEmpty(url)) {
                // The default link starts from share_url in the init info, or the built-in page
                // when that is missing. It then adds the URL-encoded nickname, avatar and circle
                // name, with the invite code appended unencoded. If encoding throws partway, the
                // partial link built so far is still shared.
                StringBuilder builder = new StringBuilder();
                if (infoBean != null && !TextUtils.isEmpty(infoBean.share_url)) {
                    builder.append(infoBean.share_url);
                } else {
                    builder.append("https://share.example/share/home_share.html");
                }
                try {
                    builder.append("?name=").append(URLEncoder.encode(UserSession.getNickName(), "UTF-8"));
                    builder.append("&avatar=").append(URLEncoder.encode(UserSession.getAvatar(), "UTF-8"));
                    builder.append("&f_name=").append(URLEncoder.encode(circleName, "UTF-8"));
                    builder.append("&code=").append(inviteCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                url = builder.toString();
            }
            // When share equals 1, plain text is sent with the link embedded at its end; any other
            // value, or missing init info, sends a link card with a title from a string resource.
            if (infoBean != null && infoBean.share == 1) {
                String shareTitle = "邀请你加入" + circleName + "，邀请码【" + inviteCode + "】，随时随地查看家人实时位置和历史轨迹，守护家人安全。点击下载" + context.getString(R.string.app_name) + "APP\n" + url;
                ShareHelper.shareTextToWeChat(context, shareTitle);
            } else {
                String shareTitle = context.getString(R.string.share_invite_title, UserSession.getNickName(), circleName);
                String shareDesc = "随时随地查看家人实时位置和历史轨迹，守护家人安全";
                ShareHelper.shareLinkToWeChat(context, shareTitle, shareDesc, url);
            }
            return true;
        }
        // No prefix matched, so the Intent is left untouched and startLink starts nothing.
        return false;
    }
}
