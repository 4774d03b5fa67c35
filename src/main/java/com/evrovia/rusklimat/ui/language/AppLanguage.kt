/*
 * Lists the languages the app can switch between, each tying together three string resource ids: a
 * system language key, an app language key and a display name. The language screen stores a
 * constant's name in preferences and compares constants against the current app language.
 */
package com.evrovia.rusklimat.ui.language

import ru.rusklimat.ballu.R

/**
 * The three properties are var, and each constant exists once per process, so assigning one
 * changes it for every user of that constant.
 */
enum class AppLanguage(
        var systemKeyResId: Int,
        var appKeyResId: Int,
        var nameResId: Int
) {
    RUSSIAN(
            R.string.system_language_key_russian,
            R.string.app_language_key_russian,
            R.string.language_name_russian
    ),

    ENGLISH(
            R.string.system_language_key_english,
            R.string.app_language_key_english,
            R.string.language_name_english
    ),

    SPANISH(
            R.string.system_language_key_spanish,
            R.string.app_language_key_spanish,
            R.string.language_name_spanish
    ),

    CHINESE(
            R.string.system_language_key_chinese,
            R.string.app_language_key_chinese,
            R.string.language_name_chinese
    ),

    GREEK(
            R.string.system_language_key_greek,
            R.string.app_language_key_greek,
            R.string.language_name_greek
    ),

    ITALIAN(
            R.string.system_language_key_italian,
            R.string.app_language_key_italian,
            R.string.language_name_italian
    ),

    SERBIAN(
            R.string.system_language_key_serbian,
            R.string.app_language_key_serbian,
            R.string.language_name_serbian
    );

    companion object
}
