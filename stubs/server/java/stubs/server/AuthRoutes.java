/* Stand-in backend (stubs/server): sign-in, sign-out, password reset and usage tracking. */
package stubs.server;

import com.google.gson.JsonObject;

public final class AuthRoutes implements Routes {
    private final Data data;

    public AuthRoutes(Data data) {
        this.data = data;
    }

    @Override
    public void register(Router router) {
        router.post("api/login", this::login);
        router.post("api/logout", this::logout);
        router.post("api/password/reset", this::resetPassword);
        router.post("api/clients/{clientId}/users/{userId}/activity", this::track);
    }

    /** The signed-in user as the app stores it: the user's fields without the password, plus status. */
    public static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.remove("deviceToken");
        profile.addProperty("status", "success");
        return profile;
    }

    private Object login(Request request) {
        java.util.Map<String, String> form = Forms.parse(request.text());
        String userId = form.getOrDefault("userId", "").trim();
        String password = form.getOrDefault("password", "");
        JsonObject user = null;
        for (JsonObject u : data.where("users", u -> userId.equalsIgnoreCase(Data.str(u, "userName"))
                || userId.equalsIgnoreCase(Data.str(u, "email")))) {
            user = u;
        }
        if (user == null || !password.equals(Data.str(user, "password"))) {
            return StubServer.failure(401, "Invalid user id or password");
        }
        user.addProperty("deviceToken", form.getOrDefault("installationId", ""));
        return profile(user);
    }

    private Object logout(Request request) {
        JsonObject body = request.json();
        JsonObject user = data.require("users", "userID", Data.str(body, "userID"));
        user.remove("deviceToken");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return reply;
    }

    private Object resetPassword(Request request) {
        String email = Data.str(request.json(), "email");
        JsonObject user = email == null ? null : data.find("users", "email", email.trim().toLowerCase());
        if (user == null) {
            return StubServer.failure(404, "No account uses the e-mail " + email);
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("email", Data.str(user, "email"));
        reset.addProperty("requestedAt", System.currentTimeMillis());
        data.insert("passwordResets", reset);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return reply;
    }

    private Object track(Request request) {
        data.require("users", "userID", request.p("userId"));
        JsonObject entry = request.json().deepCopy();
        entry.addProperty("clientID", request.p("clientId"));
        entry.addProperty("userID", request.p("userId"));
        entry.addProperty("at", System.currentTimeMillis());
        data.insert("activityLog", entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return reply;
    }
}
