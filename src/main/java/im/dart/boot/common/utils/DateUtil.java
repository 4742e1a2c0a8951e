package im.dart.boot.common.utils;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Epoch millis of day and month bounds in the system zone.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String currentDay() {
        // Takes the date in the system zone, the same zone as the bounds below.
        return LocalDate.now().toString();
    }

    public static long todayStart() {
        return startOf(LocalDate.now());
    }

    /**
     * The last millisecond of today.
     */
    public static long todayEnd() {
        // Start of tomorrow minus 1 ms, so a day of 23 or 25 hours still ends at the right
        // instant.
        return startOf(LocalDate.now().plusDays(1)) - 1;
    }

    public static long monthStart() {
        return startOf(LocalDate.now().withDayOfMonth(1));
    }

    /**
     * If midnight does not exist on a zone-shift day, atStartOfDay takes the earliest valid time.
     */
    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
