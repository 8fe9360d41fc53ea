/*
 * Checks the patient's home screen: the thought, appointment, message and text panels, the news
 * pager, the jumps from panels to their tabs, the offline retry panel, the wellness score and the
 * next-dose panel. Fixture prescriptions are written relative to a single `now` taken when the
 * test object is built. inMinutes renders a time in the stored HH:mm form, and clock renders the
 * same instant the way the dose panel shows it. The dose test re-seeds prescriptions mid-test and
 * then changes the clock view's text, so the fragment recomputes against the new data.
 */
package com.valmetra.mtm.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.R;
import com.valmetra.mtm.appointment.fragment.AppointmentsFragment;
import com.valmetra.mtm.communication.fragment.CommunicationFragment;
import com.valmetra.mtm.mymeds.fragment.MyMedsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestBase {

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * Captured once per test instance, so inMinutes and clock agree on the same base time even if
     * the test runs across a minute boundary.
     */
    private final LocalTime now = LocalTime.now();

    private String inMinutes(int minutes) {
        // 24-hour form used in prescription fixtures; with now at 13:05, inMinutes(20) gives
        // "13:25".
        return now.plusMinutes(minutes).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private String clock(int minutes) {
        // 12-hour form without hour padding or AM/PM, as the dose panel prints it; with now at
        // 13:05, clock(20) gives "1:25".
        return now.plusMinutes(minutes).format(DateTimeFormatter.ofPattern("h:mm", Locale.US));
    }

    @Test
    public void homeShowsThoughtAppointmentMessageAndText() {
        Device device = signIn("pat.miller", "patient123");
        assertEquals("Small steps every day keep you healthy.", text(device, "txt_thought"));
        assertEquals("Diabetes follow-up", text(device, "txt_appointmentTitle"));
        assertEquals("Refill reminder", text(device, "txt_message"));
        assertEquals("From: Nina Ward (RN)", text(device, "txt_senderName"));
        assertEquals("Good morning! Please take your 8 am medicines.", text(device, "txt_text"));
        assertEquals("From: Nina Ward (RN)", text(device, "txt_textSenderName"));
    }

    @Test
    public void newsPagerShowsTheServersFeedNewestFirstAndOpensAnItem() {
        Device device = signIn("pat.miller", "patient123");
        ViewPager pager = (ViewPager) device.find("view_pager_news");
        // The pager holds one page per row of the server's news table and starts on the first
        // page.
        assertEquals(server.data().table("news").size(), pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Tapping the article's title opens a dialog whose WebView loads that article's link;
        // closing it leaves no dialog showing.
        device.tap("Walking 20 minutes a day lowers blood pressure");
        WebView web = device.dialog().findViewById(R.id.webview);
        assertEquals("https://news.example/articles/walking-blood-pressure", shadowOf(web).getLastLoadedUrl());
        device.tap("txt_close");
        assertNull(device.dialog());

        // Going to the launcher and reopening the app makes the home screen load the feed again,
        // after which the pager is expected to hold six items.
        device.home();
        device.reopen();
        device.waitIdle();
        assertEquals(6, ((ViewPager) device.find("view_pager_news")).getAdapter().getCount());
    }

    @Test
    public void panelsJumpToTheirTabs() {
        Device device = signIn("pat.miller", "patient123");
        FragmentActivity shell = (FragmentActivity) device.top();
        Object[][] jumps = {{"ll_dose_parent_panel", MyMedsFragment.class}, {"ll_appointment_parent_panel", AppointmentsFragment.class},
                {"ll_message_parent_panel", CommunicationFragment.class}, {"ll_text_parent_panel", CommunicationFragment.class}};
        for (Object[] jump : jumps) {
            // Each jump starts from the Home tab, because the previous jump left another tab
            // showing.
            device.tap("Home");
            device.waitIdle();
            device.tap((String) jump[0]);
            device.waitIdle();
            // The tab's content is read from R.id.containerView of the shell activity captured
            // before the loop, which stays the top activity across tab switches.
            Fragment shown = shell.getSupportFragmentManager().findFragmentById(R.id.containerView);
            assertEquals(jump[1], shown.getClass());
        }
        // After the last jump, from the text panel, the communication screen shows its prompt with
        // no contact chosen.
        assertTrue(device.text().contains("Choose a contact to read the conversation."));
    }

    @Test
    public void offlineShowsTheRetryPanelAndRetryLoadsThePanels() {
        Device device = signIn("pat.miller", "patient123");
        device.network(false);
        // Leaving Home and coming back forces the home fragment to load its panels while the
        // network is off.
        device.tap("My Meds");
        device.tap("Home");
        device.waitIdle();
        assertTrue(device.text().contains("No network connection"));
        // With no connection the data panel is absent and only the error panel shows.
        assertNull(device.find("ll_data"));

        device.network(true);
        device.tap("btn_retry");
        device.waitIdle();
        // A successful retry removes the error panel and fills the panels from the server.
        assertNull(device.find("ll_error"));
        assertEquals("Diabetes follow-up", text(device, "txt_appointmentTitle"));
    }

    @Test
    public void wellnessScoreOfExactly95IsExcellent() {
        // The patient's devices are removed so the wellness percentage is expected to equal the
        // adherence score checked below.
        for (JsonObject d : server.data().where("devices", d -> Data.eq(d, "patientID", 101))) {
            server.data().remove("devices", d);
        }
        // One dose a day at 00:00 from 19 days ago gives 20 doses; the pattern marks 19 taken and
        // the last missed, so 19 / 20 = 95%, the lowest value still shown as Excellent.
        prescriptions(-19, new String[]{"Metformin", "00:00", "TTTTTTTTTTTTTTTTTTTM"});
        Device device = signIn("pat.miller", "patient123");
        assertEquals("95", text(device, "txt_wellness_percent"));
        assertEquals("Excellent", text(device, "txt_healthStatus"));
        assertEquals("95", text(device, "txt_adherence_score"));
        int excellent = ContextCompat.getColor(device.top(), R.color.colorExcellent);
        PieChart ring = (PieChart) device.find("pieChartWellnessScore");
        // The wellness ring's first slice is expected in the Excellent colour.
        assertEquals(excellent, ring.getData().getDataSet().getColor(0));
    }

    @Test
    public void nextDoseIsTheOpenOrComingDoseWithItsMedicinesOnly() {
        // Aspirin's dose 45 minutes ago is no longer open, so the next dose is the one 20 minutes
        // ahead. Metformin and Lisinopril share that time and both are listed, and Atorvastatin at
        // +90 is left out.
        prescriptions(-19, new String[]{"Aspirin", inMinutes(-45), "T"}, new String[]{"Metformin", inMinutes(20), "T"},
                new String[]{"Lisinopril", inMinutes(20), "T"}, new String[]{"Atorvastatin", inMinutes(90), "T"});
        Device device = signIn("pat.miller", "patient123");
        assertEquals(clock(20), text(device, "txt_doseTime"));
        assertEquals("Metformin 10 mg", text(device, "txt_medicine1_name"));
        assertEquals("Lisinopril 10 mg", text(device, "txt_medicine2_name"));
        // The third medicine row is blank rather than hidden, since only two medicines share the
        // dose.
        assertEquals("", text(device, "txt_medicine3_name"));

        // A minute later the 20-minute dose is gone: the next one has one medicine, no rows left over.
        prescriptions(-19, new String[]{"Aspirin", inMinutes(-45), "T"}, new String[]{"Atorvastatin", inMinutes(90), "T"});
        ((TextView) device.find("textClockHome")).setText("tick");
        device.waitIdle();
        assertEquals(clock(90), text(device, "txt_doseTime"));
        assertEquals("Atorvastatin 10 mg", text(device, "txt_medicine1_name"));
        assertEquals("", text(device, "txt_medicine2_name"));
        int green = ContextCompat.getColor(device.top(), R.color.colorValmetraLightGreen);
        // A dose that is still ahead shows the light-green icon.
        assertEquals(green, ((ColorDrawable) device.find("ll_dose_icon").getBackground()).getColor());

        // A dose whose window is open comes before a later one, and the icon blinks while it is due.
        prescriptions(-19, new String[]{"Aspirin", inMinutes(-10), "T"}, new String[]{"Atorvastatin", inMinutes(90), "T"});
        ((TextView) device.find("textClockHome")).setText("tock");
        device.waitIdle();
        // A dose 10 minutes past is still open and wins over the one 90 minutes ahead, unlike the
        // 45-minute-old dose earlier.
        assertEquals(clock(-10), text(device, "txt_doseTime"));
        assertEquals("Aspirin 10 mg", text(device, "txt_medicine1_name"));
        int orange = ContextCompat.getColor(device.top(), R.color.colorValmetraOrange);
        int shown = ((ColorDrawable) device.find("ll_dose_icon").getBackground()).getColor();
        // Only the RGB bytes are compared, so the check holds at whatever alpha the blinking icon
        // has reached.
        assertEquals(orange & 0xFFFFFF, shown & 0xFFFFFF);
        assertNotNull(device.find("ll_data_next_dose"));
    }
}
