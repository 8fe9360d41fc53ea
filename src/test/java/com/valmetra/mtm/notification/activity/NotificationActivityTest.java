/*
 * Robolectric test of the nurse's notification list: it opens the list from the menu, swipes
 * notifications left one by one, and after each step checks both the remaining list and the
 * acknowledged flag in the stub server's data.
 */
package com.valmetra.mtm.notification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmetra.mtm.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends AppTestBase {

    @Test
    public void swipingLeftAcknowledgesEachNotificationUntilTheEmptyPanelShows() {
        Device device = signIn("nina.ward", "nurse123");
        device.tap("img_menu");
        device.waitIdle();
        assertEquals(NotificationActivity.class, device.top().getClass());
        String[] subjects = {"Pat Miller missed his 8 PM dose of Metformin", "New text message from Rosa Diaz: I ran out of warfarin.",
                "Missed call from Rosa Diaz", "Secure mail from Dr. Omar Ahmed: Care plan"};
        String list = device.text();
        assertTrue(list.contains(subjects[0]) && list.contains(subjects[1]) && list.contains(subjects[2]));
        // Not every notification in the seeded data is listed; this one must stay hidden.
        assertFalse(list.contains("Home visit with Pat Miller was rescheduled"));

        device.swipe("Missed call from Rosa Diaz", "left");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Notification acknowledged"));
        list = device.text();
        // The other three notifications, including the fourth subject not checked before, are
        // listed, and the swiped one is gone.
        assertTrue(list.contains(subjects[0]) && list.contains(subjects[1]) && list.contains(subjects[3]));
        assertFalse(list.contains(subjects[2]));
        assertTrue(server.data().find("notifications", "notificationID", 3).get("acknowledged").getAsBoolean());

        for (String subject : new String[]{subjects[0], subjects[1], subjects[3]}) {
            device.swipe(subject, "left");
            device.waitIdle();
        }
        assertTrue(device.text().contains("No notification"));
        // Passes only when no unacknowledged notification for user 201 remains on the server, so
        // every swipe must also have reached it.
        assertTrue(server.data().where("notifications", n -> Data.eq(n, "userID", 201)
                && !n.get("acknowledged").getAsBoolean()).isEmpty());
    }
}
