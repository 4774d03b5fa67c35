/*
 * Binds a list of mixed climate and water-heater devices into rows that all share one item layout
 * in a RecyclerView. onBindViewHolder switches on each device's type and casts the device to its
 * model class. It then works out the mode text, icons and timer label and passes them to
 * CommonDataBuilder. After that it sets up a circular seek bar through a helper chosen for that
 * type. CommonDataBuilder's init first resets every optional view so a recycled row never keeps
 * another device's content; its chained setters then show what this device needs, and build sets
 * the error icon from the online flag. ViewHolder sends row taps to the optional listener along
 * with the device at the tapped position.
 */
package com.evrovia.rusklimat.ui.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.annimon.stream.Objects
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.State.OFF
import com.evrovia.rusklimat.network.models.devices.State.ON
import com.evrovia.rusklimat.network.models.devices.ac.Ac
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.network.models.devices.air.AirMode
import com.evrovia.rusklimat.network.models.devices.centurio.Centurio
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.network.models.devices.convector.Convector
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorPower
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCE
import com.evrovia.rusklimat.network.models.devices.floor.Floor
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier
import com.evrovia.rusklimat.network.models.devices.regency.Regency
import com.evrovia.rusklimat.network.models.devices.regency.RegencyState
import com.evrovia.rusklimat.network.models.devices.smart.Smart
import com.evrovia.rusklimat.network.models.devices.splendor.Splendor
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2
import com.evrovia.rusklimat.ui.views.CircleSeekBar
import com.evrovia.rusklimat.utils.CalendarSlotUtils
import com.evrovia.rusklimat.utils.DateUtils
import com.evrovia.rusklimat.utils.helpers.seekbar.AcSeekBarHelper
import com.evrovia.rusklimat.utils.helpers.seekbar.AirSeekBarHelper
import com.evrovia.rusklimat.utils.helpers.seekbar.ConvectorSeekBarHelper
import com.evrovia.rusklimat.utils.helpers.seekbar.FloorSeekBarHelper
import com.evrovia.rusklimat.utils.helpers.seekbar.HumidifierSeekBarHelper
import com.evrovia.rusklimat.utils.helpers.seekbar.WaterSeekBarHelper

import ru.rusklimat.ballu.R as BalluR

/**
 * items is read on every bind, count and click, so rows and taps follow whatever list the property
 * holds at that moment. context supplies strings and the inflater. clickListener may be null, and
 * then taps do nothing.
 */
