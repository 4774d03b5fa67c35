/*
 * Sets up the application process: it applies the saved language to the base context, then builds
 * the shared network stack once at startup. attachBaseContext runs before onCreate, so
 * sharedHelper and appLanguage are ready first. onCreate stores the singleton, builds an OkHttp
 * client and a Gson-backed Retrofit instance, and wraps the generated RestApi in the
 * NetworkProvider that other code reaches through App.instance.
 */
package com.evrovia.rusklimat

import android.app.Application
import android.content.Context

import com.google.gson.GsonBuilder
import com.evrovia.rusklimat.network.rest.RestApi
import com.evrovia.rusklimat.network.rest.RetrofitRestApi
import com.evrovia.rusklimat.network.rest.RetrofitRestApiInterceptor
import com.evrovia.rusklimat.network.rest.RetrofitRestApiTypeHolder
import com.evrovia.rusklimat.network.rest.deserializers.AuthDeserializer
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.language.AppLanguage
import com.evrovia.rusklimat.utils.LocaleUtils
import com.evrovia.rusklimat.utils.helpers.SharedHelper

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.rusklimat.ballu.BuildConfig
import ru.rusklimat.ballu.R

class App : Application() {

    lateinit var dataProvider: NetworkProvider
    lateinit var sharedHelper: SharedHelper
    lateinit var appLanguage: AppLanguage

    override fun attachBaseContext(newContext: Context) {
        // The helper is created here, not in onCreate, because the saved language has to be read
        // before the base context is attached.
        sharedHelper = SharedHelper(newContext)
        appLanguage = sharedHelper.getAppLanguage(newContext)

        // Wrapping the context here makes every resource lookup through this application resolve
        // in the chosen language.
        super.attachBaseContext(LocaleUtils.applyLanguage(newContext, newContext.getString(appLanguage.systemKeyResId)))
    }

    override fun onCreate() {
        super.onCreate()
        // The instance is assigned before the network setup, so it is available as soon as
        // onCreate begins building the stack.
        instance = this

        /* Network provider init */
        val restApi = RetrofitRestApi(getString(R.string.server_endpoint))

        /* Debug logger. */
        val logging = HttpLoggingInterceptor()
        // BODY logs full requests and responses in debug builds, and NONE turns logging off in
        // release builds.
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        /* Network protocol. */
        val requestInterceptor = RetrofitRestApiInterceptor(restApi)
        // OkHttp runs application interceptors in the order they are added, so logging wraps
        // requestInterceptor and sees the request before that interceptor changes it.
        val client = OkHttpClient.Builder()
                .addInterceptor(logging)
                .followRedirects(true)
                .followSslRedirects(true)
                .callTimeout(100L, TimeUnit.SECONDS)
                .readTimeout(100L, TimeUnit.SECONDS)
                .connectTimeout(100L, TimeUnit.SECONDS)
                .addInterceptor(requestInterceptor)
                .build()

        /* Respond parser. */
        val retrofit = Retrofit.Builder()
                .baseUrl(restApi.endpoint)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(
                        GsonBuilder()
                                .registerTypeAdapter(RetrofitRestApiTypeHolder(restApi).type, AuthDeserializer())
                                .setLenient()
                                .create()
                ))
                .build()
        // The API is generated only after the Gson converter is configured, because the registered
        // AuthDeserializer must already be in place to parse responses of the type
        // RetrofitRestApiTypeHolder reports.
        val api = retrofit.create(RestApi::class.java)
        dataProvider = NetworkProvider(api)
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            /**
             * Only App can assign the instance, so outside code can read it but never replace it.
             */
            private set
    }
}
