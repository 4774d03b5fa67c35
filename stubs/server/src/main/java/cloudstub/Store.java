// Stand-in for the cloud server, used for running and testing the app (not the real server).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory users and devices, seeded from a JSON file. Devices are kept as the flat JSON objects
 * the app parses (common Device keys plus the per-type keys side by side). Callers lock the store
 * object itself around every read and write.
 */
final class Store {

    static final class User {
        String login;
        String password;
        String token;
        String encKey;
        String resetCode;
        final List<JsonObject> devices = new ArrayList<>();
        final List<JsonObject> waiting = new ArrayList<>();
        final List<JsonObject> invalid = new ArrayList<>();
        final JsonObject calendars = new JsonObject();
        /** uid -> {"yyyy-MM-dd HH" (the device's local hour) -> kWh used in that hour}; getDeviceStat reads it. */
        final JsonObject energy = new JsonObject();
        /** uid -> the device as seeded; setDefaultDeviceParams restores these values. */
        final Map<String, JsonObject> seeded = new HashMap<>();
    }

    final List<User> users = new ArrayList<>();
    /** digits of the login -> pending registration code. */
    final Map<String, String> registrationCodes = new HashMap<>();
    /** The language key the app sent last (REST header or TCP field "lang"). */
    volatile String lastLang;
    private final SecureRandom random = new SecureRandom();

    static Store load(Path seedFile) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        Store store = new Store();
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.login = required(o, "login");
            u.password = required(o, "password");
            u.token = str(o, "token") != null ? str(o, "token") : store.newSecret();
            u.encKey = str(o, "enc_key") != null ? str(o, "enc_key") : "";
            for (JsonElement d : array(o, "devices")) {
                JsonObject device = d.getAsJsonObject().deepCopy();
                String uid = required(device, "uid");
                required(device, "type");
                if (!device.has("tempid")) {
                    device.addProperty("tempid", "t-" + uid);
                }
                u.devices.add(device);
                u.seeded.put(uid, device.deepCopy());
            }
            array(o, "waiting_device").forEach(d -> u.waiting.add(d.getAsJsonObject().deepCopy()));
            array(o, "invalid_device").forEach(d -> u.invalid.add(d.getAsJsonObject().deepCopy()));
            if (o.has("calendars")) {
                o.getAsJsonObject("calendars").entrySet().forEach(c -> u.calendars.add(c.getKey(), c.getValue().deepCopy()));
            }
            if (o.has("energy")) {
                o.getAsJsonObject("energy").entrySet().forEach(r -> u.energy.add(r.getKey(), r.getValue().deepCopy()));
            }
            store.users.add(u);
        }
        return store;
    }

    User byToken(String token) {
        for (User u : users) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Exact login first; otherwise the digits are compared, so "+7 900 123-45-67" and
     * "+7 9001234567" match, and so does a bare "9001234567" (at least 10 digits) as the tail.
     */
    User byLogin(String login) {
        if (login == null) {
            return null;
        }
        for (User u : users) {
            if (login.equals(u.login)) {
                return u;
            }
        }
        String digits = digits(login);
        for (User u : users) {
            String own = digits(u.login);
            if (!digits.isEmpty() && (own.equals(digits) || (digits.length() >= 10 && own.endsWith(digits)))) {
                return u;
            }
        }
        return null;
    }

    User addUser(String login, String password) {
        User u = new User();
        u.login = login;
        u.password = password;
        u.token = newSecret();
        u.encKey = newSecret();
        users.add(u);
        return u;
    }

    /** A fresh 4-digit confirmation code (1000..9999). */
    String newCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** The string value of a primitive member, or null when it is absent, null or not a primitive. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String required(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null) {
            throw new IllegalArgumentException("seed: missing \"" + key + "\" in " + o);
        }
        return v;
    }
}
