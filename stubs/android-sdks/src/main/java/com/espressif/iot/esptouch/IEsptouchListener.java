// Stand-in for the Espressif ESP-Touch SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.espressif.iot.esptouch;

/**
 * Told of each device that answered, on the thread that runs EsptouchTask.executeForResults.
 */
public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
