/*
 * Lets the user set a Splendor water heater timer as a count of either days or hours, and returns
 * it to the caller. onCreate reads the device from the "water" extra and copies its stored timer
 * into the shared WaterTime held in timer. It then wires a number picker and a days/hours toggle
 * group that both read and write that object. The checked toggle chooses which field the picker
 * edits. Save returns the timer under "water_timer" with RESULT_OK and finishes.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.content.Intent
import android.os.Bundle
import com.evrovia.rusklimat.models.water.WaterTime
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.splendor.Splendor
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import kotlinx.android.synthetic.main.activity_water_splendor_select_timer.*
import ru.rusklimat.ballu.R

class WaterSplendorSelectTimerActivity : BaseTcpActivity() {
    
    override fun getContentResourcesId(): Int {
        return R.layout.activity_water_splendor_select_timer;
    }
    
    lateinit var baseWater: BaseWater;
    var timer: WaterTime = WaterTime();
    
    /**
     * Gives the timer field for the checked toggle button, or 0 while neither days nor hours is
     * checked.
     */
    fun currentValue(): Int {
        when (days_hours_toggle_group.checkedButtonId) {
            R.id.days_button -> return timer.days;
            R.id.hours_button -> return timer.hours
            else -> return 0;
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        ToolbarHelper.setToolbarWithUpButton(this);
        title = null;
        
        // A missing extras bundle or "water" parcel throws, so callers must always pass the
        // device.
        baseWater = intent.extras?.getParcelable("water") ?: throw NullPointerException();
        // Other device types leave timer at its default WaterTime values.
        when (baseWater.type) {
            DeviceType.SPLENDOR -> {
                val water = baseWater as Splendor;
                timer.hours = water.timerHoursStore;
                timer.days = water.timerDaysStore;
            }
            DeviceType.SPLENDOR2 -> {
                val water = baseWater as Splendor2;
                timer.hours = water.timerHoursStore;
                timer.days = water.timerDaysStore;
            }
            else -> {}
        }
        
        number_picker.minValue = number_picker.resources.getInteger(R.integer.splendore_timer_days_hours_min_value);
        number_picker.maxValue = number_picker.resources.getInteger(R.integer.splendore_timer_days_hours_max_value);
        // No button is checked yet, so this shows 0; the stored value is loaded when the startup
        // code checks a button below.
        number_picker.value = currentValue();
        number_picker.setOnValueChangedListener { picker, oldVal, newVal ->
            if (newVal != -1) {
                // Picking a value in one unit zeroes the other, e.g. 3 with days checked gives
                // days 3 and hours 0. With no button checked the change is dropped.
                when (days_hours_toggle_group.checkedButtonId) {
                    R.id.days_button -> {
                        timer.days = newVal;
                        timer.hours = 0;
                    }
                    R.id.hours_button -> {
                        timer.hours = newVal
                        timer.days = 0;
                    }
                }
            }
        }
        
        // Registered before the initial isChecked calls, so those calls also refresh the picker
        // from the chosen unit.
        days_hours_toggle_group.addOnButtonCheckedListener { group, checkedId, isChecked ->
            number_picker.value = currentValue();
        }
        
        // Days wins when both stored fields are nonzero; when both are zero no button gets
        // checked.
        if (timer.days != 0) {
            days_button.isChecked = true;
        } else if (timer.hours != 0) {
            hours_button.isChecked = true;
        }
    
        save_button.setOnClickListener {
            val resultIntent = Intent();
            resultIntent.putExtra("water_timer", timer);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
