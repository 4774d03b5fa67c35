/*
 * Builds per-category summaries of the user's devices and provides small parsing, lookup and
 * formatting helpers. createDevicesGroups gathers devices of related types from DevicesHelper into
 * category lists. For each non-empty list it calls createDeviceGroup, which sets a connection
 * state and fills integer averages on a DeviceGroup. The generic fields come from the two
 * temperature-average functions, and the category-specific fields come from loops over casted
 * device models. Every average counts only devices whose online is State.ON and uses integer
 * division, so results are truncated. The rest parse device JSON into the model class for its
 * type, find devices by uid, merge cached room names and format picker and time values.
 */
package com.evrovia.rusklimat.utils

import com.google.gson.JsonObject
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.models.DeviceGroup
import com.evrovia.rusklimat.models.DeviceGroupType
import com.evrovia.rusklimat.models.RoomDevice
import com.evrovia.rusklimat.network.models.devices.BaseAir
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.ac.Ac
import com.evrovia.rusklimat.network.models.devices.ac.AcMode
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.network.models.devices.centurio.Centurio
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.network.models.devices.convector.Convector
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCE
import com.evrovia.rusklimat.network.models.devices.floor.Floor
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier
import com.evrovia.rusklimat.network.models.devices.regency.Regency
import com.evrovia.rusklimat.network.models.devices.smart.Smart
import com.evrovia.rusklimat.network.models.devices.splendor.Splendor
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2
import com.evrovia.rusklimat.network.tcp.gson.GsonManager
import com.evrovia.rusklimat.utils.helpers.DevicesHelper
import ru.rusklimat.ballu.R

/**
 * Callers in Java and Kotlin alike name these helpers as DevicesUtils.x(…).
 */
