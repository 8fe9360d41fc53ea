/* Stand-in backend (stubs/server): the data file gives times relative to today; these turn them into instants. */
package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

public final class Times {
    private Times() {
    }

    public static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    public static LocalDate today() {
        return LocalDate.now(zone());
    }

    /**
     * Epoch milliseconds of "HH:mm" on the day that lies dayOffset days from today; "NOW+m" / "NOW-m" is m minutes
     * from the current minute (for items that must fall near the time the data is read).
     */
    public static long at(long dayOffset, String hhmm) {
        if (hhmm.startsWith("NOW")) {
            long minute = System.currentTimeMillis() / 60000 * 60000;
            return minute + Long.parseLong(hhmm.substring(3).replace("+", "")) * 60000 + dayOffset * 86400000L;
        }
        return LocalDateTime.of(today().plusDays(dayOffset), LocalTime.parse(hhmm))
                .atZone(zone()).toInstant().toEpochMilli();
    }

    /** Epoch milliseconds of a row's "day" and "time" fields. */
    public static long at(JsonObject row) {
        return at(Data.num(row, "day"), Data.str(row, "time"));
    }

    /** Start of the day (local midnight) that lies dayOffset days from today, in epoch milliseconds. */
    public static long startOfDay(long dayOffset) {
        return today().plusDays(dayOffset).atStartOfDay(zone()).toInstant().toEpochMilli();
    }

    /** The day offset from today of an instant. */
    public static long dayOf(long epochMillis) {
        LocalDate d = java.time.Instant.ofEpochMilli(epochMillis).atZone(zone()).toLocalDate();
        return java.time.temporal.ChronoUnit.DAYS.between(today(), d);
    }
}
