/*
 * Cancels every notification this app has posted, whatever its tag or id, whenever the
 * notification service is available.
 */
package app.routing;

import android.app.NotificationManager;
import android.content.Context;

public class Routing {

    /** On logout: the notifications shown for the user who left are removed. */
    public static void clear(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
