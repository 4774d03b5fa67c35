/*
 * Serves as the base for messages read from the socket: a command name, a text message, a message
 * id from the key message_id, and a typed result.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.google.gson.annotations.SerializedName;

/**
 * Базовое сообщение приходящее на сокет.
 */
public class BaseTcpResponse<T> {

    public String command;
    public String message;
    @SerializedName("message_id") public String commandId;
    public T result;

    public BaseTcpResponse(final String command) {
        this.command = command;
    }

    /**
     * Leaves command null until it is filled from parsed data.
     */
    public BaseTcpResponse() {}

    public String getCommand() {
        return command;
    }

    public String getMessage() {
        return message;
    }

    public String getCommandId() {
        return commandId;
    }

    public T getResult() {
        return result;
    }

    /**
     * True whenever result is non-null, including when it holds an empty value.
     */
    public boolean hasResult() {
        return result != null;
    }
}
