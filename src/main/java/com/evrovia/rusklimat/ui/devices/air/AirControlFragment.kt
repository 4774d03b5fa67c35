/*
 * Shows and controls one air device: it draws the device's latest state and sends parameter
 * changes back over TCP. The device comes from the fragment arguments and is refreshed from the
 * session's device list in syncDevice, on resume and whenever a change, delete or get command
 * arrives. User input from the temperature dial, the flow mode picker and the speed strip is
 * turned into AirDeviceParams and sent through updateParams. These three controls share one Timer,
 * so each holds back its value for 500 ms and a newer action from any of them cancels the update
 * still waiting. Mode changes are sent first, and the flow or speed value follows in that delayed
 * second request.
 */
package com.evrovia.rusklimat.ui.devices.air

import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.network.models.devices.air.AirDeviceParams
import com.evrovia.rusklimat.network.models.devices.air.AirFlowMode
import com.evrovia.rusklimat.network.models.devices.air.AirMode
import com.evrovia.rusklimat.network.models.devices.air.AirPtcHeat
import com.evrovia.rusklimat.network.models.devices.air.AirSpeed
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment
import com.evrovia.rusklimat.ui.views.AirCircleSeekBar2
import com.evrovia.rusklimat.ui.views.CircleSeekBarView2
import com.evrovia.rusklimat.ui.views.LockableScrollView
import java.util.Timer
import java.util.TimerTask
import ru.rusklimat.ballu.R
import unnamed.AirControlCheckedListener
import unnamed.AirControlClickListener

class AirControlFragment : BaseDeviceTcpFragment() {

    /**
     * Set in onCreate from the arguments, then replaced by the session's copy on each syncDevice;
     * listeners read it when they run, not when they were created.
     */
    lateinit var air: Air
    override fun getContentResourcesId(): Int = R.layout.fragment_air_control

    override fun deviceType(): DeviceType = air.type

    /**
     * Drawable id shown on the speed strip by the last sync; 0 means no sync has set one yet.
     */
    private var airSpeedImageRes: Int = 0

    /**
     * One timer shared by the dial, flow picker and speed strip; scheduling a new task cancels
     * whatever any of them left pending.
     */
    private var updatingParamsTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "device" argument is required and must be an Air, otherwise this throws while the
        // fragment is being created.
        val device = requireArguments().getParcelable<Device>("device")!!

        air = device as Air

        arguments?.getParcelableArrayList<Device>("devicesByType")!!

