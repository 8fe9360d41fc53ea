/*
 * Stand-in backend (stubs/server): the connect hub of hicarelibrary's APIService (hicare/...): contacts, calls
 * (calls), chat (chatChains; the live part is ChatSocket), SMS (smsChains) and secure mail (mailChains, files),
 * computed from the tables for the user and ids of each request.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommRoutes implements Routes {
    private static final String USER = "hicare/clients/{clientId}/users/{userId}/";
    private static final Pattern FILE_LINK = Pattern.compile("/files/(\\d+)/");

    private final Data data;
    private final Supplier<String> baseUrl;

    public CommRoutes(Data data, Supplier<String> baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    @Override
    public void register(Router router) {
        router.get(USER + "contacts", this::contacts);
        router.get(USER + "calls", this::calls);
        router.post(USER + "calls", this::logCall);
        router.get(USER + "chat/contacts", r -> threads(r, "chatChains"));
        router.get(USER + "chat/{chainId}", this::chat);
        router.get(USER + "sms/contacts", r -> threads(r, "smsChains"));
        router.get(USER + "sms/{chainId}", this::sms);
        router.post(USER + "sms/reply", this::smsReply);
        router.post(USER + "sms", this::smsCompose);
        router.get(USER + "messages", r -> mailList(r, null));
        router.get(USER + "messages/contacts", this::mailContacts);
        router.get(USER + "messages/with/{contactUserId}", r -> mailList(r, r.p("contactUserId")));
        router.put(USER + "messages/{chainId}/read", this::markRead);
        router.post(USER + "messages", r -> sendMail(r, false));
        router.post(USER + "messages/forward", r -> sendMail(r, true));
        router.post(USER + "messages/reply", this::reply);
        router.post("hicare/messages/trash", this::trash);
        router.post("hicare/files", this::upload);
        router.get("hicare/files/{fileId}/{name}", this::file);
    }

    // ---- shared helpers (also used by ChatSocket)

    static boolean contains(JsonArray ids, Object id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /** The chain of the table whose userIDs are exactly these users, or null. */
    static JsonObject chainOf(Data data, String table, JsonArray users) {
        for (JsonObject chain : data.where(table, c -> c.getAsJsonArray("userIDs").size() == users.size())) {
            boolean all = true;
            for (JsonElement id : users) {
                all &= contains(chain.getAsJsonArray("userIDs"), id.getAsString());
            }
            if (all) {
                return chain;
            }
        }
        return null;
    }

    static JsonObject newChain(Data data, String table, JsonArray users) {
        JsonObject chain = new JsonObject();
        chain.addProperty("chainID", data.nextId(table, "chainID"));
        chain.add("userIDs", users.deepCopy());
        chain.add("unread", new JsonObject());
        chain.add("messages", new JsonArray());
        data.insert(table, chain);
        return chain;
    }

    /** Adds a text (chat or SMS) from the user, sent now, unread for the chain's other users. */
    static JsonObject addText(JsonObject chain, long fromId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("fromID", fromId);
        stampNow(message);
        message.addProperty("text", text);
        chain.getAsJsonArray("messages").add(message);
        JsonObject unread = chain.getAsJsonObject("unread");
        for (JsonElement id : chain.getAsJsonArray("userIDs")) {
            if (id.getAsLong() != fromId) {
                unread.addProperty(id.getAsString(), unread(chain, id.getAsLong()) + 1);
            }
        }
        return message;
    }

    /** The data file's day/time form, for an instant of now (to the millisecond). */
    private static void stampNow(JsonObject row) {
        LocalTime now = LocalTime.now(Times.zone());
        row.addProperty("day", 0);
        row.addProperty("time", now.withNano(now.getNano() / 1000000 * 1000000).toString());
    }

    private static int unread(JsonObject chain, long userId) {
        JsonElement n = chain.getAsJsonObject("unread").get(String.valueOf(userId));
        return n == null || n.isJsonNull() ? 0 : n.getAsInt();
    }

    /** The user of the path ({clientId}, {userId}); a user of another client is no user. */
    private JsonObject user(Request request) {
        JsonObject user = data.require("users", "userID", request.p("userId"));
        if (!Data.eq(user, "clientID", request.p("clientId"))) {
            throw new ApiError(404, "No user " + request.p("userId") + " at client " + request.p("clientId"));
        }
        return user;
    }

    private JsonObject userById(Object id) {
        return data.require("users", "userID", id);
    }

    private static long id(JsonObject user) {
        return Data.num(user, "userID");
    }

    private static String name(JsonObject user) {
        return Data.str(user, "firstName") + " " + Data.str(user, "lastName");
    }

    private static String mobile(JsonObject user) {
        JsonArray contacts = user.getAsJsonArray("userContacts");
        return contacts == null || contacts.size() == 0 ? null : Data.str(contacts.get(0).getAsJsonObject(), "mobileNumber");
    }

    /** Whom the user may reach: a patient their care team; everyone else the other users of their client. */
    private List<JsonObject> contactsOf(JsonObject user) {
        List<JsonObject> contacts = new ArrayList<>();
        JsonObject patient = user.getAsJsonObject("patient");
        for (JsonObject other : data.where("users", u -> Data.eq(u, "clientID", Data.str(user, "clientID")))) {
            if (id(other) == id(user)) {
                continue;
            }
            if (patient == null || contains(patient.getAsJsonArray("nurseIDs"), id(other))
                    || contains(patient.getAsJsonArray("doctorIDs"), id(other))
                    || contains(patient.getAsJsonArray("careTakerIDs"), id(other))) {
                contacts.add(other);
            }
        }
        contacts.sort(Comparator.comparing(CommRoutes::name));
        return contacts;
    }

    private JsonObject contact(JsonObject user, Object contactId) {
        for (JsonObject c : contactsOf(user)) {
            if (Data.eq(c, "userID", contactId)) {
                return c;
            }
        }
        throw new ApiError(404, "User " + contactId + " is not among your contacts");
    }

    private JsonObject twoPartyChain(String table, JsonObject user, JsonObject other) {
        JsonArray users = new JsonArray();
        users.add(id(user));
        users.add(id(other));
        return chainOf(data, table, users);
    }

    /** A chain of the table that the user is in, by its id. */
    private JsonObject ownChain(String table, JsonObject user, String chainId) {
        JsonObject chain = data.find(table, "chainID", chainId);
        if (chain == null || !contains(chain.getAsJsonArray("userIDs"), id(user))) {
            throw new ApiError(404, "No conversation " + chainId + " of yours");
        }
        return chain;
    }

    private static JsonObject last(JsonArray messages) {
        JsonObject last = null;
        for (JsonElement m : messages) {
            if (last == null || Times.at(m.getAsJsonObject()) >= Times.at(last)) {
                last = m.getAsJsonObject();
            }
        }
        return last;
    }

    private static List<JsonObject> sorted(JsonArray messages) {
        List<JsonObject> list = new ArrayList<>();
        messages.forEach(m -> list.add(m.getAsJsonObject()));
        list.sort(Comparator.comparingLong(Times::at));
        return list;
    }

    // ---- contacts

    private Object contacts(Request request) {
        JsonObject user = user(request);
        JsonArray rows = new JsonArray();
        for (JsonObject c : contactsOf(user)) {
            JsonObject row = new JsonObject();
            row.add("userID", c.get("userID"));
            row.addProperty("name", name(c));
            row.add("firstName", c.get("firstName"));
            row.add("lastName", c.get("lastName"));
            row.addProperty("mobileNumber", mobile(c));
            row.add("userTypeID", c.get("roleID"));
            row.addProperty("status", c.has("deviceToken"));
            JsonObject chat = twoPartyChain("chatChains", user, c);
            JsonObject chatDetails = new JsonObject();
            chatDetails.addProperty("chainID", chat == null ? null : Data.str(chat, "chainID"));
            chatDetails.addProperty("unreadChatCount", chat == null ? 0 : unread(chat, id(user)));
            row.add("chatDetails", chatDetails);
            JsonObject sms = twoPartyChain("smsChains", user, c);
            JsonObject smsDetails = new JsonObject();
            smsDetails.addProperty("chainID", sms == null ? null : Data.str(sms, "chainID"));
            smsDetails.addProperty("unreadSMSCount", sms == null ? 0 : unread(sms, id(user)));
            row.add("smsDetails", smsDetails);
            int unreadMail = 0;
            for (JsonObject chain : mailChains(user, String.valueOf(id(c)))) {
                unreadMail += isRead(chain, id(user)) ? 0 : 1;
            }
            JsonObject messageDetails = new JsonObject();
            messageDetails.addProperty("unreadMessageCount", unreadMail);
            row.add("messageDetails", messageDetails);
            rows.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("data", rows);
        return StubServer.ok(payload);
    }

    // ---- calls

    /** Calls the user placed (outgoing) and received (incoming), each with the other party's name and role. */
    private Object calls(Request request) {
        JsonObject user = user(request);
        JsonArray outgoing = new JsonArray();
        JsonArray incoming = new JsonArray();
        for (JsonObject call : data.where("calls", c -> Data.eq(c, "fromID", id(user)) || Data.eq(c, "toID", id(user)))) {
            boolean placed = Data.eq(call, "fromID", id(user));
            JsonObject from = userById(Data.str(call, "fromID"));
            JsonObject to = userById(Data.str(call, "toID"));
            JsonObject other = placed ? to : from;
            JsonObject row = new JsonObject();
            row.add("chainID", call.get("callID"));
            row.addProperty("createdDate", Times.at(call));
            row.add("firstName", other.get("firstName"));
            row.add("lastName", other.get("lastName"));
            row.addProperty("name", name(other));
            row.add("fromID", call.get("fromID"));
            row.add("phoneID", call.get("callID"));
            row.addProperty("fromNumber", call.has("fromNumber") ? Data.str(call, "fromNumber") : mobile(from));
            row.add("toID", call.get("toID"));
            row.addProperty("toNumber", call.has("toNumber") ? Data.str(call, "toNumber") : mobile(to));
            row.add("status", call.get("status"));
            row.addProperty("specialization", "");
            row.add("userTypeID", other.get("roleID"));
            (placed ? outgoing : incoming).add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("outgoing", outgoing);
        payload.add("incoming", incoming);
        return StubServer.ok(payload);
    }

    /** Logs a call the user is placing now to a contact. */
    private Object logCall(Request request) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        JsonObject to = contact(user, Data.str(body, "toUserID"));
        String toNumber = Data.str(body, "toNumber");
        if (toNumber == null || !toNumber.equals(mobile(to))) {
            throw new ApiError(400, "The number " + toNumber + " is not " + name(to) + "'s");
        }
        JsonObject call = new JsonObject();
        call.addProperty("callID", data.nextId("calls", "callID"));
        call.addProperty("fromID", id(user));
        call.add("toID", to.get("userID"));
        stampNow(call);
        call.addProperty("durationSec", 0);
        call.addProperty("status", "OUTGOING");
        call.addProperty("fromNumber", Data.str(body, "fromNumber"));
        call.addProperty("toNumber", toNumber);
        data.insert("calls", call);
        JsonObject logged = new JsonObject();
        logged.add("chainID", call.get("callID"));
        JsonObject payload = new JsonObject();
        payload.add("data", logged);
        return StubServer.ok(payload);
    }

    // ---- chat and SMS

    /** One row a contact: the chain with them (if any), its last text and the user's unread count; latest first. */
    private Object threads(Request request, String table) {
        boolean sms = table.equals("smsChains");
        JsonObject user = user(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : contactsOf(user)) {
            if (sms && mobile(c) == null) {
                continue;
            }
            JsonObject chain = twoPartyChain(table, user, c);
            JsonObject last = chain == null ? null : last(chain.getAsJsonArray("messages"));
            JsonObject row = new JsonObject();
            row.add("userID", c.get("userID"));
            row.add("userTypeID", c.get("roleID"));
            row.addProperty("chainID", chain == null ? null : Data.str(chain, "chainID"));
            row.addProperty("name", name(c));
            row.add("firstName", c.get("firstName"));
            row.add("lastName", c.get("lastName"));
            row.addProperty("unreadCount", chain == null ? 0 : unread(chain, id(user)));
            row.addProperty("message", last == null ? null : Data.str(last, "text"));
            if (sms) {
                row.addProperty("mobileNumber", mobile(c));
                row.addProperty("smsCreatedDate", last == null ? 0 : Times.at(last));
            } else {
                row.addProperty("chatCreatedDate", last == null ? null : Times.at(last));
            }
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> -when(r, sms ? "smsCreatedDate" : "chatCreatedDate")));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject payload = new JsonObject();
        payload.add(sms ? "contactList" : "contacts", list);
        return StubServer.ok(payload);
    }

    private static long when(JsonObject row, String field) {
        return Data.num(row, field);
    }

    /** A chain's texts, oldest first; reading them clears the user's unread count. */
    private JsonArray readTexts(JsonObject chain, JsonObject user, String authorField) {
        JsonArray texts = new JsonArray();
        for (JsonObject m : sorted(chain.getAsJsonArray("messages"))) {
            JsonObject row = new JsonObject();
            row.add(authorField, m.get("fromID"));
            row.add("message", m.get("text"));
            row.addProperty("createdDate", Times.at(m));
            texts.add(row);
        }
        chain.getAsJsonObject("unread").addProperty(String.valueOf(id(user)), 0);
        return texts;
    }

    private Object chat(Request request) {
        JsonObject user = user(request);
        JsonObject chain = new JsonObject();
        synchronized (data) {
            chain.add("chat", readTexts(ownChain("chatChains", user, request.p("chainId")), user, "userID"));
        }
        JsonObject payload = new JsonObject();
        payload.add("chain", chain);
        return StubServer.ok(payload);
    }

    private Object sms(Request request) {
        JsonObject user = user(request);
        JsonObject chain = new JsonObject();
        synchronized (data) {
            chain.add("sms", readTexts(ownChain("smsChains", user, request.p("chainId")), user, "authorID"));
        }
        JsonObject payload = new JsonObject();
        payload.add("chain", chain);
        return StubServer.ok(payload);
    }

    /** The checks of an SMS: sent by a care giver (not a patient), with text, to a contact's own number. */
    private JsonObject smsRecipient(JsonObject user, JsonObject body) {
        if (Data.num(user, "roleID") == 4) {
            throw new ApiError(403, "Patients cannot send text messages");
        }
        if (!Data.eq(body, "userID", id(user))) {
            throw new ApiError(400, "userID is not the signed-in user");
        }
        String text = Data.str(body, "message");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(400, "The message is empty");
        }
        JsonObject to = contact(user, Data.str(body, "toIDs"));
        if (mobile(to) == null || !mobile(to).equals(Data.str(body, "mobileNumber"))) {
            throw new ApiError(400, "The number " + Data.str(body, "mobileNumber") + " is not " + name(to) + "'s");
        }
        return to;
    }

    /** The first SMS to a contact: starts the chain (or adds to the one they already have). */
    private Object smsCompose(Request request) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        JsonObject to = smsRecipient(user, body);
        JsonObject message;
        JsonObject chain;
        synchronized (data) {
            chain = twoPartyChain("smsChains", user, to);
            if (chain == null) {
                JsonArray users = new JsonArray();
                users.add(id(user));
                users.add(id(to));
                chain = newChain(data, "smsChains", users);
            }
            message = addText(chain, id(user), Data.str(body, "message"));
        }
        JsonObject compose = new JsonObject();
        compose.add("chainID", chain.get("chainID"));
        compose.add("subject", message.get("text"));
        compose.addProperty("createdDate", Times.at(message));
        JsonObject payload = new JsonObject();
        payload.add("compose", compose);
        return StubServer.ok(payload);
    }

    private Object smsReply(Request request) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        JsonObject to = smsRecipient(user, body);
        JsonObject message;
        JsonObject chain;
        synchronized (data) {
            chain = ownChain("smsChains", user, Data.str(body, "chainID"));
            if (!contains(chain.getAsJsonArray("userIDs"), id(to))) {
                throw new ApiError(400, name(to) + " is not in text thread " + Data.str(body, "chainID"));
            }
            message = addText(chain, id(user), Data.str(body, "message"));
        }
        JsonObject reply = new JsonObject();
        reply.add("chainID", chain.get("chainID"));
        reply.addProperty("modifiedDate", Times.at(message));
        JsonObject payload = new JsonObject();
        payload.add("replySms", reply);
        return StubServer.ok(payload);
    }

    // ---- secure mail

    /** The user's mail chains (not deleted for them), optionally only those shared with one contact; latest first. */
    private List<JsonObject> mailChains(JsonObject user, String withUserId) {
        List<JsonObject> chains = data.where("mailChains", c -> contains(c.getAsJsonArray("participantIDs"), id(user))
                && !contains(c.getAsJsonArray("deletedFor"), id(user))
                && (withUserId == null || contains(c.getAsJsonArray("participantIDs"), withUserId)));
        chains.sort(Comparator.comparingLong((JsonObject c) -> -Times.at(last(c.getAsJsonArray("messages")))));
        return chains;
    }

    private static boolean isRead(JsonObject chain, long userId) {
        for (JsonElement m : chain.getAsJsonArray("messages")) {
            if (!contains(m.getAsJsonObject().getAsJsonArray("readBy"), userId)) {
                return false;
            }
        }
        return true;
    }

    private String link(JsonObject file) {
        return baseUrl.get() + "hicare/files/" + Data.str(file, "fileID") + "/" + Data.str(file, "name");
    }

    /** A chain as MessageList shows it: its users (READ when they have read every message) and messages, oldest first. */
    private JsonObject mailChain(JsonObject chain) {
        JsonObject row = new JsonObject();
        row.add("chainID", chain.get("chainID"));
        row.add("subject", chain.get("subject"));
        JsonArray users = new JsonArray();
        for (JsonElement id : chain.getAsJsonArray("participantIDs")) {
            JsonObject u = userById(id.getAsString());
            JsonObject chainUser = new JsonObject();
            chainUser.add("userID", u.get("userID"));
            chainUser.add("firstName", u.get("firstName"));
            chainUser.add("lastName", u.get("lastName"));
            chainUser.addProperty("status", isRead(chain, id.getAsLong()) ? "READ" : "UNREAD");
            users.add(chainUser);
        }
        row.add("chainUsers", users);
        JsonArray messages = new JsonArray();
        for (JsonObject m : sorted(chain.getAsJsonArray("messages"))) {
            JsonObject author = userById(Data.str(m, "fromID"));
            JsonObject message = new JsonObject();
            message.add("authorID", m.get("fromID"));
            message.add("firstName", author.get("firstName"));
            message.add("lastName", author.get("lastName"));
            message.add("email", author.get("email"));
            message.add("subject", m.has("subject") ? m.get("subject") : chain.get("subject"));
            message.add("message", m.get("body"));
            message.addProperty("createdDate", Times.at(m));
            JsonArray attachments = new JsonArray();
            for (JsonElement fileId : m.getAsJsonArray("attachmentIDs")) {
                JsonObject file = data.require("files", "fileID", fileId.getAsString());
                String name = Data.str(file, "name");
                JsonObject a = new JsonObject();
                a.addProperty("attachmentLink", link(file));
                a.addProperty("attachmentName", name);
                a.addProperty("extensionName", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "other");
                attachments.add(a);
            }
            message.add("attachments", attachments);
            messages.add(message);
        }
        row.add("message", messages);
        return row;
    }

    private Object mailList(Request request, String withUserId) {
        JsonObject user = user(request);
        if (withUserId != null) {
            contact(user, withUserId);
        }
        JsonArray chains = new JsonArray();
        synchronized (data) {
            for (JsonObject chain : mailChains(user, withUserId)) {
                chains.add(mailChain(chain));
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("chains", chains);
        return StubServer.ok(payload);
    }

    private Object mailContacts(Request request) {
        JsonArray contacts = new JsonArray();
        for (JsonObject c : contactsOf(user(request))) {
            JsonObject row = new JsonObject();
            row.add("userID", c.get("userID"));
            row.addProperty("name", name(c));
            contacts.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("contacts", contacts);
        return StubServer.ok(payload);
    }

    private JsonObject ownMailChain(JsonObject user, Object chainId) {
        JsonObject chain = data.find("mailChains", "chainID", chainId);
        if (chain == null || !contains(chain.getAsJsonArray("participantIDs"), id(user))
                || contains(chain.getAsJsonArray("deletedFor"), id(user))) {
            throw new ApiError(404, "No message " + chainId + " in your inbox");
        }
        return chain;
    }

    private Object markRead(Request request) {
        JsonObject user = user(request);
        synchronized (data) {
            for (JsonElement m : ownMailChain(user, request.p("chainId")).getAsJsonArray("messages")) {
                JsonArray readBy = m.getAsJsonObject().getAsJsonArray("readBy");
                if (!contains(readBy, id(user))) {
                    readBy.add(id(user));
                }
            }
        }
        return StubServer.ok(new JsonObject());
    }

    /** The sender of a mail body: userID and userName must name the signed-in user. */
    private void checkSender(JsonObject user, JsonObject body) {
        if (!Data.eq(body, "userID", id(user)) || !Data.eq(body, "userName", Data.str(user, "userName"))) {
            throw new ApiError(400, "userID and userName must name the sender " + Data.str(user, "userName"));
        }
    }

    /** A new message of the user from a mail body (toIDs "12,40", subject, message, files = links of stored files). */
    private JsonObject message(JsonObject user, JsonObject body, JsonArray participants) {
        checkSender(user, body);
        String to = Data.str(body, "toIDs");
        if (to == null || to.trim().isEmpty()) {
            throw new ApiError(400, "Pick at least one recipient");
        }
        if (Data.str(body, "message") == null || Data.str(body, "message").trim().isEmpty()) {
            throw new ApiError(400, "The message is empty");
        }
        JsonArray toIds = new JsonArray();
        for (String id : to.split(",")) {
            JsonObject recipient = contact(user, id.trim());
            toIds.add(id(recipient));
            if (!contains(participants, id(recipient))) {
                participants.add(id(recipient));
            }
        }
        JsonArray attachmentIds = new JsonArray();
        JsonArray files = body.getAsJsonArray("files");
        for (int i = 0; files != null && i < files.size(); i++) {
            Matcher m = FILE_LINK.matcher(files.get(i).getAsString());
            if (!m.find() || data.find("files", "fileID", m.group(1)) == null) {
                throw new ApiError(400, "No stored file at " + files.get(i).getAsString());
            }
            attachmentIds.add(Long.parseLong(m.group(1)));
        }
        long next = 1;
        for (JsonObject c : data.where("mailChains", c -> true)) {
            for (JsonElement m : c.getAsJsonArray("messages")) {
                next = Math.max(next, Data.num(m.getAsJsonObject(), "messageID") + 1);
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("messageID", next);
        message.addProperty("fromID", id(user));
        message.add("toIDs", toIds);
        stampNow(message);
        message.add("subject", body.get("subject"));
        message.add("body", body.get("message"));
        message.add("attachmentIDs", attachmentIds);
        JsonArray readBy = new JsonArray();
        readBy.add(id(user));
        message.add("readBy", readBy);
        return message;
    }

    /** A new chain (compose, or forward of a chain the user has) holding the one message. */
    private Object sendMail(Request request, boolean forward) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        String subject = Data.str(body, "subject");
        if (subject == null || subject.trim().isEmpty()) {
            throw new ApiError(400, "The subject is empty");
        }
        JsonObject chain = new JsonObject();
        synchronized (data) {
            if (forward) {
                ownMailChain(user, Data.str(body, "chainID"));
            }
            JsonArray participants = new JsonArray();
            participants.add(id(user));
            JsonArray messages = new JsonArray();
            messages.add(message(user, body, participants));
            chain.addProperty("chainID", data.nextId("mailChains", "chainID"));
            chain.addProperty("subject", subject);
            chain.add("participantIDs", participants);
            chain.add("deletedFor", new JsonArray());
            chain.add("messages", messages);
            data.insert("mailChains", chain);
        }
        JsonObject payload = new JsonObject();
        payload.add("chainID", chain.get("chainID"));
        return StubServer.ok(payload);
    }

    private Object reply(Request request) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        JsonObject message;
        synchronized (data) {
            JsonObject chain = ownMailChain(user, Data.str(body, "chainID"));
            message = message(user, body, chain.getAsJsonArray("participantIDs"));
            chain.getAsJsonArray("messages").add(message);
            chain.add("deletedFor", new JsonArray());
        }
        JsonObject payload = new JsonObject();
        payload.add("chainID", body.get("chainID"));
        payload.add("subject", message.get("subject"));
        payload.add("message", message.get("body"));
        JsonArray files = new JsonArray();
        for (JsonElement id : message.getAsJsonArray("attachmentIDs")) {
            files.add(link(data.require("files", "fileID", id.getAsString())));
        }
        payload.add("files", files);
        return StubServer.ok(payload);
    }

    /** Moves the chains to the user's trash: they leave the user's lists, not the others'. */
    private Object trash(Request request) {
        JsonObject body = request.json();
        JsonObject user = userById(Data.str(body, "userID"));
        checkSender(user, body);
        synchronized (data) {
            for (JsonElement chainId : body.getAsJsonArray("chainIDs")) {
                ownMailChain(user, chainId.getAsString()).getAsJsonArray("deletedFor").add(id(user));
            }
        }
        return StubServer.ok(new JsonObject());
    }

    // ---- attachments

    /** Stores each uploaded part of "files" and answers with their links (a bare {"files": [...]}). */
    private Object upload(Request request) {
        String userId = null;
        String clientId = null;
        List<Request.Part> files = new ArrayList<>();
        for (Request.Part part : request.parts()) {
            if ("files".equals(part.name) && part.fileName != null) {
                files.add(part);
            } else if ("userID".equals(part.name)) {
                userId = new String(part.data, StandardCharsets.UTF_8).trim();
            } else if ("clientID".equals(part.name)) {
                clientId = new String(part.data, StandardCharsets.UTF_8).trim();
            }
        }
        JsonObject user = userById(userId);
        if (!Data.eq(user, "clientID", clientId) || files.isEmpty()) {
            throw new ApiError(400, "An upload needs the user's userID, clientID and files");
        }
        JsonArray links = new JsonArray();
        synchronized (data) {
            for (Request.Part part : files) {
                String type = URLConnection.guessContentTypeFromName(part.fileName);
                JsonObject file = new JsonObject();
                file.addProperty("fileID", data.nextId("files", "fileID"));
                file.addProperty("name", part.fileName);
                file.addProperty("contentType", type == null ? "application/octet-stream" : type);
                if (type != null && type.startsWith("text/")) {
                    file.addProperty("text", new String(part.data, StandardCharsets.UTF_8));
                }
                file.addProperty("base64", Base64.getEncoder().encodeToString(part.data));
                data.insert("files", file);
                links.add(link(file));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("files", links);
        return reply;
    }

    /** A stored file's bytes ("text", or "base64" for any file). */
    private Object file(Request request) {
        JsonObject file = data.require("files", "fileID", request.p("fileId"));
        if (!request.p("name").equals(Data.str(file, "name"))) {
            throw new ApiError(404, "No file " + request.p("name"));
        }
        byte[] bytes = file.has("base64") ? Base64.getDecoder().decode(Data.str(file, "base64"))
                : String.valueOf(Data.str(file, "text")).getBytes(StandardCharsets.UTF_8);
        return new Raw(Data.str(file, "contentType"), bytes);
    }
}
