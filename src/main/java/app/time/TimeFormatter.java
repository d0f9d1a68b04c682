/*
 * Turns epoch milliseconds into a medium date and a short time, using the default locale and time
 * zone at the time the formatter is built.
 */
package app.time;

import java.text.DateFormat;
import java.util.Date;

/**
 * Local date and time, as the default locale writes them.
 */
public class TimeFormatter {
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    public String format(long time) {
        return dateFormat.format(new Date(time));
    }
}
