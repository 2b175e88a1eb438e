/*
 * Chains puts into one JSONObject; a put that JSONObject rejects, such as a NaN number, is skipped
 * silently.
 */
package cn.weli.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectBuilder {
    private final JSONObject object = new JSONObject();

    public static JSONObjectBuilder build() {
        return new JSONObjectBuilder();
    }

    public JSONObjectBuilder add(String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    /**
     * Returns the live object, so later add calls still change it.
     */
    public JSONObject create() {
        return object;
    }
}
