package com.evrovia.rusklimat.ui.devices.add;

/**
 * Callbacks of a ConnectDeviceManager: the device joined the network and reported its id (MAC),
 * or provisioning failed with a message for the user.
 */
public interface OnConnectDeviceListener {

    void onDeviceConnected(String deviceId);

    void onFailedConnection(String message);
}
