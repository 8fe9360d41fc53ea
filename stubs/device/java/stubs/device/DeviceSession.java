/*
 * The start command's device (stubs/device): starts the stand-in server on loopback, points the app's settings at
 * it, launches the app's launcher activity under Robolectric, prints the screen, then reads commands from standard
 * input until it ends:
 *   screen | type <id> <text> | tap <id or visible text> | back | wait | shot <file.png>
 *   push <key>=<value> ... | scan <text> | quit
 */
package stubs.device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StubServer;

public final class DeviceSession {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        @Test
        public void run() throws Exception {
            StubServer server = StubServer.start(0);
            System.out.println("stand-in server on " + server.baseUrl());
            Device.pointAt(server);
            Device device = Device.launch();
            device.waitIdle();
            report(device);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            System.out.print("> ");
            System.out.flush();
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.equals("quit") || line.equals("exit")) {
                    break;
                }
                if (!line.isEmpty()) {
                    try {
                        if (run(device, line)) {
                            report(device);
                        }
                    } catch (RuntimeException e) {
                        System.out.println("! " + e.getMessage());
                    }
                }
                System.out.print("> ");
                System.out.flush();
            }
            server.stop();
        }

        /** Runs one command; true when the screen should be printed after it. */
        private static boolean run(Device device, String line) throws Exception {
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "screen":
                    return true;
                case "type":
                    device.type(words[1], words.length > 2 ? words[2] : "");
                    return true;
                case "tap":
                    device.tap(line.substring(4).trim());
                    device.waitIdle();
                    return true;
                case "back":
                    device.back();
                    device.waitIdle();
                    return true;
                case "wait":
                    device.waitIdle();
                    return true;
                case "shot":
                    device.shot(new File(words[1]));
                    System.out.println("saved " + words[1]);
                    return false;
                case "push":
                    Map<String, String> data = new LinkedHashMap<>();
                    for (String pair : line.substring(4).trim().split("\\s+")) {
                        int eq = pair.indexOf('=');
                        data.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                    device.push(data);
                    device.waitIdle();
                    return true;
                case "scan":
                    device.scan(line.substring(4).trim());
                    device.waitIdle();
                    return true;
                default:
                    System.out.println("! commands: screen, type <id> <text>, tap <id or text>, back, wait, shot <file.png>,"
                            + " push <key>=<value> ..., scan <text>, quit");
                    return false;
            }
        }

        private static void report(Device device) {
            for (String event : device.events()) {
                System.out.println("* " + event);
            }
            System.out.print(device.screen());
        }
    }
}
