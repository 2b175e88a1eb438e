/*
 * Answers device and app questions: whether a context still leads to a live screen, the status bar
 * height, the manufacturer name and whether a service is running.
 */
package cn.weli.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import java.util.Locale;

public class SystemUtil {
    /** False for null or for an activity that is finishing or destroyed. */
    public static boolean isLiving(Context context) {
        // Unwraps wrappers until an Activity is reached, and a wrapper whose base is itself stops
        // the loop; an application context ends as a non-activity and counts as alive.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Zero when the platform has no such dimen.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getMobileType() {
        // Upper-cased with Locale.ROOT, so the result doesn't change with the user's language.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceWork(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the exact fully qualified class name; from Android O, getRunningServices only
        // lists the calling app's own services.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
