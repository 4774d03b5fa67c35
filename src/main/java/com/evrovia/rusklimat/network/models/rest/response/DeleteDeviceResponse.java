package com.evrovia.rusklimat.network.models.rest.response;

/**
 * Answer of api/deleteDevice and api/deleteDeviceByTempID. Only the error fields are read; the
 * "result" (the deleted device's ids, or "" on failure) is not kept.
 */
public class DeleteDeviceResponse extends BaseResponse {
}
