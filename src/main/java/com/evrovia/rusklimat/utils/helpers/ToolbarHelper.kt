package com.evrovia.rusklimat.utils.helpers

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import ru.rusklimat.ballu.R

/**
 * Toolbar set-up shared by the screens.
 */
object ToolbarHelper {

    /**
     * Makes the layout's R.id.toolbar the action bar and shows its up arrow. The arrow arrives in
     * onOptionsItemSelected as android.R.id.home (BaseActivity finishes the screen on it).
     */
    @JvmStatic
    fun setToolbarWithUpButton(activity: AppCompatActivity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar) ?: return
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }
}
