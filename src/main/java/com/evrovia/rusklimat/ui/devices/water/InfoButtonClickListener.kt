/*
 * Click listener singleton whose onClick does nothing when invoked.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.view.View

internal object InfoButtonClickListener : View.OnClickListener {

    override fun onClick(v: View) {
    }

}
