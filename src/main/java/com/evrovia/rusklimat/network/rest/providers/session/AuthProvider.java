/*
 * Declares the five account operations as asynchronous requests: each returns nothing and hands
 * its AuthResponse or its error to the given DataListener instead.
 */
package com.evrovia.rusklimat.network.rest.providers.session;

import com.evrovia.rusklimat.network.models.rest.request.ChangePasswordRequest;
import com.evrovia.rusklimat.network.models.rest.request.CodeVerificationRequest;
import com.evrovia.rusklimat.network.models.rest.request.LoginRequest;
import com.evrovia.rusklimat.network.models.rest.request.RegistrationRequest;
import com.evrovia.rusklimat.network.models.rest.request.RemindPasswordRequest;
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse;
import com.evrovia.rusklimat.network.rest.DataListener;

public interface AuthProvider {

    /**
     * AuthNetworkProvider answers from a Retrofit callback after the method has returned, so
     * callers must not expect the listener to have run on return.
     */
    void changePassword(DataListener<AuthResponse> dataListener, ChangePasswordRequest request);
    void login(DataListener<AuthResponse> dataListener, LoginRequest request);
    void registration(DataListener<AuthResponse> dataListener, RegistrationRequest request);
    void remindPassword(DataListener<AuthResponse> dataListener, RemindPasswordRequest request);
    void sendCode(DataListener<AuthResponse> dataListener, CodeVerificationRequest request);

}
