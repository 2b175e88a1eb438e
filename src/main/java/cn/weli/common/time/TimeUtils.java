/*
 * Formats times as text with SimpleDateFormat in the default locale, and turns time differences
 * into Chinese relative or span strings built from fixed millisecond units; millis2String and
 * getNowTimeString both end in date2String.
 */
package cn.weli.common.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String millis2String(long millis, String pattern) {
        return date2String(new Date(millis), pattern);
    }

    public static String date2String(Date date, String pattern) {
        // A new formatter is made on every call, so no formatter is shared between calls.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }

    /** How long ago millis was: 刚刚, N分钟前, N小时前, N天前, or the date beyond 30 days. */
    public static String getTimeByNow(long millis) {
        // A time in the future gives a negative span and falls into 刚刚; a span of 150,000 ms gives
        // 150000 / 60000 = "2分钟前".
        long span = System.currentTimeMillis() - millis;
        if (span < 60_000L) {
            return "刚刚";
        } else if (span < 3_600_000L) {
            return span / 60_000L + "分钟前";
        } else if (span < 86_400_000L) {
            return span / 3_600_000L + "小时前";
        } else if (span < 30 * 86_400_000L) {
            return span / 86_400_000L + "天前";
        }
        return millis2String(millis, "yyyy-MM-dd");
    }

    /** The span between the two times in at most precision units (天, 小时, 分钟, 秒); "" when none. */
    public static String getFitTimeSpan(long millis1, long millis2, int precision) {
        long span = Math.abs(millis2 - millis1);
        long[] units = {86_400_000L, 3_600_000L, 60_000L, 1000L};
        String[] names = {"天", "小时", "分钟", "秒"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < units.length && precision > 0; i++) {
            long n = span / units[i];
            // Leading zero units are skipped, but once one unit is written every later unit counts
            // against precision, even at zero: 3,600,500 ms at precision 3 gives "1小时0分钟0秒",
            // 90,061,000 ms at precision 2 gives "1天1小时", and under a second gives "".
            if (n > 0 || sb.length() > 0) {
                sb.append(n).append(names[i]);
                span -= n * units[i];
                precision--;
            }
        }
        return sb.toString();
    }
}
