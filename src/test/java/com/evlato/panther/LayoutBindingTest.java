/*
 * Finds every generated *Binding class by listing the databinding package directory on the test
 * classpath, then loads each class and checks it against its layout. check prefers the static
 * inflate(LayoutInflater, ViewGroup, boolean). Otherwise it inflates the layout whose name is
 * derived from the class name and calls bind(View), or, if there is no bind, only compares the
 * root type. Failures are collected rather than thrown, so one run names every broken binding.
 */
package com.evlato.panther;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Inflates the layout of every binding class and binds it; a missing or mistyped view fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutBindingTest {
    private static final String PKG = "com.evlato.panther.databinding";

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The AppTheme wrapper supplies the theme attributes that the layouts refer to during
        // inflation.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // new File(URI) needs a file: URI, so the package must be a directory on the classpath.
        File dir = new File(getClass().getClassLoader().getResource(PKG.replace('.', '/')).toURI());
        List<String> failed = new ArrayList<>();
        int checked = 0;
        for (String f : dir.list()) {
            if (!f.endsWith("Binding.class")) {
                continue;
            }
            // Drops ".class", six characters, to get the class name.
            Class<?> c = Class.forName(PKG + "." + f.substring(0, f.length() - 6));
            try {
                check(c, ctx, inflater);
                checked++;
            } catch (Throwable t) {
                // Reflection wraps the real exception; unwrapping reports the inflate or assertion
                // error itself.
                while ((t instanceof InvocationTargetException) && t.getCause() != null) {
                    t = t.getCause();
                }
                failed.add(c.getSimpleName() + ": " + t);
            }
        }
        // Guards against a passing run that checked nothing because the directory held no
        // bindings.
        assertTrue("no binding classes found", checked + failed.size() > 0);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    private static void check(Class<?> c, Context ctx, LayoutInflater inflater) throws Exception {
        Object binding;
        Method inflate = find(c, "inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        if (inflate != null) {
            binding = inflate.invoke(null, inflater, null, false);
        } else {
            // Bindings without inflate: the layout named after the class, bound by bind() if any.
            String name = c.getSimpleName().replace("Binding", "").replaceAll("(?<=[a-z0-9])([A-Z])", "_$1").toLowerCase();
            int id = ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
            assertTrue("no layout " + name, id != 0);
            View root = inflater.inflate(id, null, false);
            Method bind = find(c, "bind", View.class);
            if (bind == null) {
                Class<?> rootType = c.getMethod("getRoot").getReturnType();
                // Without bind there are no fields to fill, so only the inflated root's class is
                // checked against getRoot's return type.
                assertTrue(name + " root is " + root.getClass().getName(), rootType.isInstance(root));
                return;
            }
            binding = bind.invoke(null, root);
        }
        // getFields returns the public fields, inherited ones included; each non-static one must
        // have been set by inflate or bind.
        for (Field field : c.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertTrue(c.getSimpleName() + "." + field.getName() + " is null", field.get(binding) != null);
            }
        }
    }

    /**
     * Returning null instead of throwing lets check choose between the inflate, bind and root-only
     * paths.
     */
    private static Method find(Class<?> c, String name, Class<?>... types) {
        try {
            return c.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
