/*
 * Holds one runtime permission, fine location, as PERMISSION_UPDATEUI.
 */
package com.evrovia.rusklimat.ui.devices.add;

public final class DeviceAddActivityPermissionsDispatcher {
  public static final String[] PERMISSION_UPDATEUI = new String[] {"android.permission.ACCESS_FINE_LOCATION"};
}
