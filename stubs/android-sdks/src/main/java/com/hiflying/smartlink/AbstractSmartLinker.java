// Stand-in for the HF (Hi-Flying) SmartLink SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hiflying.smartlink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Runs one linking session on a thread: mSmartConfigSocket, bound to 127.0.0.1:{@link #LISTEN_PORT},
 * sends the credentials (see the subclass) every {@link #RESEND_MILLIS} and takes each datagram
 * "smart_config <MAC>" as a linked module, whose ip is the sender's address. The first module ends
 * the session with onLinked then onCompleted; the timeout ends it with onTimeOut. Clearing
 * mIsSmartLinking, or closing mSmartConfigSocket, ends it with no callback.
 */
public abstract class AbstractSmartLinker implements ISmartLinker {

    public static final int LISTEN_PORT = 49999;
    public static final int RESEND_MILLIS = 1000;
    public static final String REPLY_PREFIX = "smart_config ";

    public volatile boolean mIsSmartLinking;
    public volatile MulticastSocket mSmartConfigSocket;

    protected int mTimeoutPeriod = 60000;
    protected OnSmartLinkListener mOnSmartLinkListener;

    @Override
    public void setTimeoutPeriod(int timeoutPeriod) {
        mTimeoutPeriod = timeoutPeriod;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        mOnSmartLinkListener = listener;
    }

    @Override
    public synchronized void start(Context context, String password, String... ssid) throws Exception {
        if (mIsSmartLinking) {
            throw new Exception("SmartLink is already running");
        }
        if (ssid == null || ssid.length == 0 || ssid[0] == null) {
            throw new Exception("No SSID to link to");
        }
        final byte[] credentials = credentials(ssid[0], password == null ? "" : password);
        final MulticastSocket socket = new MulticastSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), LISTEN_PORT));
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final OnSmartLinkListener listener = mOnSmartLinkListener;
        final long deadline = System.currentTimeMillis() + mTimeoutPeriod;
        mSmartConfigSocket = socket;
        mIsSmartLinking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmartLinkedModule module = link(socket, credentials, deadline);
                boolean stopped = !mIsSmartLinking || mSmartConfigSocket != socket;
                socket.close();
                // Stopped from outside: no callback
                if (stopped) {
                    return;
                }
                mIsSmartLinking = false;
                mSmartConfigSocket = null;
                if (listener == null) {
                    return;
                }
                final SmartLinkedModule linked = module;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (linked != null) {
                            listener.onLinked(linked);
                            listener.onCompleted();
                        } else {
                            listener.onTimeOut();
                        }
                    }
                });
            }
        }, "SmartLinker").start();
    }

    /**
     * The datagram payload that carries ssid and password to the module.
     */
    protected abstract byte[] credentials(String ssid, String password);

    /**
     * Where the credentials are sent.
     */
    protected abstract InetSocketAddress destination();

    /**
     * The first module that answered, or null when the deadline passed or the session was stopped.
     */
    private SmartLinkedModule link(MulticastSocket socket, byte[] credentials, long deadline) {
        byte[] buffer = new byte[256];
        long nextSend = 0;
        try {
            while (mIsSmartLinking && !socket.isClosed()) {
                long now = System.currentTimeMillis();
                if (now >= deadline) {
                    return null;
                }
                if (now >= nextSend) {
                    socket.send(new DatagramPacket(credentials, credentials.length, destination()));
                    nextSend = now + RESEND_MILLIS;
                }
                socket.setSoTimeout((int) Math.max(1, Math.min(nextSend, deadline) - now));
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).trim();
                if (text.startsWith(REPLY_PREFIX) && text.length() > REPLY_PREFIX.length()) {
                    SmartLinkedModule module = new SmartLinkedModule();
                    module.mac = text.substring(REPLY_PREFIX.length()).trim();
                    module.ip = in.getAddress().getHostAddress();
                    return module;
                }
            }
        } catch (IOException e) {
            // the socket was closed from outside
        }
        return null;
    }
}
