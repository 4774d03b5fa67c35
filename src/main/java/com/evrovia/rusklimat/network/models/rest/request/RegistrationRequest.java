/*
 * Registration request body: the base request built from the login, plus a name set afterwards.
 */
package com.evrovia.rusklimat.network.models.rest.request;

/**
 * Регистрация.
 */
public class RegistrationRequest extends BaseAuthRequest {

  public String name;

  public RegistrationRequest(String login) {
    super(login);
  }

  public void setName(String name) {
    this.name = name;
  }

}
