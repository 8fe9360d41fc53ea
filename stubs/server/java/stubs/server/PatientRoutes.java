/*
 * Stand-in backend (stubs/server): what a nurse (or doctor, care-taker) sees and does for the patients in their care:
 * the patient list, care circle, notes, devices, prescriptions (and stopping one), today's overview, home-visit
 * check-in / check-out, contacts for a consultation, vitals chart data and marking a patient inactive.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PatientRoutes implements Routes {
    private final Data data;

    public PatientRoutes(Data data) {
        this.data = data;
    }

    @Override
    public void register(Router router) {
        router.get("api/clients/{clientId}/users/{userId}/patients", this::patients);
        router.put("api/clients/{clientId}/patients/{patientId}/inactivate", this::inactivatePatient);
        router.get("api/clients/{clientId}/users/{userId}/patients/{patientId}/care-circle", this::careCircle);
        router.get("api/clients/{clientId}/patients/{patientId}/notes", this::notes);
        router.get("api/clients/{clientId}/patients/{patientId}/overview/today", this::overview);
        router.get("api/clients/{clientId}/users/{userId}/contacts", this::contacts);
        router.get("api/clients/{clientId}/users/{userId}/patients/{patientId}/devices", r -> devices(r, true));
        router.get("api/clients/{clientId}/users/{userId}/patients/{patientId}/devices/available", r -> devices(r, false));
        router.post("api/clients/{clientId}/users/{userId}/patients/{patientId}/devices/{deviceId}/associate",
                r -> associate(r, true));
        router.post("api/clients/{clientId}/users/{userId}/patients/{patientId}/devices/{deviceId}/disassociate",
                r -> associate(r, false));
        router.get("api/clients/{clientId}/users/{userId}/patients/{patientId}/prescriptions", this::prescriptions);
        router.post("api/clients/{clientId}/patients/{patientId}/prescriptions/inactivate", this::stopPrescription);
        router.get("api/clients/{clientId}/home-visits/{calendarEventId}/checkin", this::checkinStatus);
        router.post("api/clients/{clientId}/home-visits/checkins", this::checkin);
        router.get("api/clients/{clientId}/users/{userId}/vitals/charts/{deviceTypeId}", this::chart);
    }

    // ---- people

    static String fullName(JsonObject user) {
        return user == null ? "" : Data.str(user, "firstName") + " " + Data.str(user, "lastName");
    }

    private JsonObject user(Object id) {
        return data.find("users", "userID", id);
    }

    /** The patient (a user with role 4) of the client, or an error reply. */
    private JsonObject patient(String clientId, String patientId) {
        JsonObject p = data.require("users", "userID", patientId);
        if (!p.has("patient") || !Data.eq(p, "clientID", clientId)) {
            throw new ApiError(404, "No patient " + patientId);
        }
        return p;
    }

    private static JsonObject contact(JsonObject user) {
        JsonArray contacts = user.getAsJsonArray("userContacts");
        return contacts == null || contacts.size() == 0 ? new JsonObject() : contacts.get(0).getAsJsonObject();
    }

    // ---- doses (statuses from adherencePattern, as the data file describes)

    /** One dose of a prescription: its time and status (TAKEN, MISSED, MISSED_NO_DATA, TO_BE_TAKEN, SCHEDULED). */
    static final class Dose {
        final long time;
        final String status;

        Dose(long time, String status) {
            this.time = time;
            this.status = status;
        }

        boolean past() {
            return status.startsWith("TAKEN") || status.startsWith("MISSED");
        }
    }

    /**
     * The doses of a prescription on the day that lies dayOffset days from today, in time order; today's first dose
     * still to come is TO_BE_TAKEN.
     */
    static List<Dose> doses(JsonObject prescription, long dayOffset) {
        List<Dose> out = new ArrayList<>();
        long start = Data.num(prescription, "startDay");
        if (dayOffset < start || dayOffset > Data.num(prescription, "endDay")) {
            return out;
        }
        JsonArray times = prescription.getAsJsonArray("doseTimes");
        String pattern = Data.str(prescription, "adherencePattern");
        long now = System.currentTimeMillis();
        for (int i = 0; i < times.size(); i++) {
            long at = Times.at(dayOffset, times.get(i).getAsString());
            long k = (dayOffset - start) * times.size() + i;
            char c = pattern.charAt((int) (k % pattern.length()));
            out.add(new Dose(at, at > now ? "SCHEDULED" : c == 'T' ? "TAKEN" : c == 'M' ? "MISSED" : "MISSED_NO_DATA"));
        }
        out.sort((a, b) -> Long.compare(a.time, b.time));
        for (int i = 0; i < out.size() && dayOffset == 0; i++) {
            if (!out.get(i).past()) {
                out.set(i, new Dose(out.get(i).time, "TO_BE_TAKEN"));
                break;
            }
        }
        return out;
    }

    /** Taken doses in percent of the prescription's past doses of the last `days` days (today included); 0 without any. */
    private static int adherence(JsonObject prescription, int days) {
        int taken = 0;
        int past = 0;
        for (long d = 1 - days; d <= 0; d++) {
            for (Dose dose : doses(prescription, d)) {
                if (dose.past()) {
                    past++;
                    taken += dose.status.equals("TAKEN") ? 1 : 0;
                }
            }
        }
        return past == 0 ? 0 : Math.round(taken * 100f / past);
    }

    private List<JsonObject> activePrescriptions(Object patientId) {
        return data.where("prescriptions", p -> Data.eq(p, "patientID", patientId)
                && p.get("active").getAsBoolean());
    }

    // ---- the patient list (rows and rules shared with the nurse dashboard, NurseRoutes)

    private Object patients(Request r) {
        int days = r.q("days") == null ? 7 : Integer.parseInt(r.q("days").trim());
        JsonArray list = new JsonArray();
        for (JsonObject u : NurseRoutes.patientsOf(data, r.p("clientId"), r.p("userId"), "yes".equalsIgnoreCase(r.q("active")))) {
            list.add(NurseRoutes.patientRow(data, u, days));
        }
        JsonObject payload = new JsonObject();
        payload.add("patientsList", list);
        return StubServer.ok(payload);
    }

    private Object inactivatePatient(Request r) {
        JsonObject p = patient(r.p("clientId"), r.p("patientId"));
        p.getAsJsonObject("patient").addProperty("active", false);
        return message(fullName(p) + " is now inactive");
    }

    private static JsonObject message(String text) {
        JsonObject payload = new JsonObject();
        payload.addProperty("message", text);
        return StubServer.ok(payload);
    }

    // ---- care circle, notes, contacts

    private Object careCircle(Request r) {
        JsonObject p = patient(r.p("clientId"), r.p("patientId"));
        JsonArray list = new JsonArray();
        for (JsonObject c : data.where("careCircle", c -> Data.eq(c, "patientID", Data.str(p, "userID")))) {
            JsonObject u = c.has("userID") ? user(Data.str(c, "userID")) : null;
            JsonObject row = new JsonObject();
            row.addProperty("fullName", u != null ? fullName(u) : Data.str(c, "fullName"));
            row.addProperty("groupElement", Data.str(c, "groupElement"));
            row.addProperty("mobileNumber", u != null ? Data.str(contact(u), "mobileNumber") : Data.str(c, "mobileNumber"));
            row.addProperty("email", u != null ? Data.str(u, "email") : Data.str(c, "email"));
            list.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("activecaretakers", list);
        return StubServer.ok(payload);
    }

    private Object notes(Request r) {
        JsonObject p = patient(r.p("clientId"), r.p("patientId"));
        List<JsonObject> rows = data.where("notes", n -> Data.eq(n, "patientID", Data.str(p, "userID")));
        rows.sort((a, b) -> Long.compare(Times.at(b), Times.at(a)));
        JsonArray list = new JsonArray();
        for (JsonObject n : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("title", Data.str(n, "title"));
            row.addProperty("createdDate", String.valueOf(Times.at(n)));
            row.addProperty("details", Data.str(n, "details"));
            row.addProperty("fullName", fullName(user(Data.str(n, "authorID"))));
            list.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("notes", list);
        return StubServer.ok(payload);
    }

    private Object contacts(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject u : data.where("users", u -> Data.eq(u, "clientID", r.p("clientId"))
                && !Data.eq(u, "userID", r.p("userId")))) {
            JsonObject row = new JsonObject();
            row.addProperty("userID", Data.str(u, "userID"));
            row.addProperty("fullName", fullName(u));
            list.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("contacts", list);
        return StubServer.ok(payload);
    }

    // ---- today's overview

    private Object overview(Request r) {
        JsonObject p = patient(r.p("clientId"), r.p("patientId"));
        String id = Data.str(p, "userID");
        Map<Long, JsonArray> slots = new TreeMap<>();
        int doseCount = 0;
        for (JsonObject pr : activePrescriptions(id)) {
            for (Dose d : doses(pr, 0)) {
                if (!d.past()) {
                    JsonObject med = new JsonObject();
                    med.addProperty("medicineName", Data.str(pr, "medicineName") + " " + Data.str(pr, "strength"));
                    med.addProperty("pillsCount", Data.num(pr, "qtyPerDose"));
                    slots.computeIfAbsent(d.time, t -> new JsonArray()).add(med);
                    doseCount++;
                }
            }
        }
        JsonArray nextdoses = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : slots.entrySet()) {
            JsonObject slot = new JsonObject();
            slot.addProperty("timeSlot", e.getKey());
            slot.add("medication", e.getValue());
            nextdoses.add(slot);
        }
        JsonArray conferences = new JsonArray();
        for (JsonObject c : data.where("conferences", c -> Data.eq(c, "patientID", id) && Times.dayOf(Times.at(c)) == 0)) {
            conferences.add(conference(c));
        }
        JsonArray visits = new JsonArray();
        for (JsonObject v : data.where("homeVisits", v -> Data.eq(v, "patientID", id) && Times.dayOf(Times.at(v)) == 0)) {
            JsonObject row = new JsonObject();
            row.addProperty("userID", id);
            row.addProperty("calendarEventID", Data.str(v, "calendarEventID"));
            row.addProperty("attendeeName", fullName(p));
            row.addProperty("scheduleStartDateTime", String.valueOf(Times.at(v)));
            row.addProperty("scheduleEndDateTime", String.valueOf(Times.at(v) + Data.num(v, "durationMin") * 60000));
            row.addProperty("calendarEventName", Data.str(v, "title"));
            row.addProperty("calendarEventLocation", Data.str(v, "address"));
            row.addProperty("calendarEventNotes", Data.str(v, "notes"));
            visits.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("nextdosescount", doseCount);
        payload.addProperty("conferencecount", conferences.size());
        payload.addProperty("homevisitcount", visits.size());
        payload.add("nextdoses", nextdoses);
        payload.add("conference", conferences);
        payload.add("homevisit", visits);
        return StubServer.ok(payload);
    }

    private JsonObject conference(JsonObject c) {
        JsonObject host = user(Data.str(c, "hostID"));
        JsonObject row = new JsonObject();
        row.addProperty("conferenceID", Data.str(c, "conferenceID"));
        row.addProperty("title", Data.str(c, "title"));
        row.addProperty("note", Data.str(c, "description"));
        row.addProperty("startDateTime", String.valueOf(Times.at(c)));
        row.addProperty("endDateTime", String.valueOf(Times.at(c) + Data.num(c, "durationMin") * 60000));
        row.addProperty("firstName", Data.str(host, "firstName"));
        row.addProperty("lastName", Data.str(host, "lastName"));
        JsonArray attendees = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("participantIDs")) {
            JsonObject u = user(id.getAsString());
            JsonObject a = new JsonObject();
            a.addProperty("firstName", Data.str(u, "firstName"));
            a.addProperty("lastName", Data.str(u, "lastName"));
            attendees.add(a);
        }
        row.addProperty("participentsCount", attendees.size());
        row.add("attendees", attendees);
        return row;
    }

    // ---- prescriptions

    private static final Map<String, String> STATUS_TEXT = new TreeMap<>();

    static {
        STATUS_TEXT.put("TAKEN", "Taken");
        STATUS_TEXT.put("MISSED", "Missed");
        STATUS_TEXT.put("MISSED_NO_DATA", "No data");
        STATUS_TEXT.put("TO_BE_TAKEN", "To be taken");
        STATUS_TEXT.put("SCHEDULED", "Scheduled");
    }

    private Object prescriptions(Request r) {
        JsonObject p = patient(r.p("clientId"), r.p("patientId"));
        int days = r.q("days") == null ? 7 : Integer.parseInt(r.q("days"));
        long today = r.q("date") == null ? 0
                : java.time.temporal.ChronoUnit.DAYS.between(Times.today(), LocalDate.parse(r.q("date")));
        boolean onlyActive = "yes".equalsIgnoreCase(r.q("active"));
        JsonArray list = new JsonArray();
        for (JsonObject pr : data.where("prescriptions", x -> Data.eq(x, "patientID", Data.str(p, "userID")))) {
            if (onlyActive && !pr.get("active").getAsBoolean()) {
                continue;
            }
            JsonArray dateWise = new JsonArray();
            for (long d = today; d > today - days; d--) {
                List<Dose> doses = doses(pr, d);
                if (doses.isEmpty()) {
                    continue;
                }
                JsonArray timings = new JsonArray();
                for (Dose dose : doses) {
                    JsonObject t = new JsonObject();
                    t.addProperty("startTime", String.valueOf(dose.time));
                    t.addProperty("status", STATUS_TEXT.get(dose.status));
                    timings.add(t);
                }
                JsonObject day = new JsonObject();
                day.addProperty("date", String.valueOf(Times.startOfDay(d)));
                day.add("timings", timings);
                dateWise.add(day);
            }
            JsonObject medicine = new JsonObject();
            medicine.addProperty("medicineName", Data.str(pr, "medicineName") + " " + Data.str(pr, "strength"));
            medicine.addProperty("frequency", "Daily");
            medicine.addProperty("needToTake", String.valueOf(pr.getAsJsonArray("doseTimes").size()));
            medicine.addProperty("adherenceScoreInPercentage", String.valueOf(adherence(pr, days)));
            medicine.add("dateWiseData", dateWise);
            JsonArray medicines = new JsonArray();
            medicines.add(medicine);
            JsonObject row = new JsonObject();
            row.addProperty("prescriptionID", Data.str(pr, "prescriptionID"));
            row.addProperty("prescribedBy", fullName(user(Data.str(pr, "prescribedBy"))));
            row.addProperty("prescriptionStartDate", String.valueOf(Times.startOfDay(Data.num(pr, "startDay"))));
            row.addProperty("prescriptionEndDate", String.valueOf(Times.startOfDay(Data.num(pr, "endDay"))));
            row.add("medicines", medicines);
            list.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("prescriptions", list);
        return StubServer.ok(payload);
    }

    private Object stopPrescription(Request r) {
        JsonObject p = patient(r.p("clientId"), r.p("patientId"));
        JsonObject body = r.json();
        JsonObject pr = data.require("prescriptions", "prescriptionID", Data.str(body, "prescriptionID"));
        if (!Data.eq(pr, "patientID", Data.str(p, "userID"))) {
            throw new ApiError(404, "No prescription " + Data.str(body, "prescriptionID") + " for " + fullName(p));
        }
        String reason = Data.str(body, "reasonToInactivate");
        if (reason == null || reason.trim().isEmpty()) {
            throw new ApiError(400, "A reason is needed to stop a prescription");
        }
        if (!pr.get("active").getAsBoolean()) {
            throw new ApiError(409, Data.str(pr, "medicineName") + " is already stopped");
        }
        pr.addProperty("active", false);
        pr.addProperty("inactiveReason", reason);
        pr.addProperty("inactivatedBy", Data.str(body, "userName"));
        pr.addProperty("inactivatedAt", System.currentTimeMillis());
        return message(Data.str(pr, "medicineName") + " stopped");
    }

    // ---- devices (tables devices, deviceTypes, readings)

    /** A device as the device lists show it (DeviceModel). */
    private JsonObject deviceRow(JsonObject d) {
        JsonObject type = data.require("deviceTypes", "deviceTypeID", Data.str(d, "deviceTypeID"));
        JsonObject row = new JsonObject();
        row.addProperty("deviceID", Data.str(d, "deviceID"));
        row.addProperty("deviceModelID", Data.str(d, "deviceModelID"));
        row.addProperty("deviceModelUIName", Data.str(d, "manufacturer") + " " + Data.str(d, "modelNumber"));
        row.addProperty("deviceTypeID", Data.str(d, "deviceTypeID"));
        row.addProperty("deviceTypeUIName", Data.str(type, "name"));
        row.addProperty("macAddress", Data.str(d, "macAddress"));
        row.addProperty("serialNumber", Data.str(d, "serialNumber"));
        row.addProperty("userDeviceID", Data.str(d, "deviceID"));
        return row;
    }

    private static boolean assigned(JsonObject device) {
        return device.has("patientID") && !device.get("patientID").isJsonNull();
    }

    /** The patient's devices (active), or the devices no patient uses (available). */
    private Object devices(Request r, boolean active) {
        JsonObject p = patient(r.p("clientId"), r.p("patientId"));
        JsonArray list = new JsonArray();
        for (JsonObject d : data.where("devices", d -> active ? Data.eq(d, "patientID", Data.str(p, "userID")) : !assigned(d))) {
            list.add(deviceRow(d));
        }
        JsonObject payload = new JsonObject();
        payload.add(active ? "activeuserdevices" : "unassociateddevices", list);
        return StubServer.ok(payload);
    }

    private Object associate(Request r, boolean on) {
        JsonObject p = patient(r.p("clientId"), r.p("patientId"));
        JsonObject d = data.require("devices", "deviceID", r.p("deviceId"));
        if (!Data.eq(d, "serialNumber", Data.str(r.json(), "serialNumber"))) {
            throw new ApiError(400, "The serial number does not match device " + r.p("deviceId"));
        }
        String name = Data.str(d, "manufacturer") + " " + Data.str(d, "modelNumber");
        if (on && assigned(d)) {
            throw new ApiError(409, name + " is already assigned to a patient");
        }
        if (!on && !Data.eq(d, "patientID", Data.str(p, "userID"))) {
            throw new ApiError(409, name + " is not assigned to " + fullName(p));
        }
        if (on) {
            d.addProperty("patientID", Data.num(p, "userID"));
        } else {
            d.add("patientID", com.google.gson.JsonNull.INSTANCE);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("activateDevice", name + (on ? " assigned to " : " removed from ") + fullName(p));
        return StubServer.ok(payload);
    }

    /**
     * One device of the patient over the last `days` days: its readings (newest first) and its graph (a series per
     * parameter, oldest first). The path names the device by its type (a graph names it by its id: both are found).
     */
    private Object chart(Request r) {
        JsonObject p = patient(r.p("clientId"), r.p("userId"));
        int days = Integer.parseInt(r.q("days").trim());
        String id = r.p("deviceTypeId");
        List<JsonObject> mine = data.where("devices", d -> Data.eq(d, "patientID", Data.str(p, "userID")));
        JsonObject device = null;
        for (JsonObject d : mine) {
            if (device == null && Data.eq(d, "deviceTypeID", id)) {
                device = d;
            }
        }
        for (JsonObject d : mine) {
            if (device == null && Data.eq(d, "deviceID", id)) {
                device = d;
            }
        }
        if (device == null) {
            throw new ApiError(404, fullName(p) + " has no device " + id);
        }
        JsonObject type = data.require("deviceTypes", "deviceTypeID", Data.str(device, "deviceTypeID"));
        long from = Times.startOfDay(1 - days);
        long now = System.currentTimeMillis();
        String deviceId = Data.str(device, "deviceID");
        List<JsonObject> readings = data.where("readings", x -> Data.eq(x, "deviceID", deviceId)
                && Times.at(x) >= from && Times.at(x) <= now);
        readings.sort((a, b) -> Long.compare(Times.at(a), Times.at(b)));
        JsonArray table = new JsonArray();
        for (int i = readings.size() - 1; i >= 0; i--) {
            JsonObject x = readings.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("deviceTypeID", Data.num(device, "deviceTypeID"));
            row.addProperty("readingDateTime", Times.at(x));
            row.addProperty("modifiedDate", Times.at(x));
            row.addProperty("source", Data.str(x, "source"));
            JsonArray values = x.getAsJsonArray("values");
            for (int v = 0; v < values.size(); v++) {
                row.addProperty("val" + (v + 1), values.get(v).getAsString());
            }
            table.add(row);
        }
        JsonArray series = new JsonArray();
        JsonArray parameters = type.getAsJsonArray("parameters");
        for (int k = 0; k < parameters.size(); k++) {
            JsonArray points = new JsonArray();
            for (JsonObject x : readings) {
                JsonObject point = new JsonObject();
                point.addProperty("x", Times.at(x));
                point.addProperty("y", x.getAsJsonArray("values").get(k).getAsDouble());
                points.add(point);
            }
            JsonObject s = new JsonObject();
            s.addProperty("name", Data.str(parameters.get(k).getAsJsonObject(), "parameterName"));
            s.addProperty("color", Data.str(parameters.get(k).getAsJsonObject(), "color"));
            s.add("data", points);
            series.add(s);
        }
        JsonObject graph = new JsonObject();
        graph.addProperty("title", Data.str(type, "name"));
        graph.addProperty("deviceID", Data.num(device, "deviceTypeID"));
        graph.addProperty("duration", days);
        graph.add("series", series);
        JsonObject payload = new JsonObject();
        payload.add("tableData", table);
        payload.add("graphData", graph);
        return StubServer.ok(payload);
    }

    // ---- home-visit check-in / check-out

    private static JsonObject checkinPayload(JsonObject visit) {
        JsonObject bean = null;
        if (visit.has("checkInTime") && !visit.get("checkInTime").isJsonNull()) {
            bean = new JsonObject();
            boolean out = visit.has("checkOutTime") && !visit.get("checkOutTime").isJsonNull();
            bean.addProperty("status", out ? "CHECKOUT" : "CHECKIN");
            bean.addProperty("checkInDateTime", Data.str(visit, "checkInTime"));
            bean.addProperty("checkOutDateTime", out ? Data.str(visit, "checkOutTime") : null);
        }
        JsonObject payload = new JsonObject();
        payload.add("dataBean", bean);
        return StubServer.ok(payload);
    }

    private Object checkinStatus(Request r) {
        return checkinPayload(data.require("homeVisits", "calendarEventID", r.p("calendarEventId")));
    }

    private Object checkin(Request r) {
        JsonObject body = r.json();
        JsonObject visit = data.require("homeVisits", "calendarEventID", Data.str(body, "calendarEventID"));
        if (!Data.eq(visit, "patientID", Data.str(body, "benificiaryID"))) {
            throw new ApiError(409, "The scanned patient does not match this home visit");
        }
        boolean in = body.has("checkInDateTime");
        long at = Data.num(body, in ? "checkInDateTime" : "checkOutDateTime");
        if (Times.dayOf(at) != Times.dayOf(Times.at(visit))) {
            throw new ApiError(409, "This home visit is not scheduled for today");
        }
        boolean checkedIn = visit.has("checkInTime") && !visit.get("checkInTime").isJsonNull();
        boolean checkedOut = visit.has("checkOutTime") && !visit.get("checkOutTime").isJsonNull();
        if (in && checkedIn) {
            throw new ApiError(409, "Already checked in to this home visit");
        }
        if (!in && (!checkedIn || checkedOut)) {
            throw new ApiError(409, checkedOut ? "Already checked out of this home visit" : "Check in before checking out");
        }
        visit.addProperty(in ? "checkInTime" : "checkOutTime", at);
        JsonObject log = new JsonObject();
        log.addProperty("calendarEventID", Data.str(visit, "calendarEventID"));
        log.addProperty("nurseID", Data.str(body, "userID"));
        log.addProperty("patientID", Data.str(body, "benificiaryID"));
        log.addProperty(in ? "checkInTime" : "checkOutTime", at);
        log.addProperty("remarks", Data.str(body, "remarks"));
        data.insert("checkins", log);
        return checkinPayload(visit);
    }
}
