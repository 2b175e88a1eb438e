/*
 * Flags rapid repeat taps by comparing the clock since boot against one shared timestamp.
 */
package cn.weli.common;

import android.os.SystemClock;

public class CommonGestureUtils {
    private static long lastClickTime;

    /** True when called again within 500 ms of the previous call. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        // The stamp is stored on every call, whether or not it was fast, so calls 400 ms apart
        // each return true.
        lastClickTime = now;
        return fast;
    }
}
