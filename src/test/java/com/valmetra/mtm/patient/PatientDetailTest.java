/*
 * Robolectric tests of a patient's detail screen as the nurse sees it: the header, the unread
 * badges and the three ways to contact the patient, then switching the patient inactive. Results
 * are checked both on screen and in the stub server's tables.
 */
package com.valmetra.mtm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.SmsWindowActivity;
import com.valmetra.mtm.patient.activity.PatientDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest extends NurseTestBase {

    @Test
    public void detailShowsTheHeaderAndUnreadCountsAndOpensChatMailAndSms() {
        Device device = patient("Rosa Diaz");
        assertEquals(PatientDetailActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Rosa Diaz\nValley Care North\nJul 02, 1946"));
        assertEquals("MRN-1002", text(device, "txt_mrn"));
        assertEquals("1", text(device, "txt_sms_notification"));
        assertEquals("1", text(device, "txt_email_notification"));
        // There is no unread chat, so the chat badge is not in the layout at all.
        assertEquals(null, device.find("txt_chat_notification"));

        // Each row pairs an entry's view id with the activity it opens.
        Object[][] ways = {{"ll_sms", SmsWindowActivity.class}, {"ll_email", ComposeEmailActivity.class},
                {"ll_chat", ChatWindowActivity.class}};
        for (Object[] way : ways) {
            // Waits each time, since the detail screen has to show again after each back.
            waitFor(device, (String) way[0]);
            device.tap((String) way[0]);
            device.waitIdle();
            assertEquals(way[1], device.top().getClass());
            assertTrue(device.text().contains("Rosa Diaz"));
            // Each contact screen must load without the server error message.
            assertFalse(device.text().contains("The server is not reachable"));
            device.back();
            device.waitIdle();
        }

        // Rosa has no chat with the nurse yet: the first message starts it
        device.tap("ll_chat");
        device.waitIdle();
        device.type("chatText", "Hello Rosa");
        device.tap("layout_send");
        // The new chain appears after some idle passes, so the test waits up to 15 times until the
        // table has a second row.
        for (int i = 0; i < 15 && server.data().table("chatChains").size() < 2; i++) {
            device.waitIdle();
        }
        // Index 1 is the new chain, holding the nurse's and the patient's ids.
        assertEquals("[201,102]", server.data().table("chatChains").get(1).getAsJsonObject().get("userIDs").toString());
    }

    @Test
    public void switchingThePatientOffMarksThemInactive() {
        Device device = patient("Rosa Diaz");
        device.tap("togglePatientStatus");
        assertTrue(device.text().contains("Mark this patient as inactive?"));
        device.tap("txt_yes");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Rosa Diaz is now inactive"));
        // The active flag sits inside the user row's nested patient object.
        assertFalse(row("users", "userID", 102).getAsJsonObject("patient").get("active").getAsBoolean());

        device.type("ed_search", "");
        device.waitIdle();
        // Clearing the search lists the patients again, and the inactive one is left out.
        assertFalse(device.text().contains("Rosa Diaz"));
    }
}
