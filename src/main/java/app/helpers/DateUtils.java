package app.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Today's date as yyyy-MM-dd, the day a daily limit belongs to.
     */
    public static String todayDateString() {
        // Each call makes a new formatter, as SimpleDateFormat is not thread-safe. The default
        // time zone decides which day it is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String formatDate(Date time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }
}
