/*
 * Passes every intercepted call to one HeadersInterceptor, created with this instance, so the
 * request continues down the chain carrying the added headers.
 */
package com.evrovia.rusklimat.network.rest

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The interceptor App puts on every REST call to the server: it adds the app's headers
 * (HeadersInterceptor: the language key, "tcp" and "debug").
 */
class RetrofitRestApiInterceptor(val restApi: RetrofitRestApi) : Interceptor {

    private val headersInterceptor = HeadersInterceptor()

    override fun intercept(chain: Interceptor.Chain): Response = headersInterceptor.intercept(chain)
}
