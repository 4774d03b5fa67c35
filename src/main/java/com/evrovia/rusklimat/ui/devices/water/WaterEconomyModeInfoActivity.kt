package com.evrovia.rusklimat.ui.devices.water

import android.os.Bundle
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R

class WaterEconomyModeInfoActivity : BaseTcpActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        // Clears the activity title so the toolbar shows no label.
        title = null
    }

    override fun getContentResourcesId(): Int = R.layout.activity_water_economy_mode_info
}
