/*
 * Extends the account body with the verification code. One class serves both registration steps,
 * which differ only in whether the password is set.
 */
package com.evrovia.rusklimat.network.models.rest.request;

import com.google.gson.annotations.SerializedName;

/**
 * Registration with the code the server sent: {login, code} checks the code, {login, code,
 * password} completes the registration.
 */
public class CodeVerificationRequest extends BaseAuthRequest {

    /**
     * Boxed, so it is left out until set.
     */
    @SerializedName("code")
    public Long code;

    /**
     * The app code goes to BaseAuthRequest; login, code and password are set afterwards.
     */
    public CodeVerificationRequest(String appCode) {
        super(appCode);
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }
}
