/*
 * Marker interface with no methods; it types the DeviceControlActivity field that
 * BaseControlSeekBarDeviceFragment assigns itself to.
 */
package com.evrovia.rusklimat.ui.devices;

public interface OnCloseActivityPressedListener {
}
