package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date on the phone, "yyyy-MM-dd" (the day the ad report counter belongs to).
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
