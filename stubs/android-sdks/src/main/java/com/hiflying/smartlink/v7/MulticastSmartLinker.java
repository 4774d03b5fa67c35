// Stand-in for the HF (Hi-Flying) SmartLink SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hiflying.smartlink.v7;

import com.hiflying.smartlink.AbstractSmartLinker;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The v7 linker. Where the SDK multicasts the credentials encoded in packet lengths, this
 * stand-in sends one UTF-8 JSON datagram {"ssid":..,"password":..} to 127.0.0.1:{@link #DEVICE_PORT}.
 */
public class MulticastSmartLinker extends AbstractSmartLinker {

    public static final int DEVICE_PORT = 6000;

    private static MulticastSmartLinker instance;

    private MulticastSmartLinker() {
    }

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    @Override
    protected byte[] credentials(String ssid, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", ssid);
            json.put("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected InetSocketAddress destination() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), DEVICE_PORT);
    }
}
