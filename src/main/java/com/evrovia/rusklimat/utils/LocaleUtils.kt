package com.evrovia.rusklimat.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app's language: contexts whose resources resolve in a chosen language.
 */
object LocaleUtils {

    /** The locale the context's resources use. */
    @JvmStatic
    fun getLocale(context: Context): Locale {
        val locales = context.resources.configuration.locales
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }

    /**
     * A context for the language key (a system key such as "ru" or "zh_CN" / "zh-CN"), also made
     * the default locale.
     */
    @JvmStatic
    fun applyLanguage(context: Context, languageKey: String?): Context {
        if (languageKey.isNullOrEmpty()) return context
        val parts = languageKey.split('_', '-')
        val locale = if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
