/*
 * Wraps the app's private preferences file with typed save and get pairs. They cover session data
 * (token, key, server addresses), the user's registration and login, the chosen language and
 * device-adding options. Every save goes through one shared Editor and ends with apply(), so
 * in-memory values change at once and the disk write runs in the background. clearData wipes the
 * user but keeps the language. When a key is missing, readers get fixed defaults: null, false,
 * SMART_LINK, Russian or an empty set.
 */
package com.evrovia.rusklimat.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovia.rusklimat.ui.devices.add.ConnectionType;
import com.evrovia.rusklimat.ui.language.AppLanguage;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's SharedPreferences (the default file, "<package>_preferences"). Other classes also
 * read and write some keys directly through {@link #sharedPreferences} and
 * {@link #sharedPreferencesEditor}, so the key names below are fixed.
 */
public class SharedHelper {

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_ENC_KEY = "enc_key";
    public static final String KEY_SERVER_HOST = "server_host";
    public static final String KEY_SERVER_PORT = "server_port";
    public static final String KEY_TCP_IP_SERVER_HOST = "tcp_ip_server_host";
    public static final String KEY_TCP_IP_SERVER_PORT = "tcp_ip_server_port";
    public static final String KEY_REGISTERED = "registered";
    public static final String KEY_USER_LOGIN = "user_login";
    public static final String KEY_USER_PASSWORD = "user_password";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_REGISTRATION_STEP = "registration_step";
    public static final String KEY_REGISTRATION_CODE = "registration_code";
    public static final String KEY_DEVICE_CONNECTION_MODE = "device_connection_mode";
    public static final String KEY_ROOMS_LIST = "rooms_list";
    public static final String KEY_WIFI_LIST = "wifi_list";
    public static final String KEY_APP_LANGUAGE = "app_language";

    /**
     * Both fields are public and shared, so edits that outside code puts on the editor are written
     * by the next apply() from any method here, and the reverse.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor sharedPreferencesEditor;

    public SharedHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // One editor serves the whole lifetime of the instance, and every method below writes
        // through it.
        sharedPreferencesEditor = sharedPreferences.edit();
    }

    public void delete(String key) {
        sharedPreferencesEditor.remove(key);
        // apply() updates memory at once and writes to disk asynchronously, without reporting a
        // result.
        sharedPreferencesEditor.apply();
    }

    // region Language

    /** The language saved under "app_language" (an AppLanguage name), or Russian when none is saved. */
    public AppLanguage getAppLanguage(Context context) {
        // Enum names are compared, so a missing key (null) and a name no longer in AppLanguage
        // both fall back to Russian.
        String saved = sharedPreferences.getString(KEY_APP_LANGUAGE, null);
        for (AppLanguage language : AppLanguage.values()) {
            if (language.name().equals(saved)) return language;
        }
        return AppLanguage.RUSSIAN;
    }

    // endregion

    // region Session

    public void saveToken(String token) {
        sharedPreferencesEditor.putString(KEY_TOKEN, token);
        sharedPreferencesEditor.apply();
    }

    public String getToken() {
        // Null until saveToken has run, and again after delete(KEY_TOKEN) or clearData.
        return sharedPreferences.getString(KEY_TOKEN, null);
    }

    public void saveEncKey(String encKey) {
        sharedPreferencesEditor.putString(KEY_ENC_KEY, encKey);
        sharedPreferencesEditor.apply();
    }

    public String getEncKey() {
        return sharedPreferences.getString(KEY_ENC_KEY, null);
    }

    /** The REST server address handed over at sign-in. */
    public void saveServerConfig(String host, int port) {
        // Host and port go into one apply(), so a reader never sees one of them from this call
        // without the other.
        sharedPreferencesEditor.putString(KEY_SERVER_HOST, host);
        sharedPreferencesEditor.putInt(KEY_SERVER_PORT, port);
        sharedPreferencesEditor.apply();
    }

    /** The TCP server address that BaseTcpActivity and TcpService connect to. */
    public void saveTcpIpServerConfig(String host, int port) {
        sharedPreferencesEditor.putString(KEY_TCP_IP_SERVER_HOST, host);
        sharedPreferencesEditor.putInt(KEY_TCP_IP_SERVER_PORT, port);
        sharedPreferencesEditor.apply();
    }

    // endregion

    // region User

    public void saveIsRegistered(boolean registered) {
        sharedPreferencesEditor.putBoolean(KEY_REGISTERED, registered);
        sharedPreferencesEditor.apply();
    }

    public boolean isRegistered() {
        // False on a fresh install and after clearData.
        return sharedPreferences.getBoolean(KEY_REGISTERED, false);
    }

    public void saveUserLogin(String login) {
        sharedPreferencesEditor.putString(KEY_USER_LOGIN, login);
        sharedPreferencesEditor.apply();
    }

    public String getUserLogin() {
        return sharedPreferences.getString(KEY_USER_LOGIN, null);
    }

    public void saveUserPassword(String password) {
        sharedPreferencesEditor.putString(KEY_USER_PASSWORD, password);
        sharedPreferencesEditor.apply();
    }

    /** The country JSON (Objects.parseCountry). */
    public void saveCountry(String countryJson) {
        sharedPreferencesEditor.putString(KEY_COUNTRY, countryJson);
        sharedPreferencesEditor.apply();
    }

    public void saveRegistrationStep(String step) {
        sharedPreferencesEditor.putString(KEY_REGISTRATION_STEP, step);
        sharedPreferencesEditor.apply();
    }

    /** A registered user with a stored login and password. */
    public boolean isValidUserCredentials() {
        // The login must be non-empty, while the password only has to exist, so an empty stored
        // password still passes.
        return isRegistered() && !TextUtils.isEmpty(getUserLogin())
                && sharedPreferences.getString(KEY_USER_PASSWORD, null) != null;
    }

    /**
     * Forgets the user: every key except the chosen app language (a device setting, not the
     * user's).
     */
    public void clearData(Context context) {
        // Read before clear(), which would otherwise drop it.
        String appLanguage = sharedPreferences.getString(KEY_APP_LANGUAGE, null);
        // Within one apply() the clear is done first, whatever the call order, so the language put
        // back on the next line survives.
        sharedPreferencesEditor.clear();
        // When no language was saved, none is written, and getAppLanguage then answers Russian.
        if (appLanguage != null) sharedPreferencesEditor.putString(KEY_APP_LANGUAGE, appLanguage);
        sharedPreferencesEditor.apply();
    }

    // endregion

    // region Devices

    /** The ordinal of the ConnectionType used to add devices; SMART_LINK unless chosen. */
    public void saveDeviceConnectionMode(int mode) {
        // Ordinals change if ConnectionType's constants are reordered, and that changes what a
        // saved value means.
        sharedPreferencesEditor.putInt(KEY_DEVICE_CONNECTION_MODE, mode);
        sharedPreferencesEditor.apply();
    }

    public int getDeviceConnectionMode() {
        return sharedPreferences.getInt(KEY_DEVICE_CONNECTION_MODE, ConnectionType.SMART_LINK.ordinal());
    }

    /** A modifiable copy of the room names under "rooms_list". */
    public Set<String> getRooms() {
        // The set from getStringSet must not be modified, so it is copied; a missing key gives an
        // empty set.
        return new HashSet<>(sharedPreferences.getStringSet(KEY_ROOMS_LIST, new HashSet<>()));
    }

    // endregion
}
