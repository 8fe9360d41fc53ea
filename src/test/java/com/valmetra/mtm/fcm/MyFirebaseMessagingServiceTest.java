/*
 * Checks what the push messaging service does with a text-message push while the nurse is signed
 * in: it posts a notification, sends two local broadcasts, opens the SMS window on tap and stores
 * a new push token. A second test shows that a push still reaches the app after a staff user has
 * closed it, but posts nothing while a patient is signed in. message builds the data map from
 * alternating keys and values and, with TEXT_FROM_ROSA, is also used by NotificationRoutingTest.
 */
package com.valmetra.mtm.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brareren.hicarelibrary.communication.activities.SmsWindowActivity;
import com.valmetra.common.Infrastructure;
import com.valmetra.mtm.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends AppTestBase {

    /** A data message as the push service delivers it: key, value, key, value... */
    public static Map<String, String> message(String... pairs) {
        // A LinkedHashMap keeps the keys in the given order; a repeated key keeps its last value,
        // and an odd count of arguments throws on the last key.
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /**
     * notificationDate is taken when the class loads, so it stays the same for every test that
     * uses this message.
     */
    public static final Map<String, String> TEXT_FROM_ROSA = message("messageTypeID", "92", "chainID", "653", "fromId", "102",
            "userID", "201", "fromFirstName", "Rosa", "fromLastName", "Diaz", "notificationFrom", "+16175550102",
            "notificationMessage", "I ran out of warfarin.", "notificationDate", String.valueOf(System.currentTimeMillis()));

    @Test
    public void aTextMessageNotifiesBroadcastsAndOpensTheSmsWindowAndANewTokenIsStored() {
        Device device = signIn("nina.ward", "nurse123");
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records each action with whether its notificationData JSON names chain 653.
                heard.add(intent.getAction() + " " + intent.getStringExtra("notificationData").contains("\"chainID\":\"653\""));
            }
        };
        LocalBroadcastManager.getInstance(Device.app()).registerReceiver(receiver, new IntentFilter("badge"));
        LocalBroadcastManager.getInstance(Device.app()).registerReceiver(receiver, new IntentFilter("badgedashboard"));

        device.push(TEXT_FROM_ROSA);
        assertTrue(device.events().contains("notification: Text from Rosa Diaz / I ran out of warfarin."));
        // Both broadcasts arrive, "badge" first, each carrying the message's chain.
        assertEquals("[badge true, badgedashboard true]", heard.toString());

        device.tap("Text from Rosa Diaz");
        device.waitIdle();
        assertEquals(SmsWindowActivity.class, device.top().getClass());
        assertTrue(device.text().contains("Rosa Diaz"));

        device.newToken("token-42");
        // The new token is saved under "fcmtaken" in the default preferences; the empty default
        // makes a missing value fail the check.
        assertEquals("token-42", PreferenceManager.getDefaultSharedPreferences(Device.app()).getString("fcmtaken", ""));
    }

    @Test
    public void aPushReachesAClosedAppOfAStaffUserButNeverAPatient() {
        Device device = signIn("nina.ward", "nurse123");
        // Leaving the shell closes the app, so nothing is on top.
        device.back();
        device.tap("txt_yes");
        assertEquals(null, device.top());
        Infrastructure.setExtendedActivity(null); // a fresh process: the service starts with no screen
        device.push(TEXT_FROM_ROSA);
        assertTrue(device.events().contains("notification: Text from Rosa Diaz / I ran out of warfarin."));
        device.tap("Text from Rosa Diaz");
        device.waitIdle();
        assertEquals(SmsWindowActivity.class, device.top().getClass());

        Device patient = signIn("pat.miller", "patient123");
        patient.events();
        patient.push(TEXT_FROM_ROSA);
        // With the patient signed in, the push adds no notification event at all.
        assertFalse(patient.events().toString().contains("notification:"));
    }
}
