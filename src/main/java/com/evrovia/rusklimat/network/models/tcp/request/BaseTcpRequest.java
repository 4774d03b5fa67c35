/*
 * Serves as the base for outgoing socket messages. It holds the command name, a language tag under
 * the key lang, a message id under the key message_id and a typed payload, and it turns itself
 * into JSON with a shared Gson instance. The constructors chain from three arguments down to one,
 * each adding one field; the message id and payload can also be filled in later through setters.
 */
package com.evrovia.rusklimat.network.models.tcp.request;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.tcp.gson.GsonManager;

/**
 * Базовое сообщение посылаемое по TCP канал.
 *
 * @param <T> data
 */

public class BaseTcpRequest<T> {
    public String command;
    @SerializedName("lang") public String appLanguageString;
    @SerializedName("message_id") public String commandId;
    public T data;

    public BaseTcpRequest(final String command, final String appLanguageString, T data) {
        this(command, appLanguageString);
        this.data = data;
    }

    public BaseTcpRequest(final String command) {
        this.command = command;
    }

    public BaseTcpRequest(final String command, final String appLanguageString) {
        this(command);
        this.appLanguageString = appLanguageString;
    }

    public void setAppLanguageString(String appLanguageString) {
        this.appLanguageString = appLanguageString;
    }

    /**
     * Serializes the whole object, including the subclass payload, with the Gson held by
     * GsonManager.Loader.INSTANCE.
     */
    public String asJsonString() {
        return GsonManager.Loader.INSTANCE.gson.toJson(this);
    }

    /**
     * Returns only the command name, so a log shows getDeviceParams, for example, with no payload.
     */
    @Override
    public String toString() {
        return command;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setData(T data) {
        this.data = data;
    }
}
