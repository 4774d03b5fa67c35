/*
 * Translates between the server's Convector2Mode and a local calendar mode that adds two
 * half-period blends.
 */
package com.evrovia.rusklimat.models

import com.evrovia.rusklimat.network.models.devices.convector2.Convector2Mode

enum class Convector2CalendarLocalMode {
    COMFORT, ECO, NO_FROST, OFF, HALF_COMFORT_ECO, HALF_ECO_COMFORT;

    companion object {
        /**
         * Each of the four server modes maps one to one onto the local mode of the same name.
         */
        fun parse(presetMode: Convector2Mode): Convector2CalendarLocalMode =
                when (presetMode) {
                    Convector2Mode.COMFORT  -> COMFORT
                    Convector2Mode.ECO      -> ECO
                    Convector2Mode.NO_FROST -> NO_FROST
                    Convector2Mode.OFF      -> OFF
                }

        fun parse(presetMode: Convector2CalendarLocalMode): Convector2Mode =
                when (presetMode) {
                    COMFORT                 -> Convector2Mode.COMFORT
                    ECO                     -> Convector2Mode.ECO
                    NO_FROST                -> Convector2Mode.NO_FROST
                    // The two half modes have no server equivalent and fall back to OFF, so they
                    // are lost on a round trip: HALF_COMFORT_ECO becomes OFF, and parsing that
                    // back gives OFF.
                    OFF, HALF_COMFORT_ECO,
                    HALF_ECO_COMFORT        -> Convector2Mode.OFF
                }
    }
}
