// Stand-in for the Espressif ESP-Touch SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.espressif.iot.esptouch;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends the network credentials to the device and collects the devices that answer.
 *
 * <p>Where the SDK encodes them into the lengths of broadcast packets, this stand-in sends them
 * once a second, as the UTF-8 JSON {"ssid":..,"bssid":"aabbccddeeff","password":..}, to
 * 127.0.0.1:{@link #DEVICE_PORT}, from a socket bound to 127.0.0.1:{@link #LISTEN_PORT}. A device
 * answers there with the JSON {"bssid":"aabbccddeeff"} (optionally "ip"; else the sender's
 * address is taken).
 */
public class EsptouchTask {

    public static final int DEVICE_PORT = 7001;
    public static final int LISTEN_PORT = 18266;
    /** How long executeForResults waits for devices, as the SDK's default. */
    public static final int TIMEOUT_MILLIS = 58000;
    public static final int RESEND_MILLIS = 1000;

    private final byte[] apSsid;
    private final byte[] apBssid;
    private final byte[] apPassword;
    private IEsptouchListener listener;
    private volatile boolean interrupted;
    private volatile DatagramSocket socket;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
    }

    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks until expectTaskResultCount devices answered (0 or less: until the timeout), the
     * timeout passed or interrupt() was called. Never returns an empty list: with no device, it
     * holds one failed (or cancelled) result.
     */
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        // The stub lets executeForResults run again on the same task, unlike the ESP-Touch SDK,
        // which throws IllegalStateException when a task is executed a second time.
        List<IEsptouchResult> results = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        byte[] request = request();
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), LISTEN_PORT))) {
            socket = s;
            DatagramPacket out = new DatagramPacket(request, request.length, InetAddress.getLoopbackAddress(), DEVICE_PORT);
            byte[] buffer = new byte[512];
            long nextSend = 0;
            while (!interrupted && System.currentTimeMillis() < deadline
                    && (expectTaskResultCount <= 0 || results.size() < expectTaskResultCount)) {
                long now = System.currentTimeMillis();
                if (now >= nextSend) {
                    s.send(out);
                    nextSend = now + RESEND_MILLIS;
                }
                s.setSoTimeout((int) Math.max(1, Math.min(nextSend, deadline) - now));
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                Result result = parse(in);
                if (result != null && seen.add(result.bssid)) {
                    results.add(result);
                    if (listener != null) {
                        listener.onEsptouchResultAdded(result);
                    }
                }
            }
        } catch (SocketException e) {
            // interrupt() closed the socket, or it could not be bound: end as below
        } catch (IOException e) {
            // a send failed: end as below
        } finally {
            socket = null;
        }
        if (results.isEmpty()) {
            results.add(new Result(false, interrupted, null, null));
        }
        return results;
    }

    /**
     * Ends a running executeForResults, which then returns what it has.
     */
    public void interrupt() {
        interrupted = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    private byte[] request() {
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", new String(apSsid, StandardCharsets.UTF_8));
            json.put("bssid", hex(apBssid));
            json.put("password", new String(apPassword, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Result parse(DatagramPacket in) {
        try {
            JSONObject json = new JSONObject(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
            String bssid = json.optString("bssid", "");
            if (bssid.isEmpty()) {
                return null;
            }
            String ip = json.optString("ip", "");
            InetAddress address = ip.isEmpty() ? in.getAddress() : InetAddress.getByName(ip);
            return new Result(true, false, bssid.replace(":", "").toLowerCase(), address);
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }

    private static final class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;
        private final InetAddress address;

        Result(boolean suc, boolean cancelled, String bssid, InetAddress address) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public String toString() {
            return "EsptouchResult{suc=" + suc + ", cancelled=" + cancelled + ", bssid=" + bssid + ", ip=" + address + "}";
        }
    }
}
