package cn.seltelor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Seconds since the epoch as local "yyyy-MM-dd HH:mm:ss", so that the text order is the time
     * order.
     */
    public static String timeStampToStr(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }
}
