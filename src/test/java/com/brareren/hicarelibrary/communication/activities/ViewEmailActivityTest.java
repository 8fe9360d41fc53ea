/*
 * Tests of the mail screens reached from the message list in the Connect tab. They cover unread
 * marking in the inbox, reading a chain, downloading and opening attachments, and replying,
 * forwarding and deleting through the menu behind img_delete. Each test drives the UI by ids and
 * visible text, then checks the stub server's mailChains and files rows. openMail opens a chain by
 * its subject, and readBy returns who has read a chain's first message.
 */
package com.brareren.hicarelibrary.communication.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.OpenAttachmentActivity;
import com.brareren.hicarelibrary.communication.ConnectTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class ViewEmailActivityTest extends ConnectTestBase {

    private Device openMail(String subject) {
        Device device = openConnect();
        device.tap("txt_message_tab");
        device.tap(subject);
        device.waitIdle();
        return device;
    }

    /**
     * Callers check the returned array by its string form.
     */
    private static JsonArray readBy(JsonObject chain) {
        return chain.getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonArray("readBy");
    }

    @Test
    public void theInboxMarksUnreadChainsAndReadingOneMarksItRead() {
        Device device = openConnect();
        device.tap("txt_message_tab");
        // White preview text marks a chain as unread. One preview starts white and the other does
        // not, and the white one turns non-white once it is read.
        int white = ContextCompat.getColor(Device.app(), R.color.colorWhite);
        assertEquals(white, shown(device, "Can we move the visit to the afternoon?").getCurrentTextColor());
        assertFalse(white == shown(device, "Please find the updated care plan for Rosa attached.").getCurrentTextColor());

        device.tap("Visit schedule");
        device.waitIdle();
        assertEquals(ViewEmailActivity.class, device.top().getClass());
        assertNotNull(shown(device, "Rosa Diaz"));
        assertNotNull(shown(device, "Can we move the visit to the afternoon?"));
        // Reading the chain adds the signed-in user's id, 201, to readBy on the server.
        assertTrue(readBy(row("mailChains", "chainID", 603)).toString().contains("201"));
        device.back();
        // Back in the inbox, the preview has been redrawn as read without reopening the tab.
        assertFalse(white == shown(device, "Can we move the visit to the afternoon?").getCurrentTextColor());
    }

    @Test
    public void anAttachmentDownloadsAndOpensInTheViewer() throws Exception {
        Device device = openMail("Care plan");
        // Tapping the name starts the download. The permission prompt is answered yes before the
        // download goes on.
        device.tap("care-plan.txt");
        device.answerPermissions(true);
        device.waitIdle();
        assertTrue(device.events().contains("toast: File Downloaded"));
        // The file is saved under external storage with exactly the content served.
        File saved = new File(Environment.getExternalStorageDirectory(), "care-plan.txt");
        assertEquals("Care plan for Rosa Diaz\n- Warfarin 5 mg daily\n- INR check weekly\n",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // The file icon sits two parents above the name's TextView, in the same attachment row.
        // Clicking it opens the attachment viewer.
        View photo = shown(device, "wound-photo.png");
        ((View) photo.getParent().getParent()).findViewById(R.id.img_fileicon).performClick();
        device.waitIdle();
        assertEquals(OpenAttachmentActivity.class, device.top().getClass());
        ImageView image = (ImageView) device.find("img_attachment");
        assertNotNull(image);
        // The image loads after the activity appears, so the test waits for a drawable.
        waitFor(device, () -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void aReplyJoinsTheChain() {
        Device device = openMail("Care plan");
        // Tapping img_delete opens the menu that holds reply, forward and delete.
        device.tap("img_delete");
        device.tap("layout_reply");
        device.waitIdle();
        assertEquals(ReplyEmailActivity.class, device.top().getClass());
        device.type("edt_message", "Thanks, I will follow it.");
        device.tap("img_send");
        device.waitIdle();
        assertEquals(ViewEmailActivity.class, device.top().getClass());
        assertNotNull(shown(device, "Thanks, I will follow it."));
        JsonObject chain = row("mailChains", "chainID", 604);
        assertEquals("Thanks, I will follow it.", last(chain, "body"));
        // The reply is stored as the chain's second message, at index 1, and its toIDs hold 301
        // alone.
        assertEquals("[301]", chain.getAsJsonArray("messages").get(1).getAsJsonObject().get("toIDs").toString());

        // The inbox keeps the chain whole: opened again, it shows the first mail and the reply.
        device.back();
        device.tap("Care plan");
        device.waitIdle();
        assertNotNull(shown(device, "Please find the updated care plan for Rosa attached."));
        assertNotNull(shown(device, "Thanks, I will follow it."));
    }

    @Test
    public void aForwardSendsTheChainWithItsAttachmentsToAnotherContact() {
        Device device = openMail("Care plan");
        device.tap("img_delete");
        device.tap("layout_forword");
        device.waitIdle();
        assertEquals(ForwardEmailActivity.class, device.top().getClass());
        device.type("edt_toids", "Pat Miller,");
        device.tap("img_send");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Sent"));
        // Forwarding creates a new chain with the same subject. Its participants are the sender,
        // 201, and the picked contact, 101, and exactly one such chain must exist.
        List<JsonObject> sent = server.data().where("mailChains", c -> c.get("participantIDs").toString().equals("[201,101]")
                && Data.eq(c, "subject", "Care plan"));
        assertEquals(1, sent.size());
        // The forwarded body carries the text of the original mail.
        assertTrue(last(sent.get(0), "body").contains("Please find the updated care plan for Rosa attached."));
        String files = sent.get(0).getAsJsonArray("messages").get(0).getAsJsonObject().get("attachmentIDs").toString();
        // Both attachments are carried over. Their ids may be stored in either order.
        assertTrue(files, files.equals("[2,3]") || files.equals("[3,2]"));
    }

    @Test
    public void deletingAChainAsksFirstThenRemovesItFromTheInbox() {
        Device device = openMail("Care plan");
        device.tap("img_delete");
        device.tap("layout_delete");
        // The confirmation dialog is captured before OK is tapped, so its dismissal can be
        // checked.
        Dialog confirm = device.dialog();
        device.tap("btnOk");
        assertFalse(confirm.isShowing());
        device.waitIdle();
        assertTrue(device.events().contains("toast: Deleted successfully!"));
        // The chain's subject no longer appears in the inbox.
        assertNull(shown(device, "Care plan"));
        // The server keeps the row and records the deletion for the signed-in user only.
        assertEquals("[201]", row("mailChains", "chainID", 604).get("deletedFor").toString());
    }
}
