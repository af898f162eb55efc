package com.caltatra.applib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds since the epoch, or 0 when the text does not parse.
     */
    public static long string2long(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
