/*
 * Captures the AuthResponse type so Gson can parse into it.
 */
package com.evrovia.rusklimat.network.rest

import com.google.gson.reflect.TypeToken
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse

class AuthResponseToken : TypeToken<AuthResponse>()
