/*
 * Abstract contract for connecting a device with given Wi-Fi info and dropping it.
 */
package com.evrovia.rusklimat.ui.devices.add;

import com.evrovia.rusklimat.models.AppWifiInfo;

public abstract class ConnectDeviceManager {

  public abstract void connect(AppWifiInfo wifiInfo);

  public abstract void drop();
}
