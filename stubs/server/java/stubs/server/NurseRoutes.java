/*
 * Stand-in backend (stubs/server): the nurse's dashboard and refill flow: patients needing care (adherence),
 * today's schedule, patients due a refill, a patient's prescriptions with their next doses and home visit,
 * booking a schedule entry, and a patient's detail.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class NurseRoutes implements Routes {
    /** A patient is due a refill when an active prescription has pills for fewer days than this. */
    static final int REFILL_DAYS = 7;

    private final Data data;

    public NurseRoutes(Data data) {
        this.data = data;
    }

    @Override
    public void register(Router router) {
        router.get("api/clients/{clientId}/users/{userId}/patients/care-needed", this::careNeeded);
        router.get("api/clients/{clientId}/users/{userId}/patients/{patientId}", this::patientDetail);
        router.get("api/clients/{clientId}/users/{userId}/schedule/upcoming", this::upcoming);
        router.get("api/clients/{clientId}/users/{userId}/reloads", this::reloads);
        router.get("api/clients/{clientId}/patients/{patientId}/reloads/medications", this::reloadMedications);
        router.post("api/clients/{clientId}/users/{userId}/schedules", this::addSchedule);
    }

    // ---- rules other areas may share

    /**
     * The patients (users of role 4) of the client whose care team (nurses, doctors, care-takers) has this user; only
     * active ones when asked.
     */
    public static List<JsonObject> patientsOf(Data data, String clientId, String userId, boolean activeOnly) {
        return data.where("users", u -> Data.num(u, "roleID") == 4 && Data.eq(u, "clientID", clientId) && u.has("patient")
                && (contains(u.getAsJsonObject("patient").getAsJsonArray("nurseIDs"), userId)
                || contains(u.getAsJsonObject("patient").getAsJsonArray("doctorIDs"), userId)
                || contains(u.getAsJsonObject("patient").getAsJsonArray("careTakerIDs"), userId))
                && (!activeOnly || u.getAsJsonObject("patient").get("active").getAsBoolean()));
    }

    /**
     * Adherence in percent over the last {@code days} days (today and the days before it) up to now: taken doses against
     * all past doses of the active prescriptions, each dose's status read from its adherencePattern; -1 without doses.
     */
    public static int adherence(Data data, String patientId, int days) {
        long now = System.currentTimeMillis();
        int taken = 0;
        int all = 0;
        for (JsonObject p : data.where("prescriptions", r -> Data.eq(r, "patientID", patientId)
                && r.get("active").getAsBoolean())) {
            String pattern = Data.str(p, "adherencePattern");
            JsonArray times = p.getAsJsonArray("doseTimes");
            long startDay = Data.num(p, "startDay");
            for (long day = Math.max(startDay, 1 - days); day <= Math.min(Data.num(p, "endDay"), 0); day++) {
                for (int i = 0; i < times.size(); i++) {
                    if (Times.at(day, times.get(i).getAsString()) > now) {
                        continue;
                    }
                    long k = (day - startDay) * times.size() + i;
                    all++;
                    if (pattern.charAt((int) (k % pattern.length())) == 'T') {
                        taken++;
                    }
                }
            }
        }
        return all == 0 ? -1 : Math.round(taken * 100f / all);
    }

    /** The patient's active prescriptions whose pills last fewer than REFILL_DAYS days. */
    public static List<JsonObject> refillsDue(Data data, String patientId) {
        return data.where("prescriptions", p -> Data.eq(p, "patientID", patientId) && p.get("active").getAsBoolean()
                && Data.num(p, "pillsLeft") < REFILL_DAYS * Data.num(p, "qtyPerDose") * p.getAsJsonArray("doseTimes").size());
    }

    /** The patient's first home visit from the start of today on (the one a refill reschedules), or null. */
    public static JsonObject nextHomeVisit(Data data, String patientId) {
        long from = Times.startOfDay(0);
        JsonObject next = null;
        for (JsonObject v : data.where("homeVisits", v -> Data.eq(v, "patientID", patientId) && Times.at(v) >= from)) {
            if (next == null || Times.at(v) < Times.at(next)) {
                next = v;
            }
        }
        return next;
    }

    /**
     * A patient as the patient lists show it (PatientModel.Patient), with adherence over the days; reload "YES" when a
     * refill is due, homeVisitStatus "YES" when a home visit is booked from today on.
     */
    public static JsonObject patientRow(Data data, JsonObject user, int days) {
        String id = Data.str(user, "userID");
        JsonObject patient = user.getAsJsonObject("patient");
        JsonObject contact = contact(user);
        JsonObject visit = nextHomeVisit(data, id);
        JsonObject row = new JsonObject();
        row.addProperty("patientID", id);
        row.addProperty("calendarEventID", visit == null ? "" : Data.str(visit, "calendarEventID"));
        row.addProperty("patientImageUrl", Data.str(user, "profileImageURL"));
        row.addProperty("patientFirstName", Data.str(user, "firstName"));
        row.addProperty("patientMiddleName", "");
        row.addProperty("patientLastName", Data.str(user, "lastName"));
        row.addProperty("patientOrgNodeID", "");
        row.addProperty("patientOrgName", Data.str(patient, "orgName"));
        row.addProperty("adherenceRateInPercentage", adherence(data, id, days));
        row.addProperty("patientAge", age(patient));
        row.addProperty("patientGender", Data.str(patient, "gender"));
        row.addProperty("patientMRN", Data.str(patient, "mrn"));
        row.addProperty("patientCity", Data.str(contact, "city"));
        row.addProperty("patientStateID", Data.str(contact, "state"));
        row.addProperty("patientStateAbbreviation", Data.str(contact, "state"));
        row.addProperty("patientCountryID", Data.str(contact, "country"));
        row.addProperty("patientMobileNumber", Data.str(contact, "mobileNumber"));
        row.addProperty("dateOfBirth", dobMillis(patient));
        row.addProperty("reload", refillsDue(data, id).isEmpty() ? "NO" : "YES");
        row.addProperty("homeVisitStatus", visit == null ? "NO" : "YES");
        return row;
    }

    // ---- routes

    private Object careNeeded(Request request) {
        data.require("users", "userID", request.p("userId"));
        int days = Integer.parseInt(request.q("days") == null ? "7" : request.q("days").trim());
        JsonArray list = new JsonArray();
        for (JsonObject user : patientsOf(data, request.p("clientId"), request.p("userId"), "yes".equalsIgnoreCase(request.q("active")))) {
            list.add(patientRow(data, user, days));
        }
        JsonObject payload = new JsonObject();
        payload.add("patientsList", list);
        return StubServer.ok(payload);
    }

    private Object patientDetail(Request request) {
        String nurseId = request.p("userId");
        JsonObject user = patient(request.p("patientId"));
        JsonObject patient = user.getAsJsonObject("patient");
        if ("yes".equalsIgnoreCase(request.q("active")) && !patient.get("active").getAsBoolean()) {
            throw new ApiError(404, Data.str(user, "firstName") + " " + Data.str(user, "lastName") + " is inactive");
        }
        JsonObject contact = contact(user);
        JsonObject p = new JsonObject();
        p.addProperty("MRN", Data.str(patient, "mrn"));
        p.addProperty("patientAddress1", Data.str(contact, "address"));
        p.addProperty("patientAddress2", "");
        p.addProperty("patientAge", age(patient));
        p.addProperty("patientCity", Data.str(contact, "city"));
        p.addProperty("patientClientID", Data.str(user, "clientID"));
        p.addProperty("patientCountryID", Data.str(contact, "country"));
        p.addProperty("patientDOB", dobMillis(patient));
        p.addProperty("patientEmail", Data.str(user, "email"));
        p.addProperty("patientFirstName", Data.str(user, "firstName"));
        p.addProperty("patientGender", Data.str(patient, "gender"));
        p.addProperty("patientID", Data.str(user, "userID"));
        p.addProperty("patientLastName", Data.str(user, "lastName"));
        p.addProperty("patientMiddleName", "");
        p.addProperty("patientMobileNumber", Data.str(contact, "mobileNumber"));
        p.addProperty("patientStateAbbreviation", Data.str(contact, "state"));
        p.addProperty("patientStateID", Data.str(contact, "state"));
        p.addProperty("patientZip", Data.str(contact, "zipCode"));
        JsonArray orgs = new JsonArray();
        JsonObject org = new JsonObject();
        org.addProperty("orgNodeID", "");
        org.addProperty("orgNodeName", Data.str(patient, "orgName"));
        orgs.add(org);
        p.add("commonOrgNodes", orgs);
        p.add("smsDetail", textChain("smsChains", nurseId, Data.str(user, "userID")));
        p.add("chatDetail", textChain("chatChains", nurseId, Data.str(user, "userID")));
        p.add("messageDetail", mailDetail(nurseId, Data.str(user, "userID")));
        return StubServer.ok(p);
    }

    /** The SMS or chat chain of the two users: its id (null when none, as in the Connect lists) and the nurse's unread count. */
    private JsonObject textChain(String table, String nurseId, String patientId) {
        JsonObject detail = new JsonObject();
        detail.addProperty("chainId", (String) null);
        detail.addProperty("unreadCount", 0);
        for (JsonObject chain : data.where(table, c -> contains(c.getAsJsonArray("userIDs"), nurseId)
                && contains(c.getAsJsonArray("userIDs"), patientId) && c.getAsJsonArray("userIDs").size() == 2)) {
            detail.addProperty("chainId", Data.str(chain, "chainID"));
            JsonObject unread = chain.getAsJsonObject("unread");
            detail.addProperty("unreadCount", unread != null && unread.has(nurseId) ? unread.get(nurseId).getAsInt() : 0);
        }
        return detail;
    }

    /** The latest mail chain between the two users and the messages of all their chains the nurse has not read. */
    private JsonObject mailDetail(String nurseId, String patientId) {
        JsonObject detail = new JsonObject();
        detail.addProperty("chainId", "");
        int unread = 0;
        for (JsonObject chain : data.where("mailChains", c -> contains(c.getAsJsonArray("participantIDs"), nurseId)
                && contains(c.getAsJsonArray("participantIDs"), patientId) && !contains(c.getAsJsonArray("deletedFor"), nurseId))) {
            detail.addProperty("chainId", Data.str(chain, "chainID"));
            for (JsonElement m : chain.getAsJsonArray("messages")) {
                if (contains(m.getAsJsonObject().getAsJsonArray("toIDs"), nurseId) && !contains(m.getAsJsonObject().getAsJsonArray("readBy"), nurseId)) {
                    unread++;
                }
            }
        }
        detail.addProperty("unreadCount", unread);
        return detail;
    }

    /** Conferences, home visits and events of the user that are not over by start and begin by end. */
    private Object upcoming(Request request) {
        String userId = request.p("userId");
        data.require("users", "userID", userId);
        long from = Long.parseLong(request.q("start").trim());
        long to = Long.parseLong(request.q("end").trim());
        JsonArray conferences = new JsonArray();
        List<JsonObject> rows = data.where("conferences", c -> (Data.eq(c, "hostID", userId)
                || contains(c.getAsJsonArray("participantIDs"), userId)) && end(c) > from && Times.at(c) <= to);
        rows.sort((a, b) -> Long.compare(Times.at(a), Times.at(b)));
        for (JsonObject c : rows) {
            JsonObject host = data.find("users", "userID", Data.str(c, "hostID"));
            JsonObject row = new JsonObject();
            row.addProperty("conferenceID", Data.str(c, "conferenceID"));
            row.addProperty("title", Data.str(c, "title"));
            row.addProperty("note", Data.str(c, "description"));
            row.addProperty("startDateTime", Times.at(c));
            row.addProperty("endDateTime", end(c));
            row.addProperty("firstName", host == null ? "" : Data.str(host, "firstName"));
            row.addProperty("lastName", host == null ? "" : Data.str(host, "lastName"));
            JsonArray attendees = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("participantIDs")) {
                JsonObject u = data.find("users", "userID", id.getAsString());
                if (u != null) {
                    JsonObject a = new JsonObject();
                    a.addProperty("firstName", Data.str(u, "firstName"));
                    a.addProperty("lastName", Data.str(u, "lastName"));
                    attendees.add(a);
                }
            }
            row.addProperty("participentsCount", String.valueOf(attendees.size()));
            row.add("attendees", attendees);
            conferences.add(row);
        }

        JsonArray events = new JsonArray();
        for (JsonObject e : data.where("events", e -> Data.eq(e, "ownerID", userId))) {
            for (long start : occurrences(e, from, to)) {
                JsonObject row = new JsonObject();
                row.addProperty("calendarEventName", Data.str(e, "title"));
                row.addProperty("scheduleStartDateTime", String.valueOf(start));
                row.addProperty("scheduleEndDateTime", String.valueOf(start + Data.num(e, "durationMin") * 60000));
                events.add(row);
            }
        }

        JsonArray visits = new JsonArray();
        List<JsonObject> visitRows = data.where("homeVisits", v -> Data.eq(v, "nurseID", userId) && end(v) > from && Times.at(v) <= to);
        visitRows.sort((a, b) -> Long.compare(Times.at(a), Times.at(b)));
        for (JsonObject v : visitRows) {
            JsonObject patient = data.find("users", "userID", Data.str(v, "patientID"));
            JsonObject row = new JsonObject();
            row.addProperty("userID", Data.str(v, "patientID"));
            row.addProperty("calendarEventID", Data.str(v, "calendarEventID"));
            row.addProperty("scheduleStartDateTime", String.valueOf(Times.at(v)));
            row.addProperty("scheduleEndDateTime", endText(v));
            row.addProperty("attendeeFirstName", patient == null ? "" : Data.str(patient, "firstName"));
            row.addProperty("attendeeLastName", patient == null ? "" : Data.str(patient, "lastName"));
            row.addProperty("calendarEventName", Data.str(v, "title"));
            row.addProperty("calendarEventLocation", Data.str(v, "address"));
            row.addProperty("calendarEventNotes", Data.str(v, "notes"));
            visits.add(row);
        }

        JsonObject payload = new JsonObject();
        payload.add("conference", conferences);
        payload.add("events", events);
        payload.add("homevisit", visits);
        return StubServer.ok(payload);
    }

    /** Start times of an event (repeating "Daily" or "Weekly" from its day) that are not over by from and begin by to. */
    private static List<Long> occurrences(JsonObject event, long from, long to) {
        String repeat = Data.str(event, "repeat");
        int step = "Daily".equalsIgnoreCase(repeat) ? 1 : "Weekly".equalsIgnoreCase(repeat) ? 7 : 0;
        long duration = Data.num(event, "durationMin") * 60000;
        List<Long> starts = new ArrayList<>();
        long day = Data.num(event, "day");
        if (step > 0 && day < Times.dayOf(from)) {
            day += (Times.dayOf(from) - day) / step * step;
        }
        for (; ; day += step) {
            long start = Times.at(day, Data.str(event, "time"));
            if (start > to) {
                break;
            }
            if (start + duration > from) {
                starts.add(start);
            }
            if (step == 0) {
                break;
            }
        }
        return starts;
    }

    /** The nurse's patients with prescriptions due a refill, and those medicines. */
    private Object reloads(Request request) {
        data.require("users", "userID", request.p("userId"));
        JsonArray patients = new JsonArray();
        for (JsonObject user : patientsOf(data, request.p("clientId"), request.p("userId"), true)) {
            String id = Data.str(user, "userID");
            List<JsonObject> due = refillsDue(data, id);
            if (due.isEmpty()) {
                continue;
            }
            JsonArray medicines = new JsonArray();
            for (JsonObject p : due) {
                JsonObject m = new JsonObject();
                m.addProperty("medicineName", Data.str(p, "medicineName"));
                medicines.add(m);
            }
            JsonObject row = new JsonObject();
            row.addProperty("patientID", id);
            row.addProperty("patientName", Data.str(user, "firstName") + " " + Data.str(user, "lastName"));
            row.addProperty("patientOrgName", Data.str(user.getAsJsonObject("patient"), "orgName"));
            row.addProperty("homeVisitStatus", nextHomeVisit(data, id) == null ? "NO" : "YES");
            // the dashboard lists two medicines and counts the others ("+ N More Pills")
            row.addProperty("medicinesCount", Math.max(0, due.size() - 2));
            row.add("medicines", medicines);
            patients.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("patients", patients);
        return StubServer.ok(payload);
    }

    /** The patient's active prescriptions with the next time of each dose, and the patient's next home visit. */
    private Object reloadMedications(Request request) {
        JsonObject user = patient(request.p("patientId"));
        String id = Data.str(user, "userID");
        long now = System.currentTimeMillis();
        JsonArray prescriptions = new JsonArray();
        for (JsonObject p : data.where("prescriptions", r -> Data.eq(r, "patientID", id) && r.get("active").getAsBoolean())) {
            JsonObject doctor = data.find("users", "userID", Data.str(p, "prescribedBy"));
            JsonArray times = p.getAsJsonArray("doseTimes");
            List<Long> next = new ArrayList<>();
            for (JsonElement t : times) {
                long today = Times.at(0, t.getAsString());
                next.add(today > now ? today : Times.at(1, t.getAsString()));
            }
            next.sort(Long::compare);
            JsonArray timing = new JsonArray();
            for (long at : next) {
                JsonObject slot = new JsonObject();
                slot.addProperty("startTime", String.valueOf(at));
                slot.addProperty("quantity", Data.str(p, "qtyPerDose"));
                timing.add(slot);
            }
            JsonObject row = new JsonObject();
            row.addProperty("medicineName", Data.str(p, "medicineName") + " " + Data.str(p, "strength"));
            row.addProperty("frequency", "Daily");
            row.addProperty("scheduledMedicationForTheDay", String.valueOf(times.size()));
            row.addProperty("prescribedBy", doctor == null ? "" : Data.str(doctor, "firstName") + " " + Data.str(doctor, "lastName"));
            row.addProperty("prescriptionStartDate", String.valueOf(Times.startOfDay(Data.num(p, "startDay"))));
            row.addProperty("prescriptionEndDate", String.valueOf(Times.startOfDay(Data.num(p, "endDay"))));
            row.add("timing", timing);
            prescriptions.add(row);
        }
        JsonObject nextdoses = new JsonObject();
        nextdoses.add("prescriptions", prescriptions);

        JsonObject visit = nextHomeVisit(data, id);
        JsonObject homevisit = new JsonObject();
        homevisit.addProperty("attendeeName", Data.str(user, "firstName") + " " + Data.str(user, "lastName"));
        homevisit.addProperty("scheduleStartDateTime", visit == null ? "" : String.valueOf(Times.at(visit)));
        homevisit.addProperty("scheduleEndDateTime", visit == null ? "" : endText(visit));
        homevisit.addProperty("calendarEventName", visit == null ? "" : Data.str(visit, "title"));
        homevisit.addProperty("calendarEventLocation", visit == null ? "" : Data.str(visit, "address"));
        homevisit.addProperty("calendarEventNotes", visit == null ? "" : Data.str(visit, "notes"));

        JsonObject payload = new JsonObject();
        payload.add("nextdoses", nextdoses);
        payload.add("homevisit", homevisit);
        return StubServer.ok(payload);
    }

    /** Books a home visit, a video consultation or an event for the user from the request's times. */
    private Object addSchedule(Request request) {
        String userId = request.p("userId");
        data.require("users", "userID", userId);
        JsonObject bean = request.json();
        String type = Data.str(bean, "calendarEventType");
        String title = Data.str(bean, "calendarEventName");
        long start;
        long end;
        try {
            start = Long.parseLong(Data.str(bean, "calendarEventStartTime"));
            end = Long.parseLong(Data.str(bean, "calendarEventEndTime"));
        } catch (RuntimeException e) {
            throw new ApiError(400, "Start and end time are required");
        }
        if (end <= start) {
            throw new ApiError(406, "Cannot create schedule on this duration.");
        }
        if (title == null || title.trim().isEmpty()) {
            throw new ApiError(400, "A title is required");
        }
        long day = Times.dayOf(start);
        String time = Instant.ofEpochMilli(start).atZone(Times.zone()).toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm"));
        String notes = Data.str(bean, "calendarEventNotes");
        String message;
        if ("Home Visit".equalsIgnoreCase(type)) {
            JsonObject patient = patient(Data.str(bean, "attendeeID"));
            String address = Data.str(bean, "calendarEventLocation");
            JsonObject visit = new JsonObject();
            visit.addProperty("calendarEventID", data.nextId("homeVisits", "calendarEventID"));
            visit.addProperty("patientID", Data.num(patient, "userID"));
            visit.addProperty("nurseID", Long.parseLong(userId));
            visit.addProperty("title", title);
            visit.addProperty("notes", notes);
            visit.addProperty("address", address == null || address.isEmpty() ? Data.str(contact(patient), "address") : address);
            visit.addProperty("day", day);
            visit.addProperty("time", time);
            visit.addProperty("durationMin", (end - start) / 60000);
            visit.add("checkInTime", null);
            visit.add("checkOutTime", null);
            data.insert("homeVisits", visit);
            message = "Home visit scheduled";
        } else if ("Video Consultation".equalsIgnoreCase(type)) {
            JsonArray participants = new JsonArray();
            participants.add(Long.parseLong(userId));
            Long patientId = null;
            for (String id : String.valueOf(Data.str(bean, "toIDs")).split(",")) {
                JsonObject u = id.trim().isEmpty() ? null : data.find("users", "userID", id.trim());
                if (u == null) {
                    throw new ApiError(400, "Unknown participant " + id);
                }
                participants.add(Data.num(u, "userID"));
                if (patientId == null && Data.num(u, "roleID") == 4) {
                    patientId = Data.num(u, "userID");
                }
            }
            long id = data.nextId("conferences", "conferenceID");
            JsonObject conference = new JsonObject();
            conference.addProperty("conferenceID", id);
            conference.addProperty("title", title);
            conference.addProperty("description", notes);
            conference.addProperty("patientID", patientId);
            conference.addProperty("hostID", Long.parseLong(userId));
            conference.add("participantIDs", participants);
            conference.addProperty("day", day);
            conference.addProperty("time", time);
            conference.addProperty("durationMin", (end - start) / 60000);
            conference.addProperty("roomName", "room-" + id);
            data.insert("conferences", conference);
            message = "Video consultation scheduled";
        } else if ("Event".equalsIgnoreCase(type)) {
            JsonObject event = new JsonObject();
            event.addProperty("eventID", data.nextId("events", "eventID"));
            event.addProperty("ownerID", Long.parseLong(userId));
            event.addProperty("title", title);
            event.addProperty("description", notes);
            event.addProperty("day", day);
            event.addProperty("time", time);
            event.addProperty("durationMin", (end - start) / 60000);
            event.addProperty("repeat", "Never");
            event.add("alerts", new JsonArray());
            data.insert("events", event);
            message = "Event scheduled";
        } else {
            throw new ApiError(400, "Unknown schedule type " + type);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("schedules", message);
        return StubServer.ok(payload);
    }

    // ---- helpers

    private JsonObject patient(String id) {
        JsonObject user = data.find("users", "userID", id);
        if (user == null || Data.num(user, "roleID") != 4) {
            throw new ApiError(404, "No patient with id " + id);
        }
        return user;
    }

    /** End of a row with day, time and durationMin; an open-ended row (no duration) ends when it starts. */
    private static long end(JsonObject row) {
        return Times.at(row) + Data.num(row, "durationMin") * 60000;
    }

    /** The end as the app reads it (ms as text), "" for an open-ended row. */
    private static String endText(JsonObject row) {
        JsonElement d = row.get("durationMin");
        return d == null || d.isJsonNull() ? "" : String.valueOf(end(row));
    }

    private static JsonObject contact(JsonObject user) {
        JsonArray contacts = user.getAsJsonArray("userContacts");
        return contacts == null || contacts.size() == 0 ? new JsonObject() : contacts.get(0).getAsJsonObject();
    }

    private static String age(JsonObject patient) {
        String dob = Data.str(patient, "dateOfBirth");
        return dob == null ? "N/A" : String.valueOf(Period.between(LocalDate.parse(dob), Times.today()).getYears());
    }

    private static String dobMillis(JsonObject patient) {
        String dob = Data.str(patient, "dateOfBirth");
        return dob == null ? "" : String.valueOf(LocalDate.parse(dob).atStartOfDay(Times.zone()).toInstant().toEpochMilli());
    }

    private static boolean contains(JsonArray ids, String id) {
        if (ids == null) {
            return false;
        }
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
