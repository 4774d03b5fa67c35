/*
 * Request body that pairs a token with a nested Device holding only a uid. Both values are set
 * once in the constructors, and neither class has setters.
 */
package com.evrovia.rusklimat.network.models.rest.request;

/**
 * Использование для удаления устройств.
 *
 * @see Device
 */
public class DeleteDeviceRequest {

  public String token;
  public Device device;

  public DeleteDeviceRequest(String token, Device device) {
    this.token = token;
    this.device = device;
  }

  public Device getDevice() {
    return device;
  }

  public String getToken() {
    return token;
  }

  /**
   * Device.
   */
  public static class Device {

    public String uid;

    public Device(String uid) {
      this.uid = uid;
    }

  }
}
