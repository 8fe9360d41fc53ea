package com.valmetra.mtm;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;

import stubs.device.Device;
import stubs.server.StubServer;

/**
 * Starts the stand-in server (fresh data from stubs/server/data.json) for each test and points the app's settings
 * at it, as the start command does.
 */
public abstract class AppTestBase {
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
