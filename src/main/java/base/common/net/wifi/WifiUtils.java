/*
 * Reads the MAC through the application context's WifiManager; a missing manager, missing
 * connection info or any exception ends in the same empty string.
 */
package base.common.net.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtils {

    /** The Wi-Fi MAC, or "" when it can't be read. */
    public static String getMacAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getConnectionInfo is called twice, once for the null check and once for the address.
            String mac = manager == null || manager.getConnectionInfo() == null ? null : manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
