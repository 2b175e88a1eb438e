/*
 * Hands out small rotating notification ids kept in private SharedPreferences, so the sequence
 * continues across process restarts. nextId reads the last stored id, advances it modulo 10, and
 * writes it back. getInstance builds a new instance on every call from the application context.
 */
package app.routing;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationIdGenerator {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public String prefsName = "NotificationIds";

    public static NotificationIdGenerator getInstance(Context context) {
        return new NotificationIdGenerator(context.getApplicationContext());
    }

    public NotificationIdGenerator(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    // 0 - 9
    public int nextId(int type) {
        int lastId = loadLastId(type);
        // The stored default is 0, so the first call returns 1. After 9 the next id wraps to 0.
        int id = (lastId + 1) % 10;
        saveLastId(type, id);
        return id;
    }

    public final void saveLastId(int type, int id) {
        editor.putInt("OTHER_TYPE", id);
        // commit writes synchronously, so the next loadLastId sees the new value.
        editor.commit();
    }

    public final int loadLastId(int type) {
        return prefs.getInt("OTHER_TYPE", 0);
    }

}
