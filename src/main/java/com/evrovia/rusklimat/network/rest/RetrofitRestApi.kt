package com.evrovia.rusklimat.network.rest

/**
 * Класс для взаимодействия с REST API.
 */
open class RetrofitRestApi

/**
 * Конструктор с указанием базового адреса серверной части
 * @param endpoint - базовый адрес сервера
 */
(
endpoint: String?
) {
    // Fails at construction on a null endpoint instead of holding a null base address.
    var endpoint: String = endpoint ?: throw NullPointerException("Endpoint can not be null!")
}
