/*
 * Turns a list of calendar slots into up to three start/stop index ranges of COMFORT time, plus an
 * extra start index once all three are complete. Assigning slots drives everything. The setter
 * walks the list, opens a range on the first incomplete interval at each COMFORT slot, and closes
 * it at other slots and at the end. The private helpers read the freshly stored slots field. The
 * intervals are changed in place and never reset here, so call clearIntervals before assigning a
 * new list. clearIntervals also initialises extraInterval; reading that lateinit field before then
 * throws.
 */
package com.evrovia.rusklimat.models

class Convector2Intervals(var interval1: Convector2Interval,
                          var interval2: Convector2Interval,
                          var interval3: Convector2Interval){
    lateinit var extraInterval: Convector2Interval

    var slots: List<Convector2CalendarSlot> = listOf()
        set(value) {
            field = value
            var index = 0
            for (slot in value) {
                if (slot.mode == Convector2CalendarLocalMode.COMFORT) {
                    if (index > 0 && value[index - 1].mode == Convector2CalendarLocalMode.NO_FROST)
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
                        // Overwritten at each later COMFORT slot, so it ends as the last such
                        // index; its stop is never set.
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
            // The stop is exclusive: the first NO_FROST after the start, or slots.size when none
            // follows; an empty list gives -1.
            if (index > startIndex && slot.mode == Convector2CalendarLocalMode.NO_FROST) {
                return index
            }
            else if (index == slots.size - 1) {
                return index + 1
            }
            index += 1
        }
    return -1
    }

    private fun setStartInterval(interval: Convector2Interval, index: Int) {
        if (interval.start >= 0 && interval.start > index) {
            interval.start = index
        }
        else if (interval.start < 0) {
            interval.start = index
        }
    }

    private fun setStopInterval(interval: Convector2Interval) {
        if (interval.start >= 0 && interval.stop < 0) {
            val index = findStopIndex(interval.start)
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
        interval1 = Convector2Interval()
        interval2 = Convector2Interval()
        interval3 = Convector2Interval()
        extraInterval = Convector2Interval()
    }

    fun hasExtraInterval(): Boolean {
        return extraInterval.start >= 0
    }
}
