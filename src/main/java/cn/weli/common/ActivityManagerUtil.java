/*
 * Process-wide list of live activities in creation order; getLastActivity returns the newest still
 * open, or null, and appExit finishes every listed one and empties the list.
 */
package cn.weli.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stack of the open activities (BaseActivity adds and removes itself). */
public class ActivityManagerUtil {
    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void appExit() {
        // Iterates a copy so a remove during the loop can't disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared directly rather than waiting for each onDestroy to remove its activity.
        activities.clear();
    }
}
