package kd.tmc.fbp.common.util;

import java.time.ZoneId;
import java.util.Date;

// Stand-in for the treasury foundation's date utilities.
public class DateUtils {

    /**
     * The same day at 00:00:00.000 in the local time zone.
     */
    public static Date truncateDate(Date date) {
        ZoneId zone = ZoneId.systemDefault();
        return Date.from(date.toInstant().atZone(zone).toLocalDate().atStartOfDay(zone).toInstant());
    }
}
