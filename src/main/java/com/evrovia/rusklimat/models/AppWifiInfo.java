/*
 * Holds one Wi-Fi network's SSID, BSSID and password for provisioning. The fields are public and
 * also reachable through accessors. The two-argument constructor leaves the password null until
 * setPassword is called, and the BSSID can only be set through that constructor or the field
 * itself.
 */
package com.evrovia.rusklimat.models;

/**
 * The Wi-Fi network a device is provisioned into. ssid and bssid are taken as Android's WifiInfo
 * reports them (the SSID may still be in quotes, DateUtils.getSsid strips them); the password is
 * the one typed in the add form. A network typed by hand has no bssid.
 */
public class AppWifiInfo {

    public String ssid;
    public String bssid;
    public String password;

    public AppWifiInfo() {
    }

    public AppWifiInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Used in log lines, so the password is left out.
     */
    @Override
    public String toString() {
        return "AppWifiInfo{ssid='" + ssid + "', bssid='" + bssid + "'}";
    }
}
