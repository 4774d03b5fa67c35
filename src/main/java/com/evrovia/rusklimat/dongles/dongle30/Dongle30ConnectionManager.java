/*
 * Starts pairing for a device by loading a native library and building a connector from the given
 * Wi-Fi info, then passes the MAC it hands back, or an error, to the listener. drop() closes the
 * connector's UDP socket, cancels its UDP task and stops the native smart connection. drop() does
 * nothing until connect has created a connector.
 */
package com.evrovia.rusklimat.dongles.dongle30;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrovia.rusklimat.models.AppWifiInfo;
import com.evrovia.rusklimat.ui.devices.add.ConnectDeviceManager;
import com.evrovia.rusklimat.ui.devices.add.OnConnectDeviceListener;

import ru.rusklimat.ballu.R;

public class Dongle30ConnectionManager extends ConnectDeviceManager {

    public Context context;
    public OnConnectDeviceListener onConnectDeviceListener;
    public Dongle30Connector dongle30Connector;

    public Dongle30ConnectionManager(Context context, OnConnectDeviceListener onConnectDeviceListener) {
        this.context = context;
        this.onConnectDeviceListener = onConnectDeviceListener;
    }

    @Override
    public void connect(AppWifiInfo wifiInfo) {
        // A null info or an empty SSID fails at once through the listener, without loading the
        // library or creating a connector.
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getSsid())) {
            onConnectDeviceListener.onFailedConnection(context.getString(R.string.error));
        } else {
            try {
                System.loadLibrary("smart_connection_jni");
            } catch (Exception e) {
                System.err.println("WARNING: Could not load library");
            }
            // The callback reports failure for an empty MAC and onDeviceConnected for any other.
            dongle30Connector = new Dongle30Connector(context, wifiInfo, new Dongle30Connector.HandleMacInterface() {
                @Override
                public void onMACDone(String mac) {
                    // UdpServer hands on an empty MAC when it could not listen or receive.
                    if (TextUtils.isEmpty(mac)) {
                        onConnectDeviceListener.onFailedConnection(context.getString(R.string.error));
                    } else {
                        onConnectDeviceListener.onDeviceConnected(mac);
                    }
                }
            });
        }
    }

    @Override
    public void drop() {
        if (dongle30Connector != null) {
            if (dongle30Connector.udpServer != null) {
                if (dongle30Connector.udpServer.socket != null) {
                    Log.d("UDP", "CLOSED");
                    dongle30Connector.udpServer.socket.close();
                }
                dongle30Connector.udpServer.cancel(true);
                // Clearing the reference makes a repeated drop skip the UDP teardown.
                dongle30Connector.udpServer = null;
            }
            if (dongle30Connector.jniLoader != null) {
                // This still runs when the UDP server was already cleared by an earlier drop.
                dongle30Connector.jniLoader.StopSmartConnection();
            }
        }
    }
}
