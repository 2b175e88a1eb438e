/*
 * Treats a click as rapid if it comes under 1500 ms after the last accepted one; a rapid click
 * leaves the stored time unchanged.
 */
package app.map;

public class ThrottleUtils {
    public static long lastClickTime;

    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long elapsed = time - lastClickTime;
        if (0 < elapsed && elapsed < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
