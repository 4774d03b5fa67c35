// Stand-in for the cloud server, used for running and testing the app (not the real server).
package cloudstub;

import static cloudstub.Store.find;
import static cloudstub.Store.obj;
import static cloudstub.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loopback stand-in for the app's cloud server: REST (POST api/...) on one port and the line-based
 * TCP protocol (TcpHub) on another, both over an in-memory Store seeded from a JSON file.
 */
public final class CloudServer {
    private static final String HOST = "127.0.0.1";
    private static final Set<String> PATHS = Set.of("api/userAuth", "api/userRegister", "api/userRemindPassword",
            "api/userChangePassword", "api/deleteDevice", "api/deleteDeviceByTempID", "api/setTimeSlot", "api/deleteCalend");

    // Error codes: 106 and 136 are the ones the app checks (ErrorCode.java); the others are this stub's own.
    static final int BAD_REQUEST = 100;
    static final int WRONG_PASSWORD = 106;
    static final int INVALID_TOKEN = 110;
    static final int NOT_FOUND = 111;
    static final int USER_EXISTS = 113;
    static final int WRONG_CODE = 114;
    static final int USER_NOT_FOUND = 136;

    private final Store store;
    private final HttpServer http;
    private final TcpHub tcp;

    private CloudServer(Store store, HttpServer http, TcpHub tcp) {
        this.store = store;
        this.http = http;
        this.tcp = tcp;
    }

