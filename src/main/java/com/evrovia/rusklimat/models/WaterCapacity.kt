/*
 * Maps the capacity reported by four water device models onto one shared capacity enum.
 * parseCapacity reads the device's type field, casts the object to the model class for that type,
 * and translates that model's own capacity enum entry by entry. Any capacity without a match, or
 * any device type outside the four, gives CAPACITY_0. Each constant carries two integers, temp1
 * and temp2.
 */
package com.evrovia.rusklimat.models

import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.centurio.Centurio
import com.evrovia.rusklimat.network.models.devices.centurio.CenturioCapacity
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2Capacity
import com.evrovia.rusklimat.network.models.devices.splendor.Splendor
import com.evrovia.rusklimat.network.models.devices.splendor.SplendorCapacity
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2Capacity

/**
 * For every nonzero capacity, temp2 is temp1 plus one; for example, CAPACITY_50 holds 2 and 3.
 * CAPACITY_0 holds 0 for both.
 */
enum class WaterCapacity(val temp1: Int, val temp2: Int) {
    CAPACITY_0(0, 0),
    CAPACITY_30(1, 2),
    CAPACITY_50(2, 3),
    CAPACITY_80(3, 4),
    CAPACITY_100(4, 5),
    ;

    companion object {
        /**
         * Chooses the branch by baseWater.type, not by the object's runtime class, so the type
         * field and the concrete class must agree. Example: a Splendor2 whose capacity is
         * Splendor2Capacity.CAPACITY_80 returns CAPACITY_80, and a device of any other type
         * returns CAPACITY_0.
         */
        fun parseCapacity(baseWater: BaseWater): WaterCapacity {
            return when (baseWater.type) {
                DeviceType.CENTURIO -> {
                    // This cast throws ClassCastException if an object reports CENTURIO but is not
                    // a Centurio; the same holds for the other three branches.
                    val centurio = baseWater as Centurio
                    when (centurio.capacity) {
                        CenturioCapacity.CAPACITY_30 -> CAPACITY_30
                        CenturioCapacity.CAPACITY_50 -> CAPACITY_50
                        CenturioCapacity.CAPACITY_80 -> CAPACITY_80
                        CenturioCapacity.CAPACITY_100 -> CAPACITY_100
                        else -> CAPACITY_0
                    }
                }
                DeviceType.CENTURIO2 -> {
                    val centurio = baseWater as Centurio2
                    when (centurio.capacity) {
                        Centurio2Capacity.CAPACITY_30 -> CAPACITY_30
                        Centurio2Capacity.CAPACITY_50 -> CAPACITY_50
                        Centurio2Capacity.CAPACITY_80 -> CAPACITY_80
                        Centurio2Capacity.CAPACITY_100 -> CAPACITY_100
                        else -> CAPACITY_0
                    }
                }
                DeviceType.SPLENDOR -> {
                    val centurio = baseWater as Splendor
                    when (centurio.capacity) {
                        SplendorCapacity.CAPACITY_30 -> CAPACITY_30
                        SplendorCapacity.CAPACITY_50 -> CAPACITY_50
                        SplendorCapacity.CAPACITY_80 -> CAPACITY_80
                        SplendorCapacity.CAPACITY_100 -> CAPACITY_100
                        else -> CAPACITY_0
                    }
                }
                DeviceType.SPLENDOR2 -> {
                    val centurio = baseWater as Splendor2
                    when (centurio.capacity) {
                        Splendor2Capacity.CAPACITY_30 -> CAPACITY_30
                        Splendor2Capacity.CAPACITY_50 -> CAPACITY_50
                        Splendor2Capacity.CAPACITY_80 -> CAPACITY_80
                        Splendor2Capacity.CAPACITY_100 -> CAPACITY_100
                        else -> CAPACITY_0
                    }
                }
                else -> CAPACITY_0
            }
        }
    }
}
