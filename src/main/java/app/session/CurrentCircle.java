/*
 * Keeps the selected circle in a static, unpersisted field; it stays null until setCurrentCircle
 * is called.
 */
package app.session;

import com.evlato.panther.bean.CircleInfoBean;

public class CurrentCircle {
    public static CircleInfoBean currentCircle;

    public static CircleInfoBean getCurrentCircle() {
        return currentCircle;
    }

    public static void setCurrentCircle(CircleInfoBean circle) {
        currentCircle = circle;
    }
}
