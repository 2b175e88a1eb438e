/*
 * Holds one CircleInfoBean in a public, mutable field set by the constructor.
 */
package app.event;

import com.evlato.panther.bean.CircleInfoBean;

public class CircleUpdateEvent {
    public CircleInfoBean circleInfo;

    public CircleUpdateEvent(CircleInfoBean circleInfo) {
        this.circleInfo = circleInfo;
    }
}
