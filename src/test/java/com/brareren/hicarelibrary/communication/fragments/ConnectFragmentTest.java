/*
 * Tests the Connect hub screen end to end: switching among its five tabs, a contact's card and the
 * screens it opens, the single search box shared by the tabs, and recovery from failed loads. Most
 * tests start from openConnect in the shared base. The error test signs in with signInNurse and
 * only then opens the hub itself, so it can point the app's server base URL at a failing path, or
 * stop the stub server, before the first request. The shown helper returns the matching view, or
 * null when nothing on screen shows that text.
 */
package com.brareren.hicarelibrary.communication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brareren.hicarelibrary.communication.ConnectTestBase;
import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.activities.ContactInfoActivity;
import com.brareren.hicarelibrary.communication.activities.CreateAppointmentActivity;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.activities.SmsWindowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectFragmentTest extends ConnectTestBase {

    @Test
    public void theConnectTabShowsItsFiveTabs() {
        Device device = openConnect();
        assertNotNull(shown(device, "Rosa Diaz"));
        assertNotNull(shown(device, "Dr. Omar Ahmed"));
        // Each tab is reached by tapping its label view's ID. Then a line of data that only that
        // tab lists is checked.
        device.tap("txt_Call_tab");
        assertNotNull(shown(device, "Today"));
        device.tap("txt_chat_tab");
        assertNotNull(shown(device, "Thanks. Let me know her INR."));
        device.tap("txt_sms_tab");
        assertNotNull(shown(device, "Good morning! Please take your 8 am medicines."));
        device.tap("txt_message_tab");
        assertNotNull(shown(device, "Visit schedule"));
        // The message tab replaces the contact list, so a contact's name is no longer on screen.
        assertNull(shown(device, "Rosa Diaz"));
    }

    @Test
    public void aContactsCardShowsItsUnreadCountsAndLeadsToEachWayOfReachingThem() {
        Device device = openConnect();
        device.tap("Rosa Diaz");
        assertEquals(ContactInfoActivity.class, device.top().getClass());
        // The SMS and e-mail badges each show one unread item.
        assertEquals("1", String.valueOf(((android.widget.TextView) device.find("tvSmsConversation")).getText()));
        assertEquals("1", String.valueOf(((android.widget.TextView) device.find("tvEmailConversation")).getText()));
        // No chat badge view is found at all, rather than one showing zero.
        assertNull(device.find("tvChatConversation"));

        device.tap("chat");
        assertEquals(ChatWindowActivity.class, device.top().getClass());
        // Back returns to the contact card so the next button can be tapped.
        device.back();
        device.tap("sms");
        // Lets pending work finish before the SMS window and its messages are checked.
        device.waitIdle();
        assertEquals(SmsWindowActivity.class, device.top().getClass());
        assertNotNull(shown(device, "I ran out of warfarin."));
        device.back();
        device.tap("message");
        device.waitIdle();
        assertEquals(EmailListActivity.class, device.top().getClass());
        assertNotNull(shown(device, "1 Messages"));
        assertNotNull(shown(device, "Visit schedule"));
        device.back();
        device.tap("request_Appointment");
        assertEquals(CreateAppointmentActivity.class, device.top().getClass());
    }

    /** The one search box filters the tab in front, by name (subject for mail), also after the hub was left. */
    @Test
    public void theSearchFiltersOnlyTheOpenTab() {
        Device device = openConnect();
        // The search icon and then the SearchView's own button expand the field. search_src_text
        // is the standard ID of a SearchView's text input.
        device.tap("img_search");
        device.tap("search_button");
        device.type("search_src_text", "rosa");
        assertNotNull(shown(device, "Rosa Diaz"));
        assertNull(shown(device, "Pat Miller"));

        // Opens a contact and comes back, to show that the search box still filters after the hub
        // was left.
        device.tap("Rosa Diaz");
        device.back();
        device.tap("txt_Call_tab");
        device.type("search_src_text", "omar");
        assertNotNull(shown(device, "Dr. Omar Ahmed"));
        assertNull(shown(device, "Pat Miller"));
        device.type("search_src_text", "nobody");
        // A query matching no row shows the "No result" view instead of an empty list.
        assertNotNull(shown(device, "No result"));

        device.tap("txt_message_tab");
        // In the message tab the query is matched against mail subjects, not contact names.
        device.type("search_src_text", "care");
        assertNotNull(shown(device, "Care plan"));
        assertNull(shown(device, "Visit schedule"));
        // Back on the first tab, the mail query has not refiltered it. The tab still shows only
        // the row its own earlier query matched.
        device.tap("txt_all_tab");
        assertNotNull(shown(device, "Rosa Diaz"));
        assertNull(shown(device, "Ava Chen"));
    }

    /**
     * The presenter's error path: an HTTP error (404) and a server that can't be reached both show the error view;
     * Retry, once the server is back, loads the list (once).
     */
    @Test
    public void aFailedRequestShowsTheErrorViewAndRetryLoadsTheList() throws Exception {
        // Signs in without opening the hub, so the base URL can be changed before the hub makes
        // its first request.
        Device device = signInNurse();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Device.app());
        // The extra "gone/" path segment makes every request fail with an HTTP error. commit()
        // writes synchronously, so the new URL is stored before the tap.
        prefs.edit().putString("server_base_url", server.baseUrl() + "gone/").commit();
        device.tap("navigation_communication");
        device.waitIdle();
        assertNotNull(shown(device, "The server is not reachable. Please try again later."));

        prefs.edit().putString("server_base_url", server.baseUrl()).commit();
        // Leaving for the home tab makes the next visit to the hub start a fresh load.
        device.tap("navigation_home");
        device.waitIdle();
        // With the server stopped, the request fails to connect instead of getting an HTTP error.
        // Both cases must show the same message.
        server.stop();
        device.tap("navigation_communication");
        device.waitIdle();
        assertNotNull(shown(device, "The server is not reachable. Please try again later."));

        // Restarts on the same port, so the restored base URL reaches the new server.
        server = StubServer.start(server.port());
        device.tap("Retry");
        device.waitIdle();
        assertNull(shown(device, "The server is not reachable. Please try again later."));
        assertNotNull(shown(device, "Pat Miller"));
        // The first and last positions of the name are equal only if it appears once. That shows
        // Retry loaded the list a single time and did not add a second copy.
        assertEquals(device.text().indexOf("Pat Miller"), device.text().lastIndexOf("Pat Miller"));
    }
}
