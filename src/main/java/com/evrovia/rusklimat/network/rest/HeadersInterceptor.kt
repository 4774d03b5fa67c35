/*
 * OkHttp interceptor that adds lang, tcp and debug headers to each request, then passes it down
 * the chain.
 */
package com.evrovia.rusklimat.network.rest

import com.evrovia.rusklimat.App

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Перехватывает запрос. Добавляем в хедер текущий язык приложения.
 */
class HeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val app = App.instance

        // header() replaces any existing header of the same name. The lang value comes from the
        // app's current language resource.
        val request = chain.request().newBuilder()
            .header("lang", app.getString(app.appLanguage.appKeyResId))
            .header("tcp","y")
            .header("debug","new")
            .build()

        return chain.proceed(request)
    }
}