class DevicesAdapter(
    val context: Context,
    var items: List<Device>,
    val clickListener: OnClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // economy is shown when it is not paused and both economy periods are set
    private fun BaseWater.waterModeValue(@StringRes modeValueRes: Int?): Int? {
        // Example: pausedEconomy OFF with morning 6 and evening 18 gives the economy string. A
        // null morning or evening time counts as 0, so the passed mode resource is returned
        // unchanged, and it may itself be null.
        val isEconomy = ON != pausedEconomy &&
            (economyMorningTime ?: 0) > 0 &&
            (economyEveningTime ?: 0) > 0
        // A null result later makes modeValue skip the mode value view entirely.
        return if (isEconomy) BalluR.string.economy else modeValueRes
    }

    /**
     * One row per device, with no headers or footers.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each branch follows the same order: build the common data first, then configure the seek
     * bar. Inside the builder chain, withStatuses comes after modeValue and modeTextColor because
     * it overwrites the mode value text and colour when the device is offline or off.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, which always creates this inner ViewHolder,
        // so the cast holds.
        val itemHolder = holder as ViewHolder
        val item = items[position]
        // Every row uses the small seek bar size.
        val seekBarSize = CircleSeekBar.Size.SMALL
        when (item.getType()) {
            DeviceType.CONVECTOR -> {
                val convector = item as Convector
                // Compared by identity with the enum constant. In AUTO the icon shows the power
                // the device is running at now, not the configured setting.
                val isAutoMode = convector.power === ConvectorPower.AUTO
                // common data
                CommonDataBuilder(itemHolder.containerView, convector.online, convector.state)
                    .roomName(convector.room)
                    .apply {
                        // This apply block runs after the builder's init has hidden the power
                        // views, so it shows them again only for this device type.
                        Objects.setTextAndVisible(
                            containerView.findViewById<TextView>(R.id.power_label_text_view),
                            BalluR.string.convector_current_power
                        )
                        // Example: power AUTO shows currentPower's icon plus the auto label; a
                        // fixed power level shows that level's own icon and keeps the auto label
                        // hidden.
                        val powerImageResId =
                            if (isAutoMode) convector.currentPower.imageResId else convector.power.imageResId
                        val powerIconImageButton = containerView.findViewById<ImageView>(R.id.power_icon_image_button)
                        Objects.setVisible(powerIconImageButton)
                        powerIconImageButton.setImageResource(powerImageResId)
                        if (isAutoMode) {
                            Objects.setTextAndVisible(
                                containerView.findViewById<TextView>(R.id.power_auto_label_text_view),
                                BalluR.string.convector_power_auto
                            )
                        } else {
                            Objects.setGone(containerView.findViewById<TextView>(R.id.power_auto_label_text_view))
                        }
                    }
                    .modeLabel(BalluR.string.convector_current_mode)
                    .modeValue(convector.mode?.nameResId)
                    .modeTextColor(convector.mode.colorResId)
                    .withStatuses(BalluR.string.convector_off_state, BalluR.string.convector_no_connection_state)
                    .build()
                // seek bar
                ConvectorSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(Objects.getGoalByConvectorMode(convector), false)
            }
            // The second-generation convector has no power row and no custom mode colour. Its
            // seek-bar target comes from tempGoalByMode on the model.
            DeviceType.CONVECTOR_2 -> {
                val convector2 = item as Convector2
                // common data
                CommonDataBuilder(itemHolder.containerView, convector2.online, convector2.state)
                    .roomName(convector2.room)
                    .modeLabel(BalluR.string.convector_2_current_mode)
                    .modeValue(convector2.mode?.nameResId)
                    .withStatuses(BalluR.string.convector_2_off_state, BalluR.string.convector_2_no_connection_state)
                    .build()
                // seek bar
                ConvectorSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(convector2.tempGoalByMode(), false)
            }
            // Shows the power icon like the first convector but has no auto-mode variant, so the
            // auto label stays hidden as init left it. The seek bar uses the plain tempGoal.
            DeviceType.CONVECTOR_CE -> {
                val convectorCE = item as ConvectorCE
                // common data
                CommonDataBuilder(itemHolder.containerView, convectorCE.online, convectorCE.state)
                    .roomName(convectorCE.room)
                    .apply {
                        Objects.setTextAndVisible(
                            containerView.findViewById<TextView>(R.id.power_label_text_view),
                            BalluR.string.convector_2_current_power
                        )
                        val powerIconImageButton = containerView.findViewById<ImageView>(R.id.power_icon_image_button)
                        Objects.setVisible(powerIconImageButton)
                        powerIconImageButton.setImageResource(convectorCE.power.imageResId)
                    }
                    .modeLabel(BalluR.string.convector_ce_current_mode)
                    .modeValue(convectorCE.mode?.nameResId)
                    .withStatuses(BalluR.string.convector_ce_off_state, BalluR.string.convector_ce_no_connection_state)
                    .build()
                // seek bar
                ConvectorSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(convectorCE.tempGoal, false)
            }
            // State is passed as ON, so withStatuses never shows the off text here. Only an OFF
            // online flag replaces the mode value, with the no-connection text.
            DeviceType.SMART -> {
                val smart = item as Smart
                // common data
                CommonDataBuilder(itemHolder.containerView, smart.online, ON)
                    .roomName(smart.room)
                    .deviceName(BalluR.string.water_smart_default_name)
                    .modeLabel(BalluR.string.water_current_power)
                    .modeValue(smart.mode?.nameResId)
                    .withStatuses(BalluR.string.water_off_state, BalluR.string.water_no_connection_state)
                    .build()
                // seek bar
                WaterSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(smart.tempGoal, false)
            }
            // This branch and the three water-heater branches after it pass ON as state, so only
            // connectivity can replace the mode value.
            DeviceType.CENTURIO -> {
                val centurio = item as Centurio
                // common data
                val commonBuilder = CommonDataBuilder(itemHolder.containerView, centurio.online, ON)
                    .roomName(centurio.room)
                    .deviceName(BalluR.string.water_centurio_default_name)
                // The timer label replaces the mode rows only when the timer is ON and the device
                // is online. Otherwise the mode row is shown, with economy taking priority over
                // the mode name through waterModeValue. Example: timer ON but online OFF falls to
                // the else branch and shows the no-connection text.
                if (centurio.timer == ON && centurio.online === ON) {
                    // withStatuses is not called in this branch. online is ON here and state was
                    // passed as ON, so neither of its cases could apply.
                    commonBuilder
                        .timerLabel(
                            context.getString(
                                BalluR.string.water_centurio_heating_on_label,
                                centurio.timerHours,
                                centurio.timerMinutes
                            )
                        )
                        .build()
                } else {
                    // modeLabel also hides the timer label; init has already hidden it.
                    commonBuilder.modeLabel(BalluR.string.water_current_power)
                        .modeValue(centurio.waterModeValue(centurio.mode?.nameResId)).withStatuses(
                            BalluR.string.water_off_state,
                            BalluR.string.water_no_connection_state
                        )
                        .build()
                }
                // seek bar
                WaterSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(centurio.tempGoal, false)
            }
            // Same rules as the Centurio branch, using the Centurio2 model with the same string
            // resources and the same timer placeholders.
            DeviceType.CENTURIO2 -> {
                val centurio2 = item as Centurio2
                // common data
                val commonBuilder = CommonDataBuilder(itemHolder.containerView, centurio2.online, ON)
                    .roomName(centurio2.room)
                    .deviceName(BalluR.string.water_centurio_default_name)
                // timerHours and timerMinutes fill the two placeholders of the heating label, in
                // that order.
                if (centurio2.timer == ON && centurio2.online === ON) {
                    commonBuilder
                        .timerLabel(
                            context.getString(
                                BalluR.string.water_centurio_heating_on_label,
                                centurio2.timerHours,
                                centurio2.timerMinutes
                            )
                        )
                        .build()
                } else {
                    commonBuilder.modeLabel(BalluR.string.water_current_power)
                        .modeValue(centurio2.waterModeValue(centurio2.mode?.nameResId)).withStatuses(
                            BalluR.string.water_off_state,
                            BalluR.string.water_no_connection_state
                        )
                        .build()
                }
                // seek bar
                WaterSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(centurio2.tempGoal, false)
            }
            // Splendor's timer label takes days and hours instead of hours and minutes.
            DeviceType.SPLENDOR -> {
                val splendor = item as Splendor
                // The device name resource depends on the app_code string resource: one listed app
                // code gets its own name resource and every other code gets the default one.
                val splendorNameResId =
                    if (context.getString(BalluR.string.app_code) == "electrolux") BalluR.string.water_splendor_name_for_electrolux else BalluR.string.water_splendor_default_name
                // common data
                val commonBuilder = CommonDataBuilder(itemHolder.containerView, splendor.online, ON)
                    .roomName(splendor.room)
                    .deviceName(splendorNameResId)
                // Same timer-versus-mode rule as the Centurio branches: both timer ON and online
                // ON are needed for the timer label.
                if (splendor.timer == ON && splendor.online === ON) {
                    commonBuilder
                        .timerLabel(
                            context.getString(
                                BalluR.string.water_splendor_heating_on_label,
                                splendor.timerDays,
                                splendor.timerHours
                            )
                        )
                        .build()
                } else {
                    commonBuilder.modeLabel(BalluR.string.water_current_power)
                        .modeValue(splendor.waterModeValue(splendor.mode?.nameResId)).withStatuses(
                            BalluR.string.water_off_state,
                            BalluR.string.water_no_connection_state
                        )
                        .build()
                }

                // seek bar
                WaterSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(splendor.tempGoal, false)
            }
            // Mirrors the Splendor branch with the Splendor2 name resources. The heating label
            // resource is the one the Splendor branch uses.
            DeviceType.SPLENDOR2 -> {
                val splendor2 = item as Splendor2
                val splendorNameResId =
                    if (context.getString(BalluR.string.app_code) == "electrolux") BalluR.string.water_splendor2_name_for_electrolux else BalluR.string.water_splendor2_default_name
                // common data
                val commonBuilder = CommonDataBuilder(itemHolder.containerView, splendor2.online, ON)
                    .roomName(splendor2.room)
                    .deviceName(splendorNameResId)
                if (splendor2.timer == ON && splendor2.online === ON) {
                    commonBuilder
                        .timerLabel(
                            context.getString(
                                BalluR.string.water_splendor_heating_on_label,
                                splendor2.timerDays,
                                splendor2.timerHours
                            )
                        )
                        .build()
                } else {
                    commonBuilder.modeLabel(BalluR.string.water_current_power)
                        .modeValue(splendor2.waterModeValue(splendor2.mode?.nameResId)).withStatuses(
                            BalluR.string.water_off_state,
                            BalluR.string.water_no_connection_state
                        )
                        .build()
                }

                // seek bar
                WaterSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(splendor2.tempGoal, false)
            }
            // Regency keeps its own state enum, so it is mapped onto State. Only RegencyState.ON
            // becomes ON; every other value becomes OFF.
            DeviceType.REGENCY -> {
                val regency = item as Regency
                val isOn = RegencyState.ON === regency.state
                val regencyState = if (isOn) ON else OFF
                // common data
                CommonDataBuilder(itemHolder.containerView, regency.online, regencyState)
                    .roomName(regency.room)
                    .deviceName(BalluR.string.water_regency_default_name)
                    .build()
                // seek bar
                WaterSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(regency.tempGoal, false)
            }
            // The mode value text comes from the result of DateUtils.parseMode applied to the raw
            // mode, while the text colour comes from the raw mode's colorResId.
            DeviceType.HUMIDIFIER -> {
                val humidifier = item as Humidifier
                // Unlike most branches, the seek bar here is given the current humidity, not a
                // goal.
                val humidifierMode = DateUtils.parseMode(humidifier.mode)
                // common data
                CommonDataBuilder(itemHolder.containerView, humidifier.online, humidifier.state)
                    .roomName(humidifier.room)
                    .modeLabel(BalluR.string.humidifier_current_mode)
                    .modeValue(humidifierMode.nameResId)
                    .modeTextColor(humidifier.mode.colorResId)
                    .withStatuses(BalluR.string.humidifier_off_state, BalluR.string.humidifier_no_connection_state)
                    .build()
                // seek bar
                HumidifierSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                    .setConfiguration(humidifier.currentHumidity)
            }
            // Both air types share this branch and the Air model class. The seek bar shows
            // pm2_5index rather than a target value.
            DeviceType.AIR,
            DeviceType.AIR2, -> {
                val humidifier = item as Air
                // Combi is shown only when all three hold: state is not OFF, combi is ON and mode
                // is MANUAL. Example: state ON, combi ON, mode MANUAL gives air_mode_combi. The
                // same with combi OFF falls back to the mode's own name, or to null if mode is
                // null, which leaves the mode value hidden.
                val airModeValue =
                    if (humidifier.state === OFF || humidifier.combi !== ON || humidifier.mode !== AirMode.MANUAL) {
                        humidifier.mode?.nameResId
                    } else {
                        BalluR.string.air_mode_combi
                    }
                // common data
                CommonDataBuilder(itemHolder.containerView, humidifier.online, humidifier.state)
                    .roomName(humidifier.room)
                    .modeLabel(BalluR.string.air_current_mode)
                    .modeValue(airModeValue)
                    .withStatuses(BalluR.string.air_off_state, BalluR.string.air_no_connection_state)
                    .build()
                // seek bar
                val seekBarGoal = humidifier.pm2_5index
                val airSeekBarHelper =
                    AirSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                airSeekBarHelper.setConfiguration(seekBarGoal)
            }
            // The floor mode text follows a priority order. A positive antifreeze temperature wins
            // first. Next comes vacation mode with an enabled vacation calendar, then vacation
            // mode without one, which is shown as manual, and last the device's own mode.
            DeviceType.FLOOR -> {
                val floor = item as Floor
                val isAntifreeze = floor.antifreezeTemp > 0
                val isVacationMode = FloorMode.VACATION == floor.mode
                // The calendar lookup key is made by formatting the room name into
                // floor_calendar_vacation_room_name_pattern, so the result depends on the room
                // name.
                val hasVacationPatterns = CalendarSlotUtils.enabledCalendarByDevice(
                    context.getString(
                        BalluR.string.floor_calendar_vacation_room_name_pattern, floor.room
                    )
                )
                // Example: antifreezeTemp 5 with mode VACATION shows antifreeze. antifreezeTemp 0
                // with mode VACATION and no enabled calendar shows the MANUAL name.
                val modeValue = if (isAntifreeze) {
                    BalluR.string.antifreeze
                } else if (isVacationMode && hasVacationPatterns) {
                    FloorMode.VACATION.nameResId
                } else if (isVacationMode) {
                    FloorMode.MANUAL.nameResId
                } else {
                    floor.mode?.nameResId
                }
                // common data
                CommonDataBuilder(itemHolder.containerView, floor.online, floor.state)
                    .roomName(floor.room)
                    .modeLabel(BalluR.string.floor_current_mode)
                    .modeValue(modeValue)
                    .withStatuses(BalluR.string.floor_off_state, BalluR.string.floor_no_connection_state)
                    .build()
                // seek bar
                val floorSeekBarHelper =
                    FloorSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                // The seek bar follows the same choice as the text: the antifreeze temperature
                // when it is positive, otherwise setTemp, each converted with toInt. A null
                // setTemp leaves the seek bar without a new configuration.
                if (isAntifreeze) {
                    floor.antifreezeTemp?.let { floorSeekBarHelper.setConfiguration(it.toInt()) }
                } else {
                    floor.setTemp?.let { floorSeekBarHelper.setConfiguration(it.toInt()) }
                }
            }
            // Air conditioners show only mode and statuses. The temperature seek bar is configured
            // only when temp is non-null.
            DeviceType.AC -> {
                val ac = item as Ac
                // common data
                CommonDataBuilder(itemHolder.containerView, ac.online, ac.state)
                    .roomName(ac.room)
                    .modeLabel(BalluR.string.ac_current_mode)
                    .modeValue(ac.mode?.nameResId)
                    .withStatuses(BalluR.string.ac_off_state, BalluR.string.ac_no_connection_state)
                    .build()
                // seek bar
                val acSeekBarHelper =
                    AcSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                ac.temp?.let { acSeekBarHelper.setConfiguration(ac.temp!!) }
            }
            // AC_B reuses the AC seek bar helper with its own mode and status strings.
            DeviceType.AC_B -> {
                val acB = item as AcB
                // common data
                CommonDataBuilder(itemHolder.containerView, acB.online, acB.state)
                    .roomName(acB.room)
                    .modeLabel(BalluR.string.ac_b_current_mode)
                    .modeValue(acB.mode?.nameResId)
                    .withStatuses(BalluR.string.ac_b_off_state, BalluR.string.ac_b_no_connection_state)
                    .build()
                // seek bar
                val acBSeekBarHelper =
                    AcSeekBarHelper(itemHolder.containerView.findViewById(R.id.seek_bar), seekBarSize)
                acB.temp?.let { acBSeekBarHelper.setConfiguration(acB.temp!!) }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Every device type inflates the same item layout, so viewType is not used. attachToRoot is
     * false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(BalluR.layout.item_device, parent, false)
        return ViewHolder(view)
    }

    /**
     * Receives the tapped device, looked up in items at the moment of the tap.
     */
    interface OnClickListener {
        fun onClick(device: Device)
    }

    /**
     * The whole row is the click target. The listener is set once at creation and still works
     * after rebinding because each tap looks the device up by position.
     */
    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView), View.OnClickListener {

        init {
            containerView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Between a removal and the next layout the position can be NO_POSITION, which is -1;
            // indexing items with it would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            clickListener?.onClick(items[adapterPosition])
        }
    }

    /**
     * Applies the fields every row shares. Create one per bind, chain the setters and finish with
     * build. online may be null; state may not.
     */
    inner class CommonDataBuilder(
        val containerView: View,
        val online: State?,
        val state: State
    ) {
        /**
         * Resets the optional views on every bind. The power label and icon go through
         * setInvisible, and the mode, additional, timer and auto-power views go through setGone.
         * The setters below show again only what the current device uses.
         */
        init {
            Objects.setInvisible(containerView.findViewById<TextView>(R.id.power_label_text_view))
            Objects.setInvisible(containerView.findViewById<ImageView>(R.id.power_icon_image_button))
            Objects.setGone(containerView.findViewById<TextView>(R.id.mode_label_text_view))
            Objects.setGone(containerView.findViewById<TextView>(R.id.mode_value_text_view))
            Objects.setGone(containerView.findViewById<TextView>(R.id.additional_label_text_view))
            Objects.setGone(containerView.findViewById<TextView>(R.id.additional_value_text_view))
            Objects.setGone(containerView.findViewById<TextView>(R.id.timer_label_text_view))
            Objects.setGone(containerView.findViewById<TextView>(R.id.power_auto_label_text_view))
        }

        fun deviceName(@StringRes stringResId: Int): CommonDataBuilder {
            val deviceNameTextView = containerView.findViewById<TextView>(R.id.device_name_text_view)
            // The name is hidden for three listed app codes and shown for any other; the text is
            // set either way.
            val isVisible = when (context.getString(BalluR.string.app_code)) {
                "ballu" -> false
                "electrolux" -> false
                "zanussi" -> false
                else -> true
            }
            Objects.setVisibleOrGone(deviceNameTextView, isVisible)
            deviceNameTextView.text = deviceNameTextView.resources.getString(stringResId)
            return this
        }

        /**
         * Unlike the other views, the room name is never reset by init; each call overwrites it
         * with the current device's room.
         */
        fun roomName(roomName: String): CommonDataBuilder {
            Objects.setTextAndVisible(containerView.findViewById<TextView>(R.id.room_name_text_view), roomName)
            return this
        }

        /**
         * timerLabel and modeLabel/modeValue exclude each other: whichever is called last decides
         * whether the timer row or the mode rows show.
         */
        fun timerLabel(timerText: String): CommonDataBuilder {
            Objects.setGone(containerView.findViewById<TextView>(R.id.mode_label_text_view))
            Objects.setGone(containerView.findViewById<TextView>(R.id.mode_value_text_view))
            Objects.setTextAndVisible(containerView.findViewById<TextView>(R.id.timer_label_text_view), timerText)
            return this
        }

        fun modeLabel(@StringRes labelRes: Int): CommonDataBuilder {
            Objects.setTextAndVisible(containerView.findViewById<TextView>(R.id.mode_label_text_view), labelRes)
            Objects.setGone(containerView.findViewById<TextView>(R.id.timer_label_text_view))
            return this
        }

        /**
         * Sets only the colour. withStatuses may later replace it with text_dark for an offline or
         * switched-off device.
         */
        fun modeTextColor(@ColorRes labelResId: Int): CommonDataBuilder {
            val textView = containerView.findViewById<TextView>(R.id.mode_value_text_view)
            textView.setTextColor(textView.resources.getColor(labelResId))
            return this
        }

        /**
         * A null resource leaves both the mode value view and the timer label as they were, so the
         * value stays hidden unless withStatuses fills it.
         */
        fun modeValue(@StringRes valueRes: Int?): CommonDataBuilder {
            if (valueRes != null) {
                Objects.setTextAndVisible(containerView.findViewById<TextView>(R.id.mode_value_text_view), valueRes)
                Objects.setGone(containerView.findViewById<TextView>(R.id.timer_label_text_view))
            }
            return this
        }

        /**
         * The last step, with no return value. The error icon shows only when online is OFF; every
         * other case, including a null online, hides it. Example: online ON with state OFF hides
         * the icon, while withStatuses shows the off text.
         */
        fun build() {
            val errorImageView = containerView.findViewById<ImageView>(R.id.error_image_view)
            when {
                OFF === online -> Objects.setVisible(errorImageView)
                OFF === state -> Objects.setGone(errorImageView)
                ON === state -> Objects.setGone(errorImageView)
                else -> Objects.setGone(errorImageView)
            }
        }

        /**
         * Overrides the mode value for unavailable devices, checking connectivity before power
         * state. online OFF shows the no-connection text even when state is also OFF. Both cases
         * force the text_dark colour and make the view visible. A device that is online and not
         * OFF keeps whatever modeValue and modeTextColor set.
         */
        fun withStatuses(
            @StringRes stateTextRes: Int,
            @StringRes noConnectionTextRes: Int
        ): CommonDataBuilder {
            val modeValueTextView = containerView.findViewById<TextView>(R.id.mode_value_text_view)
            when {
                OFF === online -> {
                    modeValueTextView.setTextColor(modeValueTextView.resources.getColor(BalluR.color.text_dark))
                    Objects.setTextAndVisible(modeValueTextView, noConnectionTextRes)
                }
                OFF === state -> {
                    modeValueTextView.setTextColor(modeValueTextView.resources.getColor(BalluR.color.text_dark))
                    Objects.setTextAndVisible(modeValueTextView, stateTextRes)
                }
                else -> {
                    // nothing
                }
            }
            return this
        }
    }

}
