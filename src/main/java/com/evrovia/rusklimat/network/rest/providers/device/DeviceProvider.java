/*
 * Contract for asynchronous calendar and device-deletion operations, each reporting its outcome
 * through a DataListener instead of a return value.
 */
package com.evrovia.rusklimat.network.rest.providers.device;

import com.evrovia.rusklimat.network.models.rest.request.CreateCalendarRequest;
import com.evrovia.rusklimat.network.models.rest.request.DeleteCalendarRequest;
import com.evrovia.rusklimat.network.models.rest.request.DeleteDeviceByTempIdRequest;
import com.evrovia.rusklimat.network.models.rest.request.DeleteDeviceRequest;
import com.evrovia.rusklimat.network.models.rest.request.UpdateCalendarSlotsRequest;
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse;
import com.evrovia.rusklimat.network.models.rest.response.DeleteDeviceResponse;
import com.evrovia.rusklimat.network.rest.DataListener;

public interface DeviceProvider {
    /**
     * In DeviceNetworkProvider, BaseResponse results may arrive as a null body when the HTTP
     * status is not successful.
     */
    void createCalendar(DataListener<BaseResponse> dataListener, CreateCalendarRequest createCalendarRequest);
    void deleteCalendar(DataListener<BaseResponse> dataListener, DeleteCalendarRequest deleteCalendarRequest);
    /**
     * In DeviceNetworkProvider, a missing DeleteDeviceResponse body is reported through onError
     * rather than as onResponse(null).
     */
    void deleteDevice(DataListener<DeleteDeviceResponse> dataListener, DeleteDeviceRequest deleteDeviceRequest);
    void deleteDeviceByTempId(DataListener<DeleteDeviceResponse> dataListener, DeleteDeviceByTempIdRequest deleteDeviceByTempIdRequest);
    void updateCalendarSlots(DataListener<BaseResponse> dataListener, UpdateCalendarSlotsRequest updateCalendarSlotsRequest);
}
