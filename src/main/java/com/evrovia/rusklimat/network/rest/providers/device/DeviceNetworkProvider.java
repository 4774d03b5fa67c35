/*
 * Implements the device operations over a RestApi: each method builds a Retrofit Call from its
 * request, enqueues it asynchronously and relays the outcome to the supplied DataListener.
 * Transport and conversion failures arrive in onFailure and go straight to onError. Any HTTP
 * reply, error statuses included, arrives in onResponse. The two device-deletion methods turn a
 * missing body into an error, while the three calendar methods pass the body through even when it
 * is null.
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
import com.evrovia.rusklimat.network.rest.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceNetworkProvider implements DeviceProvider{

    /**
     * Public and non-final, so replacing it affects every request started afterwards; calls
     * already enqueued keep the old instance.
     */
    public RestApi restApi;

    public DeviceNetworkProvider(RestApi restApi){
        this.restApi = restApi;
    }


    @Override
    public void createCalendar(final DataListener<BaseResponse> dataListener, CreateCalendarRequest createCalendarRequest) {
        // A null request or listener makes the method return without sending anything and without
        // calling the listener, so the caller gets no signal at all.
        if(createCalendarRequest != null && dataListener != null) {
            // enqueue returns at once; the callback runs later on Retrofit's callback executor,
            // not on the caller's stack.
            restApi.createCalendar(createCalendarRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dataListener.onError(t);
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Passes response.body() as is; for a non-2xx status Retrofit leaves the body
                    // null, so listeners must handle a null BaseResponse.
                    dataListener.onResponse(response.body());
                }
            });
        }
    }

    @Override
    public void deleteCalendar(final DataListener<BaseResponse> dataListener, DeleteCalendarRequest deleteCalendarRequest) {
        if(deleteCalendarRequest != null && dataListener != null) {
            restApi.deleteCalendar(deleteCalendarRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dataListener.onError(t);
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Same pass-through as createCalendar; an unsuccessful HTTP status yields
                    // onResponse(null).
                    dataListener.onResponse(response.body());
                }
            });
        }
    }

    @Override
    public void deleteDevice(final DataListener<DeleteDeviceResponse> dataListener, DeleteDeviceRequest deleteDeviceRequest) {
        if(deleteDeviceRequest != null && dataListener != null) {
            restApi.deleteDevice(deleteDeviceRequest).enqueue(new Callback<DeleteDeviceResponse>() {
                @Override
                public void onFailure(Call<DeleteDeviceResponse> call, Throwable t) {
                    dataListener.onError(t);
                }

                @Override
                public void onResponse(Call<DeleteDeviceResponse> call, Response<DeleteDeviceResponse> response) {
                    // The null checks turn an empty or non-2xx reply into onError, so onResponse
                    // only ever receives a non-null DeleteDeviceResponse.
                    if (response == null || response.body() == null)
                        dataListener.onError(new Throwable("Bad response!"));
                    else
                        dataListener.onResponse(response.body());
                }
            });
        }
    }

    @Override
    public void deleteDeviceByTempId(final DataListener<DeleteDeviceResponse> dataListener, DeleteDeviceByTempIdRequest deleteDeviceByTempIdRequest) {
        if(deleteDeviceByTempIdRequest != null && dataListener != null) {
            restApi.deleteDeviceByTempId(deleteDeviceByTempIdRequest).enqueue(new Callback<DeleteDeviceResponse>() {
                @Override
                public void onFailure(Call<DeleteDeviceResponse> call, Throwable t) {
                    dataListener.onError(t);
                }

                @Override
                public void onResponse(Call<DeleteDeviceResponse> call, Response<DeleteDeviceResponse> response) {
                    // Same rule as deleteDevice: a null body becomes a Throwable with the message
                    // "Bad response!".
                    if (response == null || response.body() == null)
                        dataListener.onError(new Throwable("Bad response!"));
                    else
                        dataListener.onResponse(response.body());
                }
            });
        }
    }

    @Override
    public void updateCalendarSlots(final DataListener<BaseResponse> dataListener, UpdateCalendarSlotsRequest updateCalendarSlotsRequest) {
        // Same guard as the other methods: nothing is sent for a null request or listener.
        if(updateCalendarSlotsRequest != null && dataListener != null) {
            restApi.updateCalendarSlots(updateCalendarSlotsRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dataListener.onError(t);
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // As with createCalendar, which posts to the same path, the body may be null
                    // here.
                    dataListener.onResponse(response.body());
                }
            });
        }
    }
}
