/*
 * Declares no constructor, so command is set only from parsed JSON, never from COMMAND.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

/**
 * Ответ сброса настроек устройства.
 */
public class SetDefaultDeviceParamsTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "setDefaultDeviceParams";
}
