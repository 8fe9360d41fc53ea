/*
 * Stand-in backend (stubs/server): the hicare schedule. A user's agenda for a time range (video conferences,
 * events with their repeats, home visits, and the slots of the user's doctors with the booked ones marked), the
 * month's calendar dots, booking and cancelling a doctor's slot, adding an event or a video conference, and the
 * room of a conference to join (open from 15 minutes before its start until its end).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScheduleRoutes implements Routes {
    private static final long MINUTE = 60000L;
    private static final long DAY = 86400000L;
    private static final String[] REPEATS = {"Never", "Never", "Daily", "Weekly", "Monthly", "Yearly"};

    private final Data data;
    /** "NOW+m" times of the data count from the minute the server started, so they stay put while it runs. */
    private final long startMinute = System.currentTimeMillis() / MINUTE * MINUTE;
    /** Slot ids handed out: a slot is a doctor's start time; the id stays the same while the server runs. */
    private final Map<String, Integer> slotIds = new HashMap<>();
    private final List<JsonObject> slots = new ArrayList<>();

    public ScheduleRoutes(Data data) {
        this.data = data;
    }

    @Override
    public void register(Router router) {
        String user = "hicare/clients/{clientId}/users/{userId}/";
        router.get(user + "schedule", this::schedule);
        router.get(user + "schedule/calendar", this::calendar);
        router.get(user + "conferences/{conferenceId}/room", this::room);
        router.post(user + "appointments", this::book);
        router.post(user + "appointments/{slotId}/cancel", this::cancel);
        router.post(user + "events", this::addEvent);
        router.post(user + "conferences", this::addConference);
    }

    // ---- requests

    private Object schedule(Request request) {
        JsonObject user = user(request);
        long from = Long.parseLong(request.q("from"));
        long to = Long.parseLong(request.q("to"));
        if (to < from) {
            throw new ApiError(400, "The range ends before it starts");
        }
        return StubServer.ok(agenda(user, from, to, "SLOT".equalsIgnoreCase(request.q("type"))));
    }

    /** One entry per day of the month that starts at monthStart: how many items of each kind the day holds. */
    private Object calendar(Request request) {
        JsonObject user = user(request);
        LocalDate first = Instant.ofEpochMilli(Long.parseLong(request.q("monthStart"))).atZone(Times.zone())
                .toLocalDate().withDayOfMonth(1);
        JsonArray days = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            long start = d.atStartOfDay(Times.zone()).toInstant().toEpochMilli();
            JsonObject day = agenda(user, start, start + DAY - 1, false);
            int booked = 0;
            for (JsonElement doctor : day.getAsJsonArray("appointment")) {
                for (JsonElement slot : doctor.getAsJsonObject().getAsJsonArray("slotList")) {
                    booked += "YES".equals(Data.str(slot.getAsJsonObject(), "isBooked"))
                            && seesBooking(user, slot.getAsJsonObject()) ? 1 : 0;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("date", String.valueOf(start));
            count.addProperty("appointment", booked);
            count.addProperty("conference", day.getAsJsonArray("conference").size());
            count.addProperty("event", day.getAsJsonArray("events").size());
            count.addProperty("homevisit", day.getAsJsonArray("homevisit").size());
            days.add(count);
        }
        JsonObject payload = new JsonObject();
        payload.add("calendarcount", days);
        return StubServer.ok(payload);
    }

    private Object room(Request request) {
        JsonObject user = user(request);
        JsonObject conference = data.require("conferences", "conferenceID", request.p("conferenceId"));
        if (!takesPart(conference, Data.num(user, "userID"))) {
            throw new ApiError(403, "You are not a participant of this conference");
        }
        long start = at(conference);
        long now = System.currentTimeMillis();
        if (now < start - 15 * MINUTE) {
            throw new ApiError(403, "The conference opens 15 minutes before it starts");
        }
        if (now > start + Data.num(conference, "durationMin") * MINUTE) {
            throw new ApiError(410, "The conference has ended");
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("vidyoHost", InetAddress.getLoopbackAddress().getHostAddress());
        payload.addProperty("vidyoToken", "token-" + Data.str(conference, "conferenceID") + "-" + Data.str(user, "userID"));
        payload.addProperty("displayName", Data.str(user, "firstName") + " " + Data.str(user, "lastName"));
        payload.addProperty("roomName", Data.str(conference, "roomName"));
        return StubServer.ok(payload);
    }

    /** Books the request's slots of its doctor for the user of the path. */
    private Object book(Request request) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        JsonArray ids = body.getAsJsonArray("slotIDArr");
        if (ids == null || ids.size() == 0) {
            throw new ApiError(400, "Pick a slot to book");
        }
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject slot = slot(id.getAsInt());
            if (!Data.eq(slot, "doctorID", Data.str(body, "doctorID"))) {
                throw new ApiError(400, "The slot is not one of this doctor's");
            }
            if (Data.num(slot, "start") <= System.currentTimeMillis()) {
                throw new ApiError(409, "The slot has already started");
            }
            if (booking(slot) != null) {
                throw new ApiError(409, "The slot is already booked");
            }
            picked.add(slot);
        }
        picked.sort(Comparator.comparingLong(s -> Data.num(s, "start")));
        if (millis(body, "scheduleStartDateTime") != Data.num(picked.get(0), "start")
                || millis(body, "scheduleEndDateTime") != Data.num(picked.get(picked.size() - 1), "end")) {
            throw new ApiError(400, "The appointment times do not match the slot");
        }
        for (JsonObject slot : picked) {
            long start = Data.num(slot, "start");
            JsonObject row = new JsonObject();
            row.addProperty("appointmentID", data.nextId("appointments", "appointmentID"));
            row.add("patientID", user.get("userID"));
            row.add("doctorID", slot.get("doctorID"));
            row.addProperty("reason", Data.str(body, "calendarEventName"));
            row.addProperty("notes", Data.str(body, "calendarEventNotes"));
            row.addProperty("day", Times.dayOf(start));
            row.addProperty("time", hhmm(start));
            row.addProperty("durationMin", (Data.num(slot, "end") - start) / MINUTE);
            JsonArray alerts = new JsonArray();
            for (String a : new String[]{Data.str(body, "calendarAlertID1"), Data.str(body, "calendarAlertID2")}) {
                if (a != null && !a.isEmpty()) {
                    alerts.add(a);
                }
            }
            row.add("alerts", alerts);
            row.addProperty("status", "BOOKED");
            row.add("cancelReason", null);
            data.insert("appointments", row);
        }
        return message("Appointment booked");
    }

    private Object cancel(Request request) {
        JsonObject user = user(request);
        JsonObject appointment = booking(slot(request.pi("slotId")));
        String reason = request.q("reason");
        if (appointment == null) {
            throw new ApiError(404, "The appointment is not booked");
        }
        if (!Data.eq(appointment, "patientID", Data.str(user, "userID"))) {
            throw new ApiError(403, "Only the one who booked the appointment can cancel it");
        }
        if (at(appointment) <= System.currentTimeMillis()) {
            throw new ApiError(409, "The appointment has already started");
        }
        if (reason == null || reason.trim().isEmpty()) {
            throw new ApiError(400, "Give a reason for cancelling");
        }
        appointment.addProperty("status", "CANCELLED");
        appointment.addProperty("cancelReason", reason.trim());
        return message("Appointment cancelled");
    }

    private Object addEvent(Request request) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        long start = millis(body, "calendarEventStartTime");
        long end = millis(body, "calendarEventEndTime");
        String title = Data.str(body, "calendarEventName");
        if (title == null || title.trim().isEmpty()) {
            throw new ApiError(400, "Give the event a title");
        }
        if (end <= start) {
            throw new ApiError(400, "The event must end after it starts");
        }
        int repeat = 0;
        try {
            repeat = Integer.parseInt(String.valueOf(Data.str(body, "calendarRecurrenceID")));
        } catch (NumberFormatException ignored) {
            // no repeat
        }
        JsonObject row = new JsonObject();
        row.addProperty("eventID", data.nextId("events", "eventID"));
        row.add("ownerID", user.get("userID"));
        row.addProperty("title", title);
        row.addProperty("description", Data.str(body, "calendarEventNotes"));
        row.addProperty("day", Times.dayOf(start));
        row.addProperty("time", hhmm(start));
        row.addProperty("durationMin", (end - start) / MINUTE);
        row.addProperty("repeat", repeat >= 0 && repeat < REPEATS.length ? REPEATS[repeat] : "Never");
        JsonArray alerts = new JsonArray();
        for (String a : new String[]{Data.str(body, "calendarAlertID1"), Data.str(body, "calendarAlertID2")}) {
            if (a != null && !a.isEmpty()) {
                alerts.add(Integer.parseInt(a));
            }
        }
        row.add("alerts", alerts);
        data.insert("events", row);
        return schedules("Event created");
    }

    private Object addConference(Request request) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        long start = millis(body, "calendarEventStartTime");
        long end = millis(body, "calendarEventEndTime");
        String toIds = Data.str(body, "toIDs");
        if (toIds == null || toIds.trim().isEmpty()) {
            throw new ApiError(400, "Add at least one participant");
        }
        if (end <= start) {
            throw new ApiError(400, "The conference must end after it starts");
        }
        JsonArray participants = new JsonArray();
        participants.add(user.get("userID"));
        JsonElement patient = null;
        for (String id : toIds.split(",")) {
            JsonObject other = data.require("users", "userID", id.trim());
            if (!participants.contains(other.get("userID"))) {
                participants.add(other.get("userID"));
            }
            if (patient == null && Data.num(other, "roleID") == 4) {
                patient = other.get("userID");
            }
        }
        long id = data.nextId("conferences", "conferenceID");
        JsonObject row = new JsonObject();
        row.addProperty("conferenceID", id);
        row.addProperty("title", Data.str(body, "calendarEventName"));
        row.addProperty("description", Data.str(body, "calendarEventNotes"));
        row.add("patientID", patient);
        row.add("hostID", user.get("userID"));
        row.add("participantIDs", participants);
        row.addProperty("day", Times.dayOf(start));
        row.addProperty("time", hhmm(start));
        row.addProperty("durationMin", (end - start) / MINUTE);
        row.addProperty("roomName", "room-" + id);
        data.insert("conferences", row);
        return schedules("Video conference created");
    }

    // ---- the agenda

    /** The user's items that start in [from, to]; slotsOnly leaves out all but the doctors' slots. */
    private JsonObject agenda(JsonObject user, long from, long to, boolean slotsOnly) {
        long userId = Data.num(user, "userID");
        JsonArray conferences = new JsonArray();
        JsonArray events = new JsonArray();
        JsonArray visits = new JsonArray();
        JsonArray doctors = new JsonArray();
        if (!slotsOnly) {
            for (JsonObject c : data.where("conferences", c -> takesPart(c, userId))) {
                long start = at(c);
                if (start >= from && start <= to) {
                    conferences.add(conference(c, start));
                }
            }
            for (JsonObject e : data.where("events", e -> Data.num(e, "ownerID") == userId)) {
                for (long day = Times.dayOf(from); day <= Times.dayOf(to); day++) {
                    long start = at(day, Data.str(e, "time"));
                    if (occursOn(e, day) && start >= from && start <= to) {
                        events.add(event(e, start));
                    }
                }
            }
            for (JsonObject v : data.where("homeVisits", v -> Data.num(v, "nurseID") == userId
                    || Data.num(v, "patientID") == userId)) {
                long start = at(v);
                if (start >= from && start <= to) {
                    visits.add(homeVisit(v, start));
                }
            }
        }
        for (JsonObject doctor : doctorsOf(user)) {
            JsonArray slotList = new JsonArray();
            for (long day = Times.dayOf(from); day <= Times.dayOf(to); day++) {
                for (JsonObject slot : slotsOn(doctor, day)) {
                    if (Data.num(slot, "start") >= from && Data.num(slot, "start") <= to) {
                        slotList.add(slotRow(slot));
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.add("userID", doctor.get("userID"));
            row.add("firstName", doctor.get("firstName"));
            row.add("lastName", doctor.get("lastName"));
            row.addProperty("specialization", Data.str(doctor, "specialization") == null ? "" : Data.str(doctor, "specialization"));
            row.add("userType", doctor.get("roleName"));
            row.add("slotList", slotList);
            doctors.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("conference", conferences);
        payload.add("events", events);
        payload.add("homevisit", visits);
        payload.add("appointment", doctors);
        return payload;
    }

    private JsonObject conference(JsonObject c, long start) {
        JsonObject host = data.require("users", "userID", Data.str(c, "hostID"));
        JsonArray attendees = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("participantIDs")) {
            JsonObject u = data.require("users", "userID", id.getAsString());
            JsonObject a = new JsonObject();
            a.add("userID", u.get("userID"));
            a.add("firstName", u.get("firstName"));
            a.add("lastName", u.get("lastName"));
            a.add("email", u.get("email"));
            a.add("userTypeID", u.get("roleID"));
            a.add("userType", u.get("roleName"));
            a.addProperty("specialization", Data.str(u, "specialization") == null ? "" : Data.str(u, "specialization"));
            a.addProperty("status", "ACCEPTED");
            a.add("imageInBase64String", null);
            a.add("imageUrl", null);
            attendees.add(a);
        }
        JsonObject row = new JsonObject();
        row.add("conferenceID", c.get("conferenceID"));
        row.add("title", c.get("title"));
        row.add("note", c.get("description"));
        row.addProperty("link", "");
        row.add("userID", host.get("userID"));
        row.add("firstName", host.get("firstName"));
        row.add("lastName", host.get("lastName"));
        row.add("imageInBase64String", null);
        row.addProperty("startDateTime", String.valueOf(start));
        row.addProperty("endDateTime", String.valueOf(start + Data.num(c, "durationMin") * MINUTE));
        row.add("userTypeID", host.get("roleID"));
        row.add("userType", host.get("roleName"));
        row.addProperty("participentsCount", attendees.size());
        row.addProperty("schedulesCount", 1);
        row.add("attendees", attendees);
        return row;
    }

    private JsonObject event(JsonObject e, long start) {
        JsonObject row = new JsonObject();
        row.add("userID", e.get("ownerID"));
        row.addProperty("calendarEventDuration", duration(Data.num(e, "durationMin")));
        row.add("calendarScheduleID", e.get("eventID"));
        row.add("calendarEventID", e.get("eventID"));
        row.add("calendarEventName", e.get("title"));
        row.addProperty("calendarEventType", "EVENT");
        row.add("calendarEventNotes", e.get("description"));
        row.addProperty("calendarEventIcon", "");
        row.addProperty("calendarEventColor", "#4CAF50");
        row.addProperty("scheduleStartDateTime", String.valueOf(start));
        row.addProperty("scheduleEndDateTime", String.valueOf(start + Data.num(e, "durationMin") * MINUTE));
        return row;
    }

    private JsonObject homeVisit(JsonObject v, long start) {
        JsonObject patient = data.require("users", "userID", Data.str(v, "patientID"));
        JsonObject row = new JsonObject();
        row.add("userID", v.get("nurseID"));
        row.addProperty("calendarEventDuration", duration(Data.num(v, "durationMin")));
        row.add("calendarScheduleID", v.get("calendarEventID"));
        row.add("calendarEventID", v.get("calendarEventID"));
        row.add("calendarEventName", v.get("title"));
        row.addProperty("calendarEventType", "HOMEVISIT");
        row.add("calendarEventNotes", v.get("notes"));
        row.addProperty("calendarEventIcon", "");
        row.addProperty("calendarEventColor", "#2196F3");
        row.addProperty("scheduleStartDateTime", String.valueOf(start));
        row.addProperty("scheduleEndDateTime", String.valueOf(start + Data.num(v, "durationMin") * MINUTE));
        row.add("attendeeID", v.get("patientID"));
        row.add("calendarEventLocation", v.get("address"));
        row.add("attendeeFirstName", patient.get("firstName"));
        row.add("attendeeLastName", patient.get("lastName"));
        return row;
    }

    private JsonObject slotRow(JsonObject slot) {
        JsonObject booked = booking(slot);
        JsonObject patient = booked == null ? null : data.find("users", "userID", Data.str(booked, "patientID"));
        JsonArray alerts = booked == null || !booked.has("alerts") ? new JsonArray() : booked.getAsJsonArray("alerts");
        JsonObject row = new JsonObject();
        row.add("appointmentSlotID", slot.get("id"));
        row.add("userId", slot.get("doctorID"));
        row.addProperty("startDateTime", Data.str(slot, "start"));
        row.addProperty("endDateTime", Data.str(slot, "end"));
        row.addProperty("isBooked", booked == null ? "No" : "YES");
        row.add("orgNodeID", slot.get("orgNodeID"));
        row.add("orgNodeName", slot.get("orgNodeName"));
        row.addProperty("patientID", booked == null ? 0 : Data.num(booked, "patientID"));
        row.add("firstName", patient == null ? null : patient.get("firstName"));
        row.add("lastName", patient == null ? null : patient.get("lastName"));
        row.add("calendarEventName", booked == null ? null : booked.get("reason"));
        row.add("calendarEventNotes", booked == null ? null : booked.get("notes"));
        row.add("calendarEventLocation", slot.get("orgNodeName"));
        row.addProperty("calendarAlertID1", alerts.size() > 0 ? alerts.get(0).getAsString() : "");
        row.addProperty("calendarAlertID2", alerts.size() > 1 ? alerts.get(1).getAsString() : "");
        row.add("appointmentReason", booked == null ? null : booked.get("reason"));
        return row;
    }

    // ---- who sees what

    private JsonObject user(Request request) {
        JsonObject user = data.require("users", "userID", request.p("userId"));
        if (!Data.eq(user, "clientID", request.p("clientId"))) {
            throw new ApiError(404, "No user " + request.p("userId") + " in client " + request.p("clientId"));
        }
        return user;
    }

    private static boolean takesPart(JsonObject conference, long userId) {
        if (Data.num(conference, "hostID") == userId) {
            return true;
        }
        for (JsonElement id : conference.getAsJsonArray("participantIDs")) {
            if (id.getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    /** A doctor sees the bookings of all the doctors shown, a nurse those of her patients' doctors, others their own. */
    private static boolean seesBooking(JsonObject user, JsonObject slotRow) {
        long role = Data.num(user, "roleID");
        return role == 3 || role == 6 || Data.num(slotRow, "patientID") == Data.num(user, "userID");
    }

    /** A doctor: himself; anyone else: the doctors of the patients they are, nurse or care for. */
    private List<JsonObject> doctorsOf(JsonObject user) {
        long id = Data.num(user, "userID");
        Set<String> ids = new LinkedHashSet<>();
        if (Data.num(user, "roleID") == 3) {
            ids.add(String.valueOf(id));
        }
        for (JsonObject p : data.where("users", u -> u.has("patient"))) {
            JsonObject patient = p.getAsJsonObject("patient");
            if (Data.num(p, "userID") == id || has(patient, "nurseIDs", id) || has(patient, "careTakerIDs", id)) {
                for (JsonElement d : patient.getAsJsonArray("doctorIDs")) {
                    ids.add(d.getAsString());
                }
            }
        }
        List<JsonObject> doctors = new ArrayList<>();
        for (String d : ids) {
            JsonObject doctor = data.find("users", "userID", d);
            if (doctor != null) {
                doctors.add(doctor);
            }
        }
        return doctors;
    }

    private static boolean has(JsonObject row, String field, long id) {
        if (row.has(field) && row.get(field).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(field)) {
                if (e.getAsLong() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- slots

    /** The doctor's slots on a day: the times of the doctorSlots rows, plus booked appointments off that grid. */
    private List<JsonObject> slotsOn(JsonObject doctor, long day) {
        String doctorId = Data.str(doctor, "userID");
        List<JsonObject> out = new ArrayList<>();
        JsonObject firstRow = null;
        for (JsonObject row : data.where("doctorSlots", r -> Data.eq(r, "doctorID", doctorId))) {
            firstRow = firstRow == null ? row : firstRow;
            if (Data.num(row, "fromDay") <= day && day <= Data.num(row, "toDay")) {
                for (JsonElement t : row.getAsJsonArray("times")) {
                    long start = at(day, t.getAsString());
                    out.add(slot(doctorId, start, start + Data.num(row, "durationMin") * MINUTE, row));
                }
            }
        }
        for (JsonObject a : data.where("appointments", a -> Data.eq(a, "doctorID", doctorId)
                && "BOOKED".equals(Data.str(a, "status")) && Data.num(a, "day") == day)) {
            long start = at(a);
            if (out.stream().noneMatch(s -> Data.num(s, "start") == start)) {
                out.add(slot(doctorId, start, start + Data.num(a, "durationMin") * MINUTE, firstRow));
            }
        }
        out.sort(Comparator.comparingLong(s -> Data.num(s, "start")));
        return out;
    }

    private synchronized JsonObject slot(String doctorId, long start, long end, JsonObject place) {
        String key = doctorId + "@" + start;
        Integer id = slotIds.get(key);
        if (id == null) {
            id = 100001 + slots.size();
            JsonObject slot = new JsonObject();
            slot.addProperty("id", id);
            slot.addProperty("doctorID", Long.parseLong(doctorId));
            slot.addProperty("start", start);
            slot.addProperty("end", end);
            slot.add("orgNodeID", place == null ? null : place.get("orgNodeID"));
            slot.add("orgNodeName", place == null ? null : place.get("orgNodeName"));
            slotIds.put(key, id);
            slots.add(slot);
        }
        return slots.get(id - 100001);
    }

    private synchronized JsonObject slot(int id) {
        if (id < 100001 || id - 100001 >= slots.size()) {
            throw new ApiError(404, "No slot " + id);
        }
        return slots.get(id - 100001);
    }

    /** The booked appointment that holds the slot, or null. */
    private JsonObject booking(JsonObject slot) {
        for (JsonObject a : data.where("appointments", a -> Data.eq(a, "doctorID", Data.str(slot, "doctorID"))
                && "BOOKED".equals(Data.str(a, "status")))) {
            if (at(a) == Data.num(slot, "start")) {
                return a;
            }
        }
        return null;
    }

    // ---- times

    private long at(long day, String time) {
        if (time.startsWith("NOW")) {
            return startMinute + Long.parseLong(time.substring(3).replace("+", "")) * MINUTE + day * DAY;
        }
        return Times.at(day, time);
    }

    private long at(JsonObject row) {
        return at(Data.num(row, "day"), Data.str(row, "time"));
    }

    private static boolean occursOn(JsonObject event, long day) {
        long first = Data.num(event, "day");
        if (day == first) {
            return true;
        }
        if (day < first) {
            return false;
        }
        LocalDate a = Times.today().plusDays(first);
        LocalDate b = Times.today().plusDays(day);
        switch (String.valueOf(Data.str(event, "repeat"))) {
            case "Daily":
                return true;
            case "Weekly":
                return (day - first) % 7 == 0;
            case "Monthly":
                return a.getDayOfMonth() == b.getDayOfMonth();
            case "Yearly":
                return a.getDayOfMonth() == b.getDayOfMonth() && a.getMonth() == b.getMonth();
            default:
                return false;
        }
    }

    private static long millis(JsonObject body, String field) {
        try {
            return Long.parseLong(Data.str(body, field));
        } catch (RuntimeException e) {
            throw new ApiError(400, field + " must be a time in milliseconds");
        }
    }

    private static String hhmm(long millis) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), Times.zone()).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static String duration(long minutes) {
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
    }

    private static JsonObject message(String text) {
        JsonObject payload = new JsonObject();
        payload.addProperty("message", text);
        return StubServer.ok(payload);
    }

    private static JsonObject schedules(String text) {
        JsonObject payload = new JsonObject();
        payload.addProperty("schedules", text);
        return StubServer.ok(payload);
    }
}
