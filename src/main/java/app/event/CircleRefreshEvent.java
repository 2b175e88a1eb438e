/*
 * Carries a CircleInfoBean and two flags in public fields; the one-argument constructor leaves
 * forceRefresh and reloadMembers false, and the other sets all three.
 */
package app.event;

import com.evlato.panther.bean.CircleInfoBean;

public class CircleRefreshEvent {
    public CircleInfoBean circleInfo;
    public boolean forceRefresh;
    public boolean reloadMembers;

    public CircleRefreshEvent(CircleInfoBean circleInfo) {
        this(circleInfo, false, false);
    }

    public CircleRefreshEvent(CircleInfoBean circleInfo, boolean forceRefresh, boolean reloadMembers) {
        this.circleInfo = circleInfo;
        this.forceRefresh = forceRefresh;
        this.reloadMembers = reloadMembers;
    }
}
