/*
 * Robolectric tests of the nurse's patient lists: the Patients tab with its search and call
 * button, and the two lists opened from the home screen's view-all buttons.
 */
package com.valmetra.mtm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class PatientListTest extends NurseTestBase {

    @Test
    public void patientsTabListsSearchesAndCallsAPatient() {
        Device device = patientsTab();
        assertTrue(device.text().contains("Pat Miller\nValley Care North\nMar 14, 1950"));

        device.type("ed_search", "rosa");
        assertTrue(device.text().contains("Rosa Diaz"));
        assertFalse(device.text().contains("Pat Miller"));
        // The first tap only asks for the call permission; no call is made yet.
        device.tap("img_call");
        assertTrue(device.events().contains("asks permission: android.permission.CALL_PHONE"));
        device.answerPermissions(true);
        // After the grant, the same tap dials the patient's number directly.
        device.tap("img_call");
        assertTrue(device.events().contains("leaves the app: android.intent.action.CALL tel:+16175550102"));
    }

    @Test
    public void searchMatchesEveryWordOnNameRecordNumberOrOrganisation() {
        Device device = patientsTab();
        // Each search word must match a patient's name, record number or organisation: one
        // organisation word lists two patients, and adding a name narrows the list to one.
        device.type("ed_search", "south");
        assertTrue(device.text().contains("Sam Lee") && device.text().contains("Ava Chen"));
        assertFalse(device.text().contains("Rosa Diaz"));

        device.type("ed_search", "north rosa");
        assertTrue(device.text().contains("Rosa Diaz"));
        assertFalse(device.text().contains("Pat Miller"));

        device.type("ed_search", "mrn-1003");
        assertTrue(device.text().contains("Sam Lee"));
        assertFalse(device.text().contains("Ava Chen"));

        // Two words that no single patient matches together give the empty-results panel.
        device.type("ed_search", "north sam");
        assertTrue(device.text().contains("No results\nTry another search."));

        // An empty search restores the unfiltered list.
        device.type("ed_search", "");
        assertTrue(device.text().contains("Pat Miller"));
    }

    @Test
    public void homeViewAllOpensCareNeededByAdherenceAndTheRefillList() {
        Device device = signIn("nina.ward", "nurse123");

        device.tap("btn_viewall_patient");
        device.waitIdle();
        String care = device.text();
        // the server returns Pat Miller first; Rosa Diaz has the lowest adherence and leads the list
        int rosa = care.indexOf("Rosa Diaz");
        int pat = care.indexOf("Pat Miller");
        // The other patient may be absent; if present, it must come after the leading one.
        assertTrue(care, rosa >= 0 && (pat < 0 || rosa < pat));
        device.back();
        waitFor(device, "btn_viewall_refill");
        device.tap("btn_viewall_refill");
        device.waitIdle();
        // The refill list has its own search, over a different set of patients.
        device.type("ed_search", "tom");
        assertTrue(device.text().contains("Tom Baker"));
        device.type("ed_search", "sam");
        assertTrue(device.text().contains("No results"));
        // The refill list keeps the Patients toolbar title.
        assertEquals("Patients", text(device, "txt_toolbar_title"));
    }
}
