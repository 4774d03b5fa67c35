/*
 * Computes the AuthResponse type once, at construction, so that a Gson builder can register the
 * deserializer for exactly that type.
 */
package com.evrovia.rusklimat.network.rest

import java.lang.reflect.Type

/**
 * The response type that App registers AuthDeserializer for: AuthResponse (through
 * AuthResponseToken, which keeps the full type).
 */
class RetrofitRestApiTypeHolder(val restApi: RetrofitRestApi) {
    val type: Type = AuthResponseToken().type
}
