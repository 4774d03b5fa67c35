package com.evrovia.rusklimat.ui.devices.add;

/**
 * Declares no methods, so implementing it adds no callbacks.
 */
public interface OnConnectDeviceListener {

}
