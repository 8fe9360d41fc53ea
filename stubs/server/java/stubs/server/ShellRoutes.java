/*
 * Stand-in backend (stubs/server): the patient shell's calls — the weather feed, today's dose schedule, the health
 * status and the vitals of a user's devices (tables weather, prescriptions, deviceTypes, devices, readings).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class ShellRoutes implements Routes {
    /** A dose's slot opens this many minutes before its time and closes as many after it. */
    static final int SLOT_MINUTES = 30;

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);

    private final Data data;

    public ShellRoutes(Data data) {
        this.data = data;
    }

    @Override
    public void register(Router router) {
        router.get("weather", this::weather);
        router.get("api/clients/{clientId}/users/{userId}/medications/day", this::medicationsForDay);
        router.get("api/clients/{clientId}/users/{userId}/health-status", this::healthStatus);
        router.get("api/clients/{clientId}/users/{userId}/vitals", this::vitals);
    }

    /** The user of the path, who must belong to the path's client. */
    private JsonObject user(Request request) {
        JsonObject user = data.require("users", "userID", request.p("userId"));
        if (!Data.eq(user, "clientID", request.p("clientId"))) {
            throw new ApiError(404, "No user " + request.p("userId") + " in client " + request.p("clientId"));
        }
        return user;
    }

    private static int days(Request request) {
        try {
            int days = Integer.parseInt(request.q("days").trim());
            if (days > 0) {
                return days;
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new ApiError(400, "days must be a number of days");
    }

    /** Current weather of the city ("q"), in the shape of OpenWeatherMap's reply; "units" metric, imperial or Kelvin. */
    private Object weather(Request request) {
        String city = request.q("q") == null ? "" : request.q("q").trim();
        JsonObject row = null;
        for (JsonObject w : data.where("weather", w -> city.equalsIgnoreCase(Data.str(w, "city")))) {
            row = w;
        }
        JsonObject reply = new JsonObject();
        if (row == null) {
            reply.addProperty("cod", "404");
            reply.addProperty("message", "city not found");
            return reply;
        }
        double c = row.get("tempC").getAsDouble();
        String units = request.q("units") == null ? "" : request.q("units");
        double temp = units.equals("metric") ? c : units.equals("imperial") ? c * 9 / 5 + 32 : c + 273.15;
        // The condition here carries only id and main, whereas each weather entry from
        // OpenWeatherMap also gives a description and an icon.
        JsonObject condition = new JsonObject();
        condition.addProperty("id", Data.num(row, "id"));
        condition.addProperty("main", Data.str(row, "main"));
        JsonArray weather = new JsonArray();
        weather.add(condition);
        // In this stub, main holds only temp, unlike OpenWeatherMap, whose main also gives
        // feels_like, temp_min, temp_max, pressure and humidity. Its reply also adds coord, wind,
        // clouds, visibility, timezone and the city id, and this stub sends none of these.
        JsonObject main = new JsonObject();
        main.addProperty("temp", Math.round(temp * 100) / 100.0);
        JsonObject sys = new JsonObject();
        sys.addProperty("sunrise", Times.at(0, Data.str(row, "sunrise")) / 1000);
        sys.addProperty("sunset", Times.at(0, Data.str(row, "sunset")) / 1000);
        reply.add("weather", weather);
        reply.add("main", main);
        reply.addProperty("dt", System.currentTimeMillis() / 1000);
        reply.add("sys", sys);
        reply.addProperty("name", Data.str(row, "city"));
        reply.addProperty("cod", 200);
        return reply;
    }

    /** Status of dose number k of a prescription (every dose time of every day from startDay, in order). */
    public static String pastDoseStatus(JsonObject prescription, long day, int timeIndex) {
        String pattern = Data.str(prescription, "adherencePattern");
        long k = (day - Data.num(prescription, "startDay")) * prescription.getAsJsonArray("doseTimes").size() + timeIndex;
        char c = pattern.charAt((int) (k % pattern.length()));
        return c == 'T' ? "TAKEN" : c == 'M' ? "MISSED" : "MISSED_NO_DATA";
    }

    /**
     * Today's doses of the user's active prescriptions, one entry per dose time: past doses by the adherence
     * pattern, the next dose time TO_BE_TAKEN, later ones SCHEDULED.
     */
    private Object medicationsForDay(Request request) {
        JsonObject user = user(request);
        long now = System.currentTimeMillis();
        Map<String, JsonArray> slots = new TreeMap<>();
        for (JsonObject p : data.where("prescriptions", p -> Data.eq(p, "patientID", Data.str(user, "userID"))
                && p.get("active").getAsBoolean() && Data.num(p, "startDay") <= 0 && Data.num(p, "endDay") >= 0)) {
            JsonArray times = p.getAsJsonArray("doseTimes");
            for (int i = 0; i < times.size(); i++) {
                String time = times.get(i).getAsString();
                long at = Times.at(0, time);
                JsonObject dose = new JsonObject();
                dose.addProperty("medicationName", Data.str(p, "medicineName") + " " + Data.str(p, "strength"));
                dose.addProperty("qty", p.get("qtyPerDose").getAsDouble());
                dose.addProperty("status", at <= now ? pastDoseStatus(p, 0, i) : "SCHEDULED");
                dose.addProperty("slotStartTime", stamp(at - SLOT_MINUTES * 60000L));
                dose.addProperty("slotEndTime", stamp(at + SLOT_MINUTES * 60000L));
                dose.addProperty("medicationDate", stamp(Times.startOfDay(0)));
                slots.computeIfAbsent(time, t -> new JsonArray()).add(dose);
            }
        }
        JsonArray list = new JsonArray();
        boolean nextFound = false;
        for (Map.Entry<String, JsonArray> slot : slots.entrySet()) {
            long at = Times.at(0, slot.getKey());
            if (at > now && !nextFound) {
                nextFound = true;
                for (JsonElement dose : slot.getValue()) {
                    dose.getAsJsonObject().addProperty("status", "TO_BE_TAKEN");
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("startTime", at);
            entry.addProperty("startTimeStr", LocalTime.parse(slot.getKey()).format(CLOCK));
            entry.add("timeSlotDetails", slot.getValue());
            list.add(entry);
        }
        JsonObject payload = new JsonObject();
        payload.add("medScheduleList", list);
        return StubServer.ok(payload);
    }

    private static String stamp(long millis) {
        return Instant.ofEpochMilli(millis).atZone(Times.zone()).format(STAMP);
    }

    /** The user's devices, by id. */
    private List<JsonObject> devicesOf(String userId) {
        List<JsonObject> devices = data.where("devices", d -> Data.eq(d, "patientID", userId));
        devices.sort(Comparator.comparingLong(d -> Data.num(d, "deviceID")));
        return devices;
    }

    /** The device's type: its name and parameters (name, thresholds lowerLower/lower/higher/higherHigher, colour). */
    private JsonObject typeOf(JsonObject device) {
        return data.require("deviceTypes", "deviceTypeID", Data.str(device, "deviceTypeID"));
    }

    /** The device's readings taken from the start of the day {@code days - 1} days ago up to now, oldest first. */
    private List<JsonObject> readingsOf(JsonObject device, int days) {
        long from = Times.startOfDay(1 - days);
        long now = System.currentTimeMillis();
        List<JsonObject> readings = data.where("readings", r -> Data.eq(r, "deviceID", Data.str(device, "deviceID"))
                && Times.at(r) >= from && Times.at(r) <= now);
        readings.sort(Comparator.comparingLong(Times::at));
        return readings;
    }

    /** True when every value of the reading lies between its parameter's lower and higher thresholds. */
    static boolean inRange(JsonObject reading, JsonObject type) {
        JsonArray values = reading.getAsJsonArray("values");
        JsonArray parameters = type.getAsJsonArray("parameters");
        for (int i = 0; i < values.size() && i < parameters.size(); i++) {
            double v = values.get(i).getAsDouble();
            JsonObject p = parameters.get(i).getAsJsonObject();
            if (v < p.get("lower").getAsDouble() || v > p.get("higher").getAsDouble()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Health over the last {@code days} days: adherence (taken doses of all past doses, in percent), vitals (readings
     * within their thresholds, in percent) and the health score, the mean of the parts that have data.
     */
    private Object healthStatus(Request request) {
        JsonObject user = user(request);
        int days = days(request);
        int adherence = NurseRoutes.adherence(data, Data.str(user, "userID"), days);
        int readings = 0;
        int normal = 0;
        for (JsonObject device : devicesOf(Data.str(user, "userID"))) {
            JsonObject type = typeOf(device);
            for (JsonObject r : readingsOf(device, days)) {
                readings++;
                if (inRange(r, type)) {
                    normal++;
                }
            }
        }
        double vitals = readings == 0 ? -1 : Math.round(normal * 1000.0 / readings) / 10.0;
        double score;
        if (adherence >= 0 && vitals >= 0) {
            score = Math.round((adherence + vitals) * 5) / 10.0;
        } else {
            score = Math.max(0, Math.max(adherence, vitals));
        }
        JsonObject status = new JsonObject();
        status.addProperty("healthScore", score);
        status.addProperty("adherence", Math.max(0, adherence));
        status.addProperty("vitals", Math.max(0, vitals));
        JsonObject payload = new JsonObject();
        payload.add("healthStatus", status);
        return StubServer.ok(payload);
    }

    /**
     * The user's devices with their readings of the last {@code days} days: a table per device (newest reading
     * first), a graph per device (a series per parameter, oldest first) and the thresholds of their types.
     */
    private Object vitals(Request request) {
        JsonObject user = user(request);
        int days = days(request);
        JsonArray tableData = new JsonArray();
        JsonArray graphData = new JsonArray();
        JsonArray thresholdData = new JsonArray();
        List<String> typesSeen = new ArrayList<>();
        for (JsonObject device : devicesOf(Data.str(user, "userID"))) {
            JsonObject type = typeOf(device);
            JsonArray parameters = type.getAsJsonArray("parameters");
            List<JsonObject> readings = readingsOf(device, days);

            JsonArray rows = new JsonArray();
            for (int i = readings.size() - 1; i >= 0; i--) {
                JsonObject r = readings.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("deviceTypeID", Data.num(device, "deviceTypeID"));
                row.addProperty("readingDateTime", Times.at(r));
                row.addProperty("modifiedDate", Times.at(r));
                row.addProperty("source", Data.str(r, "source"));
                JsonArray values = r.getAsJsonArray("values");
                for (int v = 0; v < values.size(); v++) {
                    row.addProperty("val" + (v + 1), values.get(v).getAsString());
                }
                rows.add(row);
            }
            JsonObject table = new JsonObject();
            table.addProperty("deviceName", Data.str(type, "name"));
            table.addProperty("deviceTypeID", Data.num(device, "deviceTypeID"));
            table.addProperty("deviceManufacturer", Data.str(device, "manufacturer"));
            table.addProperty("deviceModelNumber", Data.str(device, "modelNumber"));
            table.addProperty("serialNumber", Data.str(device, "serialNumber"));
            table.addProperty("macAddress", Data.str(device, "macAddress"));
            table.add("data", rows);
            tableData.add(table);

            JsonArray series = new JsonArray();
            for (int p = 0; p < parameters.size(); p++) {
                JsonObject parameter = parameters.get(p).getAsJsonObject();
                JsonArray points = new JsonArray();
                for (JsonObject r : readings) {
                    JsonObject point = new JsonObject();
                    point.addProperty("x", Times.at(r));
                    point.addProperty("y", r.getAsJsonArray("values").get(p).getAsDouble());
                    points.add(point);
                }
                JsonObject s = new JsonObject();
                s.addProperty("name", Data.str(parameter, "parameterName"));
                s.addProperty("color", Data.str(parameter, "color"));
                s.add("data", points);
                series.add(s);
            }
            JsonObject graph = new JsonObject();
            graph.addProperty("title", Data.str(type, "name"));
            graph.addProperty("deviceID", Data.num(device, "deviceID"));
            graph.addProperty("duration", days);
            graph.add("series", series);
            graphData.add(graph);

            if (!typesSeen.contains(Data.str(type, "deviceTypeID"))) {
                typesSeen.add(Data.str(type, "deviceTypeID"));
                JsonArray thresholds = new JsonArray();
                for (JsonElement e : parameters) {
                    JsonObject threshold = new JsonObject();
                    for (String key : new String[]{"parameterName", "lowerLower", "lower", "higher", "higherHigher"}) {
                        threshold.addProperty(key, Data.str(e.getAsJsonObject(), key));
                    }
                    thresholds.add(threshold);
                }
                JsonObject t = new JsonObject();
                t.addProperty("deviceTypeID", Data.num(type, "deviceTypeID"));
                t.add("parameters", thresholds);
                thresholdData.add(t);
            }
        }
        JsonObject deviceData = new JsonObject();
        deviceData.add("tableData", tableData);
        deviceData.add("graphData", graphData);
        JsonObject payload = new JsonObject();
        payload.add("deviceData", deviceData);
        payload.add("thresholdData", thresholdData);
        return StubServer.ok(payload);
    }
}
