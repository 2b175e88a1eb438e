/*
 * Stores app settings in one private preferences file named key_value, with typed getters that
 * default to empty text, zero or false. Parcelables are flattened to Parcel bytes, then Base64
 * text, and are read back through the class's static CREATOR. All methods share the static sp,
 * which stays null until init runs, so init must come first.
 */
package cn.weli.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * Persistent key/value store on SharedPreferences; Parcelables are kept as Base64 of their Parcel.
 */
public class KeyValue {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("key_value", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply writes to disk asynchronously, but a get right after it already sees the new value
        // from memory.
        sp.edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, Parcelable value) {
        // Null clears the key, so a later getParcelable returns null.
        if (value == null) {
            removeKey(key);
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            // Flags 0 are passed to writeToParcel; the stored bytes follow that class's own write
            // order.
            value.writeToParcel(parcel, 0);
            put(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        // A null default tells a missing key apart from stored text.
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it is rewound for createFromParcel to
            // read from the first byte.
            parcel.setDataPosition(0);
            // Any failure here, such as bad Base64, a class without a public static CREATOR field,
            // or a read error, falls into the catch and gives null.
            return ((Parcelable.Creator<T>) clazz.getField("CREATOR").get(null)).createFromParcel(parcel);
        } catch (Exception e) {
            return null;
        } finally {
            // Recycled on every path, including the early return from the catch.
            parcel.recycle();
        }
    }

    public static void removeKey(String key) {
        sp.edit().remove(key).apply();
    }
}
