// Stand-in for the HF A11 module SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hf.a11.model;

/**
 * Callbacks of an ATCommand, on the thread that ran the command.
 */
public interface ATCommandListener {

    /**
     * A reply to send(), as received (e.g. "+ok=TCP,8899,host\r\n\r\n" or "+ERR=-2\r\n\r\n").
     */
    void onResponse(String response);

    void onEnterCMDMode(boolean success);

    void onExitCMDMode(boolean success, NetworkProtocol networkProtocol);

    void onReset(boolean success);

    void onReload(boolean success);

    void onSendFile(boolean success);

    void onResponseOfSendFile(String response);
}
