// Stand-in for the HF A11 module SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hf.a11.net;

import com.hf.a11.model.ResultListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * A UDP socket talking to one module at ip:port. Errors in open() and send() are reported to the
 * ResultListener given to open().
 */
public class UdpUnicast {

    public static final int BUFFER_SIZE = 1024;

    private final String ip;
    private final int port;
    private DatagramSocket socket;
    private InetAddress address;
    private ResultListener listener;

    public UdpUnicast(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public synchronized boolean open(ResultListener listener) {
        this.listener = listener;
        try {
            address = InetAddress.getByName(ip);
            socket = new DatagramSocket();
            return true;
        } catch (IOException e) {
            fail(e);
            return false;
        }
    }

    /**
     * Sends text as one datagram, bytes as given (no line end is added).
     */
    public boolean send(String text) {
        DatagramSocket s = socket;
        if (s == null || text == null) {
            return false;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try {
            s.send(new DatagramPacket(bytes, bytes.length, address, port));
            return true;
        } catch (IOException e) {
            fail(e);
            return false;
        }
    }

    /**
     * The next datagram as text, or null when none came within timeoutMillis or the socket is
     * closed.
     */
    public String receive(int timeoutMillis) {
        DatagramSocket s = socket;
        if (s == null) {
            return null;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            s.setSoTimeout(timeoutMillis);
            s.receive(packet);
            return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void fail(Exception e) {
        if (listener != null) {
            listener.onFailed(e);
        }
    }
}
