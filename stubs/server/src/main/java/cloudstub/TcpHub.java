// Stand-in for the cloud server, used for running and testing the app (not the real server).
package cloudstub;

import static cloudstub.Store.find;
import static cloudstub.Store.obj;
import static cloudstub.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The line-based JSON protocol. Server sends {"command":"ask","data":"token"}; the app answers with
 * a plain {"command":"token","data":"<token>"}; from then on every JSON line to the app is encrypted
 * with the user's enc key (WireCrypto), and lines from the app may be plain JSON or encrypted.
 * "PING" is answered with a plain "PONG".
 */
final class TcpHub {
    /** Device keys that setDeviceParams / setDefaultDeviceParams never overwrite. */
    private static final Set<String> FIXED = Set.of("uid", "tempid", "type", "room", "sort", "mac", "online");

    /** A message to send to every connection of one user, once the store lock is released. */
    record Push(Store.User user, JsonObject msg) {
    }

    private final Store store;
    private final ServerSocket server;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private int counter;
    private Thread acceptThread;

    TcpHub(Store store, int port) throws IOException {
        this.store = store;
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        acceptThread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    if (server.isClosed()) {
                        socket.close();
                        break;
                    }
                    Conn c = new Conn(socket, "tcp#" + (++counter));
                    conns.add(c);
                    Thread ct = new Thread(c, c.name);
                    ct.setDaemon(true);
                    ct.start();
                } catch (IOException e) {
                    if (!server.isClosed()) {
                        CloudServer.log("TCP accept failed: " + e);
                    }
                }
            }
        }, "tcp-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    void stop() {
        try {
            server.close();
            acceptThread.join(2000);
        } catch (IOException | InterruptedException ignored) {
        }
        conns.forEach(Conn::close);
    }

    int openConnections() {
        return conns.size();
    }

    /** Sends a message to every open connection that has authenticated as this user. */
    void push(Store.User user, JsonObject msg) {
        for (Conn c : conns) {
            if (c.user == user) {
                c.send(msg);
            }
        }
    }

    private final class Conn implements Runnable {
        final Socket socket;
        final String name;
        final Writer out;
        volatile Store.User user;

        Conn(Socket socket, String name) throws IOException {
            this.socket = socket;
            this.name = name;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        @Override
        public void run() {
            CloudServer.log(name + " connected from " + socket.getRemoteSocketAddress());
            JsonObject ask = new JsonObject();
            ask.addProperty("command", "ask");
            ask.addProperty("data", "token");
            send(ask);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    onLine(line.trim());
                }
            } catch (IOException e) {
                CloudServer.log(name + " read failed: " + e.getMessage());
            } finally {
                close();
            }
        }

        private void onLine(String line) {
            if (line.isEmpty()) {
                return; // the app sends msg + "\r\n" through println, so every message is followed by an empty line
            }
            String upper = line.toUpperCase();
            if (upper.startsWith("PING") || upper.startsWith("PONG")) {
                if (upper.startsWith("PING")) {
                    writeLine("PONG");
                }
                return;
            }
            String json = line.startsWith("{") ? line : WireCrypto.decrypt(line, user == null ? null : user.encKey);
            if (json == null) {
                CloudServer.log(name + " <- undecodable line dropped: " + line);
                return;
            }
            JsonObject req;
            try {
                JsonElement e = JsonParser.parseString(json);
                req = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                req = null;
            }
            if (req == null) {
                CloudServer.log(name + " <- not a JSON object, dropped: " + json);
                return;
            }
            CloudServer.log(name + " <- " + json);
            String lang = str(req, "lang");
            if (lang != null) {
                store.lastLang = lang;
            }
            List<Push> pushes = new ArrayList<>();
            JsonObject reply;
            synchronized (store) {
                reply = handle(req, pushes);
            }
            if (reply != null) {
                send(reply);
            }
            pushes.forEach(p -> push(p.user(), p.msg()));
        }

        private JsonObject handle(JsonObject req, List<Push> pushes) {
            String cmd = str(req, "command");
            String mid = str(req, "message_id");
            JsonElement dataEl = req.get("data");
            JsonObject data = dataEl != null && dataEl.isJsonObject() ? dataEl.getAsJsonObject() : new JsonObject();
            if ("token".equals(cmd)) {
                Store.User u = store.byToken(dataEl != null && dataEl.isJsonPrimitive() ? dataEl.getAsString() : null);
                if (u == null) {
                    JsonObject err = new JsonObject(); // not "token": the app would take any "token" line as success
                    err.addProperty("command", "error");
                    err.addProperty("message", "unknown token");
                    return err;
                }
                user = u;
                CloudServer.log(name + " authenticated as " + u.login);
                return reply(cmd, mid, new JsonPrimitive("ok"));
            }
            Store.User u = user;
            if (u == null) {
                return fail(cmd, mid, "send token first");
            }
            switch (cmd == null ? "" : cmd) {
                case "getDeviceParams": {
                    String uid = str(data, "uid");
                    JsonArray devices = new JsonArray();
                    for (JsonObject d : u.devices) {
                        if (uid == null || uid.equals(str(d, "uid"))) {
                            devices.add(d.deepCopy());
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.add("device", devices);
                    result.add("invalid_device", copy(u.invalid));
                    result.add("waiting_device", copy(u.waiting));
                    return reply(cmd, mid, result);
                }
                case "setDeviceParams":
                case "setDefaultDeviceParams": {
                    boolean reset = cmd.equals("setDefaultDeviceParams");
                    JsonObject changed = new JsonObject();
                    JsonArray applied = new JsonArray();
                    List<String> unknown = new ArrayList<>();
                    for (JsonElement item : items(data.get("device"))) {
                        JsonObject entry = item.isJsonObject() ? item.getAsJsonObject() : new JsonObject();
                        String uid = str(entry, "uid");
                        JsonObject device = find(u.devices, "uid", uid);
                        JsonObject params = obj(entry, "params");
                        if (device == null || (params == null && !reset)) {
                            unknown.add(String.valueOf(uid));
                            continue;
                        }
                        JsonObject change = new JsonObject();
                        if (reset) {
                            merge(device, u.seeded.getOrDefault(uid, new JsonObject()), change);
                        }
                        merge(device, params == null ? new JsonObject() : params, change);
                        changed.add(uid, change);
                        JsonObject a = new JsonObject();
                        a.addProperty("uid", uid);
                        a.add("params", change.deepCopy());
                        applied.add(a);
                    }
                    if (applied.size() == 0) {
                        return fail(cmd, mid, "unknown device uid(s): " + unknown);
                    }
                    JsonObject push = new JsonObject();
                    push.addProperty("command", "changedDeviceParams");
                    push.add("data", changed);
                    pushes.add(new Push(u, push));
                    JsonObject result = new JsonObject();
                    result.add("device", applied);
                    JsonObject r = reply(cmd, mid, result);
                    if (!unknown.isEmpty()) {
                        r.addProperty("message", "unknown device uid(s): " + unknown);
                    }
                    return r;
                }
                case "putDevice":
                    return putDevice(u, cmd, mid, obj(data, "device"), pushes);
                case "getTimeSlots": {
                    String id = str(data, "uid");
                    JsonObject result = new JsonObject();
                    u.calendars.entrySet().stream().filter(c -> id == null || id.equals(c.getKey()))
                            .forEach(c -> result.add(c.getKey(), c.getValue().deepCopy()));
                    return reply(cmd, mid, result);
                }
                case "getDeviceStat": {
                    JsonObject device = find(u.devices, "uid", str(data, "uid"));
                    if (device == null) {
                        return fail(cmd, mid, "unknown device uid: " + str(data, "uid"));
                    }
                    JsonObject stat = new JsonObject();
                    stat.add("floor_energy", new JsonObject());
                    stat.add("water_energy", new JsonObject());
                    String metric = str(data, "metric");
                    if (stat.has(metric)) {
                        stat.add(metric, energyStat(device, obj(u.energy, str(device, "uid")), metric,
                                data.has("from") ? data.get("from").getAsLong() : Long.MIN_VALUE,
                                data.has("to") ? data.get("to").getAsLong() : Long.MAX_VALUE));
                    }
                    JsonObject result = new JsonObject();
                    result.add("device", device.deepCopy());
                    result.add("stat", stat);
                    return reply(cmd, mid, result);
                }
                default:
                    return fail(cmd, mid, "command not supported by the stand-in server");
            }
        }

        /** Room change of a known device (by uid, or by mac), or a new waiting device for an unknown mac. */
        private JsonObject putDevice(Store.User u, String cmd, String mid, JsonObject req, List<Push> pushes) {
            String uid = str(req, "uid");
            String mac = str(req, "mac");
            String room = str(req, "room");
            JsonObject device = uid != null ? find(u.devices, "uid", uid) : find(u.devices, "mac", mac);
            if (device != null) {
                if (room != null) {
                    device.addProperty("room", room);
                }
                if (req.has("sort")) {
                    device.add("sort", req.get("sort").deepCopy());
                }
                JsonObject update = new JsonObject();
                update.addProperty("uid", str(device, "uid"));
                update.addProperty("room", str(device, "room"));
                JsonObject push = new JsonObject();
                push.addProperty("command", "deviceUpdate");
                push.add("data", update.deepCopy());
                pushes.add(new Push(u, push));
                return reply(cmd, mid, update);
            }
            if (uid != null || mac == null) {
                return fail(cmd, mid, uid != null ? "unknown device uid: " + uid : "uid or mac required");
            }
            JsonObject waiting = find(u.waiting, "mac", mac);
            if (waiting == null) {
                waiting = new JsonObject();
                waiting.addProperty("tempid", store.newSecret());
                waiting.addProperty("mac", mac);
                waiting.addProperty("sort", 0);
                u.waiting.add(waiting);
            }
            if (room != null) {
                waiting.addProperty("room", room);
            }
            pushes.add(new Push(u, waitingMessage(u)));
            return reply(cmd, mid, waiting.deepCopy());
        }

        void send(JsonObject msg) {
            String json = msg.toString();
            Store.User u = user;
            CloudServer.log(name + " -> " + json);
            writeLine(u == null ? json : WireCrypto.encrypt(json, u.encKey));
        }

        private synchronized void writeLine(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (conns.remove(this)) {
                CloudServer.log(name + " closed");
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static final DateTimeFormatter READING_HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH");

    /**
     * The device's seeded hourly readings (kWh, keyed by its local "yyyy-MM-dd HH") whose hour starts
     * in [from, to), as the app reads them: epoch second of the hour -> seconds the heater was on at
     * its power (floor_energy: power_per_h; water_energy: {"<mode>": seconds} at power_per_h_<mode>,
     * else power_per_h), readings of the same hour summed.
     */
    static JsonObject energyStat(JsonObject device, JsonObject readings, String metric, long from, long to) {
        boolean water = metric.equals("water_energy");
        String mode = str(device, "mode");
        String watts = str(device, water && device.has("power_per_h_" + mode) ? "power_per_h_" + mode : "power_per_h");
        String tz = str(device, "timezone");
        ZoneOffset offset = ZoneOffset.ofTotalSeconds(tz == null ? 0 : Math.round(Float.parseFloat(tz) * 3600));
        Map<Long, Long> seconds = new TreeMap<>();
        if (readings != null && watts != null && Double.parseDouble(watts) > 0) {
            readings.entrySet().forEach(r -> {
                long hour = LocalDateTime.parse(r.getKey(), READING_HOUR).toEpochSecond(offset);
                if (hour >= from && hour < to) {
                    seconds.merge(hour, Math.round(r.getValue().getAsDouble() * 3_600_000 / Double.parseDouble(watts)), Long::sum);
                }
            });
        }
        JsonObject stat = new JsonObject();
        seconds.forEach((hour, on) -> {
            if (water) {
                JsonObject byMode = new JsonObject();
                byMode.addProperty(String.valueOf(mode), on);
                stat.add(String.valueOf(hour), byMode);
            } else {
                stat.addProperty(String.valueOf(hour), on);
            }
        });
        return stat;
    }

    /** {"command":"deviceAvaiting","data":{"waiting_device":[..],"invalid_device":["<tempid>",..]}} */
    static JsonObject waitingMessage(Store.User u) {
        JsonArray invalid = new JsonArray();
        u.invalid.forEach(d -> invalid.add(String.valueOf(str(d, "tempid"))));
        JsonObject data = new JsonObject();
        data.add("waiting_device", copy(u.waiting));
        data.add("invalid_device", invalid);
        JsonObject msg = new JsonObject();
        msg.addProperty("command", "deviceAvaiting");
        msg.add("data", data);
        return msg;
    }

    /** Copies every key of the source into the device (except fixed identity keys), noting each in change. */
    private static void merge(JsonObject device, JsonObject source, JsonObject change) {
        source.entrySet().forEach(e -> {
            if (!FIXED.contains(e.getKey())) {
                device.add(e.getKey(), e.getValue().deepCopy());
                change.add(e.getKey(), e.getValue().deepCopy());
            }
        });
    }

    private static JsonArray items(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonArray()) {
            a.addAll(e.getAsJsonArray());
        } else if (e != null && e.isJsonObject()) {
            a.add(e);
        }
        return a;
    }

    private static JsonArray copy(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(o -> a.add(o.deepCopy()));
        return a;
    }

    private static JsonObject reply(String cmd, String mid, JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("command", cmd);
        if (mid != null) {
            r.addProperty("message_id", mid);
        }
        r.add("result", result);
        return r;
    }

    private static JsonObject fail(String cmd, String mid, String message) {
        JsonObject r = reply(cmd, mid, JsonNull.INSTANCE);
        r.addProperty("message", message);
        return r;
    }
}