    public static CloudServer start(Path seedFile, int restPort, int tcpPort) throws IOException {
        Store store = Store.load(seedFile);
        TcpHub tcp = new TcpHub(store, tcpPort);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), restPort), 0);
        CloudServer server = new CloudServer(store, http, tcp);
        http.createContext("/", server::handle);
        http.start();
        tcp.start();
        log("started: REST http://" + HOST + ":" + server.restPort() + "/  TCP " + HOST + ":" + server.tcpPort()
                + "  (" + store.users.size() + " user(s) from " + seedFile + ")");
        return server;
    }

    public int restPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.port();
    }

    /** The registration code last generated for this login (its digits), or null. */
    public String registrationCode(String login) {
        synchronized (store) {
            return store.registrationCodes.get(Store.digits(login));
        }
    }

    /** The password reset code pending for this login, or null. */
    public String resetCode(String login) {
        synchronized (store) {
            Store.User u = store.byLogin(login);
            return u == null ? null : u.resetCode;
        }
    }

    /** The language key the app sent last: the REST "lang" header or the "lang" of a TCP line. */
    public String lastLang() {
        return store.lastLang;
    }

    /** How many TCP connections are open. */
    public int openTcpConnections() {
        return tcp.openConnections();
    }

    public void stop() {
        http.stop(0);
        tcp.stop();
        log("stopped");
    }

    /**
     * A device's link to the server dropping or coming back (the app has no request for it): stores
     * "online" (the app's State wire values, "1"/"0") and pushes changedDeviceParams
     * {"<uid>":{"online"}} to the device's user.
     */
    public void setOnline(String uid, String online) {
        List<TcpHub.Push> pushes = new ArrayList<>();
        synchronized (store) {
            for (Store.User u : store.users) {
                JsonObject device = find(u.devices, "uid", uid);
                if (device != null) {
                    device.addProperty("online", online);
                    JsonObject change = new JsonObject();
                    change.addProperty("online", online);
                    JsonObject data = new JsonObject();
                    data.add(uid, change);
                    JsonObject push = new JsonObject();
                    push.addProperty("command", "changedDeviceParams");
                    push.add("data", data);
                    pushes.add(new TcpHub.Push(u, push));
                }
            }
        }
        pushes.forEach(p -> tcp.push(p.user(), p.msg()));
    }

    /** A stored value of a device, as its JSON text without quotes ("1", 55), or null. */
    public String deviceValue(String uid, String key) {
        synchronized (store) {
            for (Store.User u : store.users) {
                JsonObject device = find(u.devices, "uid", uid);
                if (device != null && device.has(key)) {
                    return device.get(key).getAsString();
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        Path seed = null;
        int restPort = 8080;
        int tcpPort = 9000;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--seed": seed = Path.of(args[i + 1]); break;
                case "--rest-port": restPort = Integer.parseInt(args[i + 1]); break;
                case "--tcp-port": tcpPort = Integer.parseInt(args[i + 1]); break;
                default: seed = null; i = args.length; break;
            }
        }
        if (seed == null || args.length % 2 != 0) {
            System.err.println("usage: CloudServer --seed FILE [--rest-port N (8080)] [--tcp-port M (9000)]  (0 = any free port)");
            System.exit(2);
        }
        CloudServer server = start(seed, restPort, tcpPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    static void log(String message) {
        System.out.println(LocalTime.now().withNano(0) + " [cloudstub] " + message);
    }

    // ---------------------------------------------------------------- REST

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String lang = ex.getRequestHeaders().getFirst("lang");
            if (lang != null) {
                store.lastLang = lang;
            }
            if ("GET".equals(ex.getRequestMethod()) && Pages.serves(path)) {
                log("GET " + path);
                Pages.respond(ex, path);
                return;
            }
            if (!PATHS.contains(path)) {
                respond(ex, 404, answer(new JsonPrimitive(""), 404, "unknown path: " + path));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                respond(ex, 405, answer(new JsonPrimitive(""), 405, "use POST"));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            log("REST <- " + path + " " + body);
            JsonObject req;
            try {
                JsonElement e = JsonParser.parseString(body);
                req = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                req = null;
            }
            if (req == null) {
                respond(ex, 400, answer(new JsonPrimitive(""), BAD_REQUEST, "body must be a JSON object"));
                return;
            }
            List<TcpHub.Push> pushes = new ArrayList<>();
            JsonObject answer;
            synchronized (store) {
                answer = route(path, req, pushes);
            }
            respond(ex, 200, answer);
            pushes.forEach(p -> tcp.push(p.user(), p.msg()));
        } catch (RuntimeException e) {
            log("REST error: " + e);
            respond(ex, 500, answer(new JsonPrimitive(""), 500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String path, JsonObject req, List<TcpHub.Push> pushes) {
        switch (path) {
            case "api/userAuth": return userAuth(req);
            case "api/userRegister": return userRegister(req);
            case "api/userRemindPassword": return userRemindPassword(req);
            case "api/userChangePassword": return userChangePassword(req);
            case "api/deleteDevice": return deleteDevice(req, "uid", pushes);
            case "api/deleteDeviceByTempID": return deleteDevice(req, "tempid", pushes);
            case "api/setTimeSlot": return setTimeSlot(req);
            default: return deleteCalend(req);
        }
    }

    private JsonObject userAuth(JsonObject req) {
        String login = str(req, "login");
        String password = str(req, "password");
        if (login == null || password == null) {
            return fail(BAD_REQUEST, "login and password are required");
        }
        Store.User u = store.byLogin(login);
        if (u == null) {
            return fail(USER_NOT_FOUND, "user not found");
        }
        if (!u.password.equals(password)) {
            return fail(WRONG_PASSWORD, "incorrect login or password");
        }
        return ok(authResult(u));
    }

    /** Three steps on one path: {login} -> code sent; {login,code} -> "1"; {login,code,password} -> user created. */
    private JsonObject userRegister(JsonObject req) {
        String login = str(req, "login");
        String code = str(req, "code");
        String password = str(req, "password");
        if (login == null || login.isBlank()) {
            return fail(BAD_REQUEST, "login is required");
        }
        String key = Store.digits(login);
        if (code == null) {
            if (store.byLogin(login) != null) {
                return fail(USER_EXISTS, "user already registered");
            }
            String newCode = store.newCode();
            store.registrationCodes.put(key, newCode);
            log("registration code for " + login + ": " + newCode);
            JsonObject result = new JsonObject();
            result.addProperty("login", login);
            return ok(result);
        }
        if (!sameCode(store.registrationCodes.get(key), code)) {
            return fail(WRONG_CODE, "wrong code");
        }
        if (password == null) {
            return ok(new JsonPrimitive("1"));
        }
        if (password.isEmpty()) {
            return fail(BAD_REQUEST, "password is required");
        }
        if (store.byLogin(login) != null) {
            return fail(USER_EXISTS, "user already registered");
        }
        store.registrationCodes.remove(key);
        Store.User u = store.addUser(login, password);
        log("registered " + login);
        return ok(authResult(u));
    }

    /** {login} -> code sent, "1"; {login,code} -> {"token"}; {token,password} -> new password set. */
    private JsonObject userRemindPassword(JsonObject req) {
        String token = str(req, "token");
        String password = str(req, "password");
        if (token != null && password != null) {
            Store.User u = store.byToken(token);
            if (u == null) {
                return fail(INVALID_TOKEN, "invalid token");
            }
            if (password.isEmpty()) {
                return fail(BAD_REQUEST, "password is required");
            }
            u.password = password;
            log("password reset for " + u.login);
            return ok(authResult(u));
        }
        Store.User u = store.byLogin(str(req, "login"));
        if (u == null) {
            return fail(USER_NOT_FOUND, "user not found");
        }
        String code = str(req, "code");
        if (code == null) {
            u.resetCode = store.newCode();
            log("password reset code for " + u.login + ": " + u.resetCode);
            return ok(new JsonPrimitive("1"));
        }
        if (!sameCode(u.resetCode, code)) {
            return fail(WRONG_CODE, "wrong code");
        }
        u.resetCode = null;
        JsonObject result = new JsonObject();
        result.addProperty("token", u.token);
        return ok(result);
    }

    private JsonObject userChangePassword(JsonObject req) {
        Store.User u = store.byToken(str(req, "token"));
        if (u == null) {
            return fail(INVALID_TOKEN, "invalid token");
        }
        String login = str(req, "login");
        if ((login != null && store.byLogin(login) != u) || !u.password.equals(str(req, "old_password"))) {
            return fail(WRONG_PASSWORD, "incorrect login or password");
        }
        String password = str(req, "password");
        if (password == null || password.isEmpty()) {
            return fail(BAD_REQUEST, "password is required");
        }
        u.password = password;
        log("password changed for " + u.login);
        return ok(new JsonPrimitive("1"));
    }

    /** {"token","device":{"uid"}} or {"token","device":{"tempid"}}; tempid also finds waiting/invalid devices. */
    private JsonObject deleteDevice(JsonObject req, String key, List<TcpHub.Push> pushes) {
        Store.User u = store.byToken(str(req, "token"));
        if (u == null) {
            return fail(INVALID_TOKEN, "invalid token");
        }
        String id = str(obj(req, "device"), key);
        JsonObject device = find(u.devices, key, id);
        if (device != null) {
            u.devices.remove(device);
            JsonObject push = new JsonObject();
            push.addProperty("command", "deviceDelete");
            push.add("data", device.deepCopy());
            pushes.add(new TcpHub.Push(u, push));
        } else if ("tempid".equals(key) && (device = find(u.waiting, key, id)) != null) {
            u.waiting.remove(device);
            pushes.add(new TcpHub.Push(u, TcpHub.waitingMessage(u)));
        } else if ("tempid".equals(key) && (device = find(u.invalid, key, id)) != null) {
            u.invalid.remove(device);
            pushes.add(new TcpHub.Push(u, TcpHub.waitingMessage(u)));
        } else {
            return fail(NOT_FOUND, "device not found: " + id);
        }
        JsonObject result = new JsonObject();
        result.addProperty("uid", str(device, "uid"));
        result.addProperty("tempid", str(device, "tempid"));
        return ok(result);
    }

    /** Creates (no calend.id) or replaces (known calend.id) a calendar; "devices" is stored inside it. */
    private JsonObject setTimeSlot(JsonObject req) {
        Store.User u = store.byToken(str(req, "token"));
        if (u == null) {
            return fail(INVALID_TOKEN, "invalid token");
        }
        JsonObject calendar = obj(req, "calend");
        if (calendar == null) {
            return fail(BAD_REQUEST, "calend is required");
        }
        calendar = calendar.deepCopy();
        String id = str(calendar, "id");
        if (id == null || id.isEmpty()) {
            int next = 1;
            for (String k : u.calendars.keySet()) {
                next = Math.max(next, k.matches("\\d+") ? Integer.parseInt(k) + 1 : next);
            }
            id = String.valueOf(next);
            calendar.addProperty("id", id);
        } else if (!u.calendars.has(id)) {
            return fail(NOT_FOUND, "calendar not found: " + id);
        }
        JsonElement devices = req.get("devices");
        if (devices != null && devices.isJsonArray()) {
            calendar.add("devices", devices.deepCopy());
        } else if (!calendar.has("devices")) {
            calendar.add("devices", new JsonArray());
        }
        u.calendars.add(id, calendar);
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        return ok(result);
    }

    private JsonObject deleteCalend(JsonObject req) {
        Store.User u = store.byToken(str(req, "token"));
        if (u == null) {
            return fail(INVALID_TOKEN, "invalid token");
        }
        String id = str(obj(req, "calend"), "id");
        if (id == null || u.calendars.remove(id) == null) {
            return fail(NOT_FOUND, "calendar not found: " + id);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        return ok(result);
    }

    /** token, enc key, REST server and TCP server, each under a snake_case and a camelCase key. */
    private JsonObject authResult(Store.User u) {
        JsonObject server = new JsonObject();
        server.addProperty("host", HOST);
        server.addProperty("port", restPort());
        JsonObject tcpServer = new JsonObject();
        tcpServer.addProperty("host", HOST);
        tcpServer.addProperty("port", tcpPort());
        JsonObject r = new JsonObject();
        r.addProperty("token", u.token);
        r.addProperty("enc_key", u.encKey);
        r.addProperty("encKey", u.encKey);
        r.add("server", server);
        r.add("tcp_ip_server", tcpServer);
        r.add("tcpIpServer", tcpServer.deepCopy());
        return r;
    }

    private static boolean sameCode(String expected, String given) {
        try {
            return expected != null && Long.parseLong(expected) == Long.parseLong(given.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JsonObject ok(JsonElement result) {
        return answer(result, 0, "");
    }

    private static JsonObject fail(int code, String message) {
        return answer(new JsonPrimitive(""), code, message);
    }

    private static JsonObject answer(JsonElement result, int code, String message) {
        JsonObject a = new JsonObject();
        a.add("result", result);
        a.addProperty("error_code", code);
        a.addProperty("error_message", message);
        return a;
    }

    private static void respond(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        log("REST -> " + status + " " + body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
