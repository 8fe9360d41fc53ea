/*
 * Robolectric tests of the patient's My Meds tab: each test seeds prescriptions or a network
 * state, opens the tab on a stub device and checks the views it shows. Seeded dose times are
 * offsets from one captured clock time, written as 24-hour text and found again on the cards in
 * 12-hour US form.
 */
package com.valmetra.mtm.mymeds.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.BuildConfig;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.DatabaseHelper;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class MyMedsFragmentTest extends AppTestBase {

    /**
     * Captured once, so seeded and searched times share one instant; LocalTime wraps at midnight,
     * so at 00:30 an offset of -120 minutes gives 22:30.
     */
    private final LocalTime now = LocalTime.now();

    /**
     * Gives the 24-hour form the seeded prescriptions use, e.g. 14:05 plus 60 gives "15:05".
     */
    private String inMinutes(int minutes) {
        return now.plusMinutes(minutes).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /** The dose card on screen whose time reads so ("hh:mm AM"), or null. */
    private static View card(Device device, String time) {
        // Only the children currently laid out are scanned, not every adapter item, so a card
        // scrolled off screen yields null.
        RecyclerView list = (RecyclerView) device.find("rcy_scheduleList");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView doseTime = list.getChildAt(i).findViewById(R.id.txt_doseTime);
            if (doseTime.getText().toString().equals(time)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int statusIcon(View card) {
        // The Robolectric shadow reports the drawable resource the icon was created from, so the
        // result compares directly with R.drawable ids.
        return shadowOf(((ImageView) card.findViewById(R.id.img_doseStatus)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void scheduleShowsACardPerDoseTimeWithStatusesAndMarksTheDueDose() {
        DateTimeFormatter card = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        prescriptions(-89, new String[]{"Aspirin", inMinutes(-120), "T"}, new String[]{"Metformin", inMinutes(-10), "N"},
                new String[]{"Lisinopril", inMinutes(60), "T"});
        Device device = patientTab("My Meds");

        View taken = card(device, now.plusMinutes(-120).format(card));
        assertEquals("Aspirin 10 mg", ((TextView) taken.findViewById(R.id.txt_medicineName)).getText().toString());
        assertEquals("1 pill", ((TextView) taken.findViewById(R.id.txt_takenCount)).getText().toString());
        assertEquals(R.drawable.ic_taken, statusIcon(taken));

        // The dose whose window is open is the next dose: marked, and blinking since its time has passed.
        TextView due = card(device, now.plusMinutes(-10).format(card)).findViewById(R.id.txt_doseTime);
        int orange = ContextCompat.getColor(device.top(), R.color.colorValmetraOrange);
        // Masking with 0xFFFFFF drops the alpha byte, so only the background's RGB is compared
        // with the theme color.
        assertEquals(orange & 0xFFFFFF, ((ColorDrawable) due.getBackground()).getColor() & 0xFFFFFF);
        assertEquals(ContextCompat.getColor(device.top(), R.color.colorWhite), due.getCurrentTextColor());

        String later = now.plusMinutes(60).format(card);
        // Pages forward at most three times until the card an hour ahead is laid out, because card
        // only sees the cards on screen.
        for (int i = 0; i < 3 && card(device, later) == null; i++) {
            device.tap("img_next_medication");
            device.waitIdle();
        }
        assertEquals(R.drawable.ic_scheduled, statusIcon(card(device, later)));
    }

    @Test
    public void adherenceStatisticsFor7_30And90Days() {
        prescriptions(-89, new String[]{"Aspirin", "00:00", "TTTN"}, new String[]{"Metformin", "23:59", "M"});
        Device device = patientTab("My Meds");
        // Each row holds the period button, then the expected progress, taken, missed, scheduled
        // and total. The totals equal taken plus missed plus scheduled (5+8+1=14), and the
        // progress equals taken over taken plus missed, rounded: 5/13 ≈ 38.5 gives 39, and 68/179
        // ≈ 38.0 gives 38.
        String[][] expected = {{"txt_week", "39", "5.0", "8.0", "1.0", "14.0"}, {"txt_oneMonth", "39", "23.0", "36.0", "1.0", "60.0"},
                {"txt_threeMonth", "38", "68.0", "111.0", "1.0", "180.0"}};
        for (String[] days : expected) {
            device.tap(days[0]);
            device.waitIdle();
            assertEquals(days[1], String.valueOf(((CircularProgressView) device.find("progressHealthScore")).getProgress()));
            assertEquals(days[2], text(device, "txt_takenScore"));
            assertEquals(days[3], text(device, "txt_missedScore"));
            assertEquals(days[4], text(device, "tvScheduledCount"));
            assertEquals(days[5], text(device, "tvTotalCount"));
        }
        // Back in front, the tab shows the week again, highlighted and counted.
        device.home();
        device.reopen();
        device.waitIdle();
        // 5.0 is the week's taken count, not the count of the three-month period selected last.
        assertEquals("5.0", text(device, "txt_takenScore"));
    }

    @Test
    public void offlineShowsTheCachedScheduleUntilItIsStale() {
        Device device = patientTab("My Meds");
        device.tap("Home");
        device.network(false);
        device.tap("My Meds");
        device.waitIdle();
        assertEquals(4, ((RecyclerView) device.find("rcy_scheduleList")).getAdapter().getItemCount());

        // CACHETIME is scaled by 1000 to compare with currentTimeMillis, so it counts seconds;
        // 1000L keeps the product in long, and the extra 60 seconds puts saved_at past the cache
        // window.
        long stale = System.currentTimeMillis() - (BuildConfig.CACHETIME + 60) * 1000L;
        new DatabaseHelper(device.top(), null).getWritableDatabase()
                .execSQL("UPDATE offline_data SET saved_at = ?", new Object[]{stale});
        device.tap("Home");
        device.tap("My Meds");
        device.waitIdle();
        assertTrue(device.text().contains("No network connection"));
    }
}
