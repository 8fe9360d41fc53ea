/*
 * Tests the Connect hub's call features on a simulated device and checks the results in the stub
 * server's data. Each test opens the hub through the shared base and taps views by ID or by text.
 * It then reads two things: the device's event log, which records the app handing off to the
 * dialer, and the server's "calls" table. A bare device.events() call before an action clears
 * older events, so the later check sees only what that action caused. callsTo narrows the table to
 * calls placed from user 201 to one other user.
 */
package com.brareren.hicarelibrary.communication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.ConnectTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class ConnectCallFragmentTest extends ConnectTestBase {

    /**
     * Returns the "calls" rows whose fromID is 201 and whose toID is the given user. The list is
     * empty when no such call was logged.
     */
    private List<JsonObject> callsTo(long userId) {
        return server.data().where("calls", c -> Data.eq(c, "fromID", 201) && Data.eq(c, "toID", userId));
    }

    @Test
    public void callingAContactOpensTheDialerWithTheirNumberAndLogsTheCall() {
        Device device = openConnect();
        // Drains earlier events (sign-in and navigation) so the contains check below only looks at
        // what the tap produced.
        device.events();
        device.tap("call"); // the first contact: Ava Chen
        device.waitIdle();
        // The event holds the DIAL action with the contact's number as a tel: URI. DIAL only opens
        // the dialer with the number filled in; it does not place the call.
        assertTrue(device.events().contains("leaves the app: android.intent.action.DIAL tel:+16175550104"));
        // get(0) throws if the tap logged nothing, which fails the test at this line.
        JsonObject call = callsTo(104).get(0);
        assertEquals("OUTGOING", Data.str(call, "status"));
        // fromNumber holds the caller's own number, not the contact's, so this checks which side
        // of the call was recorded.
        assertEquals("+16175550201", Data.str(call, "fromNumber"));
    }

    /** Rows are grouped under Today, Yesterday or their date, newest first; a missed call's button calls back. */
    @Test
    public void theCallHistoryIsGroupedByDayNewestFirst() {
        // Adds a missed call from user 401, three days back ("day" is an offset from today). It
        // must lie past both the Today and Yesterday groups, so it gets a dated header.
        JsonObject older = new JsonObject();
        older.addProperty("callID", 9);
        older.addProperty("fromID", 401);
        older.addProperty("toID", 201);
        older.addProperty("day", -3);
        older.addProperty("time", "17:00");
        older.addProperty("status", "MISSED");
        server.data().insert("calls", older);
        // Builds the header text expected for that day with the same offset, formatted as
        // abbreviated month, unpadded day and four-digit year in the default locale.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        String date = new SimpleDateFormat("MMM d, yyyy").format(day.getTime());

        Device device = openConnect();
        device.tap("txt_Call_tab");
        String list = device.text();
        String[] order = {"Today", "Dr. Omar Ahmed", "Yesterday", "Rosa Diaz", "Pat Miller"};
        // Checks each adjacent pair in the expected order by where it first appears in the screen
        // text.
        for (int i = 1; i < order.length; i++) {
            assertTrue(order[i - 1] + " before " + order[i], list.indexOf(order[i - 1]) < list.indexOf(order[i]));
        }
        RecyclerView calls = (RecyclerView) device.find("recyclerView");
        // The three-day-old row is off screen. Scrolling to the last adapter position makes the
        // RecyclerView lay it out, so its header and name show up in device.text().
        calls.scrollToPosition(calls.getAdapter().getItemCount() - 1);
        device.waitIdle();
        list = device.text();
        assertTrue(list, list.indexOf("Pat Miller") < list.indexOf(date) && list.indexOf(date) < list.indexOf("Carl Miller"));
        // Scrolls back to the top so the contact row used below is laid out again.
        calls.scrollToPosition(0);

        device.events();
        View rosa = shown(device, "Rosa Diaz");
        // Climbs from the matched text view to the item root (the RecyclerView's direct child),
        // where the row's call button lives.
        while (!(rosa.getParent() instanceof RecyclerView)) {
            rosa = (View) rosa.getParent();
        }
        rosa.findViewById(R.id.call).performClick();
        device.waitIdle();
        assertTrue(device.events().contains("leaves the app: android.intent.action.DIAL tel:+16175550102"));
        // Exactly one call to this contact, so the call-back tap was logged once.
        assertEquals(1, callsTo(102).size());
        list = device.text();
        // The new call puts the contact's row above the Yesterday header, so the history is
        // rebuilt after the call-back.
        assertTrue(list.indexOf("Rosa Diaz") < list.indexOf("Yesterday"));
    }
}
