/*
 * Login request body that adds nothing to the base request built from the login.
 */
package com.evrovia.rusklimat.network.models.rest.request;

/**
 * Вход.
 */
public class LoginRequest extends BaseAuthRequest {

  public LoginRequest(String login) {
    super(login);
  }
}
