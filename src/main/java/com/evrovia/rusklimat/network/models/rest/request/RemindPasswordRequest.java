/*
 * Password-recovery request body: the base request from the login, plus a boxed numeric code and a
 * token, each null until its setter runs.
 */
package com.evrovia.rusklimat.network.models.rest.request;

/**
 * Восстановление пароля.
 */
public class RemindPasswordRequest extends BaseAuthRequest {

  public Long   code;

  public String token;

  public RemindPasswordRequest(String login) {
    super(login);
  }

  public void setCode(Long code) {
    this.code = code;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
