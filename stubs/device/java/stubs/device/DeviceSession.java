/*
 * The start command's device (stubs/device): starts the stand-in server on loopback, points the app's settings at
 * it, launches the app's launcher activity under Robolectric, prints the screen, then reads commands from standard
 * input until it ends:
 *   screen | type <id> <text> | tap <id or visible text> | swipe <id or visible text> left|right | back | wait
 *   shot <file.png> | push <key>=<value> ... (a value with spaces in double quotes) | token <value>
 *   scroll <id or text> [up|down] | allow | deny (the permission dialog) | scan <text>
 *   code (reads the QR code on screen) | home (the Home key) | reopen (the app's icon again)
 *   offline | online (airplane mode on / off) | quit
 */
package stubs.device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

public final class DeviceSession {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A tablet in landscape: the patient screens show their list and details side by side. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1280dp-h800dp")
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
                case "home":
                    device.home();
                    return false;
                case "reopen":
                    device.reopen();
                    device.waitIdle();
                    return true;
                case "offline":
                case "online":
                    device.network(words[0].equals("online"));
                    return true;
                case "shot":
                    device.shot(new File(words[1]));
                    System.out.println("saved " + words[1]);
                    return false;
                case "push":
                    Map<String, String> data = new LinkedHashMap<>();
                    Matcher pair = Pattern.compile("([^\\s=]+)=(\"([^\"]*)\"|\\S*)").matcher(line.substring(4));
                    while (pair.find()) {
                        data.put(pair.group(1), pair.group(3) != null ? pair.group(3) : pair.group(2));
                    }
                    device.push(data);
                    device.waitIdle();
                    return true;
                case "token":
                    device.newToken(words[1]);
                    device.waitIdle();
                    return true;
                case "swipe":
                    String what = line.substring(5).trim();
                    int cut = what.lastIndexOf(' ');
                    device.swipe(what.substring(0, cut).trim(), what.substring(cut + 1));
                    device.waitIdle();
                    return true;
                case "scroll":
                    String list = line.substring(6).trim();
                    boolean up = list.endsWith(" up");
                    device.scroll(up || list.endsWith(" down") ? list.substring(0, list.lastIndexOf(' ')).trim() : list, !up);
                    device.waitIdle();
                    return true;
                case "allow":
                case "deny":
                    device.answerPermissions(words[0].equals("allow"));
                    device.waitIdle();
                    return true;
                case "scan":
                    device.scan(line.substring(4).trim());
                    device.waitIdle();
                    return true;
                case "code":
                    System.out.println("code on screen: " + device.codeOnScreen());
                    return false;
                default:
                    System.out.println("! commands: screen, type <id> <text>, tap <id or text>, swipe <id or text> left|right,"
                            + " back, wait, shot <file.png>, push <key>=<value> ..., token <value>, scroll <id or text> [up|down], allow, deny, scan <text>, code, home, reopen,"
                            + " offline, online, quit");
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
