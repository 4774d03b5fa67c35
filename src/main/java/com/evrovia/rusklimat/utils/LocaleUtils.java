/*
 * Builds a context whose resources use one chosen language, and reads back the language a
 * context's resources use.
 */
package com.evrovia.rusklimat.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's language: the saved one is applied to a context, whatever the system's is.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** A context whose resources resolve in the language with this system key ("ru", "en", ...). */
    public static Context applyLanguage(Context context, String languageKey) {
        Locale locale = new Locale(languageKey);
        // Also changes the JVM default locale, which Locale-dependent formatting elsewhere in the
        // process then uses.
        Locale.setDefault(locale);
        // Works on a copy, so the configuration of the context passed in is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // A list with one entry leaves no system languages to fall back on.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    public static Locale getLocale(Context context) {
        // Index 0 is the locale that resources are resolved with first.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
