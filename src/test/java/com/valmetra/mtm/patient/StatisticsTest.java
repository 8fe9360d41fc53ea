/*
 * Drives the patient statistics screens on a simulated device and checks what they show against
 * the stub server's own answers. The payload helper fetches the same endpoints the app calls, so
 * expected numbers follow the server data rather than fixed literals. The first test covers the
 * adherence and vitals figures, switching from week to month, and the vitals table and chart. The
 * second checks that a new patient's vitals open on the first device again.
 */
package com.valmetra.mtm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends NurseTestBase {

    /** The payload the stand-in server answers to a GET of this path. */
    private JsonObject payload(String path) throws Exception {
        // Reads the reply as UTF-8 and unwraps its "payload" member; try-with-resources closes the
        // stream even when parsing fails.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("payload");
        }
    }

    private static int readings(Device device) {
        // Counts the rows the list's adapter holds, so the list must be visible for find to return
        // it.
        return ((androidx.recyclerview.widget.RecyclerView) device.find("rcy_readingData")).getAdapter().getItemCount();
    }

    private static String whole(JsonObject o, String key) {
        // The cast truncates rather than rounds: 85.7 becomes "85", matching a whole-number label.
        return String.valueOf((int) o.get(key).getAsDouble());
    }

    @Test
    public void statisticsAdherenceForAWeekOrAMonthAndVitalsAsTableAndCharts() throws Exception {
        // The same seven-day, UTC query backs both summary tiles.
        JsonObject health = payload("api/clients/1/users/101/health-status?days=7&timeZone=UTC").getAsJsonObject("healthStatus");
        Device device = patient("Pat Miller", "rl_statistics");
        assertEquals(whole(health, "adherence"), text(device, "txtAdherence"));
        assertEquals(whole(health, "vitals"), text(device, "txtVitals"));

        device.tap("llAdherence");
        device.waitIdle();
        JsonObject week = payload("api/clients/1/users/101/medications/statistics?days=7");
        assertEquals(whole(week, "searchTakenQty"), text(device, "txtDispensed"));
        assertEquals(whole(week, "searchMissedQty"), text(device, "txtMissed"));
        // Switching to a month must reload the dispensed count from the 30-day statistics.
        device.tap("1 Month");
        device.waitIdle();
        assertEquals(whole(payload("api/clients/1/users/101/medications/statistics?days=30"), "searchTakenQty"),
                text(device, "txtDispensed"));
        device.back();
        // Back returns to the statistics screen; waiting for llVitals keeps the next tap from
        // landing too early.
        waitFor(device, "llVitals");

        device.tap("llVitals");
        device.waitIdle();
        assertEquals("Sys | Dia | Pulse", text(device, "txt_header_reading"));
        device.tap("Glucose Meter");
        device.waitIdle();
        assertEquals("Glucose", text(device, "txt_header_reading"));
        // The week's row count is the baseline the month view must exceed.
        int weekRows = readings(device);
        device.tap("txt_month");
        device.waitIdle();
        assertTrue(readings(device) > weekRows);
        device.tap("toggleVitalStatus");
        device.waitIdle();
        assertTrue(device.find("ll_chart") != null);
        assertTrue(device.text().contains("Glucose Meter"));
    }

    @Test
    public void vitalsOfTheNextPatientStartAtTheirFirstDevice() {
        Device device = patient("Pat Miller", "rl_statistics");
        device.tap("llVitals");
        device.waitIdle();
        device.tap("Pulse Oximeter");
        device.waitIdle();
        assertEquals("SpO2 | Pulse", text(device, "txt_header_reading"));
        // Three Back presses leave the statistics screens so another patient can be searched for.
        for (int i = 0; i < 3; i++) {
            device.back();
            device.waitIdle();
        }

        device.type("ed_search", "diaz");
        device.tap("Rosa Diaz");
        waitFor(device, "rl_statistics");
        device.tap("rl_statistics");
        device.waitIdle();
        device.tap("llVitals");
        device.waitIdle();
        // The blood-pressure header shows that the earlier Pulse Oximeter choice did not carry
        // over.
        assertEquals("Sys | Dia | Pulse", text(device, "txt_header_reading"));
        assertTrue(device.text().contains("138.0 | 86.0 | 75.0"));
    }
}
