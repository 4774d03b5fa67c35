/*
 * Shows and controls one AC_B air conditioner over TCP. The AcB passed in the arguments is swapped
 * in syncDevice for the AcB with the same uid held in AppSession, and that copy drives every
 * widget: on/off layouts, swing and health buttons, target temperature, timers, mode, sleep, fan
 * power and fan speed. The handlers shown here do not edit acB; they build an AcBDeviceParams, and
 * updateParams sends it with the device uid as an UpdateDeviceTcpRequest through baseTcpActivity.
 * The screen is redrawn from AppSession only when syncDevice runs again, on resume or on a
 * matching incoming TCP command, and each run also enables or disables controls to suit the
 * current mode.
 */
package com.evrovia.rusklimat.ui.devices.ac

import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.annimon.stream.Objects
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB
import com.evrovia.rusklimat.network.models.devices.ac_b.AcBDeviceParams
import com.evrovia.rusklimat.network.models.devices.ac_b.AcBFanSpeed
import com.evrovia.rusklimat.network.models.devices.ac_b.AcBMode
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogSingleChoiceFragment
import com.evrovia.rusklimat.ui.other.WebViewActivity
import com.evrovia.rusklimat.ui.views.CircleSeekBarView2
import com.evrovia.rusklimat.ui.views.LockableScrollView
import com.evrovia.rusklimat.ui.views.ToggleTextButton
import com.evrovia.rusklimat.utils.DevicesUtils

import java.util.Timer
import java.util.TimerTask

import me.grantland.widget.AutofitTextView

import unnamed.AcBControlClickListener

import ru.rusklimat.ballu.R

class AcBControlFragment : BaseDeviceTcpFragment() {
    /**
     * Set once from the arguments in onCreate, then replaced on every syncDevice. All readers
     * below see the last synced copy, never a value the user has just sent.
     */
    internal lateinit var acB: AcB

    /**
     * Bounds for clamping the server temperature in syncDevice. They are read from resources in
     * onCreate, so they are 0 until then.
     */
    private var goalTempMinValue = 0
    private var goalTempMaxValue = 0

    /**
     * Holds the pending debounce timer of the temperature seek bar, so that each new change can
     * cancel the previous one.
     */
    private var goalTempUpdatingTimer: Timer? = null

    override fun getContentResourcesId(): Int = R.layout.fragment_ac_b_control

