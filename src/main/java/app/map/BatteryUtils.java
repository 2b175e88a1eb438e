/*
 * Reads the battery charge percentage from the system on Lollipop and later, caching it in
 * KeyValue under batteryKey; older releases get the last cached value instead.
 */
package app.map;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import cn.weli.common.KeyValue;

public class BatteryUtils {
    public static String batteryKey = "battery_percent";

    public static int getBatteryPercent(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int battery = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            KeyValue.put(batteryKey, battery);
            return battery;
        }
        return KeyValue.getInt(batteryKey);
    }
}
