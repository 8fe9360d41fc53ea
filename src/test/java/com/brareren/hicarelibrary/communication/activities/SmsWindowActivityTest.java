/*
 * Tests of the SMS thread window against the stub server. Opening a thread shows its stored texts,
 * and a reply is both shown and stored. An incoming text arrives as a simulated push data map. A
 * first text to a contact creates a thread, and a failed send can be retried once the server is
 * back.
 */
package com.brareren.hicarelibrary.communication.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brareren.hicarelibrary.communication.ConnectTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubs.device.Device;
import stubs.server.Data;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SmsWindowActivityTest extends ConnectTestBase {

    @Test
    public void aThreadShowsItsTextsTakesAReplyAndAnIncomingTextLive() {
        Device device = openConnect();
        device.tap("txt_sms_tab");
        device.tap("Pat Miller");
        device.waitIdle();
        assertEquals(SmsWindowActivity.class, device.top().getClass());
        assertNotNull(shown(device, "Thanks, see you then."));
        assertNotNull(shown(device, "Good morning! Please take your 8 am medicines."));

        device.type("chatText", "Did you take them?");
        device.tap("layout_send");
        device.waitIdle();
        assertNotNull(shown(device, "Did you take them?"));
        // Row 651 is this thread's chain. The reply is its last message, and the recipient's (101)
        // unread count now reads 2.
        JsonObject chain = row("smsChains", "chainID", 651);
        assertEquals("Did you take them?", last(chain, "text"));
        assertEquals(2, chain.getAsJsonObject("unread").get("101").getAsInt());

        // These keys and values form the push data map the app reads. Every value is a string,
        // including the timestamp in milliseconds.
        Map<String, String> text = new HashMap<>();
        text.put("messageTypeID", "92");
        text.put("chainID", "651");
        text.put("fromId", "101");
        text.put("userID", "101");
        text.put("fromFirstName", "Pat");
        text.put("fromLastName", "Miller");
        text.put("notificationFrom", "+16175550101");
        text.put("notificationMessage", "Yes, all of them.");
        text.put("notificationDate", String.valueOf(System.currentTimeMillis()));
        device.push(text);
        // Checked right after push, with no waitIdle or waitFor in between.
        assertNotNull(shown(device, "Yes, all of them."));
    }

    @Test
    public void aFirstTextToAContactStartsTheirThread() {
        Device device = openConnect();
        device.tap("txt_sms_tab");
        device.tap("Ava Chen");
        device.type("chatText", "Hello Ava, this is Nina.");
        device.tap("layout_send");
        device.waitIdle();
        assertNotNull(shown(device, "Hello Ava, this is Nina."));
        // No thread existed for this contact, so the new row is found by its userIDs, with the
        // sender first.
        JsonObject chain = server.data().where("smsChains", c -> c.get("userIDs").toString().equals("[201,104]")).get(0);
        assertEquals("Hello Ava, this is Nina.", last(chain, "text"));

        device.type("chatText", "Call me back please.");
        device.tap("layout_send");
        device.waitIdle();
        assertEquals(2, chain.getAsJsonArray("messages").size());
        assertTrue(device.text().indexOf("Hello Ava") < device.text().indexOf("Call me back please."));
        // Counting rows with this chainID shows that the second text joined the same thread
        // instead of starting another.
        assertEquals(1, server.data().where("smsChains", c -> Data.eq(c, "chainID", Data.str(chain, "chainID"))).size());
    }

    /** A failed send offers Retry; Retry shows the thread again, once. */
    @Test
    public void retryAfterAFailedSendShowsTheThreadOnce() throws Exception {
        Device device = openConnect();
        device.tap("txt_sms_tab");
        device.tap("Rosa Diaz");
        device.waitIdle();
        // Stopping the server makes the next send fail, and the window then offers Retry.
        server.stop();
        device.type("chatText", "Are you there?");
        device.tap("layout_send");
        device.waitIdle();
        assertNotNull(shown(device, "Retry"));

        // Restarted on the same port, so the address the app already uses reaches it again.
        server = StubServer.start(server.port());
        device.tap("Retry");
        device.waitIdle();
        String text = device.text();
        assertTrue(text.contains("I ran out of warfarin."));
        // The history line must appear exactly once after Retry. The contains check above rules
        // out its absence, and matching first and last indexes rule out duplicates.
        assertEquals(text.indexOf("I ran out of warfarin."), text.lastIndexOf("I ran out of warfarin."));
    }
}
