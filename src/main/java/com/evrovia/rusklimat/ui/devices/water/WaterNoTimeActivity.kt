/*
 * Informational screen whose header text comes from a string resource id passed in the
 * "title_res_id" extra; the continue button only finishes the activity.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.os.Bundle
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import me.grantland.widget.AutofitTextView

class WaterNoTimeActivity : BaseTcpActivity() {

    @StringRes var titleResId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // With no extras, or no such key, titleResId stays 0, and getString(0) then throws
        // Resources.NotFoundException.
        intent.extras?.let { titleResId = it.getInt("title_res_id") }

        val tvHeader = findViewById<AutofitTextView>(
                R.id.header_text_view
        )
        tvHeader.text = getString(titleResId)

        val btnContinue = findViewById<MaterialButton>(
                R.id.continue_button
        )
        btnContinue.setOnClickListener { finish() }
    }

    override fun getContentResourcesId() = ru.rusklimat.ballu.R.layout.activity_water_no_time

}
