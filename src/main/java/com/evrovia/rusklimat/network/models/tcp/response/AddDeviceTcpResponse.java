/*
 * Models the putDevice reply, which adds no fields beyond the base command, message, id and
 * result.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

/**
 * Ответ добавления устройства, допускается пустой.
 */
public class AddDeviceTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "putDevice";

    public AddDeviceTcpResponse() {
        super(COMMAND);
    }
}
