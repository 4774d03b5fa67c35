// Stand-in for a Wi-Fi dongle (the device side of provisioning), on 127.0.0.1 only (not a real device).
package donglestub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a dongle that is being provisioned: it takes the network credentials that the vendor SDK
 * stand-ins (stubs/android-sdks) send on 127.0.0.1 and answers each as that vendor's device does,
 * with the MAC it was started with.
 * <ul>
 * <li>ESP-Touch, UDP 7001: {"ssid","bssid","password"} → {"bssid":"&lt;MAC&gt;"} to the sender.</li>
 * <li>HF SmartLink, UDP 6000: {"ssid","password"} → "smart_config &lt;MAC&gt;" to the sender.</li>
 * <li>MediaTek SmartConnection, UDP 50001: {"ssid","password","custom"} → {"mac":"&lt;MAC&gt;"} to
 * custom's ip:port, for each credentials datagram until the app acks with {"result":"1"}.</li>
 * <li>HF A11 AT commands, UDP at the port given (the app's "udp_port" setting):
 * "HF-A11ASSISTHREAD" → "127.0.0.1,&lt;MAC&gt;,HF-LPB100"; "+ok" → nothing; "AT+SOCKB\r" →
 * "+ok=&lt;socket B&gt;\r\n\r\n"; "AT+SOCKB=&lt;setting&gt;\r" stores it and answers with the stored
 * setting, "+ok=&lt;setting&gt;\r\n\r\n"; "AT+Q\r" → nothing; any other command → "+ERR=-2\r\n\r\n".</li>
 * </ul>
 */
public final class Dongle implements Closeable {

    public static final int ESPTOUCH_PORT = 7001;
    public static final int SMARTLINK_PORT = 6000;
    public static final int SMART_CONNECTION_PORT = 50001;
    public static final String MODEL = "HF-LPB100";

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final String mac;
    private final List<DatagramSocket> sockets = new ArrayList<>();
    private final DatagramSocket at;
    private volatile String socketB;
    private volatile String ssid;
    private volatile String password;
    private volatile boolean acked;

    private Dongle(String mac, int atPort, String socketB) throws IOException {
        this.mac = mac;
        this.socketB = socketB;
        at = bind(atPort);
        try {
            serve(bind(ESPTOUCH_PORT), this::esptouch);
            serve(bind(SMARTLINK_PORT), this::smartLink);
            serve(bind(SMART_CONNECTION_PORT), this::smartConnection);
            serve(at, this::atCommand);
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    /**
     * Starts the dongle with this MAC (as it reports it), its AT command port (0: any free one)
     * and its socket B setting as "AT+SOCKB" reports it, e.g. "TCP,8899,127.0.0.1".
     */
    public static Dongle start(String mac, int atPort, String socketB) throws IOException {
        return new Dongle(mac, atPort, socketB);
    }

    /** The port it takes AT commands on. */
    public int atPort() {
        return at.getLocalPort();
    }

    /** Its socket B setting, as "AT+SOCKB" reports it. */
    public String socketB() {
        return socketB;
    }

    /** The network name it was last sent, or null. */
    public String ssid() {
        return ssid;
    }

    /** The network password it was last sent, or null. */
    public String password() {
        return password;
    }

    @Override
    public void close() {
        synchronized (sockets) {
            sockets.forEach(DatagramSocket::close);
        }
    }

    private interface Handler {
        void handle(DatagramSocket socket, DatagramPacket in, String text) throws IOException;
    }

    private DatagramSocket bind(int port) throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(LOOPBACK, port));
        synchronized (sockets) {
            sockets.add(socket);
        }
        return socket;
    }

    private void serve(DatagramSocket socket, Handler handler) throws IOException {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (!socket.isClosed()) {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(in);
                    String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                    log(socket.getLocalPort() + " <- " + text.replace("\r", "\\r"));
                    handler.handle(socket, in, text);
                } catch (IOException e) {
                    // closed, or the peer went away: the loop ends when the socket is closed
                }
            }
        }, "dongle-" + socket.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    private void esptouch(DatagramSocket socket, DatagramPacket in, String text) throws IOException {
        if (credentials(text) != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("bssid", mac);
            send(socket, reply.toString(), in.getSocketAddress());
        }
    }

    private void smartLink(DatagramSocket socket, DatagramPacket in, String text) throws IOException {
        if (credentials(text) != null) {
            send(socket, "smart_config " + mac, in.getSocketAddress());
        }
    }

    private void smartConnection(DatagramSocket socket, DatagramPacket in, String text) throws IOException {
        JsonObject json = json(text);
        if (json != null && "1".equals(string(json, "result"))) {
            acked = true;
            return;
        }
        JsonObject credentials = credentials(text);
        JsonObject custom = credentials == null ? null : json(string(credentials, "custom"));
        if (custom == null || acked) {
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("mac", mac);
        int port = custom.get("port").getAsInt();
        send(socket, reply.toString(), new InetSocketAddress(InetAddress.getByName(string(custom, "ip")), port));
    }

    private void atCommand(DatagramSocket socket, DatagramPacket in, String text) throws IOException {
        String reply;
        if (text.equals("HF-A11ASSISTHREAD")) {
            reply = LOOPBACK.getHostAddress() + "," + mac + "," + MODEL;
        } else if (text.equals("+ok") || text.equals("AT+Q\r")) {
            return;
        } else if (text.equals("AT+SOCKB\r")) {
            reply = "+ok=" + socketB + "\r\n\r\n";
        } else if (text.startsWith("AT+SOCKB=") && text.endsWith("\r")) {
            socketB = text.substring("AT+SOCKB=".length(), text.length() - 1);
            reply = "+ok=" + socketB + "\r\n\r\n";
        } else {
            reply = "+ERR=-2\r\n\r\n";
        }
        send(socket, reply, in.getSocketAddress());
    }

    /** The credentials datagram as JSON (its ssid and password noted), or null if it is none. */
    private JsonObject credentials(String text) {
        JsonObject json = json(text);
        if (json == null || string(json, "ssid") == null) {
            return null;
        }
        ssid = string(json, "ssid");
        password = string(json, "password");
        return json;
    }

    private static void send(DatagramSocket socket, String text, SocketAddress to) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        log(socket.getLocalPort() + " -> " + to + " " + text.replace("\r", "\\r").replace("\n", "\\n"));
        socket.send(new DatagramPacket(bytes, bytes.length, to));
    }

    private static JsonObject json(String text) {
        try {
            return text == null ? null : JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : null;
    }

    private static void log(String message) {
        System.out.println(LocalTime.now().withNano(0) + " [donglestub] " + message);
    }

    /** Arguments: --mac MAC (required), --at-port N (default 48899), --sockb SETTING. */
    public static void main(String[] args) throws Exception {
        String mac = null;
        int atPort = 48899;
        String socketB = "TCP,8899,127.0.0.1";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--mac": mac = args[i + 1]; break;
                case "--at-port": atPort = Integer.parseInt(args[i + 1]); break;
                case "--sockb": socketB = args[i + 1]; break;
                default: mac = null; i = args.length; break;
            }
        }
        if (mac == null || args.length % 2 != 0) {
            System.err.println("usage: Dongle --mac MAC [--at-port N] [--sockb TCP,PORT,HOST]");
            System.exit(2);
        }
        Dongle dongle = start(mac, atPort, socketB);
        log("MAC " + mac + ", AT commands on 127.0.0.1:" + dongle.atPort() + ", ESP-Touch " + ESPTOUCH_PORT
                + ", SmartLink " + SMARTLINK_PORT + ", SmartConnection " + SMART_CONNECTION_PORT);
        Thread.currentThread().join();
    }
}
