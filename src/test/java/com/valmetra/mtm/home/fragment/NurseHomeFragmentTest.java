/*
 * Exercises the nurse dashboard: the care-needed list and its count, today's schedule pager, the
 * refill pager, the notification bell, the "view all" buttons and the join rules for a video
 * consultation. Tests adjust rows in server.data() before signing in, then read the dashboard
 * through helpers. dashboard and until poll idle passes until a view appears, page swipes a pager
 * and collects the visible page's texts, and screen returns the fragment in the nurse shell's
 * container. scheduleForToday reduces today's schedule to a known consultation, event and home
 * visit.
 */
package com.valmetra.mtm.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brareren.hicarelibrary.schedule.fragments.ScheduleFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.fragment.PatientFragment;
import com.valmetra.mtm.schedule.activities.VideoConferenceRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class NurseHomeFragmentTest extends AppTestBase {

    private static JsonObject row(String json) {
        // Gson's lenient parser lets fixture rows use unquoted keys and single-quoted strings.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** All text under a view, one line a text view. */
    private static String texts(View v) {
        // Any TextView subclass, such as a Button, counts as a leaf and contributes its text and a
        // newline.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // Walks children depth-first in child order; a view that is neither a TextView nor a
        // ViewGroup contributes nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** The texts of the pager's page at this position, after the person swipes to it. */
    private static String page(Device device, String pagerId, int position) {
        ViewPager pager = (ViewPager) device.find(pagerId);
        // Jumps without animation, so after one idle pass the shown page sits exactly at the
        // pager's scroll offset.
        pager.setCurrentItem(position, false);
        device.waitIdle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children too, so the shown page is picked as
            // the child whose left edge equals scrollX; the method returns "" if none lines up.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return texts(pager.getChildAt(i));
            }
        }
        return "";
    }

    /** Signs the nurse in and waits until the dashboard's replies have arrived. */
    private Device dashboard() {
        // txt_join_now is on the schedule pager, so its appearance is used as the sign that the
        // dashboard replies have arrived.
        return until(signIn("nina.ward", "nurse123"), "txt_join_now");
    }

    /** Waits until the view with this id shows (the reply that fills it has arrived). */
    private static Device until(Device device, String id) {
        // Gives up after 20 idle passes and returns the device anyway, leaving the caller's next
        // lookup to fail.
        for (int i = 0; i < 20 && device.find(id) == null; i++) {
            device.waitIdle();
        }
        return device;
    }

    private static Fragment screen(Device device) {
        return ((NurseMTMMobileActivity) device.top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Today's schedule of the nurse from now on: the consultation in ten minutes, an event and a home visit. */
    private void scheduleForToday() {
        Data data = server.data();
        for (String table : new String[]{"homeVisits", "events", "conferences"}) {
            // Removes every row for day 0 from the three tables except consultation 701, so
            // today's schedule holds only that consultation and the two rows added below.
            data.where(table, r -> Data.num(r, "day") == 0 && !Data.eq(r, "conferenceID", 701)).forEach(r -> data.remove(table, r));
        }
        // The event at NOW+15 falls between the consultation and the visit at NOW+20, fixing the
        // order of the three pages.
        data.insert("events", row("{eventID: 991, ownerID: 201, title: 'Care plan review', description: 'Plans', day: 0, "
                + "time: 'NOW+15', durationMin: 30, repeat: 'Never', alerts: []}"));
        data.insert("homeVisits", row("{calendarEventID: 891, patientID: 103, nurseID: 201, title: 'Wound check', "
                + "notes: 'Change the dressing', address: '3 Main Street', day: 0, time: 'NOW+20', durationMin: 45}"));
    }

    @Test
    public void dashboardShowsCareNeededTodaysScheduleRefillsAndTheBellCount() {
        scheduleForToday();
        Device device = dashboard();

        assertEquals("1", text(device, "txt_adherenceCount"));
        // Rosa Diaz is the single care-needed patient, and her row starts with her initials, name
        // and facility.
        assertTrue(texts(device.find("rcy_care_patientlist")).startsWith("RD\nRosa Diaz\nValley Care North\n"));

        // Three schedule items: the consultation, the event and the home visit, in time order on
        // pages 0 to 2.
        assertEquals("3", text(device, "txt_ScheduledCount"));
        assertTrue(page(device, "view_pager_upcoming_scheduled", 0).contains("Diabetes follow-up"));
        assertTrue(page(device, "view_pager_upcoming_scheduled", 1).contains("Care plan review"));
        String visit = page(device, "view_pager_upcoming_scheduled", 2);
        // The visit page shows the patient's name looked up for patientID 103 alongside the visit
        // title.
        assertTrue(visit, visit.contains("Wound check") && visit.contains("Sam Lee"));

        assertEquals("5", text(device, "txt_refillCount"));
        String refill = page(device, "view_pager_refill_pills", 0);
        assertTrue(refill, refill.contains("Pat Miller") && refill.contains("Metformin"));
        assertTrue(page(device, "view_pager_refill_pills", 2).contains("Ava Chen"));

        // The expected bell count is computed from the same table, counting the nurse's
        // notifications not yet acknowledged.
        int unread = server.data().where("notifications", n -> Data.eq(n, "userID", 201) && !n.get("acknowledged").getAsBoolean()).size();
        assertEquals(String.valueOf(unread), text(device, "txtCount"));
    }

    @Test
    public void careNeededKeepsRatesUnder80LowestFirstWithTheirCount() {
        Data data = server.data();
        // Sam takes none of his doses (0%), Pat has no active prescription (no rate), and Vera, the last patient
        // returned, takes 4 of her 5 doses (exactly 80%).
        data.find("prescriptions", "prescriptionID", 506).addProperty("adherencePattern", "M");
        // Deactivating all of Pat's prescriptions leaves Pat with no rate at all, so Pat must drop
        // out of the list rather than show 0.
        data.where("prescriptions", p -> Data.eq(p, "patientID", 101)).forEach(p -> p.addProperty("active", false));
        JsonObject vera = data.find("prescriptions", "prescriptionID", 509);
        vera.add("doseTimes", JsonParser.parseString("['00:00']"));
        vera.addProperty("startDay", -4);
        // One dose a day at 00:00 from 4 days ago gives 5 doses; four taken and one missed is 4 /
        // 5 = 80%, which must be excluded since only rates under 80 are listed.
        vera.addProperty("adherencePattern", "TTTTM");

        Device device = dashboard();
        RecyclerView list = (RecyclerView) device.find("rcy_care_patientlist");
        // Only Sam (0%) and Rosa remain, lowest rate first, and the count badge agrees.
        assertEquals(2, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).contains("Sam Lee\nValley Care South\n0\n"));
        assertTrue(texts(list.getChildAt(1)).contains("Rosa Diaz"));
        assertEquals("2", text(device, "txt_adherenceCount"));
    }

    @Test
    public void viewAllOpensTheListsOfPatientsRefillsAndSchedule() {
        // the shipped data: six patients, five due a refill, six items left of today's schedule
        Device device = dashboard();

        device.tap("btn_viewall_patient");
        device.waitIdle();
        assertEquals(PatientFragment.class, screen(device).getClass());
        // The FROM argument tells the shared patient list which view to show: 1 when opened from
        // the patients card, 2 below when opened from refills.
        assertEquals(1, screen(device).getArguments().getInt("FROM"));
        assertTrue(device.text().contains("Rosa Diaz"));
        device.back();

        // After going back the dashboard is rebuilt, so the next button is waited for before
        // tapping it.
        until(device, "btn_viewall_refill").tap("btn_viewall_refill");
        device.waitIdle();
        assertEquals(PatientFragment.class, screen(device).getClass());
        assertEquals(2, screen(device).getArguments().getInt("FROM"));
        device.back();

        until(device, "btn_viewall_schedule").tap("btn_viewall_schedule");
        device.waitIdle();
        assertEquals(ScheduleFragment.class, screen(device).getClass());
    }

    @Test
    public void joinNowOnTheSchedulePagerOpensTheVideoRoom() {
        Device device = dashboard();
        device.tap("txt_join_now");
        device.waitIdle();
        assertEquals(VideoConferenceRoom.class, device.top().getClass());
        // The room is named after the consultation's id, 701.
        assertTrue(device.text().contains("Room: room-701"));
        assertTrue(device.text().contains("Connected"));
    }

    @Test
    public void theConsultationCanBeJoinedFrom15MinutesBeforeItsStart() {
        JsonObject conference = server.data().find("conferences", "conferenceID", 701);
        // Moving the consultation to 20 minutes ahead puts it outside the 15-minute join window;
        // the row is changed in place so the next dashboard reply carries the new time.
        conference.addProperty("time", "NOW+20");
        Device device = dashboard();
        device.tap("txt_join_now");
        device.waitIdle();
        assertTrue(device.events().contains("toast: The call to action will be activated 15 mins before the consultation time"));
        assertEquals(NurseMTMMobileActivity.class, device.top().getClass());

        conference.addProperty("time", "NOW+15");
        // Reopening the home tab reloads the dashboard, so the time of NOW+15, exactly on the
        // window's edge, is picked up and joining is allowed.
        device.tap("navigation_home");
        until(device, "txt_join_now").tap("txt_join_now");
        device.waitIdle();
        assertEquals(VideoConferenceRoom.class, device.top().getClass());
    }
}
