/*
 * Logs a custom event through StatisticsAgent.log in the same "event name=value" form as
 * StatisticsAgent.eventTongji, but keeps extra.
 */
package cn.weli.common.statistics;

import android.content.Context;

public class StatisticsUtils {
    public static void eventTongji(Context context, String event, long id, int module, int value, String arg, String extra) {
        StatisticsAgent.log("event " + event + "=" + value, id, module, extra);
    }
}
