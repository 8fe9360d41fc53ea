/*
 * Robolectric tests of home-visit check-in by QR code. A helper opens today's visit from the
 * patient's overview and then its scanner, answering the permission request when one is made. Each
 * test feeds the scanner an encrypted code, waits, and checks the next screen and the visit row
 * the stub server holds. Refusals come either from the app itself (wrong patient, unreadable code,
 * no visit today) or from the server, after which the scanner stays open.
 */
package com.valmetra.mtm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.valmetra.commanlibrary.utilities.AESUtils;
import com.valmetra.mtm.patient.activity.AllScheduleDetailActivity;
import com.valmetra.mtm.patient.activity.CheckinSuccessActivity;
import com.valmetra.mtm.patient.activity.ScannedBarcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.server.Times;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends NurseTestBase {

    /** The text of the QR code the patient's QR check-in screen shows. */
    private static String code(String userId, String name) throws Exception {
        // Joins the id, the name and the current time with dashes and passes the result through
        // AESUtils.encrypt; names may contain dashes too, as the third scan in the refusal test
        // shows.
        return AESUtils.encrypt(userId + "-" + name + "-" + System.currentTimeMillis());
    }

    /** Today's home visit 801 of Pat Miller, opened from the patient's overview, with its scanner open. */
    private Device scannerOfTodaysVisit(String button) {
        Device device = patient("Pat Miller", "rl_todayOverview");
        device.tap("ll_home_visit");
        device.waitIdle();
        device.tap("Weekly home visit");
        device.waitIdle();
        device.tap(button);
        device.waitIdle();
        // Answered only when the screen asked, so the helper also works when no request was made.
        if (device.askedPermissions() != null) {
            device.answerPermissions(true);
        }
        return device;
    }

    private JsonObject visit(int id) {
        return row("homeVisits", "calendarEventID", id);
    }

    @Test
    public void checkInAndOutByThePatientsQrCode() throws Exception {
        Device device = scannerOfTodaysVisit("btn_checkIn");
        device.scan(code("101", "Pat Miller"));
        device.waitIdle();
        assertEquals(CheckinSuccessActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Check-In successful\nPat Miller"));
        // Check-in stores a positive timestamp on the visit and adds one checkins row.
        assertTrue(visit(801).get("checkInTime").getAsLong() > 0);
        assertEquals(1, server.data().table("checkins").size());

        device.tap("txt_back");
        device.waitIdle();
        assertEquals(AllScheduleDetailActivity.class, device.top().getClass());
        // Returning reloads the detail screen, whose button now offers check-out.
        waitFor(device, "btn_checkOut");
        device.tap("btn_checkOut");
        device.waitIdle();
        device.scan(code("101", "Pat Miller"));
        device.waitIdle();
        assertTrue(device.text().contains("Check-Out successful"));
        device.tap("txt_back");
        waitFor(device, "txt_checkOutTime");
        assertTrue(device.text().contains("Checked in"));
        // The check-out time is shown as a date that starts with today's full month name in US
        // English.
        assertTrue(text(device, "txt_checkOutTime").startsWith(Times.today().getMonth().getDisplayName(
                java.time.format.TextStyle.FULL, java.util.Locale.US)));
        // The stored check-out time must not precede the check-in time.
        assertTrue(visit(801).get("checkOutTime").getAsLong() >= visit(801).get("checkInTime").getAsLong());
    }

    @Test
    public void aWrongPatientAnotherDayOrAForeignCodeIsRefused() throws Exception {
        Device device = scannerOfTodaysVisit("btn_checkIn");
        device.scan(code("102", "Rosa Diaz"));
        device.waitIdle();
        assertTrue(device.text().contains("Cannot match Patient with the Home Visit"));
        device.tap("txt_back");
        waitFor(device, "btn_checkIn");
        device.tap("btn_checkIn");
        device.waitIdle();
        // Plain text that was not made by code is refused as a failed scan.
        device.scan("a shop's barcode");
        device.waitIdle();
        assertTrue(device.text().contains("Fail to Scan QR Code"));
        device.tap("txt_back");
        waitFor(device, "btn_checkIn");
        device.tap("btn_checkIn");
        device.waitIdle();
        // The right id with a different, dashed name still checks in, and the success screen shows
        // the scanned name, so the dash inside the name survives parsing.
        device.scan(code("101", "Mary-Ann Miller"));
        device.waitIdle();
        assertTrue(device.text().contains("Check-In successful\nMary-Ann Miller"));

        // Sam Lee's visit 803 is in three days: the scanner as its detail screen opens it
        Intent scanner = new Intent(Device.app(), ScannedBarcodeActivity.class).putExtra("flag", "checkIN")
                .putExtra("patientID", "103").putExtra("calendarEventID", "803").putExtra("startDate", Times.at(visit(803)));
        Device other = Device.launch(scanner);
        other.scan(code("103", "Sam Lee"));
        other.waitIdle();
        assertTrue(other.text().contains("We could not find a matching schedule for a Home Visit today"));
        assertTrue(visit(803).get("checkInTime").isJsonNull());
    }

    @Test
    public void theScannerReadsAgainAfterTheServerRefusesACheckIn() throws Exception {
        Device device = scannerOfTodaysVisit("btn_checkIn");
        // Setting day to 1 moves the visit to tomorrow on the server only, so the app accepts the
        // scan but the server refuses it, and the scanner stays on top.
        visit(801).addProperty("day", 1);
        device.scan(code("101", "Pat Miller"));
        device.waitIdle();
        assertTrue(device.events().contains("toast: This home visit is not scheduled for today"));
        assertEquals(ScannedBarcodeActivity.class, device.top().getClass());

        // Restoring day 0 and scanning again shows that the scanner reads a second code after a
        // refusal.
        visit(801).addProperty("day", 0);
        device.scan(code("101", "Pat Miller"));
        device.waitIdle();
        assertTrue(device.text().contains("Check-In successful"));
    }
}