object DevicesUtils {

@JvmStatic
fun calculateAverageCurrentTemperature(devices: List<Device>): Int {
    // An online device with a null currentTemp adds nothing to the sum but still counts toward the
    // divisor. For example, with devices at 21, 24 and null, the result is 45 / 3 = 15. An empty
    // list returns 0, and a list with no online devices also returns 0.
    if (devices.isNotEmpty()) {
        var counter = 0
        var avgTemperature = 0
        devices.forEach {
            if (it.online == State.ON) {
                it.currentTemp?.also { result -> avgTemperature += result }
                counter++
            }
        }
        return if (counter > 0) avgTemperature / counter else avgTemperature
    }
    return 0
}

/**
 * Mirrors calculateAverageCurrentTemperature but reads tempGoal. The same rules apply to null
 * values, offline devices and truncating division: for example, goals of 22 and 25 give 47 / 2 =
 * 23.
 */
@JvmStatic
fun calculateAverageGoalTemperature(devices: List<Device>): Int {
    if (devices.size > 0) {
        var counter = 0
        var avgTemperature = 0
        devices.forEach {
            if (it.online == State.ON) {
                it.tempGoal?.also { result -> avgTemperature += result }
                counter++
            }
        }
        return if (counter > 0) avgTemperature / counter else avgTemperature
    }
    return 0
}

@JvmStatic
fun createDeviceGroup(helper: DevicesHelper, groupType: DeviceGroupType?, list: List<Device>): DeviceGroup {
    // The state rules work like this: a null groupType stays NO_DEVICES, a non-empty list starts
    // as ON, and any device with online == State.OFF overrides that with NO_CONNECTION. Online
    // values other than ON and OFF change nothing here.
    var state = DeviceGroup.GroupState.NO_DEVICES
    if (groupType != null) {
        state = if (list.isNotEmpty()) {
            DeviceGroup.GroupState.ON
        } else {
            DeviceGroup.GroupState.NO_DEVICES
        }
        if (list.any { it.online == State.OFF }) {
            state = DeviceGroup.GroupState.NO_CONNECTION
        }
    }

    // average is scratch storage that each branch reuses between its successive loops. Each loop
    // resets it to 0 before use.
    var average: Int
    val group = DeviceGroup(groupType, state).apply {
        // This default goal average is overwritten by the FLOOR and AC branches. It stands as is
        // for groupTypes handled by the else branch.
        goalTempAverage = calculateAverageGoalTemperature(list)
    }

    when (groupType) {
        DeviceGroupType.HUMIDITY -> {
            group.run {
                goalTempAverage = calculateAverageGoalTemperature(list)
                currentTempAverage = calculateAverageCurrentTemperature(list)
                average = 0
                if (list.size > 0) {
                    var counter = 0
                    var avgHumidity = 0
                    list.forEach {
                        if (it.online == State.ON) {
                            // Precondition: every online device in a HUMIDITY list must be a
                            // Humidifier with a non-null currentHumidity. Otherwise the cast or
                            // the !! throws. Offline devices are never cast.
                            avgHumidity += (it as Humidifier).currentHumidity!!
                            counter++
                        }
                    }
                    average = if (counter > 0) avgHumidity / counter else avgHumidity
                }
                customValue = average
            }
        }
        DeviceGroupType.AIR -> {
            group.run {
                goalTempAverage = calculateAverageGoalTemperature(list)
                average = 0
                if (list.size > 0) {
                    var counter = 0
                    var avgTemperature = 0
                    list.forEach {
                        if (it.online == State.ON) {
                            // AIR lists may mix AIR and AIR2 devices, so each online entry must be
                            // a BaseAir with non-null windowsTemp and pm2_5index. The windowsTemp
                            // average becomes currentTempAverage, and the pm2_5index average
                            // becomes customValue.
                            it as BaseAir
                            avgTemperature += it.windowsTemp!!
                            counter++
                        }
                    }
                    average = if (counter > 0) avgTemperature / counter else avgTemperature
                }
                currentTempAverage = average
                average = 0
                if (list.size > 0) {
                    var counter = 0
                    var avgPm = 0
                    list.forEach {
                        if (it.online == State.ON) {
                            it as BaseAir
                            avgPm += it.pm2_5index!!
                            counter++
                        }
                    }
                    average = if (counter > 0) avgPm / counter else avgPm
                }
                customValue = average
            }
        }
        // Floor devices feed three averages. setTemp becomes the goal, roomTemp becomes the
        // current temperature and floorTemp becomes customValue. An online floor with a null field
        // still increases that loop's counter.
        DeviceGroupType.FLOOR -> {
            group.run {
                average = 0
                if (list.size > 0) {
                    var counter = 0
                    var avgTemperature = 0
                    list.forEach {
                        if (it.online == State.ON) {
                            it as Floor
                            it.setTemp?.also { temp ->
                                avgTemperature = (temp + avgTemperature).toInt()
                            }
                            counter++
                        }
                    }
                    average = if (counter > 0) avgTemperature / counter else avgTemperature
                }
                goalTempAverage = average
                average = 0
                if (list.isNotEmpty()) {
                    var counter = 0
                    var avgTemperature = 0
                    list.forEach {
                        if (it.online == State.ON) {
                            it as Floor
                            it.roomTemp?.also { temp ->
                                avgTemperature = (temp + avgTemperature).toInt()
                            }
                            counter++
                        }
                    }
                    average = if (counter > 0) avgTemperature / counter else avgTemperature
                }
                currentTempAverage = average
                average = 0
                if (list.isNotEmpty()) {
                    var counter = 0
                    var avgTemperature = 0
                    list.forEach {
                        if (it.online == State.ON) {
                            it as Floor
                            it.floorTemp?.also { temp ->
                                avgTemperature = (temp + avgTemperature).toInt()
                            }
                            counter++
                        }
                    }
                    average = if (counter > 0) avgTemperature / counter else avgTemperature
                }
                customValue = average
            }
        }
        // currentTempAverage is not assigned in this branch, so it keeps whatever value
        // DeviceGroup was constructed with.
        DeviceGroupType.AC -> {
            group.run {
                average = 0
                if (list.size > 0) {
                    var counter = 0
                    var avgTemperature = 0
                    list.forEach {
                        if (it.online == State.ON) {
                            when (it.type) {
                                DeviceType.AC -> {
                                    it as Ac
                                    // For the AC group the goal average comes from temp on both Ac
                                    // and AcB devices, and customValue below uses temp for both
                                    // as well.
                                    it.temp?.also { temp ->
                                        avgTemperature += temp
                                    }
                                }
                                DeviceType.AC_B -> {
                                    it as AcB
                                    it.temp?.also { temp ->
                                        avgTemperature += temp
                                    }
                                }
                                // Other device types are not counted
                                else -> return@forEach
                            }
                            counter++
                        }
                    }
                    average = if (counter > 0) avgTemperature / counter else avgTemperature
                }
                goalTempAverage = average
                average = 0
                if (list.size > 0) {
                    var counter = 0
                    var avgTemperature = 0
                    list.forEach {
                        if (it.online == State.ON) {
                            when (it.type) {
                                DeviceType.AC -> {
                                    it as Ac
                                    it.temp?.also { temp ->
                                        avgTemperature += temp
                                    }
                                }
                                DeviceType.AC_B -> {
                                    it as AcB
                                    it.temp?.also { temp ->
                                        avgTemperature += temp
                                    }
                                }
                                // Other device types are not counted
                                else -> return@forEach
                            }
                            counter++
                        }
                    }
                    average = if (counter > 0) avgTemperature / counter else avgTemperature
                }
                customValue = average
            }
        }
        else -> {
            group.run {
                goalTempAverage = calculateAverageGoalTemperature(list)
                currentTempAverage = calculateAverageCurrentTemperature(list)
            }
        }
    }
    return group
}

@JvmStatic
fun createDevicesGroups(helper: DevicesHelper): List<DeviceGroup> {
    // Groups are appended in a fixed order: convector, air, humidity, water, floor, then air
    // conditioners. A category with no devices produces no group at all. Because every call made
    // here passes a non-null type and a non-empty list, the resulting state is always ON or
    // NO_CONNECTION.
    val groupsList = mutableListOf<DeviceGroup>()

    // Devices groups convector
    val convectors = mutableListOf<Device>().apply {
        // convector
        addAll(helper.getAllDevices(DeviceType.CONVECTOR))
        // convector 2
        addAll(helper.getAllDevices(DeviceType.CONVECTOR_2))
        // convector ce
        addAll(helper.getAllDevices(DeviceType.CONVECTOR_CE))
    }
    if (convectors.isNotEmpty()) {
        groupsList.add(createDeviceGroup(
            helper,
            DeviceGroupType.CONVECTOR,
            convectors
        ))
    }

    // Devices groups air
    val airs = mutableListOf<Device>().apply {
        // air
        addAll(helper.getAllDevices(DeviceType.AIR))
        // air 2
        addAll(helper.getAllDevices(DeviceType.AIR2))
    }
    if (airs.isNotEmpty()) {
        groupsList.add(createDeviceGroup(
            helper,
            DeviceGroupType.AIR,
            airs
        ))
    }

    // Devices groups humidifier
    val humidity = helper.getAllDevices(DeviceType.HUMIDIFIER)
    if (humidity.isNotEmpty()) {
        groupsList.add(createDeviceGroup(
            helper,
            DeviceGroupType.HUMIDITY,
            humidity
        ))
    }

    // Devices groups water
    val water = mutableListOf<Device>().apply {
        // smart
        addAll(helper.getAllDevices(DeviceType.SMART))
        // centurio
        addAll(helper.getAllDevices(DeviceType.CENTURIO))
        // centurio 2
        addAll(helper.getAllDevices(DeviceType.CENTURIO2))
        // splendor
        addAll(helper.getAllDevices(DeviceType.SPLENDOR))
        // splendor 2
        addAll(helper.getAllDevices(DeviceType.SPLENDOR2))
        // regency
        addAll(helper.getAllDevices(DeviceType.REGENCY))
    }
    if (water.isNotEmpty()) {
        groupsList.add(createDeviceGroup(
            helper,
            DeviceGroupType.WATER,
            water
        ))
    }

    // Devices groups floor
    val floors = helper.getAllDevices(DeviceType.FLOOR)
    if (floors.isNotEmpty()) {
        groupsList.add(createDeviceGroup(
            helper,
            DeviceGroupType.FLOOR,
            floors
        ))
    }

    // Devices groups air conditioners
    val ac = mutableListOf<Device>().apply {
        // ac
        addAll(helper.getAllDevices(DeviceType.AC))
        // ac b
        addAll(helper.getAllDevices(DeviceType.AC_B))
    }
    if (ac.isNotEmpty()) {
        groupsList.add(createDeviceGroup(
            helper,
            DeviceGroupType.AC,
            ac
        ))
    }

    return groupsList
}

@JvmStatic
fun createRdListFromCache(rdList: MutableList<RoomDevice>) {
    // Mutates rdList in place. Existing entries keep their order, and cached room strings not
    // already present by equals are appended in stored order. Duplicates within the cache are also
    // added only once, because each add is visible to the next contains check.
    val stringList = App.instance.sharedHelper.getRooms()
    if (stringList.isNotEmpty()) {
        stringList.forEach {
            val rd = RoomDevice(it)
            if (!rdList.contains(rd)) {
                rdList.add(rd)
            }
        }
    }
}

@JvmStatic
fun findPosition(array: Array<String>, value: String?): Int {
    // Returns the first matching index. A null value or a value not found also yields 0, which the
    // caller cannot tell apart from a real match at index 0.
    for (i in array.indices) {
        if (value == array[i]) return i
    }
    return 0
}

@JvmStatic
fun formatTimeValue(value: Int): String {
    // Single-digit values get a leading zero, so 5 gives "05", while 12 and 123 are returned
    // unchanged.
    return if (value > 9) {
        "$value"
    } else "0$value"
}

@Suppress("UNCHECKED_CAST")
@JvmStatic
fun <T : Device?> getDeviceByIdOrNull(devices: List<Device>, uid: String): T? {
    // The cast to T is unchecked because of erasure. Asking for the wrong subtype does not fail
    // here; it throws where the caller first uses the result as T. The first device with a
    // matching uid wins, and no match returns null.
    return devices.find { it.uid == uid } as T
}

/**
 * Stores temp as the AC's goal for mode (the plain goal for AUTO) and returns the same ac.
 */
@JvmStatic
fun setNewTemp(ac: Ac, mode: AcMode, temp: Int?): Ac {
    when (mode) {
        AcMode.COOL -> ac.setTempCool(temp)
        AcMode.DRY -> ac.setTempDry(temp)
        AcMode.HEAT -> ac.setTempHeat(temp)
        AcMode.FAN -> ac.setTempFan(temp)
        AcMode.AUTO -> ac.setTemp(temp)
    }
    return ac
}

@JvmStatic
fun getDeviceStatus(state: State): Int {
    // Any state other than ON maps to the offline string. The returned value is a string resource
    // id, not text.
    return if (state == State.ON) {
        R.string.control_room_device_status_online
    } else {
        R.string.control_room_device_status_offline
    }
}

@JvmStatic
fun getPickerNumbersList(numbersArray: IntArray): List<Int> {
    // Copies the array into a new mutable list in the same order. An empty array yields an empty
    // list.
    val list = mutableListOf<Int>()
    for (value in numbersArray) {
        list.add(value)
    }
    return list
}

@JvmStatic
fun parseDevice(type: DeviceType?, json: JsonObject?): Device? {
    // A null type returns null without touching Gson. The deviceType label is needed because
    // inside gson.run, this refers to the Gson instance.
    return type?.run deviceType@{
        GsonManager.getInstance().gson.run {
            // Because this when is used as an expression over a non-null DeviceType with no else
            // branch, every DeviceType constant must have a branch. Adding a new type therefore
            // requires a mapping here before the code compiles.
            when (this@deviceType) {
                DeviceType.CONVECTOR -> fromJson(json, Convector::class.java)
                DeviceType.CONVECTOR_2 -> fromJson(json, Convector2::class.java)
                DeviceType.CONVECTOR_CE -> fromJson(json, ConvectorCE::class.java)
                DeviceType.SMART -> fromJson(json, Smart::class.java)
                DeviceType.CENTURIO -> fromJson(json, Centurio::class.java)
                DeviceType.CENTURIO2 -> fromJson(json, Centurio2::class.java)
                DeviceType.SPLENDOR -> fromJson(json, Splendor::class.java)
                DeviceType.SPLENDOR2 -> fromJson(json, Splendor2::class.java)
                DeviceType.REGENCY -> fromJson(json, Regency::class.java)
                DeviceType.HUMIDIFIER -> fromJson(json, Humidifier::class.java)
                // Both air types deserialize into the same Air class. That is what allows the AIR
                // group to cast every member to BaseAir.
                DeviceType.AIR, DeviceType.AIR2 -> fromJson(json, Air::class.java)
                DeviceType.FLOOR -> fromJson(json, Floor::class.java)
                // Ac and AcB are parsed into separate classes. The AC group branch relies on this
                // when it casts by type.
                DeviceType.AC -> fromJson(json, Ac::class.java)
                DeviceType.AC_B -> fromJson(json, AcB::class.java)
            }
        }
    }
}
}
