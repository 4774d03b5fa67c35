package com.evrovia.rusklimat.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovia.rusklimat.ui.devices.add.ConnectionType;
import com.evrovia.rusklimat.ui.language.AppLanguage;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored settings and session. The keys are the ones the rest of the code reads
 * directly ("enc_key", "tcp_ip_server_host", "registered", ...).
 */
public class SharedHelper {

    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor sharedPreferencesEditor;

    public SharedHelper(Context context) {
        sharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences.Editor getSharedPreferencesEditor() {
        return sharedPreferencesEditor;
    }

    public void delete(String key) {
        sharedPreferencesEditor.remove(key).apply();
    }

    /** The saved language, or Russian when none is saved. */
    public AppLanguage getAppLanguage(Context context) {
        String name = sharedPreferences.getString("app_language", null);
        for (AppLanguage language : AppLanguage.values()) {
            if (language.name().equals(name)) {
                return language;
            }
        }
        return AppLanguage.RUSSIAN;
    }

    public String getToken() {
        return sharedPreferences.getString("token", null);
    }

    public void saveToken(String token) {
        sharedPreferencesEditor.putString("token", token).apply();
    }

    public void saveEncKey(String encKey) {
        sharedPreferencesEditor.putString("enc_key", encKey).apply();
    }

    public void saveServerConfig(String host, int port) {
        sharedPreferencesEditor.putString("server_host", host).putInt("server_port", port).apply();
    }

    public void saveTcpIpServerConfig(String host, int port) {
        sharedPreferencesEditor.putString("tcp_ip_server_host", host).putInt("tcp_ip_server_port", port).apply();
    }

    public void saveIsRegistered(boolean registered) {
        sharedPreferencesEditor.putBoolean("registered", registered).apply();
    }

    public String getUserLogin() {
        return sharedPreferences.getString("user_login", null);
    }

    public void saveUserLogin(String login) {
        sharedPreferencesEditor.putString("user_login", login).apply();
    }

    public void saveUserPassword(String password) {
        sharedPreferencesEditor.putString("user_password", password).apply();
    }

    public void saveCountry(String countryJson) {
        sharedPreferencesEditor.putString("country", countryJson).apply();
    }

    public void saveRegistrationStep(String step) {
        sharedPreferencesEditor.putString("registration_step", step).apply();
    }

    /** A registered user with a stored login and password. */
    public boolean isValidUserCredentials() {
        return sharedPreferences.getBoolean("registered", false) && getUserLogin() != null
                && sharedPreferences.getString("user_password", null) != null;
    }

    public Set<String> getRooms() {
        return new HashSet<>(sharedPreferences.getStringSet("rooms_list", new HashSet<>()));
    }

    public int getDeviceConnectionMode() {
        return sharedPreferences.getInt("device_connection_mode", ConnectionType.SMART_LINK.ordinal());
    }

    public void saveDeviceConnectionMode(int mode) {
        sharedPreferencesEditor.putInt("device_connection_mode", mode).apply();
    }

    /** Forgets the user: login, password, registration and the rooms; the language stays. */
    public void clearData(Context context) {
        String language = sharedPreferences.getString("app_language", null);
        sharedPreferencesEditor.clear().putString("app_language", language).apply();
    }
}
