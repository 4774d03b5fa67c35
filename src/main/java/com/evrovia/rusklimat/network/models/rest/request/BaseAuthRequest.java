/*
 * Gson serialises this object, together with the fields of any subclass, into the JSON body of the
 * account requests.
 */
package com.evrovia.rusklimat.network.models.rest.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body shared by the account requests. The constructor takes the brand's app code
 * (R.string.app_code), which tells the server which app is asking; the login and password are
 * set afterwards.
 */
public class BaseAuthRequest {

    @SerializedName("app_code")
    public String appCode;

    @SerializedName("login")
    public String login;

    @SerializedName("password")
    public String password;

    /**
     * login and password stay null until their setters run. Gson omits null fields by default, so
     * a value that was never set is absent from the body.
     */
    public BaseAuthRequest(String appCode) {
        this.appCode = appCode;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
