/*
 * Checks today's overview counts for one patient and the detail screens behind its tiles. The
 * expected dose count comes from the stub server's prescription data rather than a fixed number.
 * The second test changes a conference row mid-test so that joining is refused, and reads the
 * resulting toast.
 */
package com.valmetra.mtm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.server.Data;
import stubs.server.Times;

@RunWith(RobolectricTestRunner.class)
public class TodaysOverviewTest extends NurseTestBase {

    @Test
    public void overviewCountsTodaysDosesConsultationsAndVisitsAndOpensTheirDetails() {
        // Counts only dose times still ahead of now for patient 101, summed across all of that
        // patient's prescriptions.
        int dosesLeft = 0;
        for (JsonObject p : server.data().where("prescriptions", p -> Data.eq(p, "patientID", 101))) {
            for (JsonElement t : p.getAsJsonArray("doseTimes")) {
                dosesLeft += Times.at(0, t.getAsString()) > System.currentTimeMillis() ? 1 : 0;
            }
        }
        Device device = patient("Pat Miller", "rl_todayOverview");
        assertEquals(String.valueOf(dosesLeft), text(device, "txt_dose_count"));
        assertEquals("1", text(device, "txt_video_count"));
        assertEquals("1", text(device, "txt_home_visit_count"));

        device.tap("ll_video_consultation");
        device.waitIdle();
        assertTrue(device.text().contains("Diabetes follow-up"));
        device.tap("Diabetes follow-up");
        device.waitIdle();
        assertTrue(device.text().contains("Video Consultation Details"));
        // Participant names are expected comma-joined with no spaces, in this order.
        assertEquals("Pat Miller,Omar Ahmed,Nina Ward", text(device, "txt_participantsName"));
        device.back();
        device.waitIdle();
        device.back();
        waitFor(device, "ll_home_visit");

        device.tap("ll_home_visit");
        device.waitIdle();
        device.tap("Weekly home visit");
        device.waitIdle();
        assertTrue(device.text().contains("Home Visit Details"));
        assertEquals("1 Main Street, Boston", text(device, "txt_location"));
        assertEquals("11:00 AM - 12:00 PM", text(device, "txt_selectedTime"));
        // Before check-in, only the check-in button should be visible.
        assertTrue(device.find("btn_checkIn") != null && device.find("btn_checkOut") == null);
    }

    @Test
    public void aRefusedJoinShowsTheServersReason() {
        Device device = patient("Pat Miller", "rl_todayOverview");
        device.tap("ll_video_consultation");
        device.waitIdle();
        // the nurse was taken off the consultation meanwhile
        row("conferences", "conferenceID", 701).add("participantIDs", com.google.gson.JsonParser.parseString("[101, 301]"));
        device.tap("txt_join");
        device.waitIdle();
        // events() reports the latest toast shown since the previous call.
        assertTrue(device.events().contains("toast: You are not a participant of this consultation"));
    }
}
