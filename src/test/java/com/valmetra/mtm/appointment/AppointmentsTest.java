/*
 * Signs in as the patient, opens the Appointments tab on a 1280×800 dp layout and checks the
 * conference list, the detail panel, the video call screen and the server's room endpoint. shown
 * and collect walk a view tree and gather the texts of visible TextViews with a given resource
 * entry name, so list rows and panels can be read without knowing their layout. The call test
 * first registers a front and a back camera with the camera service and then reads the fragment's
 * log through ShadowLog; the room test asks the server directly over HTTP.
 */
package com.valmetra.mtm.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetra.mtm.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.device.Device;

/** The patient's Appointments tab, on the tablet the app is made for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class AppointmentsTest extends AppTestBase {

    /**
     * Texts come in depth-first order; the list is empty when no visible view matches.
     */
    private static List<String> shown(View root, String id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View v, String id, List<String> into) {
        // A hidden view ends the walk for its whole subtree, so a row whose date header is hidden
        // yields an empty list.
        if (!v.isShown()) {
            return;
        }
        // getId() > 0 skips views without an id before looking up a resource entry name for it.
        if (v instanceof TextView && v.getId() > 0 && id.equals(v.getResources().getResourceEntryName(v.getId()))) {
            into.add(((TextView) v).getText().toString());
        }
        // The instanceof check in the loop condition makes plain views leaves of the walk.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, into);
        }
    }

    @Test
    public void theComingSevenDaysAreListedInOrderWithOneDateHeaderADay() {
        Device device = patientTab("Appointments");
        // each row's title and, where the row starts a day, its date header, scrolling down the list
        Map<String, List<String>> rows = new LinkedHashMap<>();
        // A RecyclerView only has child views for rows on screen, so the list is read and scrolled
        // three times; a row seen on two pages keeps its first place in the LinkedHashMap and is
        // simply written again.
        for (int page = 0; page < 3; page++) {
            RecyclerView list = (RecyclerView) device.find("rcy_conference_list");
            for (int i = 0; i < list.getChildCount(); i++) {
                // The key is the row's title; the value is its visible date header, one entry
                // where the row starts a day and none otherwise.
                rows.put(shown(list.getChildAt(i), "txt_conference_Title").get(0), shown(list.getChildAt(i), "txt_conferenceDate"));
            }
            device.scroll("rcy_conference_list", true);
        }
        assertEquals(Arrays.asList("Diabetes follow-up", "Walk in the park", "Blood pressure check", "Pick up refill",
                "Annual check-up"), new ArrayList<>(rows.keySet()));
        // the check-up at 10:00 and the refill pick-up at 15:00 fall on the same day: one header for both
        assertEquals(1, rows.get("Blood pressure check").size());
        // Same day as the row before it, so its own header is hidden.
        assertEquals(0, rows.get("Pick up refill").size());
        assertEquals(1, rows.get("Annual check-up").size());
        // An item the list leaves out must not appear anywhere on screen.
        assertFalse(device.text().contains("Medication review"));
    }

    @Test
    public void anItemShowsItsDetails() {
        Device device = patientTab("Appointments");
        // Two scrolls bring the last row on screen before it is tapped.
        device.scroll("rcy_conference_list", true);
        device.scroll("rcy_conference_list", true);
        device.tap("Annual check-up");
        assertEquals("Dr. Omar Ahmed", ((TextView) device.find("txt_appointment_doctor_name")).getText().toString());
        // The duration line ends with the length in minutes in parentheses.
        assertTrue(((TextView) device.find("txt_appointment_duration")).getText().toString().endsWith("(30 minutes)"));

        device.tap("Blood pressure check");
        device.waitIdle();
        assertEquals("Dr. Omar Ahmed, Endocrinologist", ((TextView) device.find("txt_organizer_name")).getText().toString());
        // The participants panel lists only the patient.
        assertEquals(Arrays.asList("Pat Miller"), shown(device.root(), "txt_participantsName"));
        assertEquals("Join the meeting", ((TextView) device.find("btn_join_me_now")).getText().toString());
    }

    @Test
    public void aConsultationIsJoinedWithTheServersRoomAndTheCallControlsWork() throws Exception {
        CameraManager cameras = (CameraManager) Device.app().getSystemService(Context.CAMERA_SERVICE);
        // A front and a back camera are registered, each under its facing constant as its id, so
        // the switch control later has a back camera to select.
        for (int facing : new int[]{CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK}) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(cameras).addCamera(String.valueOf(facing), c);
        }
        Device device = patientTab("Appointments");
        device.tap("Diabetes follow-up");
        device.waitIdle();
        // This item starts soon enough for the detail panel to show a countdown.
        assertTrue(device.text().contains("Starts in"));
        device.tap("btn_join_me_now");
        // Joining asks for camera, microphone and storage in one request.
        assertTrue(device.events().contains("asks permission: android.permission.CAMERA, android.permission.RECORD_AUDIO,"
                + " android.permission.WRITE_EXTERNAL_STORAGE"));
        // All requested permissions are granted.
        device.answerPermissions(true);
        device.waitIdle();
        assertEquals("Connected", ((TextView) device.find("txt_callStatus")).getText().toString());
        String host = server.baseUrl().replace("http://", "").replace("/", "");
        // The room name in the log is the one the server returned for conference 701.
        assertTrue(logged("joining room-701 on " + host + " as Pat Miller"));

        // Both privacy toggles change the call screen's labels.
        device.tap("tb_camera_privacy");
        device.tap("tb_microphone_privacy");
        assertTrue(device.text().contains("Camera off") && device.text().contains("Mic muted"));
        device.tap("tb_camera_switch");
        assertTrue(logged("onLocalCameraSelected: Back Camera"));
        // tb_connect toggles the call off and then on again.
        device.tap("tb_connect");
        assertEquals("Disconnected", ((TextView) device.find("txt_callStatus")).getText().toString());
        device.tap("tb_connect");
        assertEquals("Connected", ((TextView) device.find("txt_callStatus")).getText().toString());
    }

    private static boolean logged(String part) {
        // Only lines logged under the AppointmentsFragment tag are searched, matching by
        // substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppointmentsFragment")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRoomOpensFifteenMinutesBeforeTheStartAndOnlyToParticipants() throws Exception {
        Device device = patientTab("Appointments");
        device.tap("Blood pressure check");
        device.waitIdle();
        // Joining too early shows a toast and asks for no permissions.
        device.tap("btn_join_me_now");
        assertTrue(device.events().contains(
                "toast: The call to action will be activated 15 mins before the consultation time"));
        assertNull(device.askedPermissions());

        // The room endpoint answers with a status and, on success, a payload naming the room.
        assertEquals("success", room(701).get("status").getAsString());
        assertEquals("room-701", room(701).getAsJsonObject("payload").get("roomName").getAsString());
        assertEquals("failure", room(702).get("status").getAsString()); // in two days
        assertEquals("failure", room(703).get("status").getAsString()); // Pat is not invited
    }

    private JsonObject room(int conferenceId) throws Exception {
        // The request is made as user 101 of client 1.
        URL url = new URL(server.baseUrl() + "api/clients/1/users/101/conferences/" + conferenceId + "/room");
        // The reader is closed by try-with-resources; a reply that is not a JSON object throws.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
