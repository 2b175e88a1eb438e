/*
 * Every overload ends in log, which writes one info line under the tag "Statistics". The shorter
 * overloads pass empty strings for arg and extra. Page events are named through name, which gives
 * the page object's simple class name.
 */
package cn.weli.common.statistics;

import android.content.Context;
import android.util.Log;

/** Analytics events; written to the log only. */
public class StatisticsAgent {
    public static void pageStart(Object page, long id, int module) {
        pageStart(page, id, module, "", "");
    }

    public static void pageStart(Object page, long id, int module, String arg, String extra) {
        log("pageStart " + name(page), id, module, extra);
    }

    public static void pageEnd(Object page, long id, int module) {
        pageEnd(page, id, module, "", "");
    }

    public static void pageEnd(Object page, long id, int module, String arg, String extra) {
        log("pageEnd " + name(page), id, module, extra);
    }

    public static void view(Context context, long id, int module) {
        view(context, id, module, "", "");
    }

    public static void view(Context context, long id, int module, String arg, String extra) {
        log("view", id, module, extra);
    }

    public static void click(Context context, long id, int module) {
        click(context, id, module, "", "");
    }

    public static void click(Context context, long id, int module, String arg, String extra) {
        log("click", id, module, extra);
    }

    public static void eventTongji(Context context, String event, long id, int module, int value) {
        log("event " + event + "=" + value, id, module, "");
    }

    static void log(String what, long id, int module, String extra) {
        // Extra is added after a space only when non-empty, so click with id 5, module 2 and no
        // extra logs "click id=5 module=2".
        Log.i("Statistics", what + " id=" + id + " module=" + module + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }

    private static String name(Object page) {
        // A null page gives an empty name rather than an exception.
        return page == null ? "" : page.getClass().getSimpleName();
    }
}
