package com.valmetra.mtm.patient;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmetra.mtm.AppTestBase;

import stubs.device.Device;

/** The nurse signed in, on the Patients tab or one patient's screens. */
abstract class NurseTestBase extends AppTestBase {

    protected Device patientsTab() {
        Device device = signIn("nina.ward", "nurse123");
        device.tap("navigation_caregiver");
        device.waitIdle();
        return device;
    }

    /** The patient's detail screen, opened from the Patients tab. */
    protected Device patient(String name) {
        Device device = patientsTab();
        device.type("ed_search", name.substring(name.indexOf(' ') + 1).toLowerCase());
        device.tap(name);
        device.waitIdle();
        return device;
    }

    /** The patient's detail screen, then the part of it with this id. */
    protected Device patient(String name, String part) {
        Device device = patient(name);
        waitFor(device, part);
        device.tap(part);
        device.waitIdle();
        return device;
    }

    /** Waits (up to about ten seconds) for the view with this id to show, as a person waits for a screen to load. */
    protected static void waitFor(Device device, String id) {
        for (int i = 0; i < 15 && device.find(id) == null; i++) {
            device.waitIdle();
        }
        if (device.find(id) == null) {
            throw new AssertionError(id + " does not show on\n" + device.screen());
        }
    }

    protected static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    protected JsonObject row(String table, String field, Object value) {
        return server.data().find(table, field, value);
    }
}
