// Stand-in for the HF A11 module SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hf.a11.model;

/**
 * A module's network socket setting, as in "+ok=TCP,Server,8899,10.10.100.254": protocol (TCP or
 * UDP), server (the role, "Server" or "Client"), port and ip.
 */
public class NetworkProtocol {

    private String protocol;
    private String server;
    private String port;
    private String ip;

    public NetworkProtocol(String protocol, String server, String port, String ip) {
        this.protocol = protocol;
        this.server = server;
        this.port = port;
        this.ip = ip;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getServer() {
        return server;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * The setting in the module's own form, e.g. "TCP,Server,8899,10.10.100.254".
     */
    @Override
    public String toString() {
        return protocol + "," + server + "," + port + "," + ip;
    }
}
