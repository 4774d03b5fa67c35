/*
 * Hides the progress dialog held by the fragment's child fragment manager, then finishes the host
 * activity, and does nothing more when activity is null.
 */
package com.evrovia.rusklimat.ui.devices.convector

import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment

/**
 * Hide progress dialog and finish the activity.
 */
internal class Convector2CalendarSlotsWindowOpenedRunnable(private val fragment: Convector2CalendarSlotsFragment) : Runnable {

    override fun run() {
        ProgressDialogFragment.hide(fragment.childFragmentManager)

        fragment.activity?.finish()
    }
}
