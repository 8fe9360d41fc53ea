/*
 * Stand-in backend (stubs/server): the patient Home and My Meds tabs: the client's daily thought, adherence
 * statistics over the last days, the newest message and text of a user, and the health news RSS feed.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class HomeRoutes implements Routes {
    private final Data data;

    public HomeRoutes(Data data) {
        this.data = data;
    }

    @Override
    public void register(Router router) {
        router.get("api/clients/{clientId}/users/{userId}/client", this::clientDetails);
        router.get("api/clients/{clientId}/users/{userId}/medications/statistics", this::statistics);
        router.get("api/clients/{clientId}/users/{userId}/communications/latest", this::latestCommunication);
        router.get("news/rss", this::newsFeed);
    }

    /** The user of the path, who must belong to the path's client. */
    private JsonObject user(Request request) {
        JsonObject user = data.require("users", "userID", request.p("userId"));
        if (!Data.eq(user, "clientID", request.p("clientId"))) {
            throw new ApiError(404, "No user " + request.p("userId") + " in client " + request.p("clientId"));
        }
        return user;
    }

    private Object clientDetails(Request request) {
        user(request);
        JsonObject client = data.require("clients", "clientID", request.p("clientId"));
        JsonObject payload = new JsonObject();
        payload.addProperty("customMessage", Data.str(client, "customMessage"));
        return StubServer.ok(payload);
    }

    /**
     * Doses of the user's prescriptions over the last {@code days} days (today included): past doses are taken /
     * missed / missed with no data by the adherence pattern, later ones today of active prescriptions still scheduled.
     */
    private Object statistics(Request request) {
        JsonObject user = user(request);
        int days;
        try {
            days = Integer.parseInt(request.q("days"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "days must be a number of days");
        }
        if (days <= 0) {
            throw new ApiError(400, "days must be a number of days");
        }
        long now = System.currentTimeMillis();
        int taken = 0, missed = 0, missedNoData = 0, total = 0;
        for (JsonObject p : data.where("prescriptions", p -> Data.eq(p, "patientID", Data.str(user, "userID")))) {
            JsonArray times = p.getAsJsonArray("doseTimes");
            for (long day = Math.max(Data.num(p, "startDay"), 1 - days); day <= Math.min(Data.num(p, "endDay"), 0); day++) {
                for (int t = 0; t < times.size(); t++) {
                    if (Times.at(day, times.get(t).getAsString()) > now) {
                        if (p.get("active").getAsBoolean()) {
                            total++;
                        }
                        continue;
                    }
                    total++;
                    String status = ShellRoutes.pastDoseStatus(p, day, t);
                    if (status.equals("TAKEN")) {
                        taken++;
                    } else if (status.equals("MISSED")) {
                        missed++;
                    } else {
                        missedNoData++;
                    }
                }
            }
        }
        int past = taken + missed + missedNoData;
        JsonObject payload = new JsonObject();
        payload.addProperty("medicationScore", past == 0 ? 0 : Math.round(taken * 1000.0 / past) / 10.0);
        payload.addProperty("searchTakenQty", taken);
        payload.addProperty("searchMissedQty", missed);
        payload.addProperty("searchNoDataQty", 0);
        payload.addProperty("searchMissedNoDataQty", missedNoData);
        payload.addProperty("searchTotalQty", total);
        return StubServer.ok(payload);
    }

    /** The newest secure message and the newest text the user received, each with its sender. */
    private Object latestCommunication(Request request) {
        JsonObject user = user(request);
        String userId = Data.str(user, "userID");
        JsonArray list = new JsonArray();

        JsonObject newestMail = null;
        JsonObject newestMailChain = null;
        for (JsonObject chain : data.where("mailChains", c -> contains(c.getAsJsonArray("participantIDs"), userId)
                && !contains(c.getAsJsonArray("deletedFor"), userId))) {
            for (JsonElement e : chain.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (contains(m.getAsJsonArray("toIDs"), userId) && (newestMail == null || Times.at(m) > Times.at(newestMail))) {
                    newestMail = m;
                    newestMailChain = chain;
                }
            }
        }
        if (newestMail != null) {
            list.add(entry("Message", Data.str(newestMailChain, "subject"), Data.str(newestMail, "fromID")));
        }

        JsonObject newestText = null;
        for (JsonObject chain : data.where("smsChains", c -> contains(c.getAsJsonArray("userIDs"), userId))) {
            for (JsonElement e : chain.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!Data.eq(m, "fromID", userId) && (newestText == null || Times.at(m) > Times.at(newestText))) {
                    newestText = m;
                }
            }
        }
        if (newestText != null) {
            list.add(entry("SMS", Data.str(newestText, "text"), Data.str(newestText, "fromID")));
        }

        JsonObject payload = new JsonObject();
        payload.add("data", list);
        return StubServer.ok(payload);
    }

    private JsonObject entry(String type, String message, String fromId) {
        JsonObject sender = data.require("users", "userID", fromId);
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("message", message);
        entry.addProperty("userTypeID", Data.num(sender, "roleID"));
        entry.addProperty("firstName", Data.str(sender, "firstName"));
        entry.addProperty("lastName", Data.str(sender, "lastName"));
        return entry;
    }

    private static boolean contains(JsonArray ids, String id) {
        if (ids != null) {
            for (JsonElement e : ids) {
                if (e.getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** RSS 2.0 of the news table, newest item first. */
    private Object newsFeed(Request request) {
        List<JsonObject> items = new ArrayList<>(data.where("news", n -> true));
        items.sort(Comparator.comparingLong((JsonObject n) -> Times.at(n)).reversed());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Health news</title><link>news/rss</link><description>Health news</description>\n");
        for (JsonObject n : items) {
            xml.append("<item><title>").append(escape(Data.str(n, "title")))
                    .append("</title><description>").append(escape(Data.str(n, "description")))
                    .append("</description><link>").append(escape(Data.str(n, "link")))
                    .append("</link><pubDate>").append(DateTimeFormatter.RFC_1123_DATE_TIME
                            .format(Instant.ofEpochMilli(Times.at(n)).atZone(Times.zone())))
                    .append("</pubDate></item>\n");
        }
        xml.append("</channel></rss>\n");
        return new Raw("application/rss+xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
