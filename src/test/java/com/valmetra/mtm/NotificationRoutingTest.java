/*
 * Signs in as the nurse, delivers push data messages through the device helper, then taps the
 * posted notifications and checks which screen ends up on top. Each message is a plain key/value
 * map built by the messaging-service test's message helper, and the messageTypeID value picks the
 * route: in these tests 92 opens the text window, 93 the chat window, 91 the mail viewer, and the
 * others the nurse shell. The mail test holds the lock on the server's data while it taps, so the
 * server's replies wait until after the tap, and it collects any uncaught fault on the main thread
 * meanwhile.
 */
package com.valmetra.mtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.valmetra.mtm.fcm.MyFirebaseMessagingServiceTest.TEXT_FROM_ROSA;
import static com.valmetra.mtm.fcm.MyFirebaseMessagingServiceTest.message;

import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.activities.SmsWindowActivity;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.device.Device;

/** Where a tapped push notification leads in the nurse shell, by its messageTypeID. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest extends AppTestBase {

    /**
     * A chat push from sender 301; the chat window it opens is expected to carry this fromId as
     * its chatUserId extra.
     */
    private static final Map<String, String> CHAT_FROM_OMAR = message("messageTypeID", "93", "chainID", "681",
            "fromId", "301", "toIDs", "201", "fromFirstName", "Omar", "fromLastName", "Ahmed",
            "notificationMessage", "Thanks. Let me know her INR.");

    /** Each of two notifications opens its own message. */
    @Test
    public void aChatOpensTheChatWindowAddressedToTheSender() {
        Device device = signIn("nina.ward", "nurse123");
        // Both pushes go out before any tap, so each notification must still be there to be found
        // by its own title afterwards.
        device.push(CHAT_FROM_OMAR);
        device.push(TEXT_FROM_ROSA);
        device.tap("Text from Rosa Diaz");
        device.waitIdle();
        // The title is "Text from" plus the sender's first and last name, so the 92 message leads
        // to the text window.
        assertEquals(SmsWindowActivity.class, device.top().getClass());
        // Back returns to the shell so the remaining chat notification can still be tapped.
        device.back();
        device.tap("Chat from Omar Ahmed");
        device.waitIdle();
        assertEquals(ChatWindowActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Omar Ahmed"));
        // The fromId of the chat message is passed on to the chat window as its chatUserId extra.
        assertEquals("301", device.top().getIntent().getExtras().getString("chatUserId"));
    }

    /**
     * An earlier visit to the Connect hub leaves nothing listening behind: on a slow network (the server's replies held
     * back until the notification is tapped) the mail opens once, without a fault.
     */
    @Test
    public void aSecureMailOpensItsChainFromTheConnectHubsMessageTab() {
        Device device = signIn("nina.ward", "nurse123");
        List<Throwable> faults = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Faults thrown on the main thread while queued work runs are collected here instead of
        // reaching the previous handler, so the test can assert that none happened; the finally
        // block restores that handler.
        main.setUncaughtExceptionHandler((thread, fault) -> faults.add(fault));
        try {
            // While this lock is held the server cannot answer, so whatever the Connect hub
            // started loading is still pending when the notification is tapped.
            synchronized (server.data()) {
                // The hub is visited and left at once, before any of its replies can arrive.
                device.tap("navigation_communication");
                device.tap("navigation_home");
                device.push(message("messageTypeID", "91", "chainID", "604", "fromId", "301", "fromFirstName", "Omar",
                        "fromLastName", "Ahmed", "notificationMessage", "Care plan"));
                device.tap("Secure Mail from Omar Ahmed");
            }
            // Only after the lock is released do the held replies arrive and the queued work run.
            device.waitIdle();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        // An empty list prints as "[]", so a failure shows the collected faults in the assertion
        // message.
        assertEquals("[]", faults.toString());
        assertEquals(ViewEmailActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Care plan"));
        // Back from the mail leads to the shell with the Connect hub on its message tab, not on
        // its all tab.
        device.back();
        assertEquals(NurseMTMMobileActivity.class, device.top().getClass());
        assertNotNull(device.find("layout_message"));
        assertNull(device.find("layout_all"));
    }

    /**
     * Type 16 takes its title from notificationSubject, type 5 from notificationMessage, and a
     * message without messageTypeID from its "message" key; each event reads "title / body", and
     * here both halves are the same text.
     */
    @Test
    public void otherTypesAreTitledBySubjectOrMessageAndOpenTheShell() {
        Device device = signIn("nina.ward", "nurse123");
        device.push(message("messageTypeID", "16", "notificationSubject", "Rosa Diaz checked in"));
        device.push(message("messageTypeID", "5", "notificationMessage", "Weekly adherence report ready"));
        device.push(message("message", "Maintenance tonight at 11 PM"));
        List<String> events = device.events();
        assertTrue(events.contains("notification: Rosa Diaz checked in / Rosa Diaz checked in"));
        assertTrue(events.contains("notification: Weekly adherence report ready / Weekly adherence report ready"));
        assertTrue(events.contains("notification: Maintenance tonight at 11 PM / Maintenance tonight at 11 PM"));
        device.tap("Rosa Diaz checked in");
        device.waitIdle();
        // Tapping any of these opens the nurse shell on its dashboard.
        assertEquals(NurseMTMMobileActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Dashboard"));
    }
}
