/*
 * Static accessors for app-wide flags, timestamps and cached beans kept in KeyValue under fixed
 * string keys, so any screen can share them without holding an instance. Each getter reads one key
 * and its setter overwrites the same key, so a getter and setter pair only stays in step while
 * both use the same string, as both battery-time methods do with "next_report_battery_time".
 */
package app.session;

import androidx.annotation.Nullable;

import cn.weli.common.KeyValue;

import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleListBean;
import com.evlato.panther.bean.InitInfoBean;

import java.util.List;

public class AppState {
    public static void saveInitInfo(InitInfoBean bean) {
        // A null bean is ignored, so a previously saved init info stays in place instead of being
        // replaced.
        if (bean == null) return;
        KeyValue.put("init_info", bean);
    }

    @Nullable
    public static InitInfoBean getInitInfo() {
        return KeyValue.getParcelable("init_info", InitInfoBean.class);
    }

    public static long getLastNotificationCheckTime() {
        return KeyValue.getLong("last_check_notification_permission");
    }

    public static long getLastCircleMembersTime() {
        return KeyValue.getLong("last_circle_members_time");
    }

    public static boolean isLoginAgreementChecked() {
        return KeyValue.getBoolean("login_agreement_checked");
    }

    public static long getNextReportBatteryTime() {
        return KeyValue.getLong("next_report_battery_time");
    }

    public static boolean isNotificationDialogShown() {
        return KeyValue.getBoolean("show_notification_dialog");
    }

    /**
     * Stores the wall-clock millis at the moment of the call; this class only writes this key and
     * never reads it.
     */
    public static void setLastBackgroundTime() {
        KeyValue.put("app_last_background_times", System.currentTimeMillis());
    }

    /**
     * The time is taken from the clock at call time; unlike setNextReportBatteryTime, the caller
     * cannot supply the value.
     */
    public static void setLastNotificationCheckTime() {
        KeyValue.put("last_check_notification_permission", System.currentTimeMillis());
    }

    public static void setLoginAgreementChecked() {
        KeyValue.put("login_agreement_checked", true);
    }

    public static List<CircleInfoBean> getMineCircleList() {
        CircleListBean bean = KeyValue.getParcelable("mine_circle_list", CircleListBean.class);
        // A missing bean, a null list and an empty list all collapse to null, so callers need just
        // one null check.
        return bean == null || bean.content == null || bean.content.isEmpty()
                ? null : bean.content;
    }

    public static void setNextReportBatteryTime(long time) {
        KeyValue.put("next_report_battery_time", time);
    }

    /**
     * Unlike saveInitInfo there is no null guard here; a null bean is handed straight to
     * KeyValue.put.
     */
    public static void saveMineCircleList(CircleListBean bean) {
        KeyValue.put("mine_circle_list", bean);
    }

    public static void setLastCircleMembersTime(long time) {
        KeyValue.put("last_circle_members_time", time);
    }

    /**
     * The flag is stored exactly as given, so passing false resets it.
     */
    public static void setNotificationDialogShown(boolean isShowed) {
        KeyValue.put("show_notification_dialog", isShowed);
    }
}
