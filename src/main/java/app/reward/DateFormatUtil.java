/*
 * Formats epoch milliseconds as year·month·day text, using the default time zone and locale.
 */
package app.reward;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
        public static String formatDate(long millis) {
                return new SimpleDateFormat("yyyy·MM·dd").format(new Date(millis));
            }
    }
