// Stand-in for the HF A11 module SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hf.a11.model;

import com.hf.a11.net.UdpUnicast;

/**
 * AT commands to an HF module over its UDP command port. enterCMDMode() does the module's
 * handshake: send "HF-A11ASSISTHREAD", the module answers "<ip>,<MAC>,<model>", then send "+ok";
 * send() sends one command (ending in "\r") and hands the reply to onResponse. Both block the
 * calling thread.
 */
public class ATCommand {

    public static final String ASSIST_COMMAND = "HF-A11ASSISTHREAD";
    public static final String CONFIRM = "+ok";
    public static final int TRIES = 3;
    public static final int REPLY_TIMEOUT_MILLIS = 1000;

    private final UdpUnicast udpUnicast;
    private ATCommandListener listener;

    public ATCommand(UdpUnicast udpUnicast) {
        this.udpUnicast = udpUnicast;
    }

    public void setListener(ATCommandListener listener) {
        this.listener = listener;
    }

    public void enterCMDMode() {
        boolean success = false;
        for (int i = 0; i < TRIES && !success; i++) {
            if (!udpUnicast.send(ASSIST_COMMAND)) {
                break;
            }
            String reply = udpUnicast.receive(REPLY_TIMEOUT_MILLIS);
            success = reply != null && reply.trim().split(",").length >= 3 && udpUnicast.send(CONFIRM);
        }
        if (listener != null) {
            listener.onEnterCMDMode(success);
        }
    }

    public void send(String command) {
        if (!udpUnicast.send(command)) {
            return;
        }
        String reply = udpUnicast.receive(REPLY_TIMEOUT_MILLIS * TRIES);
        if (reply != null && listener != null) {
            listener.onResponse(reply);
        }
    }
}
