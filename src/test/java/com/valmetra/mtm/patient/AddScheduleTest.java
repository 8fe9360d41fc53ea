/*
 * Robolectric tests of the nurse's scheduling screen for a patient, covering a video consultation,
 * a home visit and an event. One helper fills each form through its own id prefix (vc, hv, ev);
 * the form is then saved, and the newest row the stub server stored is checked, including its day
 * offset and duration.
 */
package com.valmetra.mtm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class AddScheduleTest extends NurseTestBase {

    /**
     * Fixed when the class loads; the stored day is expected to be 1, one day after today.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    /**
     * Fills the date, the start and optionally the end through the pickers of the form whose view
     * ids start with the prefix; a null end leaves the end time to the screen, which for the video
     * consultation derives it.
     */
    private static void when(Device device, String prefix, String start, String end) {
        device.tap(prefix + "_rl_selectDate");
        device.type("datePicker", TOMORROW.toString());
        device.tap("OK");
        device.tap(prefix + "_rl_startTime");
        device.type("timePicker", start);
        device.tap("OK");
        if (end != null) {
            device.tap(prefix + "_rl_endTime");
            device.type("timePicker", end);
            device.tap("OK");
        }
    }

    /**
     * Returns the newest row of a server table by index size-1; an empty table would throw, so
     * call it only after a save.
     */
    private JsonObject last(String table) {
        return server.data().table(table).get(server.data().table(table).size() - 1).getAsJsonObject();
    }

    @Test
    public void videoConsultationWithParticipantChipsEndsAnHourAfterItsStart() {
        Device device = patient("Pat Miller", "btn_schedule");
        assertEquals("Pat Miller, Nina Ward, ", text(device, "vc_auto_txt_participants"));

        when(device, "vc", "11:30", null);
        assertEquals("11:30 AM", text(device, "vc_txt_startTime"));
        // The end time follows the start by an hour: 11:30 gives 12:30 PM, and moving the start to
        // 12:30 below gives 01:30 PM.
        assertEquals("12:30 PM", text(device, "vc_txt_endTime"));
        device.tap("vc_rl_startTime");
        device.type("timePicker", "12:30");
        device.tap("OK");
        assertEquals("01:30 PM", text(device, "vc_txt_endTime"));

        device.type("vc_ed_title", "Insulin review");
        device.type("vc_auto_txt_participants", "Pat Miller, Omar Ahmed,");
        device.type("vc_ed_description", "Check the new readings");
        device.tap("vc_btn_save");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Video consultation scheduled"));
        JsonObject conference = last("conferences");
        assertEquals("Insulin review", conference.get("title").getAsString());
        // The typed participants are stored as user ids, and the list starts with 201, the id
        // stored as the event owner below.
        assertEquals("[201,101,301]", conference.get("participantIDs").toString());
        // Day 1 is tomorrow's offset from today, and 60 minutes spans 12:30 to 01:30 PM.
        assertEquals(1, conference.get("day").getAsInt());
        assertEquals("12:30", conference.get("time").getAsString());
        assertEquals(60, conference.get("durationMin").getAsInt());
    }

    @Test
    public void homeVisitWithItsLocationAndAnEvent() {
        Device device = patient("Pat Miller", "btn_schedule");
        device.tap("view_home_visit");
        when(device, "hv", "15:00", "15:45");
        device.type("hv_ed_title", "Pill box check");
        device.type("hv_ed_location", "1 Main Street, Boston");
        device.type("hv_ed_description", "Refill the pill box");
        device.tap("hv_btn_save");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Home visit scheduled"));
        JsonObject visit = last("homeVisits");
        assertEquals(101, visit.get("patientID").getAsInt());
        assertEquals("1 Main Street, Boston", visit.get("address").getAsString());
        assertEquals("15:00", visit.get("time").getAsString());
        // 15:00 to 15:45 gives 45 minutes.
        assertEquals(45, visit.get("durationMin").getAsInt());

        device.tap("view_event");
        when(device, "ev", "17:00", "18:00");
        device.type("ev_ed_title", "Team huddle");
        device.type("ev_ed_description", "Plan next week");
        device.tap("ev_btn_save");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Event scheduled"));
        JsonObject event = last("events");
        assertEquals("Team huddle", event.get("title").getAsString());
        assertEquals(201, event.get("ownerID").getAsInt());
        assertEquals(1, event.get("day").getAsInt());
    }
}
