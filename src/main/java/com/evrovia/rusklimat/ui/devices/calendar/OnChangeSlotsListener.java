package com.evrovia.rusklimat.ui.devices.calendar;

/**
 * Declares no methods, so implementing it adds no callbacks.
 */
public interface OnChangeSlotsListener { }
