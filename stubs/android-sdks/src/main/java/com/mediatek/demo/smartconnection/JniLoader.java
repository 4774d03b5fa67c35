// Stand-in for MediaTek's SmartConnection SDK (JniLoader over libsmart_connection_jni; no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.mediatek.demo.smartconnection;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's methods are native; these are plain Java and need nothing from
 * libsmart_connection_jni (which the app still loads itself). Where the SDK broadcasts the
 * credentials over the air, StartSmartConnection sends them as one UTF-8 JSON datagram
 * {"ssid":..,"password":..,"custom":"<custom as given>"} to 127.0.0.1:{@link #DEVICE_PORT}, again
 * every send interval, until StopSmartConnection. The dongle reads custom (the app passes
 * {"ip":..,"port":..}) to know where to report its MAC. All methods return 0 on success.
 */
public class JniLoader {

    public static final int DEVICE_PORT = 50001;
    public static final int PROTO_VERSION = 5;
    public static final int LIB_VERSION = 1;
    /** The shortest resend period on loopback, in milliseconds. */
    public static final long MIN_INTERVAL_MILLIS = 1000;

    private String key;
    private String target;
    private boolean initialized;
    private float oldInterval;
    private float newInterval;
    private Thread sender;
    private DatagramSocket socket;

    public int GetProtoVersion() {
        return PROTO_VERSION;
    }

    public int GetLibVersion() {
        return LIB_VERSION;
    }

    /**
     * key encrypts the credentials in the SDK, target limits them to one device (null: any), and
     * the three flags choose the protocol versions sent; the stand-in keeps key and target only.
     */
    public int InitSmartConnection(String key, String target, int sendV1, int sendV4, int sendV5) {
        this.key = key;
        this.target = target;
        initialized = true;
        return 0;
    }

    /**
     * The pauses between packets of the old and new protocols, in milliseconds.
     */
    public int SetSendInterval(float oldInterval, float newInterval) {
        this.oldInterval = oldInterval;
        this.newInterval = newInterval;
        return 0;
    }

    public synchronized int StartSmartConnection(String ssid, String password, String custom) {
        if (!initialized) {
            return -1;
        }
        StopSmartConnection();
        final byte[] payload;
        final DatagramSocket s;
        try {
            JSONObject json = new JSONObject();
            json.put("ssid", ssid);
            json.put("password", password == null ? "" : password);
            json.put("custom", custom == null ? "" : custom);
            payload = json.toString().getBytes(StandardCharsets.UTF_8);
            s = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        } catch (JSONException | IOException e) {
            return -1;
        }
        final long period = Math.max(MIN_INTERVAL_MILLIS, (long) Math.max(oldInterval, newInterval));
        socket = s;
        sender = new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramPacket packet = new DatagramPacket(payload, payload.length, InetAddress.getLoopbackAddress(), DEVICE_PORT);
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        s.send(packet);
                        Thread.sleep(period);
                    }
                } catch (IOException | InterruptedException e) {
                    // stopped
                } finally {
                    s.close();
                }
            }
        }, "SmartConnection");
        sender.start();
        return 0;
    }

    /**
     * Stops the sending; safe to call when nothing was started, or twice.
     */
    public synchronized int StopSmartConnection() {
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
        return 0;
    }
}
