/*
 * Static holder of the last AMapLocation passed to update; every getter reads that one field and
 * returns "" or 0 before the first update.
 */
package app.location;

import com.amap.api.location.AMapLocation;

/** The device's last successful fix: address, city, ad code and position. */
public class AddressCache {
    /**
     * Replaced wholesale on each update; LocationHelper passes only fixes whose error code is 0.
     */
    private static AMapLocation last;

    public static void update(AMapLocation location) {
        last = location;
    }

    public static String getCurrentAddress() {
        return last == null ? "" : last.getAddress();
    }

    public static String getCity() {
        return last == null ? "" : last.getCity();
    }

    public static String getAdCode() {
        return last == null ? "" : last.getAdCode();
    }

    public static double getLat() {
        return last == null ? 0 : last.getLatitude();
    }

    public static double getLon() {
        return last == null ? 0 : last.getLongitude();
    }
}
