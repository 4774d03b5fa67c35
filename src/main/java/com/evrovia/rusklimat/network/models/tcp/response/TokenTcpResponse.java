package com.evrovia.rusklimat.network.models.tcp.response;

/**
 * Ответ на токен push сообщений.
 */

public class TokenTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "token";

    /**
     * Reply to the token request; it adds no fields.
     */
    public TokenTcpResponse() {
        super(COMMAND);
    }
}
