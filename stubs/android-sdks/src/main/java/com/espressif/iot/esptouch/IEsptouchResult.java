// Stand-in for the Espressif ESP-Touch SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * One outcome of an EsptouchTask: a device that joined the network (isSuc), or the single failed
 * or cancelled result returned when none answered.
 */
public interface IEsptouchResult {

    boolean isSuc();

    /**
     * The device's BSSID as 12 hex digits without colons, or null for a failed result.
     */
    String getBssid();

    /**
     * The address the device answered from, or null for a failed result.
     */
    InetAddress getInetAddress();

    boolean isCancelled();
}
