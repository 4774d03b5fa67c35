/*
 * Builds the token message, passing the token string itself as the payload along with the language
 * tag.
 */
package com.evrovia.rusklimat.network.models.tcp.request;

/**
 * Запрос нотификаций по токену от AL.
 */

public class TokenTcpRequest extends BaseTcpRequest<String> {
    public static final String COMMAND = "token";

    public TokenTcpRequest(final String token, final String appLanguageString) {
        super(COMMAND, appLanguageString, token);
    }
}
