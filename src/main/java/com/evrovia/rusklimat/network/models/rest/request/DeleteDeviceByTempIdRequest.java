/*
 * Request body that pairs a token with a nested Device holding only a temporary id, serialized
 * under the key tempid from RestKeys. Device here means the nested class declared below.
 */
package com.evrovia.rusklimat.network.models.rest.request;

import com.google.gson.annotations.SerializedName;

/**
 * Запрос на удаление устройства по временному идентификатору.
 *
 * @see Device
 */
public class DeleteDeviceByTempIdRequest {

  public String token;
  public Device device;

  public DeleteDeviceByTempIdRequest(String token, Device device) {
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

    /**
     * The key comes from RestKeys, so the JSON name is tempid rather than the field name.
     */
    @SerializedName(DeleteDeviceByTempIdRequest.RestKeys.KEY_TEMP_ID)
    public String tempId;

    public Device(String tempId) {
      this.tempId = tempId;
    }

    public String getTempId() {
      return tempId;
    }

  }

  /**
   * Rest keys.
   */
  public static class RestKeys {

    public static final String KEY_TEMP_ID  = "tempid";
  }
}
