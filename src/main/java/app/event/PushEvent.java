/*
 * Pairs a url with an Android Bundle of extras, both public and mutable.
 */
package app.event;

import android.os.Bundle;

public class PushEvent {
    public String url;
    public Bundle extras;

    public PushEvent(String url, Bundle extras) {
        this.url = url;
        this.extras = extras;
    }
}