    override fun deviceType(): DeviceType = DeviceType.AC_B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "device" key must match the one written by newInstance; a missing parcelable fails
        // here with a NullPointerException.
        acB = requireArguments().getParcelable("device")!!
        goalTempMinValue = resources.getInteger(R.integer.ac_b_temp_min_value)
        goalTempMaxValue = resources.getInteger(R.integer.ac_b_temp_max_value)
    }

    override fun onResume() {
        super.onResume()
        // The screen is refreshed on each resume because onTcpCommandReceived skips updates while
        // the fragment is not resumed.
        syncDevice()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ac_control, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_open_manual -> {
                startActivity(
                    WebViewActivity.getIntent(
                        requireActivity(),
                        getString(R.string.user_manual_path, acB.type.name.toLowerCase(), getString(App.instance.appLanguage.appKeyResId))
                    )
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needed for onCreateOptionsMenu to be called, so the manual menu appears.
        setHasOptionsMenu(true)
        findView<ImageButton>(R.id.turn_off_image_button).setOnClickListener(AcBControlClickListener(1, this)) // клик на кнопке включения-выключения
        findView<TextView>(R.id.off_label_text_view).setOnClickListener(AcBControlClickListener(2, this)) // так же клик включить работу кондиционера, если он выключен
        findView<ImageButton>(R.id.settings_image_button).setOnClickListener(AcBControlClickListener(3, this)) // Настройки

        //temp seek bar
        val tempSeekBar = findView<CircleSeekBarView2>(R.id.temp_seek_bar)
        tempSeekBar.setOnSeekBarChangeListener(object : CircleSeekBarView2.OnSeekBarChangeListener {
            override fun onChanged(currentValue: Int) {
                // syncDevice disables the seek bar in AUTO and FAN, so changes in those modes
                // never reach the timer.
                if (!findView<CircleSeekBarView2>(R.id.temp_seek_bar).isEnabled)
                    return

                // A value equal to the synced temperature means nothing changed, so neither the
                // label nor a command is touched.
                if (acB.temp != null && currentValue == acB.temp)
                    return
                findView<AutofitTextView>(R.id.goal_temp_text_view).text = formatTemp(currentValue)

                // Для того, чтобы не дергать команду изменения температуры при каждом изменении,
                // раз в пол-секунды проверяем изменилось ли значение и, если значение не менялось, применяем новую температуру.
                goalTempUpdatingTimer?.cancel()
                // Debounce: each change cancels the previous Timer and starts a new one, so only a
                // value held for 500 ms is sent. Dragging through 22, 23 and 24 within half a
                // second sends only 24.
                goalTempUpdatingTimer = Timer().also {
                    it.schedule(object : TimerTask() {
                        override fun run() {
                            // This runs on the Timer thread after the delay and rereads acB, so a
                            // sync that has meanwhile brought the same temperature stops the send.
                            if (acB.temp == null || acB.temp != currentValue) {
                                val params = AcBDeviceParams.Builder()
                                    .setTemp(currentValue)
                                    .setTempByMode(acB.mode, currentValue)
                                    .build()
                                updateParams(params)
                            }
                        }
                    }, 500)
                }
            }
        })
        tempSeekBar.setOnTouchListener { v, event ->
            // из-за того, что скролл view перехватывает касания полосы скроллинга температуры, блокируем скролл
            // для режима авто и вентиляция эта полоса скроллинга не имеет смысла, поэтому, если установлен любой из этих режимов,
            // скролл экрана не блокируем
            val scrollEnabled = enabledAutoMode()
                || enabledFanMode()
                || event.action == MotionEvent.ACTION_CANCEL
                || event.action == MotionEvent.ACTION_UP
            findView<LockableScrollView>(R.id.parent_scroll_view).setScrollingEnabled(scrollEnabled)

            // The event is still passed to the seek bar itself so it can track the drag; a null
            // view counts as handled.
            v?.onTouchEvent(event) ?: true
        }

        // направление потока вверх вниз
        // The new value is derived from the last synced acB. Two taps before a sync therefore
        // send the same value twice.
        findView<ToggleTextButton>(R.id.up_down_wing_button).setOnClickListener(AcBControlClickListener(4, this))
        // направление потока влево вправо
        findView<ToggleTextButton>(R.id.left_right_wing_button).setOnClickListener(AcBControlClickListener(5, this))
        // здоровый воздух
        findView<ToggleTextButton>(R.id.health_button).setOnClickListener(AcBControlClickListener(6, this))

        // кнопка для установки режима работы
        findView<MaterialButton>(R.id.mode_text_view)
            .setOnClickListener {
                AlertDialogSingleChoiceFragment.show(
                    childFragmentManager,
                    getString(R.string.ac_b_select_work_mode_title),
                    createModes(),
                    AcBMode.values().indexOf(acB.mode).takeIf { index -> index >= 0 } ?: 0,
                    true,
                    object : AlertDialogSingleChoiceFragment.OnItemSelectListener {
                        override fun onItemSelected(position: Int) {
                            // The position is resolved through AcBMode.values(), while createModes
                            // lists labels in its own fixed order, so the two orders must match
                            // for the chosen label to send the matching mode.
                            updateMode(AcBMode.values()[position])
                        }
                    })
            }

        // выключатель спящего режима
        findView<SwitchMaterial>(R.id.sleep_switch).setOnClickListener(AcBControlClickListener(7, this))
        // выключатель бесшумного вентилятора
        findView<ToggleButton>(R.id.silent_fan_power_button).setOnClickListener(AcBControlClickListener(8, this))
        // выключатель громкого режима вентилятора
        findView<ToggleButton>(R.id.noisy_fan_power_button).setOnClickListener(AcBControlClickListener(0, this))

        // установка скорости вентилятора
        val fanSpeedImageView = findView<ImageView>(R.id.fan_speed_image_view)
        // фиксим размер кнопки
        val fanSpeedSize = Point()
        // Point gets the display size in pixels; its x is the screen width.
        activity?.windowManager?.defaultDisplay?.getSize(fanSpeedSize)
        // The fan speed strip is one seventh of the screen width tall, e.g. 154 px on a 1080 px
        // wide screen.
        fanSpeedImageView.layoutParams.height = (fanSpeedSize.x / 7)
        fanSpeedImageView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Only the first touch picks a speed; returning true on DOWN claims the
                    // gesture, and later events are left unhandled.
                    touchFanSpeedButton(event.x)
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Only device change, delete and get commands cause a redraw, and only while resumed. A
        // delete makes syncDevice fail to find the device and close the activity.
        if ((command.commandType === TcpCommandType.CHANGE_DEVICE || command.commandType === TcpCommandType.DELETE_DEVICE ||
                    command.commandType === TcpCommandType.GET_DEVICE) && isResumed) {
            syncDevice()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun syncDevice() {
        val uid = acB.uid
        // Both the uid and the AcB type must match; a device with the same uid but another type
        // counts as missing.
        val appDevice = AppSession.getInstance().devices.find { device -> device.uid == uid && device is AcB }
        if (appDevice is AcB) {
            acB = appDevice
        } else {
            // Missing device closes the whole host activity, not just this fragment.
            activity?.finish()
            return
        }

        // Checked after the lookup so a detached fragment still takes the new acB but touches no
        // views, since findView would throw without a view.
        if (!isAdded) {
            return
        }

        findView<TextView>(R.id.room_name_text_view).text = acB.room

        val deviceNameTextView = findView<TextView>(R.id.device_name_text_view)
        Objects.setVisibleOrGone(deviceNameTextView, isDeviceNameVisible)
        deviceNameTextView.text = getString(R.string.ac_b_default_name)

        // When off, only the off layout is shown and the method returns early, so the controls
        // below keep whatever state they had last.
        if (acB.state == State.OFF) {
            // The icon and layouts are switched only when the off layout is not yet visible, so
            // repeated syncs in the off state do nothing.
            if (findView<ConstraintLayout>(R.id.off_layout).visibility != View.VISIBLE) {
                findView<ImageButton>(R.id.turn_off_image_button).setImageResource(R.drawable.ic_turn_off_red)
                Objects.setGone(findView(R.id.settings_image_button))
                Objects.setVisible(findView(R.id.off_layout))
                Objects.setGone(findView(R.id.on_layout))
            }
            return
        }

        // синхронизируем состояние включения/выключения кондиционера
        findView<ImageButton>(R.id.turn_off_image_button).setImageResource(R.drawable.ic_turn_off_dark)
        Objects.setVisible(findView(R.id.settings_image_button))

        Objects.setVisible(findView(R.id.on_layout))
        Objects.setGone(findView(R.id.off_layout))

        // задаем состояние кнопке Подъем="on"/спуск="off" воздушной струи вентилятора
        findView<ToggleTextButton>(R.id.up_down_wing_button).setState(State.ON == acB.upDownWing)

        // задаем состояние кнопке Влево="on"/Вправо="off" воздушной струи вентилятора
        findView<ToggleTextButton>(R.id.left_right_wing_button).setState(State.ON == acB.leftRightWing)

        // задаем состояние кнопке Здоровый воздух="on"/обычный воздух="off"
        findView<ToggleTextButton>(R.id.health_button).setState(State.ON == acB.health)

        val tempSeekBar = findView<CircleSeekBarView2>(R.id.temp_seek_bar)

        // задаем уличную температуру
        findView<TextView>(R.id.current_temp_text_view).text = getString(R.string.device_temp_pattern, acB.outerTemp)

        // задаем заданную температуру на сервере

        val remoteTemp = if (acB.temp > goalTempMaxValue) {
            goalTempMaxValue
        } else if (acB.temp < goalTempMinValue) {
            goalTempMinValue
        } else {
            acB.temp
        }
        tempSeekBar.setCurrentProgress(remoteTemp)
        // The label is taken back from the seek bar, so it shows what the bar actually holds.
        findView<AutofitTextView>(R.id.goal_temp_text_view).text = formatTemp(tempSeekBar.getCurrentProgress())

        //timers handling
        val timerTextView = findView<TextView>(R.id.timer_label_text_view)
        // With both timers on, one label shows both times as HH:MM; with only one on, that timer's
        // label gets hours and minutes as separate values.
        if (enabledStartTimer() && enabledStopTimer()) {
            Objects.setVisible(timerTextView)
            timerTextView.text =
                getString(
                    R.string.ac_b_timers_on_label,
                    formatTimeText(acB.startTimerHours, acB.startTimerMinutes),
                    formatTimeText(acB.stopTimerHours, acB.stopTimerMinutes)
                )
        } else if (enabledStartTimer()) {
            Objects.setVisible(timerTextView)
            timerTextView.text =
                getString(
                    R.string.ac_b_timer_time_on_label,
                    DevicesUtils.formatTimeValue(acB.startTimerHours),
                    DevicesUtils.formatTimeValue(acB.startTimerMinutes)
                )
        } else if (enabledStopTimer()) {
            Objects.setVisible(timerTextView)
            timerTextView.text =
                getString(
                    R.string.ac_b_timer_time_off_label,
                    DevicesUtils.formatTimeValue(acB.stopTimerHours),
                    DevicesUtils.formatTimeValue(acB.stopTimerMinutes)
                )
        } else {
            Objects.setGone(timerTextView)
        }

        // обновляем режим работы
        val modeTextView = findView<Button>(R.id.mode_text_view)
        // Written before the mode branch below, which for AUTO and FAN overrides the sleep and fan
        // power checks set just before it.
        modeTextView.setText(acB.mode.nameResId)

        // выключатель спящего режима
        findView<SwitchCompat>(R.id.sleep_switch).isChecked = State.ON == acB.sleep

        updateFanPowerState()

        // установка скорости вентилятора
        val speed = findView<ImageView>(R.id.fan_speed_image_view)
        // A null fan speed shows the zero speed icon; in AUTO mode the auto icon is shown whatever
        // speed is stored.
        if (acB.fanSpeed == null) {
            speed.setImageResource(R.drawable.ic_ac_b_fan_speed_0)
        } else {
            if (enabledAutoMode()) {
                speed.setImageResource(R.drawable.ic_ac_b_fan_speed_auto)
            } else {
                val iconRes = when (acB.fanSpeed) {
                        AcBFanSpeed.SPEED_1 -> R.drawable.ic_ac_b_fan_speed_1
                        AcBFanSpeed.SPEED_2 -> R.drawable.ic_ac_b_fan_speed_2
                        AcBFanSpeed.SPEED_3 -> R.drawable.ic_ac_b_fan_speed_3
                        else -> R.drawable.ic_ac_b_fan_speed_auto
                    }
                speed.setImageResource(iconRes)
            }
        }

        // Each mode enables its usable controls and dims the rest to half alpha. Unchecking
        // disabled toggles changes only the widgets and sends nothing to the device.
        when (acB.mode) {
            AcBMode.HEAT,
            AcBMode.COOL -> {
                // Uses the default value acB.temp, which here may be outside the clamp range
                // applied above.
                setSeekBarValues(true)
                // доступные кнопки
                listOf(
                    findView<ToggleTextButton>(R.id.up_down_wing_button),
                    findView<ToggleTextButton>(R.id.left_right_wing_button),
                    findView<ToggleTextButton>(R.id.health_button),
                    findView<SwitchMaterial>(R.id.sleep_switch),
                    findView<ToggleButton>(R.id.silent_fan_power_button),
                    findView<ToggleButton>(R.id.noisy_fan_power_button),
                    findView<ImageView>(R.id.fan_speed_image_view)
                ).forEach {
                    it.isEnabled = true
                    it.isFocusable = true
                    it.isClickable = true
                    it.alpha = 1.0F
                }
            }

            /* auto mode */
            AcBMode.AUTO -> {
                // The bar is disabled, its pointer hidden and set to 0, and the temperature label
                // then replaced by the mode name.
                setSeekBarValues(false, 0)
                findView<AutofitTextView>(R.id.goal_temp_text_view).setText(R.string.ac_mode_auto)

                listOf(
                    findView<ToggleTextButton>(R.id.up_down_wing_button),
                    findView<ToggleTextButton>(R.id.left_right_wing_button),
                    findView<ToggleTextButton>(R.id.health_button)
                ).forEach {
                    it.isEnabled = true
                    it.isFocusable = true
                    it.isClickable = true
                    it.alpha = 1.0F
                }

                listOf(
                    findView<SwitchMaterial>(R.id.sleep_switch),
                    findView<ImageView>(R.id.fan_speed_image_view),
                    findView<ToggleButton>(R.id.silent_fan_power_button),
                    findView<ToggleButton>(R.id.noisy_fan_power_button)
                ).forEach {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isClickable = false
                    it.alpha = 0.5F
                }

                findView<SwitchCompat>(R.id.sleep_switch).isChecked = false
                findView<ToggleButton>(R.id.silent_fan_power_button).isChecked = false
                findView<ToggleButton>(R.id.noisy_fan_power_button).isChecked = false
            }

            /* Dry mode */
            AcBMode.DRY -> {
                // DRY keeps the temperature bar, sleep and fan speed usable but disables both fan
                // power buttons.
                setSeekBarValues(true)

                listOf(
                    findView<ToggleTextButton>(R.id.up_down_wing_button),
                    findView<ToggleTextButton>(R.id.left_right_wing_button),
                    findView<ToggleTextButton>(R.id.health_button),
                    findView<SwitchMaterial>(R.id.sleep_switch),
                    findView<ImageView>(R.id.fan_speed_image_view)
                ).forEach {
                    it.isEnabled = true
                    it.isFocusable = true
                    it.isClickable = true
                    it.alpha = 1.0F
                }

                listOf(
                    findView<ToggleButton>(R.id.silent_fan_power_button),
                    findView<ToggleButton>(R.id.noisy_fan_power_button)
                ).forEach {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isClickable = false
                    it.alpha = 0.5F
                }

                findView<ToggleButton>(R.id.silent_fan_power_button).isChecked = false
                findView<ToggleButton>(R.id.noisy_fan_power_button).isChecked = false
            }

            /* Вентиляция */
            AcBMode.FAN -> {
                // FAN mode is like AUTO for the temperature bar, but the fan speed strip stays
                // usable while sleep and fan power are disabled.
                setSeekBarValues(false, 0)
                findView<AutofitTextView>(R.id.goal_temp_text_view).setText(R.string.ac_mode_fan)

                listOf(
                    findView<ToggleTextButton>(R.id.up_down_wing_button),
                    findView<ToggleTextButton>(R.id.left_right_wing_button),
                    findView<ToggleTextButton>(R.id.health_button),
                    findView<ImageView>(R.id.fan_speed_image_view)
                ).forEach {
                    it.isEnabled = true
                    it.isFocusable = true
                    it.isClickable = true
                    it.alpha = 1.0F
                }

                listOf(
                    findView<SwitchMaterial>(R.id.sleep_switch),
                    findView<ToggleButton>(R.id.silent_fan_power_button),
                    findView<ToggleButton>(R.id.noisy_fan_power_button)
                ).forEach {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isClickable = false
                    it.alpha = 0.5F
                }

                findView<SwitchCompat>(R.id.sleep_switch).isChecked = false
                findView<ToggleButton>(R.id.silent_fan_power_button).isChecked = false
                findView<ToggleButton>(R.id.noisy_fan_power_button).isChecked = false
            }
        }
    }

    internal fun enabledFanMode(): Boolean = AcBMode.FAN === acB.mode

    internal fun enabledDryMode(): Boolean = AcBMode.DRY === acB.mode

    // включенное состояние переключается в выключенное, любое другое - во включенное
    internal fun newState(state: State): State = if (State.ON == state) State.OFF else State.ON

    /**
     * Shows the given string resource in an alert dialog owned by the child fragment manager.
     */
    internal fun showDisabledControlMessage(messageResId: Int) {
        AlertDialogFragment.show(childFragmentManager, message = resources.getString(messageResId))
    }

    /**
     * Sends only the toggled power state built from the synced state, so ON becomes OFF and any
     * other state ON.
     */
    internal fun updateDeviceOff() {
        val params = AcBDeviceParams.Builder()
            .setState(newState(acB.state))
            .build()
        updateParams(params)
    }

    private fun createModes(): Array<String> =
        arrayOf(
            getString(AcBMode.COOL.nameResId),
            getString(AcBMode.HEAT.nameResId),
            getString(AcBMode.AUTO.nameResId),
            getString(AcBMode.DRY.nameResId),
            getString(AcBMode.FAN.nameResId)
        )

    /**
     * Sets the enabled flag, position, pointer visibility and temperature label together, so they
     * always agree after a sync.
     */
    private fun setSeekBarValues(enabled: Boolean, value: Int = acB.temp) {
        val tempSeekBar = findView<CircleSeekBarView2>(R.id.temp_seek_bar)
        tempSeekBar.isEnabled = enabled
        tempSeekBar.setCurrentProgress(value)
        tempSeekBar.setHidePointer(!enabled)
        findView<AutofitTextView>(R.id.goal_temp_text_view).text = formatTemp(value)
    }

    /**
     * Maps the x of a touch to a speed by fractions of the strip width. For a 750 px wide strip
     * the thresholds are 100, about 222, about 389 and about 543: x 150 gives SPEED_1, 300
     * SPEED_2, 450 SPEED_3, and 600 or anything left of 100 gives SPEED_AUTO.
     */
    private fun touchFanSpeedButton(x: Float) {
        val fanSpeedImageView = findView<ImageView>(R.id.fan_speed_image_view)
        // In AUTO mode the auto icon is restored and no command is sent.
        if (enabledAutoMode()) {
            fanSpeedImageView.setImageResource(R.drawable.ic_ac_b_fan_speed_auto)
            return
        }
        val speed = fanSpeedImageView.width / 7.5F
        val speed2 = fanSpeedImageView.width / 3.38F
        val speed3 = fanSpeedImageView.width / 1.93F
        val speed_auto = fanSpeedImageView.width / 1.38F
        val maxWidth = fanSpeedImageView.width.toFloat()

        val fanSpeed: AcBFanSpeed
        if (x >= speed && x < speed2) {
            fanSpeedImageView.setImageResource(R.drawable.ic_ac_b_fan_speed_1)
            fanSpeed = AcBFanSpeed.SPEED_1
        } else if (x >= speed2 && x < speed3) {
            fanSpeedImageView.setImageResource(R.drawable.ic_ac_b_fan_speed_2)
            fanSpeed = AcBFanSpeed.SPEED_2
        } else if (x > speed3 && x < speed_auto) {
            fanSpeedImageView.setImageResource(R.drawable.ic_ac_b_fan_speed_3)
            fanSpeed = AcBFanSpeed.SPEED_3
        } else if (x > speed_auto && x < maxWidth) {
            fanSpeedImageView.setImageResource(R.drawable.ic_ac_b_fan_speed_auto)
            fanSpeed = AcBFanSpeed.SPEED_AUTO
        } else {
            fanSpeedImageView.setImageResource(R.drawable.ic_ac_b_fan_speed_auto)
            fanSpeed = AcBFanSpeed.SPEED_AUTO
        }
        // A command is sent only when the picked speed differs from the synced one; the icon is
        // changed either way.
        if (fanSpeed != acB.fanSpeed) {
            val params = AcBDeviceParams.Builder()
                .setFanSpeed(fanSpeed)
                .build()
            updateParams(params)
        }
    }

    /**
     * Puts the silent and noisy fan power toggles in line with the synced states, checked only for
     * ON.
     */
    internal fun updateFanPowerState() {
        findView<ToggleButton>(R.id.silent_fan_power_button).isChecked = State.ON == acB.silentFanPower
        findView<ToggleButton>(R.id.noisy_fan_power_button).isChecked = State.ON == acB.noisyFanPower
    }

    /**
     * Formats a temperature with the shared device temperature pattern resource.
     */
    private fun formatTemp(temp: Int): String = getString(R.string.device_temp_pattern, temp)

    /**
     * Joins hours and minutes with a colon, each formatted by DevicesUtils.formatTimeValue.
     */
    private fun formatTimeText(hours: Int, minutes: Int): String = "${DevicesUtils.formatTimeValue(hours)}:${DevicesUtils.formatTimeValue(minutes)}"

    private fun updateMode(mode: AcBMode) {
        // The mode is sent together with a temperature from Objects.getTempByMode, computed from
        // the synced device.
        val newParams = AcBDeviceParams.Builder()
            .setTemp(Objects.getTempByMode(acB))
            .setMode(mode)
            .build()
        updateParams(newParams)
    }

    internal fun enabledAutoMode(): Boolean = AcBMode.AUTO === acB.mode

    fun updateParams(params: AcBDeviceParams) {
        // The device uid pairs the partial params with this device; what was not set in the
        // builder is not set here either.
        val newDeviceParams = DeviceParams(acB.uid, params)
        val tcpRequest = UpdateDeviceTcpRequest(newDeviceParams)
        // Sending does not touch acB or the views; the new state shows only after a later
        // syncDevice.
        baseTcpActivity.sendTcpCommand(tcpRequest)
    }

    private fun enabledStartTimer(): Boolean = State.ON == acB.startTimer

    private fun enabledStopTimer(): Boolean = State.ON == acB.stopTimer

    /**
     * requireView throws if the fragment has no view, so this is valid only between onCreateView
     * and onDestroyView.
     */
    private fun <T : View> findView(id: Int): T = requireView().findViewById<T>(id)

    companion object {
        @JvmStatic
        fun newInstance(acB: AcB): AcBControlFragment =
            AcBControlFragment().apply {
                // Stored under the "device" key that onCreate reads back.
                arguments = Bundle().apply { putParcelable("device", acB) }
            }
    }
}
