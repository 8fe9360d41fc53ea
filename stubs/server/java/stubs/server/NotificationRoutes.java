/* Stand-in backend (stubs/server): a care giver's notifications and their acknowledgement. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public final class NotificationRoutes implements Routes {
    private final Data data;

    public NotificationRoutes(Data data) {
        this.data = data;
    }

    @Override
    public void register(Router router) {
        router.get("api/clients/{clientId}/users/{userId}/notifications", this::list);
        router.put("api/clients/{clientId}/users/{userId}/notifications/{notificationId}/acknowledge", this::acknowledge);
    }

    /** The user of the path, who must belong to the client of the path. */
    private JsonObject user(Request request) {
        JsonObject user = data.require("users", "userID", request.p("userId"));
        if (!Data.eq(user, "clientID", request.p("clientId"))) {
            throw new ApiError(404, "No user " + request.p("userId") + " in client " + request.p("clientId"));
        }
        return user;
    }

    /** The user's notifications not yet acknowledged, newest first. */
    private Object list(Request request) {
        JsonObject user = user(request);
        List<JsonObject> rows = data.where("notifications", n -> Data.eq(n, "userID", Data.str(user, "userID"))
                && !n.get("acknowledged").getAsBoolean());
        rows.sort(Comparator.comparingLong((JsonObject n) -> Times.at(n)).reversed());
        JsonArray notifications = new JsonArray();
        for (JsonObject n : rows) {
            JsonObject bean = new JsonObject();
            bean.addProperty("notificationID", Data.str(n, "notificationID"));
            bean.addProperty("notificationSubject", Data.str(n, "subject"));
            bean.addProperty("notificationDate", Times.at(n));
            bean.addProperty("notificationType", Data.str(n, "type"));
            notifications.add(bean);
        }
        JsonObject payload = new JsonObject();
        payload.add("notifications", notifications);
        return StubServer.ok(payload);
    }

    /** Marks one of the user's notifications acknowledged; it leaves the next list. */
    private Object acknowledge(Request request) {
        JsonObject user = user(request);
        String id = request.p("notificationId");
        List<JsonObject> rows = data.where("notifications", n -> Data.eq(n, "notificationID", id)
                && Data.eq(n, "userID", Data.str(user, "userID")));
        if (rows.isEmpty()) {
            throw new ApiError(404, "No notification " + id);
        }
        if (rows.get(0).get("acknowledged").getAsBoolean()) {
            throw new ApiError(409, "Notification " + id + " was already acknowledged");
        }
        rows.get(0).addProperty("acknowledged", true);
        rows.get(0).addProperty("acknowledgedAt", System.currentTimeMillis());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return reply;
    }
}
