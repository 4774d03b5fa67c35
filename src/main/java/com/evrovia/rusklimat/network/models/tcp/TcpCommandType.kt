/*
 * Kinds of TCP commands, grouped by line: connection, devices, calendars, statistics and defaults,
 * then PONG.
 */
package com.evrovia.rusklimat.network.models.tcp

enum class TcpCommandType {
    ASK, TOKEN,
    GET_DEVICE, ADD_DEVICE, WAITING_DEVICE, NEW_DEVICE, DELETE_DEVICE, CHANGE_DEVICE, UPDATE_DEVICE,
    ADD_CALENDAR, CHANGE_CALENDAR_TIME_SLOT, GET_CALENDAR_TIME_SLOTS,
    GET_DEVICE_STATISTIC, SET_DEFAULT_DEVICE_PARAMS,
    PONG
}
