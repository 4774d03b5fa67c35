/*
 * Shows a modal loading dialog with an HTML animation from the app assets and an optional message;
 * the companion show and hide open and close it by tag. The cancelable flag travels in the
 * arguments. When the flag is true, a tap outside or a released back key both reach
 * onCancelListener. When it is false, the back handler is replaced and outside taps are ignored.
 */
package com.evrovia.rusklimat.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evrovia.rusklimat.utils.DialogsUtils
import ru.rusklimat.ballu.R

class LoaderDialogFragment : AppDialogFragment() {

	private var message: String? = null
	
	/**
	 * Read from the arguments in onCreate; show always writes this key, so the Bundle default is
	 * never used for dialogs opened through show.
	 */
	private var canBeCanceled: Boolean = true
	
	private var onCancelListener: DialogInterface.OnCancelListener? = null
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		if (args != null) {
			message = args.getString(ARG_MESSAGE)
            canBeCanceled = args.getBoolean(ARG_IS_CANCELABLE)
		}
	}
	
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val view: View = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_dialog_loader, null)
		
		val webView: WebView = view.findViewById(R.id.loader_web_view)
		// Together with the wide viewport, this zooms the page out to fit the view's width.
		webView.settings.loadWithOverviewMode = true
		webView.settings.useWideViewPort = true
		webView.loadUrl("file:///android_asset/animations/searching.html")
		
		val messageTextView: TextView = view.findViewById(R.id.message_text_view)
		messageTextView.text = message
		
		val builder = MaterialAlertDialogBuilder(requireContext())
		builder.setView(view)

        val dialog = builder.create()
		// This setting and the key listener below serve the cancelable case; both are overridden
		// further down when canBeCanceled is false.
		dialog.setCanceledOnTouchOutside(canBeCanceled)
		
		// The back key is handled on ACTION_UP only, so onCancelListener fires once per press.
		// A tap outside the dialog reaches onCancelListener through onCancel instead.
		dialog.setOnKeyListener { dialogInterface, keyCode, event ->
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.action == KeyEvent.ACTION_UP) {
                        onCancelListener?.onCancel(dialogInterface)
                        dialog.dismiss()
                        return@setOnKeyListener true
					}
				}
				// Other keys, and the back key's ACTION_DOWN, are left to the dialog's default
				// handling.
				false
		}
		
		if (!canBeCanceled) {
            // Replaces the back handler set above, so back presses no longer reach
            // onCancelListener.
            dialog.setOnKeyListener(DialogsUtils.dialogBlockCancelKeyboardListener)
			dialog.setCanceledOnTouchOutside(false)
		}
		
		return dialog
	}
	
	/**
	 * Runs for cancels that go through the dialog, such as a tap outside, and forwards them to the
	 * listener.
	 */
	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		onCancelListener?.onCancel(dialog)
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
    }
    
    companion object {

        private const val TAG: String = "LoaderDialogFragment"

        private const val ARG_MESSAGE: String = "message"
        private const val ARG_IS_CANCELABLE: String = "cancelable"

        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            message: String?,
            canceled: Boolean,
            onCancelListener: DialogInterface.OnCancelListener?
        ) {
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                val dialog = LoaderDialogFragment()

                val args = Bundle()
                if (message != null) args.putString(ARG_MESSAGE, message)
                // Always stored, so onCreate reads the caller's value.
                args.putBoolean(ARG_IS_CANCELABLE, canceled)
                dialog.arguments = args
                
                dialog.onCancelListener = onCancelListener

                dialog.showNow(fragmentManager, TAG)
            }
        }

        @JvmStatic
        fun hide(fragmentManager: FragmentManager) {
            // dismissAllowingStateLoss lets hide run even after the host's state was saved; when
            // no dialog is attached under TAG, hide does nothing.
            val fragment: DialogFragment? = fragmentManager.findFragmentByTag(TAG) as DialogFragment?
            if (fragment != null) fragment.dismissAllowingStateLoss()
        }

    }

}
