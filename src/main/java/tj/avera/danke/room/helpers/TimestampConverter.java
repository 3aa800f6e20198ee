/*
 * Converts between Date and UTC timestamp text for Room columns, and returns null in either
 * direction when the input is null.
 */
package tj.avera.danke.room.helpers;

import android.arch.persistence.room.TypeConverter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimestampConverter {

    // stored as UTC text to the millisecond, so a stored Date reads back unchanged
    static final String TIME_STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    static DateFormat getDateFormat() {
        // A new formatter is made for each call, so threads never share one SimpleDateFormat,
        // which holds mutable state.
        DateFormat df = new SimpleDateFormat(TIME_STAMP_FORMAT);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df;
    }

    @TypeConverter
    public static Date fromTimestamp(String value) {
        if (value != null) {
            try {
                // Text that does not match the pattern is logged and returned as null rather than
                // thrown.
                return getDateFormat().parse(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @TypeConverter
    public static String dateToTimestamp(Date value) {
        return value == null ? null : getDateFormat().format(value);
    }
}
