/*
 * Carries a REST reply's error code and message, mapped from the JSON keys error_code and
 * error_message.
 */
package com.evrovia.rusklimat.network.models.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Базовый класс сетевого ответа.
 */
public class BaseResponse {
    /**
     * Boxed, so a reply without this key leaves it null rather than zero.
     */
    @SerializedName("error_code")
    public Integer errorCode;
    @SerializedName("error_message")
    public String errorMessage;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
