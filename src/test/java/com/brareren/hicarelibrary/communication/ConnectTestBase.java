package com.brareren.hicarelibrary.communication;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmetra.mtm.AppTestBase;

import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import stubs.device.Device;
import stubs.server.Data;

/** The nurse's Connect tab, opened through the real sign-in and the nurse shell's bottom bar (native graphics, as the start command). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ConnectTestBase extends AppTestBase {

    protected Device signInNurse() {
        Device device = signIn("nina.ward", "nurse123");
        waitFor(device, () -> device.find("navigation_communication") != null);
        return device;
    }

    protected Device openConnect() {
        Device device = signInNurse();
        device.tap("navigation_communication");
        device.waitIdle();
        return device;
    }

    /** The visible TextView showing exactly this text, or null. */
    protected static TextView shown(Device device, String text) {
        return find(device.root(), text);
    }

    private static TextView find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits (up to ten seconds) for what arrives on its own, such as a chat message. */
    protected static void waitFor(Device device, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            device.waitIdle();
        }
    }

    protected JsonObject row(String table, String field, Object value) {
        return server.data().find(table, field, value);
    }

    protected static String last(JsonObject chain, String field) {
        com.google.gson.JsonArray messages = chain.getAsJsonArray("messages");
        return Data.str(messages.get(messages.size() - 1).getAsJsonObject(), field);
    }
}
