package com.valmetra.mtm;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.TimeZone;

import stubs.device.Device;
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
}
