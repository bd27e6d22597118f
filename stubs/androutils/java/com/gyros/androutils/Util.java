package com.gyros.androutils;

import android.content.Context;
import android.util.Patterns;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for androutils' Util: a small working replacement written from this app's callers.
 * Text, number and date helpers.
 */
public class Util {

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when Integer.parseInt accepts the text, which is what the callers parse it with.
     */
    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Whole number grouped by thousands with '.', no symbol: 40000000 gives "40.000.000".
     */
    public static String formattCurrency(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        return new DecimalFormat("#,##0", symbols).format(value);
    }

    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * First letter of each word upper case, the rest lower case: "JUAN CARLOS" gives "Juan Carlos".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toLowerCase().toCharArray()) {
            sb.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    /**
     * Lower case without accents, for case- and accent-insensitive compares: "Bogotá" gives
     * "bogota".
     */
    public static String standardizeString(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    public static String calendarToFormat(Calendar calendar, String format) {
        return new SimpleDateFormat(format, Locale.US).format(calendar.getTime());
    }

    /**
     * Null when the text is null or doesn't follow the format.
     */
    public static Calendar stringFormatToCalendar(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Null when the text is null or doesn't follow the first format.
     */
    public static String dateFromFormatToFormat(String date, String fromFormat, String toFormat) {
        Calendar calendar = stringFormatToCalendar(date, fromFormat);
        return calendar == null ? null : calendarToFormat(calendar, toFormat);
    }

    /**
     * Whole years from first to last: a birthday not yet reached in last's year doesn't count.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) || (a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && a.get(Calendar.DAY_OF_MONTH) > b.get(Calendar.DAY_OF_MONTH))) {
            diff--;
        }
        return diff;
    }
}
