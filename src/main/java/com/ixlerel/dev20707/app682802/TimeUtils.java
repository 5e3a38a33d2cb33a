/*
 * Converts between Date and the app's stored timestamp text, always in UTC. It reads the date
 * forms feeds use by trying each pattern in FORMATS until one consumes the whole input.
 */
package com.ixlerel.dev20707.app682802;

import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps as stored by the app, and the dates feeds carry.
 */
public final class TimeUtils {

    /** The stored form; it sorts as text. */
    private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /** The stored form, then RFC 822 and ISO 8601 forms, longest first. */
    private static final String[] FORMATS = {
            STORED_FORMAT,
            "EEE, d MMM yyyy HH:mm:ss Z",
            "EEE, d MMM yyyy HH:mm Z",
            "d MMM yyyy HH:mm:ss Z",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd"
    };

    private TimeUtils() {
    }

    /**
     * Builds a fresh formatter per call, so no SimpleDateFormat instance is shared between
     * threads. Locale.US makes day and month names read the same on any device, and UTC is the
     * zone for patterns that carry no offset.
     */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Returns the current UTC time as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String now() {
        // This call resolves to the public Date overload of format, not the private pattern
        // overload.
        return format(new Date());
    }

    /** Returns date in the form of now(). */
    public static String format(Date date) {
        return format(STORED_FORMAT).format(date);
    }

    /**
     * Reads the form of now(), RFC 822 and ISO 8601 dates; returns null when none of them reads
     * the whole text.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        for (String pattern : FORMATS) {
            ParsePosition position = new ParsePosition(0);
            Date date = format(pattern).parse(text, position);
            // The index check rejects partial reads. A text with a date and hours but no seconds
            // is read by the last pattern only up to the day, so without the check it would come
            // back as midnight instead of null.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    /** Returns date relative to now, such as "5 minutes ago". */
    public static String formatRelative(Date date, Date now) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
