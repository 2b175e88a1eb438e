package sdk.device.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

// Stand-in for the device-id SDK's store: keeps the ids it is given in SharedPreferences.
public class DeviceIdStore {
    private final SharedPreferences prefs;

    private DeviceIdStore(Context context) {
        prefs = context.getSharedPreferences("device_id_store", Context.MODE_PRIVATE);
    }

    public static DeviceIdStore with(Context context) {
        return new DeviceIdStore(context);
    }

    public void update(JSONObject ids) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> keys = ids.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, ids.optString(key));
        }
        editor.apply();
    }
}
