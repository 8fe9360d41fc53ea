/*
 * Signs in as the patient and checks the patient shell: the header's greeting, date, clock,
 * version and weather, the tab strip that swaps fragments in R.id.containerView, the help dialog
 * and the More menu, the due-dose alert on a tab, and the activity log written when the app
 * returns to the front. Some tests change the server's data after sign-in and then advance the
 * main looper past the next minute with nextMinute, so the shell's per-minute work runs against
 * the new data. The section helper casts the top activity to the patient shell, so it needs that
 * shell on top.
 */
package com.valmetra.mtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.appointment.fragment.AppointmentsFragment;
import com.valmetra.mtm.communication.fragment.CommunicationFragment;
import com.valmetra.mtm.home.fragment.HomeFragment;
import com.valmetra.mtm.more.activity.QRCheckInActivity;
import com.valmetra.mtm.mymeds.fragment.MyMedsFragment;
import com.valmetra.mtm.mytraining.fragment.MyTrainingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubs.device.Device;
import stubs.server.Data;

/** Native graphics: the header's TextClock only shows (and ticks) under it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatientShellTest extends AppTestBase {

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private static Class<?> section(Device device) {
        // Returns null when the container slot is empty.
        Fragment f = ((MTMMobileActivity) device.top()).getSupportFragmentManager().findFragmentById(R.id.containerView);
        return f == null ? null : f.getClass();
    }

    /** Moves the phone's clock past the next minute, so the header clock ticks. */
    private static void nextMinute(Device device) {
        // Advances the looper to half a second past the next minute boundary: at 17300 ms into a
        // minute it idles 60500 − 17300 = 43200 ms, landing 500 ms into the next minute, so the
        // boundary is always crossed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60500 - System.currentTimeMillis() % 60000));
        device.waitIdle();
    }

    @Test
    public void headerGreetsThePatientWithDateClockVersionAndWeather() {
        Device device = signIn("pat.miller", "patient123");
        device.waitIdle();
        // Any of the four parts of the day is accepted; only the shape of the greeting and the
        // first name are fixed.
        assertTrue(text(device, "txt_user_name").matches("Good (Morning|Afternoon|Evening|Night) Pat!"));
        Date now = new Date();
        // The header adds an ordinal suffix to the day and more text after a comma; the replace
        // removes both, so the rest can be compared with a plain "EEEE, MMMM d" format.
        assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(now), text(device, "txt_date").replaceAll("(st|nd|rd|th), .*", ""));
        String clock = text(device, "txt_time");
        // Either this minute or the next is accepted, in case the minute turned between rendering
        // and reading.
        assertTrue(clock, clock.equals(new SimpleDateFormat("hh:mm a").format(now))
                || clock.equals(new SimpleDateFormat("hh:mm a").format(new Date(now.getTime() + 60000))));
        assertEquals("Version 2.0.5", text(device, "txt_version"));
        // Boston is 21.7 °C in the data: 71 °F (truncating to 21 first would show 69).
        assertEquals("71°F", text(device, "txt_weather_temp"));
        assertEquals("Clear", text(device, "txt_weather_temp_description"));
    }

    @Test
    public void tabsSwitchSectionsHelpOpensTheGuideAndSettingsSaysSo() {
        Device device = signIn("pat.miller", "patient123");
        // The shell opens on the Home section.
        assertEquals(HomeFragment.class, section(device));
        // Each row holds a tab label and the section it should load; the last row goes back to
        // Home.
        Object[][] tabs = {{"My Meds", MyMedsFragment.class}, {"Appointments", AppointmentsFragment.class},
                {"My Trainings", MyTrainingsFragment.class}, {"Communication", CommunicationFragment.class},
                {"Home", HomeFragment.class}};
        for (Object[] tab : tabs) {
            device.tap((String) tab[0]);
            device.waitIdle();
            assertEquals(tab[1], section(device));
        }

        device.tap("Help");
        // Help opens a dialog that holds a WebView.
        WebView page = device.dialog().findViewById(R.id.webview);
        // Robolectric's WebView only records the address: nothing is fetched from the outside host.
        assertEquals("https://help.example/support/solutions/articles/69000179109-user-guide-for-patients-web-",
                shadowOf(page).getLastLoadedUrl());
        device.tap("txt_close");
        assertNull(device.dialog());
        // After the dialog closes, the Home tab at position 0 is still the selected one.
        assertEquals(0, ((TabLayout) device.find("ll_tab")).getSelectedTabPosition());

        device.tap("More");
        device.tap("Settings");
        // Settings opens no screen; it only shows a toast.
        assertTrue(device.events().contains("toast: Coming soon"));
    }

    @Test
    public void aDueDoseMakesMyMedsBlinkAndSoundsWhileTabs2To4Show() throws Exception {
        // If fewer than 15 s are left in this minute, waits for the next one, so sign-in and setup
        // finish within the minute the dose time is set to; at 50000 ms into a minute it sleeps
        // 10000 ms.
        if (System.currentTimeMillis() % 60000 > 45000) {
            Thread.sleep(60000 - System.currentTimeMillis() % 60000);
        }
        Device device = signIn("pat.miller", "patient123");
        // From now on one dose is left today, due this minute.
        for (JsonObject p : server.data().where("prescriptions", p -> Data.eq(p, "patientID", 101))) {
            // Data.eq is true only for prescription 502, so every other prescription of patient
            // 101 is deactivated.
            p.addProperty("active", Data.eq(p, "prescriptionID", 502));
        }
        JsonArray times = new JsonArray();
        // The dose time is the current minute as HH:mm in the default time zone set by the base
        // class.
        times.add(new SimpleDateFormat("HH:mm").format(new Date()));
        server.data().find("prescriptions", "prescriptionID", 502).add("doseTimes", times);
        // The alert sounds at most once in 90 s across the process; an earlier test may have used that window.
        Field quiet = Infrastructure.class.getDeclaredField("lastShownTime");
        quiet.setAccessible(true);
        // The field is static, so no object is passed.
        quiet.setLong(null, 0);

        // Another tab is selected first, because the alert is expected only while My Meds is not
        // showing.
        device.tap("Appointments");
        nextMinute(device);
        TabLayout tabs = (TabLayout) device.find("ll_tab");
        // A ColorDrawable background on the tab at position 1 marks the blinking state.
        assertTrue(tabs.getTabAt(1).view.getBackground() instanceof ColorDrawable);
        assertTrue(device.events().contains("sound: notification"));

        device.tap("My Meds");
        // Selecting My Meds clears that background.
        assertFalse(tabs.getTabAt(1).view.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void returningToTheAppReportsUseButMovingBetweenScreensDoesNot() {
        Device device = signIn("pat.miller", "patient123");
        // The log rows already there are counted, so the checks below look only at the change.
        int before = server.data().where("activityLog", r -> Data.eq(r, "userID", 101)).size();

        device.tap("More");
        device.tap("QR Check-in");
        assertEquals(QRCheckInActivity.class, device.top().getClass());
        device.back();
        device.waitIdle();
        // Going to another screen of the app and back adds no row.
        assertEquals(before, server.data().where("activityLog", r -> Data.eq(r, "userID", 101)).size());

        // Sending the app home and reopening it adds exactly one row.
        device.home();
        device.reopen();
        device.waitIdle();
        java.util.List<JsonObject> log = server.data().where("activityLog", r -> Data.eq(r, "userID", 101));
        assertEquals(before + 1, log.size());
        // The last row in the list is taken as the one just added.
        assertEquals("pat.miller", Data.str(log.get(log.size() - 1), "userName"));
        assertEquals("Android", Data.str(log.get(log.size() - 1), "appOS"));
    }
}
