package com.valmetra.mtm;

import org.junit.After;
import org.junit.Before;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.TimeZone;

import stubs.device.Device;
import stubs.server.Data;
import stubs.server.StubServer;

/**
 * Starts the stand-in server (fresh data from stubs/server/data.json) for each test and points the app's settings
 * at it, as the start command does. The device's time zone is one where it is now about midday, so the data's
 * times of day (doses at 08:00 and 20:00, items due "later today") mean the same whenever the tests run.
 */
public abstract class AppTestBase {
    static {
        int offset = 12 - (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
    }

    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0);
        Device.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the app and signs in through the sign-in screen. */
    protected Device signIn(String userId, String password) {
        Device device = Device.launch();
        device.type("et_user_id", userId);
        device.type("et_password", password);
        device.tap("txt_login");
        device.waitIdle();
        return device;
    }

    /** Signs the patient in and opens this tab of the patient shell. */
    protected Device patientTab(String tab) {
        Device device = signIn("pat.miller", "patient123");
        device.tap(tab);
        device.waitIdle();
        return device;
    }

    /** Replaces patient 101's prescriptions by one a dose time each: {name, "HH:mm", pattern}, from startDay on. */
    protected void prescriptions(int startDay, String[]... rows) {
        for (JsonObject p : server.data().where("prescriptions", p -> Data.eq(p, "patientID", 101))) {
            server.data().remove("prescriptions", p);
        }
        int id = 900;
        for (String[] row : rows) {
            JsonObject p = new JsonObject();
            p.addProperty("prescriptionID", id++);
            p.addProperty("patientID", 101);
            p.addProperty("medicineName", row[0]);
            p.addProperty("strength", "10 mg");
            p.addProperty("qtyPerDose", 1);
            JsonArray times = new JsonArray();
            times.add(row[1]);
            p.add("doseTimes", times);
            p.addProperty("startDay", startDay);
            p.addProperty("endDay", 30);
            p.addProperty("active", true);
            p.addProperty("adherencePattern", row[2]);
            server.data().insert("prescriptions", p);
        }
    }
}
