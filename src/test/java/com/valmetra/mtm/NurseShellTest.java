/*
 * Signs in as the nurse and walks the nurse shell's bottom navigation, checking after each tap
 * which fragment sits in the R.id.container slot and that a text of that screen is shown. It also
 * checks that back on the first screen asks before leaving. The screen helper casts the top
 * activity to the nurse shell, so it may only be called while that shell is on top.
 */
package com.valmetra.mtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.brareren.hicarelibrary.communication.fragments.ConnectFragment;
import com.brareren.hicarelibrary.schedule.fragments.ScheduleFragment;
import com.valmetra.mtm.home.fragment.NurseHomeFragment;
import com.valmetra.mtm.patient.fragment.PatientFragment;
import com.valmetra.mtm.profile.fragment.NurseProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class NurseShellTest extends AppTestBase {

    private static Class<?> screen(Device device) {
        // Returns null when nothing is in the container slot.
        Fragment f = ((NurseMTMMobileActivity) device.top()).getSupportFragmentManager().findFragmentById(R.id.container);
        return f == null ? null : f.getClass();
    }

    @Test
    public void bottomTabsLoadTheirScreens() {
        Device device = signIn("nina.ward", "nurse123");
        assertEquals(NurseHomeFragment.class, screen(device));
        // Each row holds a tab id, the fragment that tab should load and a text that screen shows;
        // the last row returns to Home, so coming back to the first screen is checked too.
        Object[][] tabs = {{"navigation_caregiver", PatientFragment.class, "Patients"},
                {"navigation_schedule", ScheduleFragment.class, "+ New"},
                {"navigation_communication", ConnectFragment.class, "Message"},
                {"navigation_profile", NurseProfileFragment.class, "My Profile"},
                {"navigation_home", NurseHomeFragment.class, "Care needed"}};
        for (Object[] tab : tabs) {
            device.tap((String) tab[0]);
            device.waitIdle();
            assertEquals(tab[1], screen(device));
            // The expected text leads the failure message, so it names the screen that went wrong.
            assertTrue(tab[2] + " missing", device.text().contains((String) tab[2]));
        }
    }

    @Test
    public void backOnTheFirstScreenAsksBeforeLeaving() {
        Device device = signIn("nina.ward", "nurse123");
        // Back on the first screen shows a confirmation instead of leaving.
        device.back();
        assertTrue(device.text().contains("Are you sure you want to leave?"));
        // Answering no keeps the shell on its home fragment.
        device.tap("txt_no");
        assertEquals(NurseHomeFragment.class, screen(device));
        device.back();
        device.tap("txt_yes");
        // After yes the shell has gone: either nothing is on top or some other activity is.
        assertTrue(device.top() == null || !(device.top() instanceof NurseMTMMobileActivity));
    }
}
