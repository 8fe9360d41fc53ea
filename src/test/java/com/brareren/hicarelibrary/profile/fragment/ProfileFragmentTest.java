/*
 * Tests the nurse shell's Profile tab against the stub server. Each test signs in as the nurse,
 * opens the profile, and may switch to the personal or contact section, open its edit screen and
 * submit. It then checks the screen's text and also the users record with ID 201, which the save
 * changed on the server. Server replies can outlast one idle pass, so waitFor re-runs the app up
 * to 30 times until a condition holds. saved() uses it to watch for the success toast while the
 * edit screen closes. The tall screen qualifier gives each screen room to lay out all its fields
 * at once.
 */
package com.brareren.hicarelibrary.profile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.brareren.hicarelibrary.profile.activites.EditProfileActivity;
import com.google.gson.JsonObject;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.NurseMTMMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.device.Device;
import stubs.server.Data;

/** The nurse shell's Profile tab: the profile in three tabs and its three edit screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ProfileFragmentTest extends AppTestBase {

    private Device openProfile() {
        Device device = signIn("nina.ward", "nurse123");
        device.tap("navigation_profile");
        // Waits until any loading dialog has closed and the nurse's name is on screen.
        waitFor(device, () -> device.dialog() == null && device.text().contains("Nina Ward"));
        return device;
    }

    /** Runs the app until the condition holds: a reply can take longer than the device's quiet spell. */
    private static void waitFor(Device device, BooleanSupplier done) {
        // Stops after 30 idle passes even if the condition never held, without failing. Callers
        // assert afterwards.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            device.waitIdle();
        }
    }

    /** Until the saved profile's toast has shown and the profile tab is back in front. */
    private static boolean saved(Device device) {
        // Gathers events over every pass into one list, so a toast reported on an early pass still
        // counts when the activity check passes later.
        List<String> seen = new ArrayList<>();
        waitFor(device, () -> {
            seen.addAll(device.events());
            return seen.contains("toast: Profile updated successfully") && device.top() instanceof NurseMTMMobileActivity;
        });
        // Only the toast decides the result. Tests that need the profile tab back in front check
        // the top activity themselves.
        return seen.contains("toast: Profile updated successfully");
    }

    private static int choices(Device device, String spinner) {
        Spinner s = (Spinner) device.find(spinner);
        // Returns 0 when the spinner is missing or has no adapter yet, so waits on it keep looping
        // until its options arrive.
        return s == null || s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    private JsonObject nurse() {
        // Reads the stored nurse record fresh from the stub data, to check what the save sent.
        return server.data().find("users", "userID", 201);
    }

    @Test
    public void profileTabShowsOverviewPersonalDetailsAndContactInfo() {
        Device device = openProfile();
        assertTrue(device.text().contains("Nina Ward"));
        assertTrue(device.text().contains("nina.ward@example.org"));
        device.tap("personalDetails");
        String personal = device.text();
        // Expected display formats: the date as month, two-digit day, a comma with no space and
        // the year; height in feet and inches; weight with one decimal in pounds.
        for (String item : new String[]{"FEMALE", "Jun 20,1985", "5' 5''", "140.0 lbs", "White", "Not Hispanic or Latino"}) {
            assertTrue(item, personal.contains(item));
        }
        device.tap("contactInfo");
        // The shown address joins its fields with commas and ends with " - " plus the postal code
        // and a full stop.
        assertTrue(device.text().contains("4 Harbor Road, Apt 2, Boston, Massachusetts, US - 02110."));
        assertTrue(device.text().contains("+16175550201"));
    }

    @Test
    public void editedNicknameIsSavedAndShown() {
        Device device = openProfile();
        device.tap("edit");
        assertEquals(EditProfileActivity.class, device.top().getClass());
        device.type("nicName", "Nurse Nina");
        device.tap("submitOverview");

        assertTrue(saved(device));
        assertEquals(NurseMTMMobileActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Nurse Nina"));
        // The edit field's ID is nicName, but the server stores the value under nickName.
        assertEquals("Nurse Nina", Data.str(nurse(), "nickName"));
    }

    @Test
    public void editedPersonalDetailsAreSavedAndShownInFeetAndPounds() {
        Device device = openProfile();
        device.tap("personalDetails");
        device.tap("edit");
        // Race and ethnicity options load from the server; more than one entry means they have
        // arrived.
        waitFor(device, () -> choices(device, "spinnerRace") > 1 && choices(device, "spinnerEthnicity") > 1);
        device.tap("male");
        // The height control takes inches: 70 in is 5 ft 10 in, shown as 5' 10''.
        device.type("sbProgressHeight", "70");
        assertTrue(device.text().contains("5' 10''"));
        device.type("sbProgressWeight", "150");
        device.tap("cal");
        // The date picker is set with an ISO date and confirmed with OK.
        device.type("datePicker", "1984-02-03");
        device.tap("OK");
        device.tap("Asian");
        device.tap("Hispanic or Latino");
        device.tap("update");

        assertTrue(saved(device));
        String shown = device.text();
        for (String item : new String[]{"MALE", "Feb 03,1984", "5' 10''", "150.0 lbs", "Asian", "Hispanic or Latino"}) {
            assertTrue(item, shown.contains(item));
        }
        JsonObject nurse = nurse();
        assertEquals("MALE", Data.str(nurse, "gender"));
        assertEquals("1984-02-03", Data.str(nurse, "dateOfBirth"));
        // Height and weight are stored as plain inches and pounds, not converted to the shown
        // feet-and-inches text.
        assertEquals(70.0, nurse.get("height").getAsDouble(), 0);
        assertEquals(150.0, nurse.get("weight").getAsDouble(), 0);
        assertEquals("Hispanic or Latino", Data.str(nurse, "ethnicity"));
        // The sign-in name stays as it was: the edit sends the user name, not the e-mail.
        assertEquals("nina.ward", Data.str(nurse, "userName"));
    }

    @Test
    public void editedContactInfoNeedsThePrimaryPhoneAndIsSaved() {
        Device device = openProfile();
        device.tap("contactInfo");
        device.tap("edit");
        // Waits until the state list has loaded before one of its entries is tapped.
        waitFor(device, () -> choices(device, "state") > 1);
        device.type("address1", "9 Pier Street");
        // The state is picked by its shown name but stored by its code, as the assert below
        // checks.
        device.tap("New York");
        device.type("city", "Albany");
        device.type("pincode", "12207");
        // Clearing the primary number must block the save with a toast.
        device.type("primaryNo", "");
        device.tap("updateContact");
        assertTrue(device.events().contains("toast: Please enter Primary no"));
        // The stored address is still the old one, so the refused update sent nothing.
        assertEquals("4 Harbor Road", Data.str(nurse().getAsJsonArray("userContacts").get(0).getAsJsonObject(), "address"));

        device.type("primaryNo", "+15185550100");
        device.tap("updateContact");

        assertTrue(saved(device));
        assertTrue(device.text().contains("9 Pier Street, Apt 2, Albany, New York, US - 12207."));
        assertTrue(device.text().contains("+15185550100"));
        JsonObject contact = nurse().getAsJsonArray("userContacts").get(0).getAsJsonObject();
        assertEquals("NY", Data.str(contact, "state"));
        assertEquals("Albany", Data.str(contact, "city"));
        assertEquals("+15185550100", Data.str(contact, "mobileNumber"));
    }
}
