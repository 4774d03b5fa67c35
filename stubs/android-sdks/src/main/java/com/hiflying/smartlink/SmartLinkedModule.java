// Stand-in for the HF (Hi-Flying) SmartLink SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hiflying.smartlink;

/**
 * A module that answered: its MAC (12 hex digits, as the module sent it) and the address it
 * answered from.
 */
public class SmartLinkedModule {

    public String mac;
    public String ip;

    @Override
    public String toString() {
        return "SmartLinkedModule{mac=" + mac + ", ip=" + ip + "}";
    }
}
