/*
 * Tests whether both coordinates lie within 0.01 of zero, so for example (0.005, -0.009) counts as
 * near zero.
 */
package app.map;

public class NumberUtils {
    public static boolean isNearZero(double value){
        return Math.abs(value)<0.01;
    }
    public static boolean bothNearZero(double lat, double lon){
        return isNearZero(lat) && isNearZero(lon);
    }
}
