/*
 * Single entry point exposing both the authentication and the device operations, forwarding every
 * call unchanged to one of two delegates built around the same RestApi. Account calls go to an
 * AuthNetworkProvider, while calendar and device-deletion calls go to a DeviceNetworkProvider.
 * Results come back only through the DataListener passed in, never as return values. The facade
 * keeps no state beyond the two delegates.
 */
package com.evrovia.rusklimat.network.rest.providers;

import com.evrovia.rusklimat.network.models.rest.request.ChangePasswordRequest;
import com.evrovia.rusklimat.network.models.rest.request.CodeVerificationRequest;
import com.evrovia.rusklimat.network.models.rest.request.CreateCalendarRequest;
import com.evrovia.rusklimat.network.models.rest.request.DeleteCalendarRequest;
import com.evrovia.rusklimat.network.models.rest.request.DeleteDeviceByTempIdRequest;
import com.evrovia.rusklimat.network.models.rest.request.DeleteDeviceRequest;
import com.evrovia.rusklimat.network.models.rest.request.LoginRequest;
import com.evrovia.rusklimat.network.models.rest.request.RegistrationRequest;
import com.evrovia.rusklimat.network.models.rest.request.RemindPasswordRequest;
import com.evrovia.rusklimat.network.models.rest.request.UpdateCalendarSlotsRequest;
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse;
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse;
import com.evrovia.rusklimat.network.models.rest.response.DeleteDeviceResponse;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.RestApi;
import com.evrovia.rusklimat.network.rest.providers.device.DeviceNetworkProvider;
import com.evrovia.rusklimat.network.rest.providers.device.DeviceProvider;
import com.evrovia.rusklimat.network.rest.providers.session.AuthNetworkProvider;
import com.evrovia.rusklimat.network.rest.providers.session.AuthProvider;

public class NetworkProvider implements AuthProvider, DeviceProvider{

    /**
     * Public, so callers can also reach the auth delegate directly; it is set once in the
     * constructor and never replaced.
     */
    public final AuthProvider authProvider;
    /**
     * Device delegate; its methods return without sending or calling back when the request or the
     * listener is null.
     */
    public final DeviceProvider deviceProvider;

    /**
     * Both delegates receive the same RestApi instance, so they share whatever Retrofit
     * configuration stands behind it.
     */
    public NetworkProvider(RestApi restApi) {
        this.authProvider = new AuthNetworkProvider(restApi);
        this.deviceProvider = new DeviceNetworkProvider(restApi);
    }

    @Override
    public void changePassword(DataListener<AuthResponse> dataListener, ChangePasswordRequest changePasswordRequest) {
        authProvider.changePassword(dataListener, changePasswordRequest);
    }

    @Override
    public void createCalendar(DataListener<BaseResponse> dataListener, CreateCalendarRequest createCalendarRequest) {
        // Forwarded unchanged; a non-2xx reply reaches the listener as onResponse with a null
        // body, since the device delegate does not check calendar bodies.
        deviceProvider.createCalendar(dataListener, createCalendarRequest);
    }

    @Override
    public void deleteCalendar(DataListener<BaseResponse> dataListener, DeleteCalendarRequest deleteCalendarRequest) {
        deviceProvider.deleteCalendar(dataListener, deleteCalendarRequest);
    }

    @Override
    public void deleteDevice(DataListener<DeleteDeviceResponse> dataListener, DeleteDeviceRequest deleteDeviceRequest) {
        // Unlike the calendar calls, the device delegate turns a missing body into onError, so the
        // listener sees either a non-null response or an error.
        deviceProvider.deleteDevice(dataListener, deleteDeviceRequest);
    }

    @Override
    public void deleteDeviceByTempId(DataListener<DeleteDeviceResponse> dataListener, DeleteDeviceByTempIdRequest deleteDeviceByTempIdRequest) {
        deviceProvider.deleteDeviceByTempId(dataListener, deleteDeviceByTempIdRequest);
    }

    @Override
    public void login(DataListener<AuthResponse> dataListener, LoginRequest loginRequest) {
        // Forwarded as is; how the reply is validated is left to the auth delegate.
        authProvider.login(dataListener, loginRequest);
    }

    @Override
    public void registration(DataListener<AuthResponse> dataListener, RegistrationRequest registrationRequest) {
        authProvider.registration(dataListener, registrationRequest);
    }

    @Override
    public void remindPassword(DataListener<AuthResponse> dataListener, RemindPasswordRequest remindPasswordRequest) {
        authProvider.remindPassword(dataListener, remindPasswordRequest);
    }

    @Override
    public void sendCode(DataListener<AuthResponse> dataListener, CodeVerificationRequest codeVerificationRequest) {
        authProvider.sendCode(dataListener, codeVerificationRequest);
    }

    @Override
    public void updateCalendarSlots(DataListener<BaseResponse> dataListener, UpdateCalendarSlotsRequest updateCalendarSlotsRequest) {
        // Reaches the same api/setTimeSlot endpoint as createCalendar through the device delegate.
        deviceProvider.updateCalendarSlots(dataListener, updateCalendarSlotsRequest);
    }
}
