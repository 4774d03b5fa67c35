/*
 * Modes a calendar slot can hold; only COMFORT opens an interval.
 */
package com.evrovia.rusklimat.models

enum class ConvectorCELocalMode {
    COMFORT,
    NO_FROST,
    HALF_COMFORT_NO_FROST,
    HALF_NO_FROST_COMFORT
}
