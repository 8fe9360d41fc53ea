/*
 * Tests the nurse shell's schedule tab: the day agenda, the day strip with its per-type dots, the
 * month calendar, and the screens that rows and the "+ New" menu open. Each test adds any extra
 * rows to the stub server's data, signs in, and opens the tab with openSchedule. That call waits
 * until the agenda (or its error view) and the strip are up. Time-sensitive rows use times
 * relative to now, so join windows and past-slot rules hold whenever the test runs. The wide, tall
 * screen qualifier lets the RecyclerViews lay out more rows and strip cells at once; only laid-out
 * positions can be found through their holders.
 */
package com.brareren.hicarelibrary.schedule.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.AppointmentDetailActivity;
import com.brareren.hicarelibrary.communication.activities.CancelAppointmentActivity;
import com.brareren.hicarelibrary.communication.activities.ConferenceDetailActivity;
import com.brareren.hicarelibrary.communication.activities.CreateAppointmentActivity;
import com.brareren.hicarelibrary.communication.activities.EventDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.patient.activity.AllScheduleDetailActivity;
import com.valmetra.mtm.schedule.activities.VideoConferenceRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.device.Device;
import stubs.server.Data;

/** The schedule tab of the nurse shell: the day agenda, the calendars, and what its rows and "+ New" open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1600dp-h1600dp")
public class ScheduleFragmentTest extends AppTestBase {

    private Device openSchedule(String user, String password) {
        Device device = signIn(user, password);
        device.tap("navigation_schedule");
        // Waits for the list first, so tests can start reading rows right away.
        waitForList(device);
        return device;
    }

    /** Runs the app until the condition holds: a reply can take longer than the device's quiet spell. */
    private static void waitFor(Device device, BooleanSupplier done) {
        // Stops after 30 idle passes without failing when the condition never holds; the caller's
        // asserts decide.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            device.waitIdle();
        }
    }

    /** Until the day's list (or its empty or error view) and the day strip are up. */
    private static void waitForList(Device device) {
        // Accepts the error view llError as well as the agenda, so the retry test can use the same
        // wait. No dialog must remain open.
        waitFor(device, () -> (device.find("recyclerView") != null || device.find("llError") != null)
                && device.find("scheduleRecycler") != null && device.dialog() == null);
    }

    private static boolean toastShown(Device device, String text) {
        List<String> seen = new ArrayList<>();
        // Events from every pass are kept, so a toast reported before the last pass is still
        // found.
        waitFor(device, () -> {
            seen.addAll(device.events());
            return seen.contains("toast: " + text);
        });
        return seen.contains("toast: " + text);
    }

    private static int choices(Device device, String spinner) {
        Spinner s = (Spinner) device.find(spinner);
        return s == null || s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    private static JsonObject json(String text) {
        // Lets the JSON literals in this file use single quotes by swapping every apostrophe for a
        // double quote. A value containing an apostrophe would therefore break the parse.
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /** The day-strip cell of the day that lies offset days from today (in this month). */
    private static View stripCell(Device device, int offset) {
        RecyclerView strip = (RecyclerView) device.find("scheduleRecycler");
        // The strip has one cell per day of the current month, with day 1 at position 0. On the
        // 15th, offset -1 gives position 13, which is the 14th. An offset leaving the month has no
        // cell.
        int position = LocalDate.now().getDayOfMonth() - 1 + offset;
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The agenda row showing this text. */
    private static View row(Device device, String text) {
        // Looks only at attached children, i.e. rows currently laid out, and throws if none shows
        // the text.
        RecyclerView list = (RecyclerView) device.find("recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    private static boolean contains(View v, String text) {
        // Needs an exact match of a TextView's whole text, not a substring. It searches
        // depth-first through nested ViewGroups.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void insertBookingOfCarl() {
        // A booked appointment for patient 401 with doctor 301, starting 50 minutes from now. It
        // is therefore upcoming and cancellable. The detail screen shows its alert as "15 minute
        // before".
        server.data().insert("appointments", json("{'appointmentID':960,'patientID':401,'doctorID':301,"
                + "'reason':'Foot check','notes':'Left foot','day':0,'time':'NOW+50','durationMin':30,"
                + "'status':'BOOKED','cancelReason':null,'alerts':['4']}"));
    }

    @Test
    public void agendaShowsTheDayWithItsDotsAndFollowsThePickedDay() {
        // Uses yesterday, or tomorrow when today is the 1st, so the other day stays in this
        // month's strip.
        int other = LocalDate.now().getDayOfMonth() > 1 ? -1 : 1;
        server.data().insert("events", json("{'eventID':990,'ownerID':201,'title':'Wound care round',"
                + "'description':'Ward 3','day':" + other + ",'time':'08:00','durationMin':30,'repeat':'Never','alerts':[]}"));
        Device device = openSchedule("nina.ward", "nurse123");

        String today = device.text();
        for (String item : new String[]{"Diabetes follow-up", "Team meeting", "Weekly home visit", "Rosa Diaz"}) {
            assertTrue(item, today.contains(item));
        }
        // An event on another day must not appear in today's agenda.
        assertFalse(today.contains("Wound care round"));
        View cell = stripCell(device, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tvConference).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tvEvent).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tvHomeVisit).getVisibility());
        // Today's cell shows the conference, event and home-visit markers; the appointment marker
        // is hidden.
        assertEquals(View.GONE, cell.findViewById(R.id.tvAppointment).getVisibility());

        // Picking another day reloads the agenda for that day, so today's rows disappear.
        stripCell(device, other).performClick();
        waitForList(device);
        assertTrue(device.text().contains("Wound care round"));
        assertFalse(device.text().contains("Team meeting"));
    }

    @Test
    public void careTakerBooksAFreeSlotOfADoctorAndSeesIt() {
        Device device = openSchedule("carl.miller", "care123");
        device.tap("addEventAndAppointment");
        device.tap("new_appointment");
        // The doctor list loads from the server; wait until it holds more than one entry.
        waitFor(device, () -> choices(device, "spinnerDoctor") > 1);
        device.type("title", "Foot check");
        // Spinner entries are picked by their shown text: the doctor's name and specialty, then
        // the location.
        device.tap("Omar Ahmed Endocrinologist");
        device.tap("Valley Care South");

        // Today's slot that started ten minutes ago is not offered; the two later ones are.
        Spinner slots = (Spinner) device.find("spinnerSlot");
        assertEquals(3, slots.getAdapter().getCount());
        // Entry 1 is the chosen slot. Its text begins with an "hh:mm a" time, which is checked
        // against the stored time below.
        String slot = String.valueOf(slots.getAdapter().getItem(1));
        device.tap(slot);
        device.type("notes", "Left foot");
        device.tap("schedule");

        assertTrue(toastShown(device, "Appointment booked"));
        waitFor(device, () -> device.text().contains("Foot check"));
        JsonObject booked = server.data().find("appointments", "patientID", 401);
        assertEquals("BOOKED", Data.str(booked, "status"));
        // The first 8 characters, such as "02:30 PM", are parsed with the US locale to the 24-hour
        // "14:30" form that the server stores.
        assertEquals(LocalTime.parse(slot.substring(0, 8), DateTimeFormatter.ofPattern("hh:mm a", Locale.US)).toString(),
                Data.str(booked, "time"));
        assertEquals(30, Data.num(booked, "durationMin"));
        assertTrue(device.text().contains("Foot check"));
        assertTrue(device.text().contains("Dr. Omar Ahmed"));
    }

    @Test
    public void nurseCreatesARepeatingEvent() {
        Device device = openSchedule("nina.ward", "nurse123");
        device.tap("addEventAndAppointment");
        device.tap("new_event");
        device.type("title", "Physio round");

        // A time already past today is refused; on a later day the same early hours are fine.
        device.tap("startTime");
        device.type("timePicker", "00:00");
        device.tap("OK");
        // Midnight today is already past, so the time picker refuses it with a toast.
        assertTrue(device.events().contains("toast: Cannot select a past time"));
        device.tap("eventDateClick");
        // Moves the event to tomorrow. The date picker takes an ISO date.
        device.type("datePicker", LocalDate.now().plusDays(1).toString());
        device.tap("OK");
        device.tap("startTime");
        device.type("timePicker", "09:00");
        device.tap("OK");
        device.tap("endTime");
        device.type("timePicker", "08:00");
        device.tap("OK");
        // An end before the start is refused; the toast text must match the app's spelling
        // exactly.
        assertTrue(device.events().contains("toast: End time should be grater than start time."));
        device.tap("endTime");
        device.type("timePicker", "10:00");
        device.tap("OK");
        device.tap("Every Day");
        device.type("notes", "Knee exercises");
        device.tap("schedule");

        assertTrue(toastShown(device, "Event created"));
        JsonObject event = server.data().find("events", "title", "Physio round");
        // Stored as day offset 1 (tomorrow), start 09:00, 60 minutes to 10:00, and "Every Day"
        // saved as "Daily".
        assertEquals(1, Data.num(event, "day"));
        assertEquals("09:00", Data.str(event, "time"));
        assertEquals(60, Data.num(event, "durationMin"));
        assertEquals("Daily", Data.str(event, "repeat"));
    }

    @Test
    public void nurseCreatesAVideoConferenceWithTheDoctor() {
        Device device = openSchedule("nina.ward", "nurse123");
        device.tap("addEventAndAppointment");
        device.tap("new_video");
        // Waits for the new-conference screen's loading dialog to close before typing.
        waitFor(device, () -> device.dialog() == null);
        device.type("title", "Insulin review");
        device.tap("eventDateClick");
        device.type("datePicker", LocalDate.now().plusDays(1).toString());
        device.tap("OK");
        device.tap("startTime");
        device.type("timePicker", "10:00");
        device.tap("OK");
        // Picking a start time fills the end time one hour later.
        assertEquals("11:00 AM", ((TextView) device.find("endTime")).getText().toString());
        // Participants are typed by name, ending with a comma.
        device.type("edt_toids", "Omar Ahmed,");
        device.type("notes", "Review the new insulin plan");
        device.tap("schedule");

        assertTrue(toastShown(device, "Video conference created"));
        JsonObject conference = server.data().find("conferences", "title", "Insulin review");
        // Saved participants list the nurse's ID first, then the doctor's.
        assertEquals("[201,301]", conference.get("participantIDs").toString());
        assertEquals(1, Data.num(conference, "day"));
        assertEquals("10:00", Data.str(conference, "time"));
    }

    @Test
    public void careTakerCancelsAnUpcomingAppointmentWithAReason() {
        // Inserted before sign-in, so the first agenda load already contains the booking.
        insertBookingOfCarl();
        Device device = openSchedule("carl.miller", "care123");
        // The cancel link sits inside the appointment's row, so it is clicked there rather than
        // found by text.
        row(device, "Foot check").findViewById(R.id.txt_cancel).performClick();
        device.waitIdle();
        assertEquals(CancelAppointmentActivity.class, device.top().getClass());

        device.tap("cancel_button");
        // An empty reason is refused with a toast, and the cancel screen stays open.
        assertTrue(device.events().contains("toast: Please enter a reason"));
        assertEquals(CancelAppointmentActivity.class, device.top().getClass());
        device.type("reason", "The doctor is away");
        device.tap("cancel_button");

        assertTrue(toastShown(device, "Appointment cancelled"));
        // Waits until the cancel screen has closed and the reloaded agenda no longer lists the
        // appointment.
        waitFor(device, () -> !(device.top() instanceof CancelAppointmentActivity) && device.find("recyclerView") != null
                && !device.text().contains("Foot check"));
        JsonObject appointment = server.data().find("appointments", "appointmentID", 960);
        assertEquals("CANCELLED", Data.str(appointment, "status"));
        assertEquals("The doctor is away", Data.str(appointment, "cancelReason"));
        assertFalse(device.text().contains("Foot check"));
    }

    @Test
    public void appointmentDetailAndRescheduleWithTheSameDoctor() {
        insertBookingOfCarl();
        Device device = openSchedule("carl.miller", "care123");
        device.tap("Foot check");
        assertEquals(AppointmentDetailActivity.class, device.top().getClass());
        String detail = device.text();
        for (String item : new String[]{"Omar Ahmed", "Valley Care South", "Left foot", "15 minute before"}) {
            assertTrue(item, detail.contains(item));
        }
        device.back();

        // Reschedule opens the booking screen with the same doctor already chosen; its locations
        // load before one is tapped.
        device.tap("txt_reschedule");
        waitFor(device, () -> choices(device, "spinnerLocation") > 1);
        assertEquals(CreateAppointmentActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Dr. Omar Ahmed"));
        device.tap("Valley Care South");
        // The booked slot is not offered again: only the other free one of today's later slots.
        assertEquals(2, ((Spinner) device.find("spinnerSlot")).getAdapter().getCount());
    }

    @Test
    public void rowsOpenTheEventConferenceAndHomeVisitDetails() {
        Device device = openSchedule("nina.ward", "nurse123");
        device.tap("Team meeting");
        assertEquals(EventDetailActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Weekly care team meeting"));
        device.back();

        // A conference row opens its details through the view icon in the row.
        row(device, "Diabetes follow-up").findViewById(R.id.img_viewconference).performClick();
        device.waitIdle();
        assertEquals(ConferenceDetailActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Review of blood sugar readings"));
        assertTrue(device.text().contains("Omar Ahmed"));
        device.back();

        device.tap("Weekly home visit");
        assertEquals(AllScheduleDetailActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Weekly home visit"));
    }

    @Test
    public void joinOpensTheRoomFromFifteenMinutesBeforeTheStartUntilTheEnd() {
        // Adds two conferences for the nurse today. The first starts in 40 minutes; the second
        // started an hour ago and ran 30 minutes, so it has ended.
        server.data().insert("conferences", json("{'conferenceID':791,'title':'Later call','description':'',"
                + "'patientID':101,'hostID':301,'participantIDs':[301,201],'day':0,'time':'NOW+40','durationMin':30,'roomName':'room-791'}"));
        server.data().insert("conferences", json("{'conferenceID':792,'title':'Past call','description':'',"
                + "'patientID':101,'hostID':301,'participantIDs':[301,201],'day':0,'time':'NOW-60','durationMin':30,'roomName':'room-792'}"));
        Device device = openSchedule("nina.ward", "nurse123");

        // Join is hidden once a conference has ended.
        assertEquals(View.GONE, row(device, "Past call").findViewById(R.id.txt_join).getVisibility());
        // Forty minutes ahead is outside the 15-minute window, so Join only shows a toast.
        row(device, "Later call").findViewById(R.id.txt_join).performClick();
        assertTrue(toastShown(device, "The Conference will be activated 15 mins before the consultation time."));

        // The seeded conference is inside its window. Join opens the video room and passes the
        // room name and the nurse's display name as intent extras.
        row(device, "Diabetes follow-up").findViewById(R.id.txt_join).performClick();
        waitFor(device, () -> device.top() instanceof VideoConferenceRoom);
        assertEquals(VideoConferenceRoom.class, device.top().getClass());
        assertEquals("room-701", device.top().getIntent().getStringExtra("roomName"));
        assertEquals("Nina Ward", device.top().getIntent().getStringExtra("displayName"));
    }

    @Test
    public void pagingTheMonthCalendarMovesTheStripToThatMonth() {
        Device device = openSchedule("nina.ward", "nurse123");
        device.tap("openCalendar");
        // Paging installs a new strip adapter. Keeping the current one lets the wait detect the
        // change by identity.
        RecyclerView.Adapter<?> thisMonth = ((RecyclerView) device.find("scheduleRecycler")).getAdapter();
        device.tap("forwardButton");
        LocalDate next = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        waitFor(device, () -> ((RecyclerView) device.find("scheduleRecycler")).getAdapter() != thisMonth);

        assertEquals(next.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)),
                ((TextView) device.find("tvMonth")).getText().toString());
        RecyclerView strip = (RecyclerView) device.find("scheduleRecycler");
        // The strip now holds one cell per day of the next month.
        assertEquals(next.lengthOfMonth(), strip.getAdapter().getItemCount());
        // The weekly team meeting falls on the same weekday of the next month: its days carry the event dot.
        LocalDate meeting = LocalDate.now();
        // Steps a week at a time from today to the first meeting day on or after the 1st of next
        // month. From the 24th of a 30-day month, one step lands on the 1st.
        while (meeting.isBefore(next)) {
            meeting = meeting.plusWeeks(1);
        }
        // The cell's adapter position is that day of the month minus 1.
        View cell = strip.findViewHolderForAdapterPosition(meeting.getDayOfMonth() - 1).itemView;
        assertEquals(String.valueOf(meeting.getDayOfMonth()), ((TextView) cell.findViewById(R.id.date)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tvEvent).getVisibility());
    }

    @Test
    public void retryLoadsTheDayAgainAfterAnError() {
        Device device = signIn("nina.ward", "nurse123");
        JsonObject nurse = server.data().find("users", "userID", 201);
        // Changes the signed-in nurse's clientID in the stub data after sign-in. The schedule load
        // then shows the error view with Retry instead of the agenda.
        nurse.addProperty("clientID", 2);
        device.tap("navigation_schedule");
        waitForList(device);
        assertFalse(device.text().contains("Team meeting"));
        assertTrue(device.text().contains("Retry"));

        // Restores the clientID, so Retry's reload succeeds and the seeded meeting appears.
        nurse.addProperty("clientID", 1);
        device.tap("Retry");
        waitFor(device, () -> device.text().contains("Team meeting"));
        assertTrue(device.text().contains("Team meeting"));
    }
}
