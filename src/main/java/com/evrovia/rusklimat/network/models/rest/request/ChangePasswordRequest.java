/*
 * Password-change request body: the login passed to the base constructor, plus old_password and
 * token, which stay null until their setters are called.
 */
package com.evrovia.rusklimat.network.models.rest.request;

import com.google.gson.annotations.SerializedName;

/**
 * Изменение пароля.
 */
public class ChangePasswordRequest extends BaseAuthRequest {

  @SerializedName("old_password")
  public String oldPassword;

  @SerializedName("token")
  public String token;

  public ChangePasswordRequest(String login) {
    super(login);
  }

  public void setOldPassword(String oldPassword) {
    this.oldPassword = oldPassword;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
