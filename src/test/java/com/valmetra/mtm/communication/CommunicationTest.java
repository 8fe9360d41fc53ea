/*
 * Signs in as the patient, opens the Communication tab on a tablet-sized layout and checks the
 * secure-message list, a message chain, its attachment and a text thread, reading the server's
 * data afterwards to confirm the app reported what was read. row finds the visible TextView with
 * exactly the given text and climbs to the view whose parent is a RecyclerView, which is the list
 * row. bold then checks a TextView in that row for a bold typeface, the mark of an unread item.
 */
package com.valmetra.mtm.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.communication.activity.OpenAttachmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubs.device.Device;

/** The patient's Communication tab (secure messages and texts), on the tablet the app is made for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class CommunicationTest extends AppTestBase {

    /** The list row (of the visible lists) that shows this text. */
    private static View row(Device device, String text) {
        // If no visible view has the text, find returns null and the loop throws.
        View row = find(device.root(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View find(View v, String text) {
        // Depth-first, first match wins; views that are not shown never match.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean bold(View row, int id) {
        Typeface face = ((TextView) row.findViewById(id)).getTypeface();
        // A missing typeface counts as not bold; the BOLD bit is also set for bold italic.
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void messageChainsShowSenderDateSubjectAttachmentMarkAndUnread() {
        Device device = patientTab("Communication");
        // The unread chain shows its sender in bold and no attachment mark; the lab chain below
        // has an attachment.
        View refill = row(device, "Refill reminder");
        assertEquals("Nina Ward", ((TextView) refill.findViewById(com.valmetra.mtm.R.id.txt_user_name)).getText().toString());
        assertTrue(((TextView) refill.findViewById(com.valmetra.mtm.R.id.txt_date_time)).getText().toString().contains("ago"));
        assertTrue(bold(refill, com.valmetra.mtm.R.id.txt_user_name));
        assertEquals(View.GONE, refill.findViewById(com.valmetra.mtm.R.id.img_attachment).getVisibility());
        View lab = row(device, "Your lab results");
        assertEquals("Omar Ahmed", ((TextView) lab.findViewById(com.valmetra.mtm.R.id.txt_user_name)).getText().toString());
        assertEquals(View.VISIBLE, lab.findViewById(com.valmetra.mtm.R.id.img_attachment).getVisibility());
        assertFalse(device.text().contains("Visit schedule")); // a chain Pat is not in
    }

    @Test
    public void aChainShowsItsMessagesAndIsMarkedReadOnTheServer() {
        Device device = patientTab("Communication");
        device.tap("Your lab results");
        device.waitIdle();
        String text = device.text();
        assertTrue(text.contains("Hello Pat, your lab results are attached. Everything looks fine."));
        assertTrue(text.contains("Thank you, doctor!"));
        assertTrue(text.contains("lab-results.txt"));
        // After the chain is opened, the first message of chain 601 lists the patient's id 101 in
        // its readBy array on the server.
        JsonObject doctorsMessage = server.data().find("mailChains", "chainID", 601)
                .getAsJsonArray("messages").get(0).getAsJsonObject();
        assertTrue(doctorsMessage.getAsJsonArray("readBy").toString().contains("101"));

        // Switching to texts and back shows the message list again, now with the opened chain no
        // longer bold while the other unread chain stays bold.
        device.tap("btn_text");
        device.waitIdle();
        device.tap("btn_message");
        device.waitIdle();
        assertFalse(bold(row(device, "Your lab results"), com.valmetra.mtm.R.id.txt_user_name));
        assertTrue(bold(row(device, "Refill reminder"), com.valmetra.mtm.R.id.txt_user_name));
    }

    @Test
    public void anAttachmentOpensInTheAttachmentScreen() throws Exception {
        Device device = patientTab("Communication");
        device.tap("Your lab results");
        device.waitIdle();
        device.tap("lab-results.txt");
        device.waitIdle();
        assertEquals(OpenAttachmentActivity.class, device.top().getClass());
        // The attachment's address on the server; the attachment screen's WebView loads a page
        // whose url parameter is this link.
        String link = server.baseUrl() + "files/1/lab-results.txt";
        assertTrue(((WebView) device.find("webview")).getUrl().endsWith("url=" + link));
        try (InputStream in = new URL(link).openStream()) {
            // The "\\A" delimiter makes the Scanner read the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().startsWith("Lab results for Pat Miller"));
        }
    }

    @Test
    public void readingATextThreadResetsItsUnreadCountOnTheServer() {
        Device device = patientTab("Communication");
        device.tap("btn_text");
        device.waitIdle();
        // In the text list the thread with unread messages is bold and the other is not.
        assertTrue(bold(row(device, "Nina Ward (RN)"), com.valmetra.mtm.R.id.txt_user_name));
        assertFalse(bold(row(device, "Dr. Omar Ahmed"), com.valmetra.mtm.R.id.txt_user_name));

        device.tap("Nina Ward (RN)");
        device.waitIdle();
        String text = device.text();
        assertTrue(text.contains("Hi Pat, remember your visit tomorrow."));
        assertTrue(text.contains("Thanks, see you then."));
        // The unread counts are keyed by user id; opening the thread sets the patient's count to
        // 0.
        JsonElement unread = server.data().find("smsChains", "chainID", 651).getAsJsonObject("unread").get("101");
        assertEquals(0, unread.getAsInt());
    }
}
