package com.evrovia.rusklimat.models

/**
 * Both bounds default to -1, which marks them as unset.
 */
data class Convector2Interval(var start: Int = -1,  var stop: Int = -1) {

    /**
     * Both bounds must be set, so (5, -1) returns false.
     */
    fun hasInterval() = start >= 0 && stop >= 0
}
