/*
 * Pairs a mutable list of MPAndroidChart entries with a cost summary.
 */
package com.evrovia.rusklimat.models

import com.github.mikephil.charting.data.Entry
import java.util.ArrayList

data class WaterStatisticEntry(
        var entries: MutableList<Entry>, var statisticCost: WaterStatisticCost)
