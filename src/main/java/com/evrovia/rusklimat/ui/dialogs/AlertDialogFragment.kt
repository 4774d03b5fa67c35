/*
 * Shows a Material alert with an optional title and message, an OK button and, if requested, a
 * Cancel button. show passes the texts through the arguments bundle, which onCreate reads back,
 * and sets the OK callback directly on the instance. A fixed tag keeps at most one such dialog in
 * the given FragmentManager, and hide dismisses it.
 */
package com.evrovia.rusklimat.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.rusklimat.ballu.R

class AlertDialogFragment : AppDialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var hasCancel: Boolean = false

    /**
     * Wraps the caller's lambda, so a null lambda still gives an OK button that only closes the
     * dialog.
     */
    private var onClickListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            title = it.getString("title", null)
            message = it.getString("message", null)
            hasCancel = it.getBoolean("has_cancel", false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, onClickListener)
        if (hasCancel) {
            // A null listener means Cancel only closes the dialog.
            builder.setNegativeButton(R.string.cancel,null)
        }
        return builder.create()
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            title: String? = null,
            message: String? = null,
            cancellable: Boolean = false,
            onClickListener: (() -> Unit)? = null
        ) {
            // If a dialog with this tag is already present, the call does nothing, so a second
            // alert is dropped instead of stacked.
            if (fragmentManager.findFragmentByTag("AlertDialogFragment") == null) {
                val dialog = AlertDialogFragment()
                dialog.arguments = bundleOf(
                    "title" to title,
                    "message" to message,
                    "has_cancel" to cancellable
                )
                dialog.onClickListener = DialogInterface.OnClickListener { _, _ ->
                    onClickListener?.invoke()
                }
                dialog.showNow(fragmentManager, "AlertDialogFragment")
            }
        }

        /**
         * Same as the full overload with no Cancel button and no OK callback.
         */
        fun show(fragmentManager: FragmentManager, title: String?, message: String?) =
            show(fragmentManager, title, message, false, null)

        fun hide(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag("AlertDialogFragment") as DialogFragment?)?.dismissAllowingStateLoss()
        }
    }
}
