/*
 * Lets the user pick one of four capacities (30, 50, 80 and 100) for a water device passed in as a
 * BaseWater parcel, and returns the pick to the caller. onCreate reads the device and derives its
 * current capacity. It then picks name and image resources from the capacity enum that matches the
 * device type, and wires the four WaterCapacityButton views and the apply button. The selection
 * lives in currentCapacity, which updateStateAndCapacity changes and sendResult reads when apply
 * is confirmed. Start it through getIntent so that the "water" extra is present.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.annimon.stream.Objects
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.centurio.CenturioCapacity
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2Capacity
import com.evrovia.rusklimat.network.models.devices.splendor.SplendorCapacity
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2Capacity
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.views.WaterCapacityButton
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import unnamed.WaterSelectCapacityLambda

class WaterSelectCapacityActivity : BaseTcpActivity() {

    /**
     * Device received in the "water" extra. It is set in onCreate and read again by the apply
     * handler to decide whether to show a warning.
     */
    lateinit var baseWater: BaseWater
    /**
     * Selection to return. It starts as the device's own capacity, and CAPACITY_0 means nothing is
     * selected, which sendResult reports as RESULT_CANCELED.
     */
    lateinit var currentCapacity: WaterCapacity

    /**
     * Resource ids for the four buttons, filled in onCreate from the device type's capacity enum.
     * They stay 0 for a device type the when block does not handle.
     */
    var capacityNameResId_30 = 0
    var capacityNameResId_50 = 0
    var capacityNameResId_80 = 0
    var capacityNameResId_100 = 0

    var capacityImageResId_30 = 0
    var capacityImageResId_50 = 0
    var capacityImageResId_80 = 0
    var capacityImageResId_100 = 0

    /**
     * Enables or disables the apply button. It looks the button up on every call, so it only works
     * once the layout has been inflated.
     */
    var applyButtonStateListener: (Boolean) -> Unit = { enable: Boolean ->
        Objects.setEnable(findViewById<MaterialButton>(R.id.apply_button), enable)
    }

    override fun getContentResourcesId(): Int =
        ru.rusklimat.ballu.R.layout.activity_water_select_capacity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null
        val intent = this.intent
        // The "water" extra is required: without it the !! throws and the activity fails on start.
        baseWater = intent?.extras?.getParcelable("water")!!
        currentCapacity = WaterCapacity.parseCapacity(baseWater)

        // Each handled type has its own enum with the same four constants. Copying their ids into
        // fields lets the button setup below be shared by all types.
        when (baseWater.getType()) {
            DeviceType.CENTURIO -> {
                capacityNameResId_30 = CenturioCapacity.CAPACITY_30.nameResId
                capacityNameResId_50 = CenturioCapacity.CAPACITY_50.nameResId
                capacityNameResId_80 = CenturioCapacity.CAPACITY_80.nameResId
                capacityNameResId_100 = CenturioCapacity.CAPACITY_100.nameResId
                capacityImageResId_30 = CenturioCapacity.CAPACITY_30.imageResId
                capacityImageResId_50 = CenturioCapacity.CAPACITY_50.imageResId
                capacityImageResId_80 = CenturioCapacity.CAPACITY_80.imageResId
                capacityImageResId_100 = CenturioCapacity.CAPACITY_100.imageResId
            }
            DeviceType.CENTURIO2 -> {
                capacityNameResId_30 = Centurio2Capacity.CAPACITY_30.nameResId
                capacityNameResId_50 = Centurio2Capacity.CAPACITY_50.nameResId
                capacityNameResId_80 = Centurio2Capacity.CAPACITY_80.nameResId
                capacityNameResId_100 = Centurio2Capacity.CAPACITY_100.nameResId
                capacityImageResId_30 = Centurio2Capacity.CAPACITY_30.imageResId
                capacityImageResId_50 = Centurio2Capacity.CAPACITY_50.imageResId
                capacityImageResId_80 = Centurio2Capacity.CAPACITY_80.imageResId
                capacityImageResId_100 = Centurio2Capacity.CAPACITY_100.imageResId
            }
            DeviceType.SPLENDOR -> {
                capacityNameResId_30 = SplendorCapacity.CAPACITY_30.nameResId
                capacityNameResId_50 = SplendorCapacity.CAPACITY_50.nameResId
                capacityNameResId_80 = SplendorCapacity.CAPACITY_80.nameResId
                capacityNameResId_100 = SplendorCapacity.CAPACITY_100.nameResId
                capacityImageResId_30 = SplendorCapacity.CAPACITY_30.imageResId
                capacityImageResId_50 = SplendorCapacity.CAPACITY_50.imageResId
                capacityImageResId_80 = SplendorCapacity.CAPACITY_80.imageResId
                capacityImageResId_100 = SplendorCapacity.CAPACITY_100.imageResId
            }
            DeviceType.SPLENDOR2 -> {
                capacityNameResId_30 = Splendor2Capacity.CAPACITY_30.nameResId
                capacityNameResId_50 = Splendor2Capacity.CAPACITY_50.nameResId
                capacityNameResId_80 = Splendor2Capacity.CAPACITY_80.nameResId
                capacityNameResId_100 = Splendor2Capacity.CAPACITY_100.nameResId
                capacityImageResId_30 = Splendor2Capacity.CAPACITY_30.imageResId
                capacityImageResId_50 = Splendor2Capacity.CAPACITY_50.imageResId
                capacityImageResId_80 = Splendor2Capacity.CAPACITY_80.imageResId
                capacityImageResId_100 = Splendor2Capacity.CAPACITY_100.imageResId
            }
            else -> {}
        }

        // Each button gets its label, its image and a click action that runs
        // WaterSelectCapacityLambda with this activity and the button's index, from 0 for 30 up to
        // 3 for 100.
        findViewById<WaterCapacityButton>(R.id.capacity_30_button)
            .set(capacityNameResId_30, capacityImageResId_30) {
                WaterSelectCapacityLambda(0, this@WaterSelectCapacityActivity)()
            }
        findViewById<WaterCapacityButton>(R.id.capacity_50_button)
            .set(capacityNameResId_50, capacityImageResId_50) {
                WaterSelectCapacityLambda(1, this@WaterSelectCapacityActivity)()
            }
        findViewById<WaterCapacityButton>(R.id.capacity_80_button)
            .set(capacityNameResId_80, capacityImageResId_80) {
                WaterSelectCapacityLambda(2, this@WaterSelectCapacityActivity)()
            }
        findViewById<WaterCapacityButton>(R.id.capacity_100_button)
            .set(capacityNameResId_100, capacityImageResId_100) {
                WaterSelectCapacityLambda(3, this@WaterSelectCapacityActivity)()
            }

        // The warning depends on the device's stored capacity, not on the new selection. A device
        // already set to a non-zero capacity must confirm the change-volume alert, while a device
        // at CAPACITY_0 returns at once.
        findViewById<MaterialButton>(R.id.apply_button).setOnClickListener { v: View ->
            if (WaterCapacity.parseCapacity(baseWater) !== WaterCapacity.CAPACITY_0) {
                MaterialAlertDialogBuilder(this)
                    .setMessage(ru.rusklimat.ballu.R.string.boilers_change_volume_alert)
                    .setPositiveButton(ru.rusklimat.ballu.R.string.ok) { dialog: DialogInterface?, which: Int ->
                        sendResult()
                        finish()
                    }.setNegativeButton(ru.rusklimat.ballu.R.string.cancel) { dialog: DialogInterface?, which: Int ->
                        setResult(RESULT_CANCELED)
                        finish()
                    }.create().show()
            } else {
                sendResult()
                finish()
            }
        }
        // Shows the starting state. With no capacity the apply button is disabled; otherwise the
        // matching button is switched on and the apply button keeps its layout state.
        when (currentCapacity) {
            WaterCapacity.CAPACITY_0 -> applyButtonStateListener(false)
            WaterCapacity.CAPACITY_30 -> {
                val btn = findViewById<WaterCapacityButton>(R.id.capacity_30_button)
                btn.setState(true)
            }
            WaterCapacity.CAPACITY_50 -> {
                val btn = findViewById<WaterCapacityButton>(R.id.capacity_50_button)
                btn.setState(true)
            }
            WaterCapacity.CAPACITY_80 -> {
                val btn = findViewById<WaterCapacityButton>(R.id.capacity_80_button)
                btn.setState(true)
            }
            WaterCapacity.CAPACITY_100 -> {
                val btn = findViewById<WaterCapacityButton>(R.id.capacity_100_button)
                btn.setState(true)
            }
        }
    }

    // The button is about to toggle, so its new state is the inverse of the current one
    fun updateStateAndCapacity(button: WaterCapacityButton, capacity: WaterCapacity) {
        // Example: a button whose enable is false gives enable = true, which enables apply and
        // stores its capacity. Pressing it again gives false, which disables apply but leaves
        // currentCapacity at the earlier value.
        val enable = !button.enable
        applyButtonStateListener(enable)
        if (enable) currentCapacity = capacity
    }

    /**
     * Only sets the result, and callers call finish afterwards. CAPACITY_0 is reported as
     * RESULT_CANCELED; any other value goes under the "capacity" extra with RESULT_OK.
     */
    private fun sendResult() {
        if (currentCapacity !== WaterCapacity.CAPACITY_0) {
            val result = Intent()
            result.putExtra("capacity", currentCapacity)
            setResult(RESULT_OK, result)
        } else {
            setResult(RESULT_CANCELED)
        }
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context, baseWater: BaseWater): Intent {
            val intent = Intent(context, WaterSelectCapacityActivity::class.java)
            intent.putExtra("water", baseWater)
            return intent
        }
    }
}
