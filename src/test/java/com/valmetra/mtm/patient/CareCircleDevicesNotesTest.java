/*
 * Robolectric tests of the patient screens for care circle, notes and devices, reached through the
 * nurse test base. The device tests change associations through confirmation dialogs and check
 * both the toast and the device row the stub server holds. One test edits that row between opening
 * and confirming a dialog, so the server refuses the change.
 */
package com.valmetra.mtm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmetra.mtm.patient.activity.NoteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class CareCircleDevicesNotesTest extends NurseTestBase {

    @Test
    public void careCircleAndNotesWithANotesDetail() {
        Device device = patient("Pat Miller", "rl_careCirle");
        assertTrue(device.text().contains("Carl Miller\nSon\n+16175550401\ncarl.miller@example.org"));
        assertTrue(device.text().contains("Ella Miller\nDaughter\n+16175550111\nella.miller@example.org"));
        // Going back reloads the detail screen, so the next tap waits until the notes entry shows.
        device.back();
        waitFor(device, "rl_notes");

        device.tap("rl_notes");
        device.waitIdle();
        String notes = device.text();
        // The notes are listed in a fixed order; if that order breaks, the assertion message shows
        // the whole screen text.
        assertTrue(notes, notes.indexOf("Blood pressure stable") < notes.indexOf("Metformin dose"));
        assertTrue(notes.contains("Nina Ward") && notes.contains("Omar Ahmed"));
        device.tap("Metformin dose");
        device.waitIdle();
        assertEquals(NoteDetailActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Metformin dose"));
        assertTrue(device.text().contains("Keep Metformin 500 mg twice a day, with food."));
    }

    @Test
    public void devicesActiveAndAvailableSearchAssociateAndDisassociate() {
        Device device = patient("Pat Miller", "rl_devices");
        assertTrue(device.text().contains("Blood Pressure Monitor") && device.text().contains("Accu-Chek Guide"));

        device.tap("txt_available");
        device.waitIdle();
        device.tap("img_search");
        device.type("ed_search", "nonin 7782");
        // Both search words must match, one of them part of the serial, and every other device
        // drops out.
        assertTrue(device.text().contains("NN3230-7782"));
        assertFalse(device.text().contains("Accu-Chek"));
        device.tap("txt_associate");
        device.tap("txt_yes");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Nonin 3230 assigned to Pat Miller"));
        // Associating sets the device row's patientID to 101, and the list grows to four.
        assertEquals(101, row("devices", "deviceID", 806).get("patientID").getAsInt());
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) device.find("rcy_devicelist")).getAdapter().getItemCount());

        device.tap("txt_dissociate");
        device.tap("txt_yes");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Omron BP-786 removed from Pat Miller"));
        // Dissociating clears device 801's patientID to JSON null, and its serial still shows.
        assertTrue(row("devices", "deviceID", 801).get("patientID").isJsonNull());
        assertTrue(device.text().contains("OM786-10021"));
    }

    @Test
    public void aRefusedAssociationShowsTheServersReason() {
        Device device = patient("Pat Miller", "rl_devices");
        device.tap("txt_available");
        device.waitIdle();
        device.tap("txt_associate");
        // meanwhile another nurse gave the glucose meter to Rosa Diaz
        row("devices", "deviceID", 805).addProperty("patientID", 102);
        device.tap("txt_yes");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Accu-Chek Guide is already assigned to a patient"));
    }
}