        air.type.name
        air.uid
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.control_air, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Resume refreshes the screen from the session, as the device may have changed while the
        // fragment was hidden.
        syncDevice()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Delete is included because syncDevice closes the activity once the device is no longer
        // in the session.
        if (command.commandType == TcpCommandType.CHANGE_DEVICE ||
            command.commandType == TcpCommandType.DELETE_DEVICE ||
            command.commandType == TcpCommandType.GET_DEVICE) {
            syncDevice()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        requireView().findViewById<LinearLayout>(R.id.turn_off_labels_layout).setOnClickListener(AirControlClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.turn_off_image_button).setOnClickListener(AirControlClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.settings_image_button).setOnClickListener(AirControlClickListener(2, this))

        // The dial's upper limit depends on the device type: AIR uses one integer resource and
        // every other type uses the air2 one.
        val maxValue = resources.getInteger(if (air.type == DeviceType.AIR) R.integer.air_goal_temp_max_value else R.integer.air2_goal_temp_max_value)
        requireView().findViewById<CircleSeekBarView2>(R.id.main_seek_bar).maxProgress = maxValue

        requireView().findViewById<CircleSeekBarView2>(R.id.main_seek_bar).setOnSeekBarChangeListener(object :
            CircleSeekBarView2.OnSeekBarChangeListener {
            // Debounce: every change restarts a 500 ms timer, so a drag of 22, 23, 24 within half
            // a second sends only 24.
            override fun onChanged(curValue: Int) {
                updatingParamsTimer?.cancel()
                updatingParamsTimer = Timer()
                updatingParamsTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer's own thread and compares with the goal from the
                        // latest sync, so no request is sent when the device already reports this
                        // value.
                        if (air.tempGoal == null || air.tempGoal != curValue) {
                            val params = AirDeviceParams.Builder().setTempGoal(curValue).build()
                            updateParams(params)
                        }

                    }
                }, 500)
            }
        })

        requireView().findViewById<CircleSeekBarView2>(R.id.main_seek_bar).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // While a finger is on the dial, the parent scroll view is locked so a circular
                // drag does not scroll the page; lifting or cancelling unlocks it.
                if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    requireView().findViewById<LockableScrollView>(R.id.parent_scroll_view).setScrollingEnabled(true)
                } else {
                    requireView().findViewById<LockableScrollView>(R.id.parent_scroll_view).setScrollingEnabled(false)
                }
                // The event is still passed to the dial's own touch handling; if there is no view
                // it counts as handled.
                return v?.onTouchEvent(event) ?: true
            }
        })

        requireView().findViewById<ImageView>(R.id.flow_mode_image_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The current flow mode is read when the picker opens and handed over as its
                // initial selection.
                val flowMode = air.flowMode
                val listener = object : AirFlowPickerDialogFragment.OnClickListener {
                    override fun onPositiveClicked(mode: AirFlowMode) {
                        // Sends two requests: first manual mode, turning combi off when it is on
                        // (null is passed otherwise), then after 500 ms the chosen flow mode.
                        var params = AirDeviceParams.Builder()
                            .setMode(AirMode.MANUAL)
                            .setCombi(if (State.ON == air.combi) State.OFF else null)
                            .build()
                        updateParams(params)

                        // Restarting the shared timer also drops a dial or speed update that is
                        // still waiting.
                        updatingParamsTimer?.cancel()
                        updatingParamsTimer = Timer()
                        updatingParamsTimer?.schedule(object : TimerTask() {
                            override fun run() {
                                params = AirDeviceParams.Builder()
                                    .setFlowMode(mode)
                                    .build()
                                updateParams(params)
                            }
                        }, 500)
                    }
                }
                val bundle = Bundle()
                bundle.putParcelable("air_flow_mode", flowMode)
                val dialogFragment = AirFlowPickerDialogFragment()
                dialogFragment.onClickListener = listener
                dialogFragment.arguments = bundle
                dialogFragment.show(this@AirControlFragment.childFragmentManager, null)
            }
        })
        requireView().findViewById<CheckBox>(R.id.mode_ion_check_box).setOnCheckedChangeListener(AirControlCheckedListener(0, this))
        requireView().findViewById<CheckBox>(R.id.mode_uv_check_box).setOnCheckedChangeListener(AirControlCheckedListener(1, this))
        requireView().findViewById<CheckBox>(R.id.mode_auto_check_box).setOnCheckedChangeListener(AirControlCheckedListener(2, this))
        requireView().findViewById<CheckBox>(R.id.mode_sleep_check_box).setOnCheckedChangeListener(AirControlCheckedListener(3, this))
        requireView().findViewById<CheckBox>(R.id.mode_combi_check_box).setOnCheckedChangeListener(AirControlCheckedListener(4, this))

        val windowSize = Point()
        requireActivity().windowManager.defaultDisplay.getSize(windowSize)
        val airSpeedImageView = requireView().findViewById<ImageView>(R.id.air_speed_image_view)
        // The strip's height is one seventh of the screen width, e.g. a 1080 px wide display gives
        // 154 px.
        airSpeedImageView.layoutParams.height = windowSize.x / 7

        requireView().findViewById<ImageView>(R.id.air_speed_image_view).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        val x = event.x

                        // Taps are handled only once the device has reported a speed.
                        if (air.airSpeed != null) { //Значение не нуловое
                            var speedImage: Int = 0
                            var selectedSpeed: AirSpeed? = null
                            val imageWidth = requireView().findViewById<ImageView>(R.id.air_speed_image_view).width

                            // Touch zones of the five speed segments, as fractions of the image width
                            if (x >= (imageWidth / 7.4F) && x <= (imageWidth / 4F))  {
                                speedImage = R.drawable.ic_air_speed_1
                                selectedSpeed = AirSpeed.SPEED_1
                            } else if (x >= (imageWidth / 3.96F) && x <= (imageWidth / 2.58F)) {
                                speedImage = R.drawable.ic_air_speed_2
                                selectedSpeed = AirSpeed.SPEED_2
                            } else if (x >= (imageWidth / 2.54F) && x <= (imageWidth / 1.85F)) {
                                speedImage = R.drawable.ic_air_speed_3
                                selectedSpeed = AirSpeed.SPEED_3
                            } else if (x >= (imageWidth / 1.81F) && x <= (imageWidth / 1.39F)) {
                                speedImage = R.drawable.ic_air_speed_4
                                selectedSpeed = AirSpeed.SPEED_4
                            } else if (x >= (imageWidth / 1.36F) && x <= (imageWidth / 1.01F)) {
                                speedImage = R.drawable.ic_air_speed_5
                                selectedSpeed = AirSpeed.SPEED_5
                            }

                            // The tapped segment is drawn at once, before the device confirms; the
                            // next syncDevice redraws it from the reported speed.
                            if (speedImage != 0) {
                                requireView().findViewById<ImageView>(R.id.air_speed_image_view).setImageResource(speedImage)
                            }

                            if (selectedSpeed != null) {
                                // Like the flow picker: manual mode is sent straight away, the
                                // speed 500 ms later through the shared timer.
                                var params = AirDeviceParams.Builder()
                                    .setMode(AirMode.MANUAL)
                                    .build()
                                updateParams(params)

                                updatingParamsTimer?.cancel()
                                updatingParamsTimer = Timer()
                                updatingParamsTimer?.schedule(object : TimerTask() {
                                    override fun run() {
                                        params = AirDeviceParams.Builder()
                                            .setSpeed(selectedSpeed)
                                            .build()
                                        updateParams(params)
                                    }
                                }, 500)
                            }
                        }
                    }
                }
                // The touch is also passed on to the image view's own handling; this listener does
                // not consume it.
                return v?.onTouchEvent(event) ?: true
            }
        })
    }

    /**
     * Looks up the device in the session by uid, keeping only Air entries; if none is found the
     * hosting activity is finished and nothing else happens.
     */
    fun syncDevice() {
        val actualDevice = AppSession.getInstance().devices.firstOrNull { it.uid == air.uid && it is Air }

        if (actualDevice != null) {
            air = actualDevice as Air
        } else {
            activity?.finish()
            return
        }

        // Returns after the device has been replaced but before any view is touched, since
        // requireView needs an attached fragment.
        if (!isAdded)
            return

        requireView().findViewById<TextView>(R.id.name_text_view).text = air.room

        // Off: the readouts, dials, modes and speed strip are hidden, and only the off layout with
        // a red power icon stays visible.
        if (air.state == State.OFF) {
            requireView().findViewById<TextView>(R.id.filter_status_text_view).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.seek_bars_layout).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.main_seek_bar_layout).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.modes_layout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.air_speed_image_view).visibility = View.GONE

            requireView().findViewById<RelativeLayout>(R.id.off_layout).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.turn_off_image_button).setImageResource(R.drawable.ic_turn_off_red)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.off_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.filter_status_text_view).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.seek_bars_layout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.main_seek_bar_layout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.modes_layout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.air_speed_image_view).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.filter_status_text_view).text = getString(R.string.air_control_filter_status, air.filterStatus)

            val co2date1 = air.co2date1
            // The CO2 value is made of two parts: co2date1 gives the hundreds and co2date2 the
            // rest, e.g. 4 and 50 give 450. It is shown only when the sensor is connected and
            // co2date1 is positive; otherwise the no-data text is shown.
            if (air.co2sensorConnect == State.ON && co2date1 != null && co2date1 > 0) {
                val co2Value = co2date1*100 + air.co2date2!!

                requireView().findViewById<AirCircleSeekBar2>(R.id.ppm_seek_bar).maxProgress = resources.getInteger(if (air.type == DeviceType.AIR) R.integer.air_ppm_mode_max_value else R.integer.air2_ppm_mode_max_value)
                requireView().findViewById<AirCircleSeekBar2>(R.id.ppm_seek_bar).currentProcess = co2Value
                requireView().findViewById<TextView>(R.id.ppm_seek_bar_inside_value_text_view).text = java.lang.String.format(getString(R.string.device_air_ppm_pattern), co2Value)
            } else {
                requireView().findViewById<AirCircleSeekBar2>(R.id.ppm_seek_bar).currentProcess = 0
                requireView().findViewById<TextView>(R.id.ppm_seek_bar_inside_value_text_view).text = getString(R.string.device_air_no_pm_ppm)
            }

            val windowsTemp = air.windowsTemp
            // The bar cannot go below 0, but the text shows the raw value, so -5 gives an empty
            // bar labelled -5.
            requireView().findViewById<AirCircleSeekBar2>(R.id.window_temp_seek_bar).currentProcess = if (windowsTemp > 0) windowsTemp else 0
            requireView().findViewById<TextView>(R.id.window_temp_seek_bar_inside_value_text_view).text = java.lang.String.format(getString(R.string.device_air_window_temp_pattern), air.windowsTemp)

            val pm2_5index = air.pm2_5index
            // A missing or zero PM2.5 index shows the no-data text, the same string used for a
            // missing CO2 reading.
            if (pm2_5index != null && pm2_5index > 0) {
                requireView().findViewById<AirCircleSeekBar2>(R.id.pm_seek_bar).currentProcess = pm2_5index
                requireView().findViewById<TextView>(R.id.pm_seek_bar_inside_value_text_view).text = java.lang.String.format(getString(R.string.device_air_pm_pattern), pm2_5index, getString(R.string.air_pm))
            } else {
                requireView().findViewById<AirCircleSeekBar2>(R.id.pm_seek_bar).currentProcess = 0
                requireView().findViewById<TextView>(R.id.pm_seek_bar_inside_value_text_view).text = getString(R.string.device_air_no_pm_ppm)
            }

            // Setting the progress here fires the dial's change listener, so the later request is
            // skipped when the value equals air.tempGoal.
            requireView().findViewById<CircleSeekBarView2>(R.id.main_seek_bar).currentProgress = air.tempGoal!!

            // The timer icon is shown only when both the on timer and the off timer are enabled.
            if (State.ON == air.timerOn && State.ON == air.timerOff) {
                requireView().findViewById<ImageView>(R.id.timer_image_view).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.timer_image_view).visibility = View.GONE
            }

            // Any other flow mode, null included, leaves the image unchanged.
            if (AirFlowMode.CIRCULATION == air.flowMode) {
                requireView().findViewById<ImageView>(R.id.flow_mode_image_view).setImageResource(R.drawable.ic_air_flow_mode_circulation)
            } else if (AirFlowMode.INFLOW == air.flowMode) {
                requireView().findViewById<ImageView>(R.id.flow_mode_image_view).setImageResource(R.drawable.ic_air_flow_mode_inflow)
            }

            // Any heat level other than HEAT_0, null included, gives the red dial shadow.
            if (air.airPtcHeat == AirPtcHeat.HEAT_0) {
                requireView().findViewById<ImageView>(R.id.main_seek_bar_shadow_image_view).setImageResource(R.drawable.ic_air_main_seek_bar_shadow)
            } else {
                requireView().findViewById<ImageView>(R.id.main_seek_bar_shadow_image_view).setImageResource(R.drawable.ic_air_main_seek_bar_shadow_red)
            }

            updateModes()

            if (air.airSpeed == null) {
                requireView().findViewById<ImageView>(R.id.air_speed_image_view).setImageResource(R.drawable.ic_air_speed_0)
            } else {
                val prevImageRes = airSpeedImageRes

                // Maps the reported speed to its strip image; any other value falls back to the
                // speed-0 image.
                airSpeedImageRes = when (air.airSpeed) {
                    AirSpeed.SPEED_0 -> R.drawable.ic_air_speed_0
                    AirSpeed.SPEED_1 -> R.drawable.ic_air_speed_1
                    AirSpeed.SPEED_2 -> R.drawable.ic_air_speed_2
                    AirSpeed.SPEED_3 -> R.drawable.ic_air_speed_3
                    AirSpeed.SPEED_4 -> R.drawable.ic_air_speed_4
                    AirSpeed.SPEED_5 -> R.drawable.ic_air_speed_5
                    else -> R.drawable.ic_air_speed_0
                }

                if (airSpeedImageRes != 0)
                    requireView().findViewById<ImageView>(R.id.air_speed_image_view).setImageResource(airSpeedImageRes)

                // Checkboxes are synced once more only when the speed image changes from one shown
                // earlier; the first sync, with prevImageRes at 0, skips this.
                if (prevImageRes != 0 && prevImageRes != airSpeedImageRes) {
                    updateModes()
                }
            }
        }
    }

    /**
     * Sets the five mode checkboxes from the current device state. Changing isChecked fires the
     * checked listeners added in onViewCreated whenever the state really changes.
     */
    fun updateModes() {
        val modeManual: Boolean = AirMode.MANUAL == air.mode
        val modeAuto: Boolean = AirMode.AUTO == air.mode
        val modeSleep: Boolean = AirMode.SLEEP == air.mode
        val modeCombi: Boolean = State.ON == air.combi

        requireView().findViewById<CheckBox>(R.id.mode_auto_check_box).isChecked = modeAuto
        requireView().findViewById<CheckBox>(R.id.mode_sleep_check_box).isChecked = modeSleep
        requireView().findViewById<CheckBox>(R.id.mode_combi_check_box).isChecked = modeCombi
        requireView().findViewById<CheckBox>(R.id.mode_ion_check_box).isChecked = State.ON == air.ion
        requireView().findViewById<CheckBox>(R.id.mode_uv_check_box).isChecked = State.ON == air.uv

        val manualModeTextView = requireView().findViewById<TextView>(R.id.mode_manual_text_view)

        // Combi takes priority in hiding the manual label. If the mode is none of manual, auto or
        // sleep and combi is off, the label keeps its previous visibility.
        if (modeCombi) {
            manualModeTextView.visibility = View.GONE
        } else if (modeManual) {
            manualModeTextView.visibility = View.VISIBLE
        } else if (modeAuto) {
            manualModeTextView.visibility = View.GONE
        } else if (modeSleep) {
            manualModeTextView.visibility = View.GONE
        }
    }

    // Toggles the power state of the device, if it is known
    fun switchState() {
        // Nothing is sent while the power state is unknown.
        if (air.state != null) {
            val params = AirDeviceParams.Builder()
                .setState(if (air.state == State.ON) State.OFF else State.ON)
                .build()
            updateParams(params)
        }
    }

    /**
     * Every request carries the device uid and only the fields set on the builder, and it goes out
     * through the hosting TCP activity. It can be called from Timer threads as well as from the UI
     * thread.
     */
    fun updateParams(params: AirDeviceParams) {
        val deviceParams = DeviceParams(air.uid, params)
        val request = UpdateDeviceTcpRequest(deviceParams)
        baseTcpActivity.sendTcpCommand(request)
    }
}
