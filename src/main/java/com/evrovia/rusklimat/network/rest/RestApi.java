/*
 * Retrofit service describing JSON POST endpoints for account authentication, device removal and
 * calendar time slots. Each method serializes its request object as the body and returns an
 * unexecuted Call, which the caller must enqueue or execute. Paths are relative and resolve
 * against the base URL of the Retrofit instance that creates this interface.
 */
package com.evrovia.rusklimat.network.rest;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RestApi {

    /**
     * AuthResponse bodies for the five account calls are built by the converter's Gson, so
     * AuthDeserializer shapes them only when it is registered there.
     */
    @POST("api/userAuth")
    Call<AuthResponse> login(@Body LoginRequest request);
    @POST("api/userRegister")
    Call<AuthResponse> registration(@Body RegistrationRequest request);
    @POST("api/userRemindPassword")
    Call<AuthResponse> remindPassword(@Body RemindPasswordRequest request);
    @POST("api/userChangePassword")
    Call<AuthResponse> changePassword(@Body ChangePasswordRequest request);
    /**
     * Shares the api/userRegister path with registration; the two calls differ only in the body
     * type they send.
     */
    @POST("api/userRegister")
    Call<AuthResponse> sendCode(@Body CodeVerificationRequest request);

    /**
     * deleteDevice and deleteDeviceByTempId use separate paths but share DeleteDeviceResponse as
     * the reply type.
     */
    @POST("api/deleteDevice")
    Call<DeleteDeviceResponse> deleteDevice(@Body DeleteDeviceRequest request);
    @POST("api/deleteDeviceByTempID")
    Call<DeleteDeviceResponse> deleteDeviceByTempId(@Body DeleteDeviceByTempIdRequest request);

    @POST("api/setTimeSlot")
    Call<BaseResponse> createCalendar(@Body CreateCalendarRequest request);
    /**
     * Posts to the same api/setTimeSlot path as createCalendar; only the request body type
     * differs.
     */
    @POST("api/setTimeSlot")
    Call<BaseResponse> updateCalendarSlots(@Body UpdateCalendarSlotsRequest request);
    @POST("api/deleteCalend")
    Call<BaseResponse> deleteCalendar(@Body DeleteCalendarRequest request);

}
