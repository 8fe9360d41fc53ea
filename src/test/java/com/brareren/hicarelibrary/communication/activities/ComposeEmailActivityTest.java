/*
 * Tests composing a new mail from the message list in the Connect tab. A file is placed in
 * external storage so the attachment picker can list it, and the recipients are typed by name. The
 * test then checks the stored mail chain for its participants, its body and the bytes of its
 * attachment.
 */
package com.brareren.hicarelibrary.communication.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.brareren.hicarelibrary.communication.ConnectTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class ComposeEmailActivityTest extends ConnectTestBase {

    @Test
    public void aNewMailGoesToThePickedContactsWithItsAttachment() throws Exception {
        // Written before the app starts so the picker finds it. Its bytes are compared after the
        // upload.
        File report = new File(Environment.getExternalStorageDirectory(), "bp-report.pdf");
        Files.write(report.toPath(), "%PDF-1.4 blood pressure".getBytes(StandardCharsets.UTF_8));
        Device device = openConnect();
        device.tap("txt_message_tab");
        device.tap("fab_compose");
        device.waitIdle();
        assertEquals(ComposeEmailActivity.class, device.top().getClass());
        // Recipient names are typed comma-separated, with a comma after the last one too.
        device.type("edt_toids", "Omar Ahmed, Pat Miller,");
        device.type("edt_subject", "Blood pressure");
        device.type("edt_message", "Readings of this week attached.");
        device.tap("img_attachment");
        device.tap("bp-report.pdf");
        device.tap("img_send");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Sent"));

        List<JsonObject> sent = server.data().where("mailChains", c -> Data.eq(c, "subject", "Blood pressure"));
        JsonObject message = sent.get(0).getAsJsonArray("messages").get(0).getAsJsonObject();
        // participantIDs puts the sender, 201, first. The picked contacts follow in the order
        // typed, 301 then 101.
        assertEquals("[201,301,101]", sent.get(0).get("participantIDs").toString());
        assertEquals("Readings of this week attached.", Data.str(message, "body"));
        // The message stores only attachment ids. The file row holds the name and the content as
        // Base64, which is decoded here back to the text that was written.
        JsonObject file = row("files", "fileID", message.getAsJsonArray("attachmentIDs").get(0).getAsString());
        assertEquals("bp-report.pdf", Data.str(file, "name"));
        assertEquals("%PDF-1.4 blood pressure", new String(Base64.getDecoder().decode(Data.str(file, "base64")), StandardCharsets.UTF_8));
    }
}
