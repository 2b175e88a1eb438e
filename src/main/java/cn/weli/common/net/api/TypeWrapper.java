/*
 * Holds the java.lang.reflect.Type that ApiManage.parse decodes data into; the generic T itself is
 * never used.
 */
package cn.weli.common.net.api;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** The type the response's data decodes to, e.g. (List.class, FenceBean.class) for List&lt;FenceBean&gt;. */
public class TypeWrapper<T> {
    private final Type type;

    /**
     * A bare class; String.class selects the text branch in parse.
     */
    public TypeWrapper(Class<?> raw) {
        type = raw;
    }

    public TypeWrapper(Class<?> raw, Class<?>... args) {
        // Gson builds the parameterized type, so generic lists decode with their element type.
        type = TypeToken.getParameterized(raw, args).getType();
    }

    public Type getType() {
        return type;
    }
}
