/*
 * Integer error-code constants; two distinct values, 136 and 112, both carry user-not-found names.
 */
package com.evrovia.rusklimat.network.models.rest;

public class ErrorCode {

  public static final int INCORRECT_LOGIN_OR_PASSWORD = 106;
  public static final int USER_NOT_FOUND = 136;
  public static final int USER_NOT_FOUND_2 = 112;
}
