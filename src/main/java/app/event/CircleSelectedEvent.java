package app.event;

import com.evlato.panther.bean.CircleInfoBean;

public class CircleSelectedEvent {
    public CircleInfoBean circle;

    public CircleSelectedEvent(CircleInfoBean circle) {
        this.circle = circle;
    }
}
