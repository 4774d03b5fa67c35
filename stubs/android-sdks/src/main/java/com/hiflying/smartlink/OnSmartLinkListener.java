// Stand-in for the HF (Hi-Flying) SmartLink SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hiflying.smartlink;

/**
 * Called on the main thread.
 */
public interface OnSmartLinkListener {

    /**
     * A module joined the network and reported its MAC.
     */
    void onLinked(SmartLinkedModule module);

    /**
     * Linking ended after at least one module was linked.
     */
    void onCompleted();

    /**
     * The timeout passed with no module linked.
     */
    void onTimeOut();
}
