/*
 * Formats a date with a pattern in the default locale, building a new formatter for each call.
 */
package com.velrotor.reader.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
