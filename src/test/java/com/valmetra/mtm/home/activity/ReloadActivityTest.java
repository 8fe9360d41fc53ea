/*
 * Drives a nurse through opening a patient's refill from the dashboard's refill pager, checking
 * the prescription list, the home-visit form that the next step pre-fills, and what saving that
 * form does to the server's homeVisits table and to the screen stack. The refill helper does the
 * shared sign-in, waiting and paging. Each test then asserts on view text by id, on toasts in the
 * device's event list, and on rows read back through server.data().
 */
package com.valmetra.mtm.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.fragment.PatientFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class ReloadActivityTest extends AppTestBase {

    /**
     * Casts the found view to TextView, so it fails with a cast error for any other view type, and
     * with a null pointer if no view has this id yet.
     */
    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** Signs the nurse in and opens the refill of the patient on this page of the dashboard's refill pager. */
    private Device refill(int page) {
        // Replies arrive asynchronously, so up to 20 idle passes are spent waiting for
        // txt_schedule to exist before the pager is touched; if it never shows, the cast on the
        // next line fails.
        Device device = signIn("nina.ward", "nurse123");
        for (int i = 0; i < 20 && device.find("txt_schedule") == null; i++) {
            device.waitIdle();
        }
        ((ViewPager) device.find("view_pager_refill_pills")).setCurrentItem(page, false);
        device.waitIdle();
        device.tap("txt_schedule");
        // The refill screen is treated as loaded once the prescriber's name shows; the loop gives
        // up silently after 20 passes, leaving the assertions to fail.
        for (int i = 0; i < 20 && !device.text().contains("Dr. Omar Ahmed"); i++) {
            device.waitIdle();
        }
        return device;
    }

    @Test
    public void refillShowsPrescriptionsThenBooksTheVisitAndReturnsToThePatientList() {
        Device device = refill(0);
        assertEquals(ReloadActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Pat Miller"));
        assertTrue(device.text().contains("Metformin 500 mg"));
        // Expanding the prescription row is what reveals its dose times, here 08:00 AM and 08:00
        // PM.
        device.tap("img_arrow");
        assertTrue(device.text().contains("08:00 AM") && device.text().contains("08:00 PM"));

        device.tap("txt_next");
        // The form defaults its date to today in MM/dd/yyyy, so the expected value is built from
        // the current date rather than fixed.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), text(device, "hv_txt_selectDate"));
        assertEquals("11:00 AM", text(device, "hv_txt_startTime"));
        assertEquals("12:00 PM", text(device, "hv_txt_endTime"));
        assertEquals("Weekly home visit", text(device, "hv_txt_title"));
        assertEquals("Check pill box and blood pressure", text(device, "hv_ed_description"));

        int before = server.data().table("homeVisits").size();
        device.tap("hv_txt_save");
        device.waitIdle();
        assertTrue(device.events().contains("toast: Home visit scheduled"));
        // Only rows whose calendarEventID is above 805 are kept, so booked.get(0) is the visit
        // this save added; the size check below confirms exactly one row was added.
        List<JsonObject> booked = server.data().where("homeVisits", v -> Data.num(v, "calendarEventID") > 805);
        assertEquals(before + 1, server.data().table("homeVisits").size());
        assertEquals(101, Data.num(booked.get(0), "patientID"));
        assertEquals("Weekly home visit", Data.str(booked.get(0), "title"));
        // The server stores the 24-hour time "11:00", while the form shows the same slot as "11:00
        // AM".
        assertEquals("11:00", Data.str(booked.get(0), "time"));
        assertEquals(ReloadSuccessScreenActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Pat Miller"));

        device.tap("txt_back");
        device.waitIdle();
        assertEquals(NurseMTMMobileActivity.class, device.top().getClass());
        assertEquals(PatientFragment.class, ((NurseMTMMobileActivity) device.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container).getClass());
        // The patient list loads after the fragment is attached, so its rows are waited for
        // separately from the class check above.
        for (int i = 0; i < 20 && !device.text().contains("Rosa Diaz"); i++) {
            device.waitIdle();
        }
        assertTrue(device.text().contains("Patients") && device.text().contains("Rosa Diaz"));
    }

    @Test
    public void aVisitWithoutAnEndTimeStillPreFillsTheRestOfTheForm() {
        // Gson's lenient parser accepts these unquoted keys and single quotes; durationMin is null
        // so the stored visit has no end time.
        server.data().insert("homeVisits", JsonParser.parseString("{calendarEventID: 891, patientID: 104, nurseID: 201, "
                + "title: 'Refill drop-off', notes: 'Leave the box with the neighbour', address: '4 Main Street', "
                + "day: 1, time: '10:00', durationMin: null}").getAsJsonObject());
        // The test expects page 2 of the refill pager to be Ava Chen's refill, whose form picks up
        // the visit inserted above.
        Device device = refill(2);
        assertTrue(device.text().contains("Ava Chen"));
        device.tap("txt_next");
        assertEquals("10:00 AM", text(device, "hv_txt_startTime"));
        assertEquals("", text(device, "hv_txt_endTime"));
        assertEquals("Refill drop-off", text(device, "hv_txt_title"));
        assertEquals("Leave the box with the neighbour", text(device, "hv_ed_description"));
        device.tap("hv_txt_save");
        // Saving with an empty end time is refused with a toast instead of booking the visit.
        assertTrue(device.events().contains("toast: Please select an end time"));
    }
}
