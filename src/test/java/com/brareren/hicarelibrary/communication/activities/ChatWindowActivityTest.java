/*
 * End-to-end tests of the chat window, run under Robolectric against the stub server. Each test
 * signs in through ConnectTestBase, opens the chat list in the Connect tab, and drives the UI by
 * view ids and visible text. A second OkHttp WebSocket plays the other party, so frames the app
 * sends can be read back, and frames pushed into the socket must show up on screen. The assertions
 * then check both the screen and the server's stored chain rows.
 */
package com.brareren.hicarelibrary.communication.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brareren.hicarelibrary.communication.ConnectTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class ChatWindowActivityTest extends ConnectTestBase {

    /** The doctor's phone: a second client of the chat socket. */
    private WebSocket doctor(List<String> heard) {
        // onOpen runs on OkHttp's own thread, so a thread-safe list serves as the flag that the
        // test thread polls. heard is filled the same way.
        List<Boolean> open = new CopyOnWriteArrayList<>();
        WebSocket socket = new OkHttpClient().newWebSocket(
                new Request.Builder().url("wss://" + server.socketAddress() + "/join").build(), new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        open.add(true);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        heard.add(text);
                    }
                });
        // Polls at most 100 times at 50 ms each, about five seconds. If the socket never opens,
        // the loop still ends and the caller gets a socket that is not yet open.
        for (int i = 0; i < 100 && open.isEmpty(); i++) {
            sleep();
        }
        return socket;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it. The polling loop in doctor still
            // runs to its limit.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void aChatLoadsItsHistoryAndSendsAndReceivesLive() {
        Device device = openConnect();
        device.tap("txt_chat_tab");
        // Before any chat is opened, the badge on the chat tab reads 1.
        assertEquals("1", String.valueOf(((android.widget.TextView) device.find("chatCount")).getText()));
        device.tap("Dr. Omar Ahmed");
        device.waitIdle();
        assertEquals(ChatWindowActivity.class, device.top().getClass());
        assertNotNull(shown(device, "Can you check on Rosa today?"));
        assertNotNull(shown(device, "Thanks. Let me know her INR."));
        // Opening the chat reset the unread counter for key 201 to zero. 201 is the id the app
        // later sends as userID.
        JsonObject chain = row("chatChains", "chainID", 681);
        assertEquals(0, chain.getAsJsonObject("unread").get("201").getAsInt());

        List<String> heard = new CopyOnWriteArrayList<>();
        // The socket connects only after the window has loaded, so heard holds just what the app
        // sends from here on.
        WebSocket doctor = doctor(heard);
        device.type("chatText", "INR is 2.4 today");
        device.tap("layout_send");
        // waitFor gives up after ten seconds without failing. A frame that never arrives therefore
        // shows up as an exception from heard.get(0).
        waitFor(device, () -> !heard.isEmpty());
        JsonObject frame = JsonParser.parseString(heard.get(0)).getAsJsonObject();
        // Data.str reads every id back as a string. toIDs carries the chat partner's id, 301.
        assertEquals("681", Data.str(frame, "chainID"));
        assertEquals("201", Data.str(frame, "userID"));
        assertEquals("301", Data.str(frame, "toIDs"));
        assertEquals("INR is 2.4 today", Data.str(frame, "message"));
        assertNotNull(shown(device, "INR is 2.4 today"));

        // This frame mirrors the shape the app sends, with sender and recipient swapped and the
        // name fields added.
        doctor.send("{\"chainID\":\"681\",\"userID\":\"301\",\"toIDs\":\"201\",\"firstName\":\"Omar\","
                + "\"lastName\":\"Ahmed\",\"username\":\"omar.ahmed\",\"message\":\"Good, keep the dose.\"}");
        waitFor(device, () -> shown(device, "Good, keep the dose.") != null);
        assertNotNull(shown(device, "Good, keep the dose."));
        // chain was fetched before the exchange. Reading it again relies on that object reflecting
        // the server's later writes. The total of five is the stored history plus the one message
        // sent and the one received.
        assertEquals("Good, keep the dose.", last(chain, "text"));
        assertEquals(5, chain.getAsJsonArray("messages").size());
        // In the window's text, the sent line must come before the received one.
        assertTrue(device.text().indexOf("INR is 2.4 today") < device.text().indexOf("Good, keep the dose."));
        // 1000 is the WebSocket normal-closure code.
        doctor.close(1000, null);
    }

    /** A first message to someone with no chat yet starts the chain the next messages go to. */
    @Test
    public void aFirstMessageStartsAChat() {
        Device device = openConnect();
        device.tap("txt_chat_tab");
        device.tap("Pat Miller");
        device.type("chatText", "Hello Pat");
        device.tap("layout_send");
        // Waits for a second row in chatChains: the fixture's one chain plus the new one. The new
        // row is then read at index 1.
        waitFor(device, () -> server.data().table("chatChains").size() == 2);
        JsonObject chain = server.data().table("chatChains").get(1).getAsJsonObject();
        // userIDs lists the sender first, then the recipient. Only the recipient starts with one
        // unread message.
        assertEquals("[201,101]", chain.get("userIDs").toString());
        assertEquals(1, chain.getAsJsonObject("unread").get("101").getAsInt());
        device.type("chatText", "Are you there?");
        device.tap("layout_send");
        // The second message must join the same chain. The chain then holds two messages, and
        // there are still two chains rather than three.
        waitFor(device, () -> chain.getAsJsonArray("messages").size() == 2);
        assertEquals(2, chain.getAsJsonArray("messages").size());
        assertEquals(2, server.data().table("chatChains").size());
        assertNotNull(shown(device, "Are you there?"));
    }

    /** Retry after a send without network loads the history once and listens on one socket only. */
    @Test
    public void retryReloadsTheHistoryOnceAndKeepsOneSocket() {
        Device device = openConnect();
        device.tap("txt_chat_tab");
        device.tap("Dr. Omar Ahmed");
        device.waitIdle();
        // With the network off, the send fails. That failure brings up the Retry control, which is
        // tapped after reconnecting.
        device.network(false);
        device.type("chatText", "Hello?");
        device.tap("layout_send");
        device.network(true);
        device.tap("Retry");
        device.waitIdle();

        // A new frame after the retry shows whether more than one socket listener delivers it.
        WebSocket doctor = doctor(new CopyOnWriteArrayList<>());
        doctor.send("{\"chainID\":\"681\",\"userID\":\"301\",\"toIDs\":\"201\",\"message\":\"Still there?\"}");
        waitFor(device, () -> shown(device, "Still there?") != null);
        String text = device.text();
        // When indexOf equals lastIndexOf, the text appears at most once. A history loaded twice,
        // or a message shown twice, fails here.
        assertEquals(text.indexOf("Can you check on Rosa today?"), text.lastIndexOf("Can you check on Rosa today?"));
        assertEquals(text.indexOf("Still there?"), text.lastIndexOf("Still there?"));
        // Needed because indexOf and lastIndexOf are both -1 when the text is absent.
        assertTrue(text.contains("Still there?"));
        doctor.close(1000, null);
    }
}
