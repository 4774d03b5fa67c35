/*
 * Callback contract through which asynchronous requests report either a failure via onError or a
 * parsed result via onResponse.
 */
package com.evrovia.rusklimat.network.rest;

public interface DataListener<T> {
    void onError(Throwable throwable);
    void onResponse(T response);
}
