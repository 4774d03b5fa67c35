/*
 * Shows an indeterminate progress dialog whose message and cancelability come from fragment
 * arguments, and removes it again through a tag lookup. show attaches the fragment only when none
 * with the tag "ProgressDialogFragment" exists. onCreate reads the arguments, and onCreateDialog
 * builds the platform ProgressDialog from them. hide dismisses whichever instance holds that tag.
 */
package com.evrovia.rusklimat.ui.dialogs

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.evrovia.rusklimat.utils.DialogsUtilsKeyListener

class ProgressDialogFragment : AppDialogFragment() {

    private var message: String? = null
    private var canBeCanceled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            message = it.getString(ARGS_MESSAGE)
            canBeCanceled = it.getBoolean(ARGS_CANCELABLE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ProgressDialog(activity).apply {
            setMessage(message)
            isIndeterminate = true
            // One flag drives both back-button cancel and touch-outside cancel.
            setCancelable(canBeCanceled)
            setCanceledOnTouchOutside(canBeCanceled)

            if (!canBeCanceled) {
                // When cancelling is off, key events also go to DialogsUtilsKeyListener, and
                // touch-outside cancel is switched off a second time.
                setOnKeyListener(DialogsUtilsKeyListener())
                setCanceledOnTouchOutside(false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val ARGS_MESSAGE = "message"
        const val ARGS_CANCELABLE = "cancelable"

        // No @JvmOverloads: a static show(FragmentManager, String) would clash with
        // DialogFragment.show(FragmentManager, String). Java passes all three arguments.
        @JvmStatic
        fun show(
            manager: FragmentManager,
            message: String? = null,
            cancelable: Boolean = true
        ) {
            if (manager.findFragmentByTag("ProgressDialogFragment") == null) {
                val dialog = ProgressDialogFragment()
                val args = Bundle()
                args.putString(ARGS_MESSAGE, message)
                args.putBoolean(ARGS_CANCELABLE, cancelable)
                dialog.arguments = args
                dialog.showNow(manager, "ProgressDialogFragment")
            }
        }

        /**
         * Does nothing when no fragment has the tag. dismissAllowingStateLoss lets this run even
         * after the host's state has been saved.
         */
        @JvmStatic
        fun hide(
            manager: FragmentManager
        ) {
            (manager.findFragmentByTag("ProgressDialogFragment") as DialogFragment?)?.dismissAllowingStateLoss()
        }
    }
}
