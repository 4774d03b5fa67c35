/*
 * Base dialog fragment whose showNow adds itself with commitAllowingStateLoss and logs any
 * IllegalStateException to every planted Timber tree instead of throwing it.
 */
package com.evrovia.rusklimat.ui.dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import timber.log.Timber

open class AppDialogFragment : DialogFragment() {

    override fun showNow(manager: FragmentManager, tag : String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Timber.forest().forEach {
                it.e(e)
            }
        }
    }
}
