/*
 * Stand-in backend (stubs/server): the patient's schedule and video-consultation rooms, secure mail chains and their
 * attachment files, text (SMS) threads and the training media, computed from the tables conferences, appointments,
 * events, homeVisits, mailChains, files, smsChains and trainings.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class PatientTabRoutes implements Routes {
    /** A consultation can be joined from this long before its start until its end. */
    static final long JOIN_EARLY_MS = 15 * 60000L;
    static final int MAIL_PAGE_SIZE = 20;

    private final Data data;
    private final Supplier<String> baseUrl;

    /**
     * @param baseUrl the server's own base URL ("http://host:port/"), for the links the replies carry
     */
    public PatientTabRoutes(Data data, Supplier<String> baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
        // "NOW+m" times mean m minutes after the server starts: fix them once, so a consultation does not move
        for (String table : new String[]{"conferences", "appointments", "events", "homeVisits"}) {
            for (JsonObject row : data.where(table, r -> String.valueOf(Data.str(r, "time")).startsWith("NOW"))) {
                long at = Times.at(row);
                row.addProperty("day", Times.dayOf(at));
                row.addProperty("time", DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochMilli(at).atZone(Times.zone())));
            }
        }
    }

    @Override
    public void register(Router router) {
        router.get("api/clients/{clientId}/users/{userId}/schedule", this::schedule);
        router.get("api/clients/{clientId}/users/{userId}/conferences/{conferenceId}/room", this::room);
        router.get("api/clients/{clientId}/users/{userId}/messages/chains", this::mailChains);
        router.get("api/clients/{clientId}/users/{userId}/messages/chains/{chainId}", this::mailChain);
        router.put("api/users/{userId}/messages/chains/{chainId}/read", this::mailRead);
        router.get("files/{fileId}/{name}", this::file);
        router.get("api/clients/{clientId}/users/{userId}/texts/contacts", this::textContacts);
        router.get("api/clients/{clientId}/users/{userId}/texts/chains/{chainId}", this::textChain);
        router.put("api/clients/{clientId}/users/{userId}/texts/chains/{chainId}/read", this::textRead);
        router.get("api/clients/{clientId}/users/{userId}/media", this::media);
        router.get("media/{mediaId}/{name}", this::mediaFile);
    }

    // ---- common

    /** The user of the path, who must belong to the path's client. */
    private JsonObject user(Request request) {
        JsonObject user = data.require("users", "userID", request.p("userId"));
        if (request.p("clientId") != null && !Data.eq(user, "clientID", request.p("clientId"))) {
            throw new ApiError(403, "User " + request.p("userId") + " is not of client " + request.p("clientId"));
        }
        return user;
    }

    private JsonObject userById(long userId) {
        return data.require("users", "userID", userId);
    }

    private static boolean contains(JsonObject row, String field, Object value) {
        JsonElement list = row.get(field);
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsString().equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private static long end(JsonObject row, long start) {
        return start + Data.num(row, "durationMin") * 60000L;
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return reply;
    }

    // ---- schedule

    /** Conferences, appointments, events and home visits of the user that overlap [start, end] (ms). */
    private Object schedule(Request request) {
        JsonObject user = user(request);
        long userId = Data.num(user, "userID");
        long from = Long.parseLong(request.q("start").trim());
        long to = Long.parseLong(request.q("end").trim());

        JsonArray conferences = new JsonArray();
        for (JsonObject c : data.where("conferences", r -> Data.num(r, "hostID") == userId || contains(r, "participantIDs", userId))) {
            long start = Times.at(c);
            if (start <= to && end(c, start) > from) {
                conferences.add(conference(c, start));
            }
        }

        Map<Long, JsonObject> byDoctor = new LinkedHashMap<>();
        List<JsonObject> booked = data.where("appointments", r -> "BOOKED".equals(Data.str(r, "status"))
                && (Data.num(r, "patientID") == userId || Data.num(r, "doctorID") == userId));
        booked.sort(Comparator.comparingLong(Times::at));
        for (JsonObject a : booked) {
            long start = Times.at(a);
            if (start > to || end(a, start) <= from) {
                continue;
            }
            JsonObject doctor = userById(Data.num(a, "doctorID"));
            JsonObject bean = byDoctor.computeIfAbsent(Data.num(a, "doctorID"), id -> {
                JsonObject b = new JsonObject();
                b.addProperty("userID", id);
                b.add("clientID", doctor.get("clientID"));
                b.addProperty("orgNodeID", 0);
                b.add("firstName", doctor.get("firstName"));
                b.add("lastName", doctor.get("lastName"));
                b.add("specialization", doctor.get("specialization"));
                b.add("userType", doctor.get("roleName"));
                b.add("slotList", new JsonArray());
                return b;
            });
            JsonObject slot = new JsonObject();
            slot.addProperty("startDateTime", String.valueOf(start));
            slot.addProperty("endDateTime", String.valueOf(end(a, start)));
            slot.add("calendarEventName", a.get("reason"));
            slot.add("calendarEventNotes", a.get("notes"));
            slot.add("patientID", a.get("patientID"));
            bean.getAsJsonArray("slotList").add(slot);
        }
        JsonArray appointments = new JsonArray();
        byDoctor.values().forEach(appointments::add);

        JsonArray events = new JsonArray();
        for (JsonObject e : data.where("events", r -> Data.num(r, "ownerID") == userId)) {
            for (long start : occurrences(e, from, to)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("scheduleStartDateTime", String.valueOf(start));
                bean.addProperty("scheduleEndDateTime", String.valueOf(end(e, start)));
                bean.add("calendarEventName", e.get("title"));
                bean.add("calendarEventNotes", e.get("description"));
                events.add(bean);
            }
        }

        JsonArray homeVisits = new JsonArray();
        for (JsonObject h : data.where("homeVisits", r -> Data.num(r, "patientID") == userId || Data.num(r, "nurseID") == userId)) {
            long start = Times.at(h);
            if (start <= to && end(h, start) > from) {
                JsonObject bean = new JsonObject();
                bean.addProperty("scheduleStartDateTime", String.valueOf(start));
                homeVisits.add(bean);
            }
        }

        JsonObject payload = new JsonObject();
        payload.add("conference", conferences);
        payload.add("appointment", appointments);
        payload.add("events", events);
        payload.add("homevisit", homeVisits);
        return StubServer.ok(payload);
    }

    private JsonObject conference(JsonObject c, long start) {
        JsonObject host = userById(Data.num(c, "hostID"));
        JsonObject bean = new JsonObject();
        bean.add("conferenceID", c.get("conferenceID"));
        bean.add("title", c.get("title"));
        bean.add("note", c.get("description"));
        bean.addProperty("startDateTime", String.valueOf(start));
        bean.addProperty("endDateTime", String.valueOf(end(c, start)));
        bean.add("userTypeID", host.get("roleID"));
        bean.add("firstName", host.get("firstName"));
        bean.add("lastName", host.get("lastName"));
        bean.add("specialization", host.get("specialization"));
        JsonArray attendees = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("participantIDs")) {
            if (id.getAsLong() != Data.num(c, "hostID")) {
                JsonObject u = userById(id.getAsLong());
                JsonObject a = new JsonObject();
                a.add("userTypeID", u.get("roleID"));
                a.add("firstName", u.get("firstName"));
                a.add("lastName", u.get("lastName"));
                a.add("specialization", u.get("specialization"));
                attendees.add(a);
            }
        }
        bean.addProperty("participentsCount", c.getAsJsonArray("participantIDs").size());
        bean.add("attendees", attendees);
        return bean;
    }

    /** Start times of an event and of its repeats ("Daily", "Weekly", "Monthly", "Yearly") that overlap [from, to]. */
    static List<Long> occurrences(JsonObject event, long from, long to) {
        List<Long> starts = new ArrayList<>();
        String repeat = String.valueOf(Data.str(event, "repeat")).toLowerCase();
        ZonedDateTime at = Instant.ofEpochMilli(Times.at(event)).atZone(Times.zone());
        for (int i = 0; i < 1000 && at.toInstant().toEpochMilli() <= to; i++) {
            long start = at.toInstant().toEpochMilli();
            if (end(event, start) > from) {
                starts.add(start);
            }
            if (repeat.contains("day") || repeat.contains("daily")) {
                at = at.plusDays(1);
            } else if (repeat.contains("week")) {
                at = at.plusWeeks(1);
            } else if (repeat.contains("month")) {
                at = at.plusMonths(1);
            } else if (repeat.contains("year")) {
                at = at.plusYears(1);
            } else {
                break;
            }
        }
        return starts;
    }

    /** Where and how the user joins the conference: only a participant, and only from 15 minutes before its start to its end. */
    private Object room(Request request) {
        long userId = Long.parseLong(request.p("userId").trim());
        JsonObject user = userById(userId);
        JsonObject c = data.require("conferences", "conferenceID", request.p("conferenceId"));
        if (Data.num(c, "hostID") != userId && !contains(c, "participantIDs", userId)) {
            throw new ApiError(403, "You are not a participant of this consultation");
        }
        long start = Times.at(c);
        long now = System.currentTimeMillis();
        if (now < start - JOIN_EARLY_MS) {
            throw new ApiError(409, "The consultation can be joined from 15 minutes before its start");
        }
        if (now > end(c, start)) {
            throw new ApiError(410, "The consultation has ended");
        }
        String host = baseUrl.get().replaceFirst("^https?://", "").replaceAll("/+$", "");
        JsonObject payload = new JsonObject();
        payload.addProperty("vidyoHost", host);
        payload.addProperty("vidyoToken", token(Data.str(c, "conferenceID"), String.valueOf(userId), Data.str(c, "roomName")));
        payload.addProperty("displayName", Data.str(user, "firstName") + " " + Data.str(user, "lastName"));
        payload.add("roomName", c.get("roomName"));
        return StubServer.ok(payload);
    }

    /** The call token of one user for one conference's room. */
    static String token(String conferenceId, String userId, String room) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((conferenceId + ":" + userId + ":" + room).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- secure mail

    private List<JsonObject> visibleChains(long userId) {
        return data.where("mailChains", r -> contains(r, "participantIDs", userId) && !contains(r, "deletedFor", userId));
    }

    private static JsonObject lastMessage(JsonObject chain) {
        JsonObject last = null;
        for (JsonElement m : chain.getAsJsonArray("messages")) {
            if (last == null || Times.at(m.getAsJsonObject()) >= Times.at(last)) {
                last = m.getAsJsonObject();
            }
        }
        return last;
    }

    private static JsonObject firstMessage(JsonObject chain) {
        JsonObject first = null;
        for (JsonElement m : chain.getAsJsonArray("messages")) {
            if (first == null || Times.at(m.getAsJsonObject()) < Times.at(first)) {
                first = m.getAsJsonObject();
            }
        }
        return first;
    }

    /**
     * The user's chains, newest activity first, one page of 20: the chain's author, the date of its latest message,
     * subject, attachment mark, and UNREAD while a message of it is not read by the user.
     */
    private Object mailChains(Request request) {
        long userId = Data.num(user(request), "userID");
        int page = request.q("pageNo") == null ? 1 : Math.max(1, Integer.parseInt(request.q("pageNo").trim()));
        List<JsonObject> chains = visibleChains(userId);
        chains.removeIf(c -> lastMessage(c) == null);
        chains.sort(Comparator.comparingLong((JsonObject c) -> Times.at(lastMessage(c))).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject c : chains.subList(Math.min(chains.size(), (page - 1) * MAIL_PAGE_SIZE), Math.min(chains.size(), page * MAIL_PAGE_SIZE))) {
            JsonObject last = lastMessage(c);
            JsonObject author = userById(Data.num(firstMessage(c), "fromID"));
            boolean unread = false;
            boolean attachments = false;
            for (JsonElement m : c.getAsJsonArray("messages")) {
                unread |= !contains(m.getAsJsonObject(), "readBy", userId);
                attachments |= m.getAsJsonObject().getAsJsonArray("attachmentIDs").size() > 0;
            }
            JsonObject row = new JsonObject();
            row.add("chainID", c.get("chainID"));
            row.addProperty("chainStatus", unread ? "UNREAD" : "READ");
            row.add("authorUserID", author.get("userID"));
            row.addProperty("authorName", Data.str(author, "firstName") + " " + Data.str(author, "lastName"));
            row.addProperty("attachmentStatus", attachments);
            row.addProperty("createdDate", Times.at(last));
            row.add("subject", c.get("subject"));
            rows.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("chains", rows);
        return StubServer.ok(payload);
    }

    private JsonObject chainOf(long userId, String chainId) {
        JsonObject chain = data.require("mailChains", "chainID", chainId);
        if (!contains(chain, "participantIDs", userId) || contains(chain, "deletedFor", userId)) {
            throw new ApiError(404, "No message chain " + chainId + " in your inbox");
        }
        return chain;
    }

    /** The chain's messages, oldest first, each with its author and attachments. */
    private Object mailChain(Request request) {
        long userId = Data.num(user(request), "userID");
        JsonObject chain = chainOf(userId, request.p("chainId"));
        List<JsonObject> messages = new ArrayList<>();
        chain.getAsJsonArray("messages").forEach(m -> messages.add(m.getAsJsonObject()));
        messages.sort(Comparator.comparingLong(Times::at));
        JsonArray rows = new JsonArray();
        for (JsonObject m : messages) {
            JsonObject author = userById(Data.num(m, "fromID"));
            JsonArray attachments = new JsonArray();
            for (JsonElement id : m.getAsJsonArray("attachmentIDs")) {
                JsonObject file = data.require("files", "fileID", id.getAsString());
                String name = Data.str(file, "name");
                JsonObject a = new JsonObject();
                a.add("attachmentID", file.get("fileID"));
                a.addProperty("attachmentLink", baseUrl.get() + "files/" + Data.str(file, "fileID") + "/" + name);
                a.add("messageID", m.get("messageID"));
                a.add("chainID", chain.get("chainID"));
                a.add("userID", m.get("fromID"));
                a.addProperty("uploadedDate", String.valueOf(Times.at(m)));
                a.addProperty("attachmentName", name);
                a.addProperty("extensionName", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "other");
                attachments.add(a);
            }
            JsonObject row = new JsonObject();
            row.add("subject", chain.get("subject"));
            row.add("message", m.get("body"));
            row.add("attachments", attachments);
            row.addProperty("createdDate", Times.at(m));
            row.add("userTypeID", author.get("roleID"));
            row.add("firstName", author.get("firstName"));
            row.add("lastName", author.get("lastName"));
            rows.add(row);
        }
        JsonObject chainResponse = new JsonObject();
        chainResponse.add("chainID", chain.get("chainID"));
        chainResponse.add("message", rows);
        JsonObject payload = new JsonObject();
        payload.add("chainResponse", chainResponse);
        return StubServer.ok(payload);
    }

    /** Marks every message of the chain read by the user. */
    private Object mailRead(Request request) {
        long userId = Data.num(user(request), "userID");
        JsonObject chain = chainOf(userId, request.p("chainId"));
        synchronized (data) {
            for (JsonElement m : chain.getAsJsonArray("messages")) {
                if (!contains(m.getAsJsonObject(), "readBy", userId)) {
                    m.getAsJsonObject().getAsJsonArray("readBy").add(userId);
                }
            }
        }
        return StubServer.ok(new JsonObject());
    }

    /** An attachment's bytes. */
    private Object file(Request request) {
        JsonObject file = data.require("files", "fileID", request.p("fileId"));
        if (!request.p("name").equals(Data.str(file, "name"))) {
            throw new ApiError(404, "No file " + request.p("name"));
        }
        return new Raw(Data.str(file, "contentType"), String.valueOf(Data.str(file, "text")).getBytes(StandardCharsets.UTF_8));
    }

    // ---- texts

    private static JsonObject lastText(JsonObject chain) {
        JsonObject last = null;
        for (JsonElement m : chain.getAsJsonArray("messages")) {
            if (last == null || Times.at(m.getAsJsonObject()) >= Times.at(last)) {
                last = m.getAsJsonObject();
            }
        }
        return last;
    }

    private static int unread(JsonObject chain, long userId) {
        JsonObject counts = chain.getAsJsonObject("unread");
        return counts == null || !counts.has(String.valueOf(userId)) ? 0 : counts.get(String.valueOf(userId)).getAsInt();
    }

    /** One row per text chain of the user, newest first: the other person, the last text and the user's unread count. */
    private Object textContacts(Request request) {
        long userId = Data.num(user(request), "userID");
        List<JsonObject> chains = data.where("smsChains", r -> contains(r, "userIDs", userId) && lastText(r) != null);
        chains.sort(Comparator.comparingLong((JsonObject c) -> Times.at(lastText(c))).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject c : chains) {
            JsonObject other = null;
            for (JsonElement id : c.getAsJsonArray("userIDs")) {
                if (id.getAsLong() != userId) {
                    other = userById(id.getAsLong());
                }
            }
            if (other == null) {
                continue;
            }
            JsonObject last = lastText(c);
            JsonObject row = new JsonObject();
            row.addProperty("chainID", Data.str(c, "chainID"));
            row.addProperty("unreadCount", unread(c, userId));
            row.add("userTypeID", other.get("roleID"));
            row.add("firstName", other.get("firstName"));
            row.add("lastName", other.get("lastName"));
            row.add("message", last.get("text"));
            row.addProperty("smsCreatedDate", String.valueOf(Times.at(last)));
            rows.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("textContacts", rows);
        return StubServer.ok(payload);
    }

    private JsonObject smsChainOf(long userId, String chainId) {
        JsonObject chain = data.require("smsChains", "chainID", chainId);
        if (!contains(chain, "userIDs", userId)) {
            throw new ApiError(404, "No text thread " + chainId + " of yours");
        }
        return chain;
    }

    /** The thread's texts, oldest first. */
    private Object textChain(Request request) {
        long userId = Data.num(user(request), "userID");
        JsonObject chain = smsChainOf(userId, request.p("chainId"));
        List<JsonObject> texts = new ArrayList<>();
        chain.getAsJsonArray("messages").forEach(m -> texts.add(m.getAsJsonObject()));
        texts.sort(Comparator.comparingLong(Times::at));
        JsonArray sms = new JsonArray();
        for (JsonObject m : texts) {
            JsonObject row = new JsonObject();
            row.add("authorID", m.get("fromID"));
            row.add("message", m.get("text"));
            row.addProperty("createdDate", Times.at(m));
            sms.add(row);
        }
        JsonObject c = new JsonObject();
        c.add("chainID", chain.get("chainID"));
        c.add("sms", sms);
        JsonObject payload = new JsonObject();
        payload.add("chain", c);
        return StubServer.ok(payload);
    }

    /** The user has read the thread: the user's unread count becomes 0. */
    private Object textRead(Request request) {
        long userId = Data.num(user(request), "userID");
        JsonObject chain = smsChainOf(userId, request.p("chainId"));
        synchronized (data) {
            if (!chain.has("unread") || !chain.get("unread").isJsonObject()) {
                chain.add("unread", new JsonObject());
            }
            chain.getAsJsonObject("unread").addProperty(String.valueOf(userId), 0);
        }
        return success();
    }

    // ---- trainings

    /** The client's training media of the asked serviceType ("video" = mediaType Video); served files get a link here. */
    private Object media(Request request) {
        JsonObject user = user(request);
        String type = request.q("serviceType");
        JsonArray rows = new JsonArray();
        for (JsonObject t : data.where("trainings", r -> Data.eq(r, "clientID", Data.str(user, "clientID"))
                && (type == null || type.equalsIgnoreCase(Data.str(r, "mediaType"))))) {
            boolean external = "YES".equalsIgnoreCase(Data.str(t, "isExternalLink"));
            JsonObject row = new JsonObject();
            row.add("mediaType", t.get("mediaType"));
            row.add("mediaName", t.get("mediaName"));
            row.addProperty("mediaLink", external ? Data.str(t, "mediaLink")
                    : baseUrl.get() + "media/" + Data.str(t, "mediaID") + "/" + Data.str(t, "file"));
            row.addProperty("isExternalLink", external ? "YES" : "NO");
            rows.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("mediaList", rows);
        return StubServer.ok(payload);
    }

    /** A served training file, read from stubs/server/media beside the data file. */
    private Object mediaFile(Request request) {
        JsonObject t = data.require("trainings", "mediaID", request.p("mediaId"));
        if (!request.p("name").equals(Data.str(t, "file"))) {
            throw new ApiError(404, "No media file " + request.p("name"));
        }
        Path dir = Paths.get(System.getProperty("stub.data", "stubs/server/data.json")).toAbsolutePath().resolveSibling("media");
        try {
            return new Raw(Data.str(t, "contentType"), Files.readAllBytes(dir.resolve(Data.str(t, "file"))));
        } catch (IOException e) {
            throw new ApiError(404, "Media file missing: " + e.getMessage());
        }
    }
}
