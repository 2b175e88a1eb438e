package app.routing;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationIdGenerator {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public String prefsName = "NotificationIds";

    public static NotificationIdGenerator getInstance(Context cxt) {
        return new NotificationIdGenerator(cxt.getApplicationContext());
    }

    public NotificationIdGenerator(Context cxt) {
        prefs = cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    // 0 - 9
    public int nextId(int type) {
        int mType = loadType(type);
        int i = (mType + 1) % 10;
        saveType(type, i);
        return i;
    }

    public final void saveType(int type, int mType) {
        editor.putInt("OTHER_TYPE", mType);
        editor.commit();
    }

    public final int loadType(int type) {
        return prefs.getInt("OTHER_TYPE", 0);
    }

}
