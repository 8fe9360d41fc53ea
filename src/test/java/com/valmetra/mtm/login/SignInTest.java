/*
 * Covers the sign-in flow end to end: the launch screen, patient and nurse sign-in to their
 * different shells, field and credential errors, password reset and sign-out for both roles.
 * Outcomes are checked through the top activity, toasts in the device's event list, and the app's
 * default shared preferences, which hold the signed-in user and the login flag. The patient's
 * preferences store a UserProfile, and the nurse's store the library's LoginModel under the same
 * key.
 */
package com.valmetra.mtm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.LoginModel;
import com.valmetra.common.UserProfile;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.login.activity.LoginActivity;
import com.valmetra.mtm.login.activity.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.device.Device;
import stubs.server.Data;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    private static SharedPreferences prefs() {
        // Reads the same default preferences file the app writes, through the application context
        // the device exposes.
        return PreferenceManager.getDefaultSharedPreferences(Device.app());
    }

    @Test
    public void appOpensOnTheSignInScreen() {
        Device device = Device.launch();
        assertEquals(LoginActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Forgot password?"));
    }

    @Test
    public void patientSignsInToThePatientShell() {
        Device device = signIn("pat.miller", "patient123");
        assertEquals(MTMMobileActivity.class, device.top().getClass());
        // The stored user details are JSON that must parse as a UserProfile; role 4 is the patient
        // role this test expects.
        UserProfile profile = new Gson().fromJson(prefs().getString("userdetails", ""), UserProfile.class);
        assertEquals(4, profile.getRoleID());
        assertEquals("101", prefs().getString("user_id_key", ""));
        assertEquals("1", prefs().getString("cliet_id_key", ""));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void nurseSignsInToTheNurseShell() {
        // The nurse signs in with an e-mail address rather than a user name and still lands in the
        // nurse shell.
        Device device = signIn("nina.ward@example.org", "nurse123");
        assertEquals(NurseMTMMobileActivity.class, device.top().getClass());
        LoginModel library = new Gson().fromJson(prefs().getString("userdetails", ""), LoginModel.class);
        assertEquals("Nina", library.getNickName());
        assertEquals(201, library.getUserID());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        Device device = Device.launch();
        device.tap("txt_login");
        // An empty user id is reported on the field itself, which screen() shows as an "error:"
        // line; the password is only checked once the id is filled.
        assertTrue(device.screen().contains("error: Please enter your user id"));
        device.type("et_user_id", "nina.ward");
        device.tap("txt_login");
        assertTrue(device.screen().contains("error: Please enter your password"));

        device.type("et_password", "wrong");
        device.tap("txt_login");
        device.waitIdle();
        assertEquals(LoginActivity.class, device.top().getClass());
        // A wrong password keeps the sign-in screen on top and reports the failure as a toast
        // after the server replies.
        assertTrue(device.events().contains("toast: Invalid user id or password"));
    }

    @Test
    public void resetPasswordSendsTheEmailToTheServer() {
        Device device = Device.launch();
        device.tap("txt_forgot_password");
        assertEquals(ResetPasswordActivity.class, device.top().getClass());

        device.type("et_email", "nobody@example.org");
        device.tap("txt_submit");
        device.waitIdle();
        // An unknown address gets a toast naming it, and no reset row is recorded for it.
        assertTrue(device.events().contains("toast: No account uses the e-mail nobody@example.org"));

        device.type("et_email", "pat.miller@example.org");
        device.tap("txt_submit");
        device.waitIdle();
        assertTrue(device.text().contains("A link to reset your password has been sent to your e-mail."));
        // The reset request is read back from the server's passwordResets table, expecting the
        // first row to be for the address just submitted.
        List<com.google.gson.JsonObject> resets = server.data().where("passwordResets", r -> true);
        assertEquals("pat.miller@example.org", Data.str(resets.get(0), "email"));

        device.tap("txt_yes");
        assertEquals(LoginActivity.class, device.top().getClass());
    }

    @Test
    public void patientSignsOutBackToTheSignInScreen() {
        Device device = signIn("pat.miller", "patient123");
        device.tap("More");
        device.tap("Logout");
        device.tap("txt_yes");
        for (String box : new String[]{"ed_pwd1", "ed_pwd2", "ed_pwd3", "ed_pwd4"}) {
            // charAt(6) is the digit ending each box id, so the four boxes get 1, 2, 3 and 4.
            device.type(box, String.valueOf(box.charAt(6)));
        }
        device.waitIdle();
        assertEquals(LoginActivity.class, device.top().getClass());
        // Signing out clears the stored user details to an empty string and sets the login flag to
        // false.
        assertEquals("", prefs().getString("userdetails", ""));
        assertTrue(!prefs().getBoolean("isLogin", true));
    }

    @Test
    public void nurseSignsOutBackToTheSignInScreen() {
        Device device = signIn("nina.ward", "nurse123");
        device.tap("navigation_profile");
        device.tap("img_menu_icon");
        device.tap("txt_yes");
        device.waitIdle();
        assertEquals(LoginActivity.class, device.top().getClass());
        // For the nurse the stored user id is what is checked to be cleared.
        assertEquals("", prefs().getString("user_id_key", ""));
        assertTrue(!prefs().getBoolean("isLogin", true));
    }
}
