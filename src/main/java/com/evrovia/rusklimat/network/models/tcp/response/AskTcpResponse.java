/*
 * Models the ask message, whose data field parses into the only Data constant, TOKEN, from the
 * JSON string token.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.google.gson.annotations.SerializedName;

/**
 * Спрашивает у нас токен при открытии соединения.
 */

public class AskTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "ask";

    public enum Data {
        @SerializedName("token") TOKEN
    }

    public AskTcpResponse() {
        super(COMMAND);
    }

    /**
     * Stays null when the message has no data key.
     */
    public Data data;

    public Data getData() {
        return data;
    }
}
