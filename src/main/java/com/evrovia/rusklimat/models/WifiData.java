/*
 * Pairs a network name with its stored password. Both are set by the constructor and read back
 * through the getters or the public fields.
 */
package com.evrovia.rusklimat.models;

/**
 * A remembered Wi-Fi network: stored as Gson JSON in the "wifi_list" preference set, with the
 * password already encrypted by EncryptUtils.
 */
public class WifiData {

    public String name;
    public String password;

    public WifiData(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
