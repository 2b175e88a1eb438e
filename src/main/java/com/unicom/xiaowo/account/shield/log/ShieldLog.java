/*
 * Static logging helpers share one enabled flag; when it is set, logError prefixes the method name
 * with CallerInfo.current() and writes it to the Android error log under the tag uniaccount.
 */
package com.unicom.xiaowo.account.shield.log;

import android.util.Log;

import com.unicom.xiaowo.account.shield.util.CallerInfo;

public class ShieldLog {
    /**
     * Public and starts true, so callers can switch it directly or through setEnabled, and the
     * change applies to every later call.
     */
    public static boolean enabled = true;

    // Builds the trace message but does not write it anywhere
    public static void trace(String method) {
        if(enabled){
            String log = CallerInfo.current() + " " + method;
        }
    }

    public static void setEnabled(boolean v) {
        enabled = v;
    }

    public static void logError(String method) {
        if(enabled) {
            String log = CallerInfo.current() + " " + method;
            Log.e("uniaccount",log);
        }
    }
}
