/*
 * Scans a list of ConvectorCELocalCalendarSlot values into at most three COMFORT ranges plus a
 * lone extra start index, all stored as slot indexes. The slots setter opens a range at a COMFORT
 * slot and closes it at any other slot and at the end. The private helpers compute each stop from
 * the stored slots. Interval objects are mutated in place, so clearIntervals should come before
 * each assignment. clearIntervals is also what initialises extraInterval, which otherwise throws
 * on first read.
 */
package com.evrovia.rusklimat.models

class ConvectorCEIntervals(var interval1: ConvectorCEInterval,
                           var interval2: ConvectorCEInterval,
                           var interval3: ConvectorCEInterval){
    lateinit var extraInterval: ConvectorCEInterval

    /**
     * For modes [NO_FROST, COMFORT, COMFORT, NO_FROST, COMFORT], interval1 gets start 1, stop 3
     * and interval2 gets start 4, stop 5, the last stop being slots.size.
     */
    var slots: List<ConvectorCELocalCalendarSlot> = listOf()
        set(value) {
            field = value
            var index = 0
            for (slot in value) {
                if (slot.mode == ConvectorCELocalMode.COMFORT) {
                    if (index > 0 && value[index - 1].mode == ConvectorCELocalMode.NO_FROST)
                        stopIntervalIfExists()
                    if (!interval1.hasInterval()) {
                        setStartInterval(interval1, index)
                    }
                    else if (!interval2.hasInterval()) {
                        setStartInterval(interval2, index)
                    }
                    else if (!interval3.hasInterval()) {
                        setStartInterval(interval3, index)
                    }
                    else if (interval1.hasInterval() && interval2.hasInterval() && interval3.hasInterval()) {
                        extraInterval.start = index
                    }
                }
                else {
                    stopIntervalIfExists()
                }
                index += 1
            }
            stopIntervalIfExists()
        }

    private fun findStopIndex(startIndex: Int): Int {
        var index = 0
        for (slot in slots) {
        if (index > startIndex && slot.mode == ConvectorCELocalMode.NO_FROST) {
            return index
        }
        else if (index == slots.size - 1) {
            return index + 1
        }
        index += 1
    }
    return -1
    }

    private fun setStartInterval(interval: ConvectorCEInterval, index: Int) {
        // Keeps the earliest start; since index only grows, a start already set is never moved
        // here.
        if (interval.start >= 0 && interval.start > index) {
            interval.start = index
        }
        else if (interval.start < 0) {
            interval.start = index
        }
    }

    private fun setStopInterval(interval: ConvectorCEInterval) {
        if (interval.start >= 0 && interval.stop < 0) {
            val index = findStopIndex(interval.start)
            // Results at or below start, including -1 for an empty list, leave stop unset.
            if (index > interval.start) {
                interval.stop = index
            }
        }
    }

    private fun stopIntervalIfExists() {
        if (!interval1.hasInterval()) {
            setStopInterval(interval1)
        }
        else if (!interval2.hasInterval()) {
            setStopInterval(interval2)
        }
        else if (!interval3.hasInterval()) {
            setStopInterval(interval3)
        }
    }

    fun clearIntervals(){
        interval1 = ConvectorCEInterval()
        interval2 = ConvectorCEInterval()
        interval3 = ConvectorCEInterval()
        extraInterval = ConvectorCEInterval()
    }

    fun hasExtraInterval(): Boolean {
        return extraInterval.start >= 0
    }
}
