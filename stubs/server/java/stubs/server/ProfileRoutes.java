/*
 * Stand-in backend (stubs/server): the hicare profile. A user's own profile (read from and written back to the
 * users table: name, nickname, gender, birth date, height, weight, race, ethnicity, first contact) and the race,
 * ethnicity and state lists the edit screens pick from.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public final class ProfileRoutes implements Routes {
    private final Data data;

    public ProfileRoutes(Data data) {
        this.data = data;
    }

    @Override
    public void register(Router router) {
        String user = "hicare/clients/{clientId}/users/{userId}/";
        router.get(user + "profile", r -> StubServer.ok(profile(user(r))));
        router.put(user + "profile", this::update);
        router.get(user + "races", r -> names(r, "races", "getRaces"));
        router.get(user + "ethnicities", r -> names(r, "ethnicities", "getEthnicity"));
        router.get(user + "states", this::states);
    }

    private JsonObject user(Request request) {
        JsonObject user = data.require("users", "userID", request.p("userId"));
        if (!Data.eq(user, "clientID", request.p("clientId"))) {
            throw new ApiError(404, "No user " + request.p("userId") + " in client " + request.p("clientId"));
        }
        return user;
    }

    private Object names(Request request, String table, String key) {
        user(request);
        JsonArray names = new JsonArray();
        for (JsonObject row : data.where(table, r -> true)) {
            names.add(Data.str(row, "name"));
        }
        JsonObject payload = new JsonObject();
        payload.add(key, names);
        return StubServer.ok(payload);
    }

    private Object states(Request request) {
        user(request);
        JsonObject states = new JsonObject();
        for (JsonObject row : data.where("states", r -> true)) {
            states.addProperty(Data.str(row, "stateID"), Data.str(row, "name"));
        }
        JsonObject payload = new JsonObject();
        payload.add("getstates", states);
        return StubServer.ok(payload);
    }

    /** The profile as GetUserProfile's payload. */
    private JsonObject profile(JsonObject user) {
        JsonObject patient = user.has("patient") ? user.getAsJsonObject("patient") : new JsonObject();
        JsonObject contact = contact(user);
        JsonObject state = contact.has("state") ? data.find("states", "code", Data.str(contact, "state")) : null;
        JsonObject client = data.find("clients", "clientID", Data.str(user, "clientID"));
        String pcp = "";
        if (patient.has("doctorIDs") && patient.getAsJsonArray("doctorIDs").size() > 0) {
            JsonObject doctor = data.find("users", "userID", patient.getAsJsonArray("doctorIDs").get(0).getAsString());
            pcp = doctor == null ? "" : "Dr. " + Data.str(doctor, "firstName") + " " + Data.str(doctor, "lastName");
        }
        String birth = Data.str(user, "dateOfBirth") != null ? Data.str(user, "dateOfBirth") : Data.str(patient, "dateOfBirth");
        String gender = Data.str(user, "gender") != null ? Data.str(user, "gender") : Data.str(patient, "gender");

        JsonObject c = new JsonObject();
        c.add("address1", contact.get("address"));
        c.add("address2", contact.get("address2"));
        c.add("city", contact.get("city"));
        c.addProperty("stateID", state == null ? 0 : Data.num(state, "stateID"));
        c.add("state", state == null ? contact.get("state") : state.get("name"));
        c.add("zip", contact.get("zipCode"));
        c.add("country", contact.get("country"));
        c.add("mobileNumber", contact.get("mobileNumber"));
        c.add("officeNumber", contact.get("officeNumber"));
        c.add("homeNumber", contact.get("homeNumber"));
        JsonArray contacts = new JsonArray();
        contacts.add(c);

        JsonObject p = new JsonObject();
        p.add("userID", user.get("userID"));
        p.addProperty("uuid", "u-" + Data.str(user, "userID"));
        p.addProperty("userToken", "");
        p.add("userName", user.get("userName"));
        p.add("firstName", user.get("firstName"));
        p.addProperty("middleName", "");
        p.add("lastName", user.get("lastName"));
        p.add("nickName", user.get("nickName"));
        p.add("email", user.get("email"));
        p.add("profileImageURL", user.get("profileImageURL"));
        p.addProperty("orgNodeName", Data.str(patient, "orgName") != null ? Data.str(patient, "orgName")
                : client == null ? "" : Data.str(client, "clientName"));
        p.addProperty("pcp", pcp);
        p.addProperty("gender", gender == null ? null : gender.toUpperCase());
        p.addProperty("dateOfBirth", birth == null ? 0 : LocalDate.parse(birth).atStartOfDay(Times.zone()).toInstant().toEpochMilli());
        p.addProperty("height", user.has("height") ? user.get("height").getAsDouble() : 0);
        p.addProperty("weight", user.has("weight") ? user.get("weight").getAsDouble() : 0);
        p.add("race", user.get("race"));
        p.add("ethnicity", user.get("ethnicity"));
        p.add("userContacts", contacts);
        return p;
    }

    private static JsonObject contact(JsonObject user) {
        if (!user.has("userContacts") || user.getAsJsonArray("userContacts").size() == 0) {
            JsonArray contacts = new JsonArray();
            contacts.add(new JsonObject());
            user.add("userContacts", contacts);
        }
        return user.getAsJsonArray("userContacts").get(0).getAsJsonObject();
    }

    /** Writes the request's fields into the user's row and answers with the stored profile. */
    private Object update(Request request) {
        JsonObject user = user(request);
        JsonObject body = request.json();
        String mobile = Data.str(body, "mobileNumber");
        if (mobile == null || mobile.trim().isEmpty()) {
            throw new ApiError(400, "The primary phone number is required");
        }
        JsonObject state = data.find("states", "stateID", Data.str(body, "stateID"));
        if (state == null) {
            throw new ApiError(400, "No state " + Data.str(body, "stateID"));
        }
        String race = Data.str(body, "race");
        if (race != null && data.find("races", "name", race) == null) {
            throw new ApiError(400, "No race " + race);
        }
        String ethnicity = Data.str(body, "ethnicity");
        if (ethnicity != null && data.find("ethnicities", "name", ethnicity) == null) {
            throw new ApiError(400, "No ethnicity " + ethnicity);
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(String.valueOf(Data.str(body, "dateOfBirth")).trim(), DateTimeFormatter.ofPattern("M/d/yyyy"));
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "The birth date must read MM/dd/yyyy");
        }
        if (birth.isAfter(Times.today())) {
            throw new ApiError(400, "The birth date lies in the future");
        }
        synchronized (data) {
            for (String f : new String[]{"userName", "firstName", "lastName", "nickName", "email", "gender", "race", "ethnicity"}) {
                copy(body, f, user, f);
            }
            user.addProperty("dateOfBirth", birth.toString());
            user.addProperty("height", body.has("height") ? body.get("height").getAsDouble() : 0);
            user.addProperty("weight", body.has("weight") ? body.get("weight").getAsDouble() : 0);
            JsonObject contact = contact(user);
            copy(body, "address1", contact, "address");
            copy(body, "address2", contact, "address2");
            copy(body, "city", contact, "city");
            copy(body, "zip", contact, "zipCode");
            copy(body, "mobileNumber", contact, "mobileNumber");
            copy(body, "officeNumber", contact, "officeNumber");
            copy(body, "homeNumber", contact, "homeNumber");
            contact.add("state", state.get("code"));
        }
        return StubServer.ok(profile(user));
    }

    private static void copy(JsonObject from, String field, JsonObject to, String as) {
        JsonElement v = from.get(field);
        to.add(as, v == null ? com.google.gson.JsonNull.INSTANCE : v);
    }
}
