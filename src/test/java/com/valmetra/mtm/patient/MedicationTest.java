/*
 * Robolectric tests of a patient's medication list and prescription detail: the dose slots and
 * days as shown, stopping a prescription with a typed reason, and the order of dose slots after
 * the server's times are set out of order.
 */
package com.valmetra.mtm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class MedicationTest extends NurseTestBase {

    @Test
    public void prescriptionsTheirDoseTimesAndDaysAndStoppingOneWithAReason() {
        Device device = patient("Pat Miller", "rl_medication");
        assertTrue(device.text().contains("Metformin 500 mg\nPrescribed by\nOmar Ahmed\nDaily ( 2 times a day)"));
        assertTrue(device.text().contains("Lisinopril 10 mg"));

        device.tap("Metformin 500 mg");
        device.waitIdle();
        // Dose times are shown in 12-hour form, one text view per slot.
        assertEquals("08:00 AM", text(device, "tvTime1"));
        assertEquals("08:00 PM", text(device, "tvTime2"));
        DateTimeFormatter day = DateTimeFormatter.ofPattern("EEEE, MMM dd, yyyy", Locale.US);
        // Dose days are listed newest first, with today's date directly above yesterday's.
        assertTrue(device.text().contains(LocalDate.now().format(day) + "\n" + LocalDate.now().minusDays(1).format(day)));
        device.back();
        waitFor(device, "txt_inactive");

        device.tap("txt_inactive");
        device.tap("rb_other");
        device.tap("txt_yes");
        // Choosing the other reason with an empty text is refused by a toast, and the dialog stays
        // open for typing.
        assertTrue(device.events().contains("toast: Please type a reason"));
        device.type("ed_reason", "Stomach upset");
        device.tap("txt_yes");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Metformin stopped"));
        JsonObject metformin = row("prescriptions", "prescriptionID", 501);
        assertFalse(metformin.get("active").getAsBoolean());
        // Stopping clears active on the server row and stores the typed reason.
        assertEquals("Stomach upset", metformin.get("inactiveReason").getAsString());

        waitFor(device, "rl_medication");
        device.tap("rl_medication");
        device.waitIdle();
        // Once reopened, the medication list no longer shows the stopped prescription.
        assertFalse(device.text().contains("Metformin"));
        assertTrue(device.text().contains("Lisinopril 10 mg"));
    }

    @Test
    public void doseSlotsAreListedInTheOrderOfTheDay() {
        // Replaces the dose times on the server with unsorted values before the screen loads.
        row("prescriptions", "prescriptionID", 501).add("doseTimes",
                com.google.gson.JsonParser.parseString("[\"21:00\", \"07:30\", \"13:00\"]"));
        Device device = patient("Pat Miller", "rl_medication");
        device.tap("Metformin 500 mg");
        device.waitIdle();
        // Slots follow the time of day, 07:30 then 13:00 then 21:00, not the stored order.
        assertEquals("07:30 AM", text(device, "tvTime1"));
        assertEquals("01:00 PM", text(device, "tvTime2"));
        assertEquals("09:00 PM", text(device, "tvTime3"));
        // Three times give three slots, so no fourth slot view exists.
        assertEquals(null, device.find("llDoseTitle4"));
    }
}
