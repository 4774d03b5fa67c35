/*
 * Sends five account operations (password change, login, registration, password reminder and code
 * verification) to RestApi as asynchronous Retrofit calls, and reports each outcome through a
 * DataListener. Every method takes the same path. It drops the call when the request or the
 * listener is null, builds a fresh Call from restApi and enqueues it. A response with a body then
 * goes to onResponse, and everything else goes to onError. The only state is the restApi reference
 * that all five methods share.
 */
package com.evrovia.rusklimat.network.rest.providers.session;

import com.evrovia.rusklimat.network.models.rest.request.ChangePasswordRequest;
import com.evrovia.rusklimat.network.models.rest.request.CodeVerificationRequest;
import com.evrovia.rusklimat.network.models.rest.request.LoginRequest;
import com.evrovia.rusklimat.network.models.rest.request.RegistrationRequest;
import com.evrovia.rusklimat.network.models.rest.request.RemindPasswordRequest;
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthNetworkProvider implements AuthProvider {

    /**
     * Set by the constructor and read on each call, so it must be non-null before any method runs;
     * reassigning it affects only calls made afterwards.
     */
    public RestApi restApi;

    public AuthNetworkProvider(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public void changePassword(final DataListener<AuthResponse> dataListener, ChangePasswordRequest request) {
        // With a null request or a null listener nothing is sent and no listener method is ever
        // called, so the caller gets no signal at all for this case.
        if (request != null && dataListener != null) {
            // A Retrofit Call can run only once, so each invocation builds a new one.
            Call<AuthResponse> call = restApi.changePassword(request);
            // enqueue returns at once; the listener is invoked later from Retrofit's callback, not
            // on the caller's stack.
            call.enqueue(new Callback<AuthResponse>() {
                @Override
                public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                    // Retrofit leaves body() null for non-2xx statuses and for empty bodies. A 401
                    // rejection, for example, reaches onError as a plain Throwable with the
                    // message "Bad response!", and neither its status code nor its error body is
                    // passed on.
                    if (response != null && response.body() != null) {
                        dataListener.onResponse(response.body());
                    } else
                        dataListener.onError(new Throwable("Bad response!"));
                }

                @Override
                public void onFailure(Call<AuthResponse> call, Throwable t) {
                    // Transport and conversion failures pass their Throwable through unchanged.
                    dataListener.onError(t);
                }
            });
        }
    }

    @Override
    public void login(final DataListener<AuthResponse> dataListener, LoginRequest request) {
        // Same guard, Call and result mapping as changePassword; only the RestApi endpoint and the
        // request type differ, and the same holds for the three methods below.
        if (request != null && dataListener != null) {
            Call<AuthResponse> call = restApi.login(request);
            call.enqueue(new Callback<AuthResponse>() {
                @Override
                public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                    if (response != null && response.body() != null) {
                        dataListener.onResponse(response.body());
                    } else
                        dataListener.onError(new Throwable("Bad response!"));
                }

                @Override
                public void onFailure(Call<AuthResponse> call, Throwable t) {
                    dataListener.onError(t);
                }
            });
        }
    }

    @Override
    public void registration(final DataListener<AuthResponse> dataListener, RegistrationRequest request) {
        if (request != null && dataListener != null) {
            Call<AuthResponse> call = restApi.registration(request);
            call.enqueue(new Callback<AuthResponse>() {
                @Override
                public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                    if (response != null && response.body() != null) {
                        dataListener.onResponse(response.body());
                    } else
                        dataListener.onError(new Throwable("Bad response!"));
                }

                @Override
                public void onFailure(Call<AuthResponse> call, Throwable t) {
                    dataListener.onError(t);
                }
            });
        }
    }

    @Override
    public void remindPassword(final DataListener<AuthResponse> dataListener, RemindPasswordRequest request) {
        if (request != null && dataListener != null) {
            Call<AuthResponse> call = restApi.remindPassword(request);
            call.enqueue(new Callback<AuthResponse>() {
                @Override
                public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                    if (response != null && response.body() != null) {
                        dataListener.onResponse(response.body());
                    } else
                        dataListener.onError(new Throwable("Bad response!"));
                }

                @Override
                public void onFailure(Call<AuthResponse> call, Throwable t) {
                    dataListener.onError(t);
                }
            });
        }
    }

    @Override
    public void sendCode(final DataListener<AuthResponse> dataListener, CodeVerificationRequest request) {
        if (request != null && dataListener != null) {
            Call<AuthResponse> call = restApi.sendCode(request);
            call.enqueue(new Callback<AuthResponse>() {
                @Override
                public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                    if (response != null && response.body() != null) {
                        dataListener.onResponse(response.body());
                    } else
                        dataListener.onError(new Throwable("Bad response!"));
                }

                @Override
                public void onFailure(Call<AuthResponse> call, Throwable t) {
                    dataListener.onError(t);
                }
            });
        }
    }
}
