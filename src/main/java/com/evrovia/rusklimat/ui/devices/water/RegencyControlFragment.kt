/*
 * Shows and controls one Regency water device. The device arrives in the fragment arguments, and
 * syncDevice then replaces it with the matching entry from the shared AppSession device list and
 * redraws the room, name, temperatures and on/off layouts. syncDevice runs on every resume and
 * whenever a change, delete or get device TCP command arrives, so the screen follows updates
 * pushed over TCP. In the other direction, the power controls and the temperature seek bar build
 * RegencyDeviceParams and pass them to updateParams, which sends an update request through the
 * hosting TCP activity.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.annimon.stream.Objects
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.regency.Regency
import com.evrovia.rusklimat.network.models.devices.regency.RegencyDeviceParams
import com.evrovia.rusklimat.network.models.devices.regency.RegencyState
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment
import com.evrovia.rusklimat.ui.views.CircleSeekBarView2

import java.util.Timer
import java.util.TimerTask

import kotlin.TypeCastException

import me.grantland.widget.AutofitTextView

import ru.rusklimat.ballu.R

import unnamed.RegencyControlClickListener

class RegencyControlFragment : BaseDeviceTcpFragment() {

    override fun getContentResourcesId(): Int = R.layout.fragment_regency_control

    /**
     * Set in onCreate before any other member reads it, then swapped by syncDevice for the current
     * AppSession copy, so later reads see the latest device state.
     */
    lateinit var regency: Regency

    /**
     * Holds the pending debounce timer for the seek bar; each change creates a new Timer and
     * cancels the previous one.
     */
    private var goalTempUpdatingTimer: Timer? = null

    override fun deviceType(): DeviceType = regency.type

    fun formatTemp(temp: Int): String = getString(R.string.device_temp_pattern, temp)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "device" argument is required; when it is missing or null a TypeCastException is
        // thrown, so whoever opens this fragment must always supply it.
        regency = requireArguments().getParcelable("device")
            ?: throw TypeCastException("null cannot be cast to non-null type com.evrovia.rusklimat.network.models.devices.regency.Regency")
    }

    override fun onResume() {
        super.onResume()

        // Re-reads the device from AppSession each time the screen becomes visible again.
        syncDevice()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // All other command types are ignored; after a delete, syncDevice finds no match and
        // closes the activity.
        if (command.commandType == TcpCommandType.CHANGE_DEVICE ||
            command.commandType == TcpCommandType.DELETE_DEVICE ||
            command.commandType == TcpCommandType.GET_DEVICE
        ) {
            syncDevice()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        requireView().findViewById<ImageButton>(R.id.turn_off_image_button).setOnClickListener(RegencyControlClickListener(0, this))

        requireView().findViewById<TextView>(R.id.off_label_text_view).setOnClickListener(RegencyControlClickListener(1, this))

        val infoImageButton = requireView().findViewById<ImageButton>(R.id.info_image_button)

        infoImageButton.setOnClickListener(InfoButtonClickListener)

        Objects.setInvisible(infoImageButton)
        requireView().findViewById<CircleSeekBarView2>(R.id.temp_seek_bar).setOnSeekBarChangeListener(object : CircleSeekBarView2.OnSeekBarChangeListener {

            override fun onChanged(currentProgress: Int) {
                // Send the new goal temperature only once the seek bar has settled for 500 ms
                goalTempUpdatingTimer?.cancel()
                goalTempUpdatingTimer = Timer()
                // The task runs on the Timer's own background thread rather than the UI thread, so
                // updateParams is called from there.
                goalTempUpdatingTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // Skips the request when the known goal already equals the chosen value,
                        // for example goal 42 and the seek bar released on 42.
                        if (regency.tempGoal == null || regency.tempGoal != currentProgress) {
                            val params = RegencyDeviceParams.Builder()
                                .setTempGoal(currentProgress)
                                .build()
                            updateParams(params)
                        }
                    }
                }, 500L)
            }

        })
    }

    fun updateDeviceOffState() {
        // A null state is treated as off and becomes ON, ON becomes OFF, and every other state
        // becomes ON.
        val state = if (regency.state == null) {
            RegencyState.ON
        } else {
            if (RegencyState.ON == regency.state) RegencyState.OFF else RegencyState.ON
        }
        val params = RegencyDeviceParams.Builder()
            .setState(state)
            .build()
        updateParams(params)
    }

    fun syncDevice() {
        // Matches on both uid and type, so a device of another type that shares the uid is not
        // taken.
        val actualDevice = AppSession.getInstance().devices.firstOrNull {
            it.uid == regency.uid && it is Regency
        } as? Regency
        if (actualDevice != null) {
            regency = actualDevice
        } else {
            // No matching device in the session closes the hosting activity, and nothing is drawn.
            activity?.finish()
            return
        }

        // The field is updated before this check, so a detached fragment still holds the latest
        // device; only the view updates below need attachment.
        if (!isAdded) {
            return
        }

        requireView().findViewById<TextView>(R.id.room_name_text_view).text = regency.room
        requireView().findViewById<TextView>(R.id.device_name_text_view).also {
            Objects.setVisibleOrGone(it, isDeviceNameVisible)
        }.text = getString(R.string.water_regency_default_name)
        requireView().findViewById<CircleSeekBarView2>(R.id.temp_seek_bar).setCurrentProgress(regency.tempGoal)
        requireView().findViewById<AutofitTextView>(R.id.goal_temp_text_view).text = formatTemp(regency.tempGoal)
        requireView().findViewById<TextView>(R.id.current_temp_text_view).text = formatTemp(regency.currentTemp)
        // Any state other than ON, including null, shows the off layout with the red power icon.
        if (RegencyState.ON == regency.state) {
            Objects.setVisible(requireView().findViewById<ConstraintLayout>(R.id.on_layout))
            Objects.setGone(requireView().findViewById<ConstraintLayout>(R.id.off_layout))
            requireView().findViewById<ImageButton>(R.id.turn_off_image_button).setImageResource(R.drawable.ic_turn_off_dark)
        } else {
            Objects.setVisible(requireView().findViewById<ConstraintLayout>(R.id.off_layout))
            Objects.setGone(requireView().findViewById<ConstraintLayout>(R.id.on_layout))
            requireView().findViewById<ImageButton>(R.id.turn_off_image_button).setImageResource(R.drawable.ic_turn_off_red)
        }
    }

    fun updateParams(params: RegencyDeviceParams) {
        // Pairs the params with this device's uid so the update request is addressed to it.
        val deviceParams = DeviceParams(regency.uid, params)
        val request = UpdateDeviceTcpRequest(deviceParams)
        baseTcpActivity.sendTcpCommand(request)
    }
}
