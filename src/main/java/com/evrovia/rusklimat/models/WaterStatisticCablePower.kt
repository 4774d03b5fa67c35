/*
 * Holds three power values and picks one of them by a mode string.
 */
package com.evrovia.rusklimat.models

data class WaterStatisticCablePower(val power1: Float, val power2: Float, val power3: Float) {
    /**
     * Mode "6" returns a fixed 2 whatever the powers are, and any unknown mode falls back to
     * power1.
     */
    fun getPowerByMode(mode: String): Float {
        return when (mode) {
            "1" -> power1
            "2" -> power2
            "3" -> power3
            "6" -> 2F
            else -> power1
        }
    }
}
