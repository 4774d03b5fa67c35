/*
 * Index range where -1 marks an unset end; complete once both are set.
 */
package com.evrovia.rusklimat.models

data class ConvectorCEInterval(var start: Int = -1, var stop: Int = -1) {
    fun hasInterval(): Boolean {
        return (start >= 0 && stop >= 0)
    }
}
