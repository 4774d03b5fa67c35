/*
 * Shows a modal number picker, optionally with a second single-digit picker for one decimal place,
 * and reports the chosen value as a Float. The companion show packs the settings into an arguments
 * Bundle and attaches the listener. onCreate copies those arguments into fields, and
 * onCreateDialog inflates the layout, sets up both pickers and wires the OK button. The result is
 * built by joining the two picker values as text and parsing that text. The tag
 * "NumberPickerDialogFragment" keeps at most one instance per FragmentManager.
 */
package com.evrovia.rusklimat.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.annimon.stream.Objects
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.ui.views.AppNumberPicker

class NumberPickerDialogFragment : AppDialogFragment() {
    private var message: String? = null
    private var minNumber: Int = 0
    private var maxNumber: Int = 0
    private var startNumber: Float? = null
    private var hasDecimal: Boolean = false

    var onNumberSelectListener: OnNumberSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            message = it.getString(ARGS_MESSAGE)
            minNumber = it.getInt(ARGS_MIN_VALUE)
            maxNumber = it.getInt(ARGS_MAX_VALUE)
            // Bundle.getFloat returns 0f for a missing key, so once arguments exist this field
            // holds 0f rather than null, even when show got no start value.
            startNumber = it.getFloat(ARGS_START_VALUE)
            hasDecimal = it.getBoolean(ARGS_HAS_DECIMAL)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view =
            LayoutInflater.from(context).inflate(ru.rusklimat.ballu.R.layout.fragment_dialog_number_picker, null)

        // The divider and the fractional picker are only made visible here. Without hasDecimal
        // they keep whatever visibility the layout gives them.
        if (hasDecimal) {
            Objects.setVisible(view.findViewById<TextView>(R.id.divider_view))
            val numberPicker = view.findViewById<AppNumberPicker>(R.id.float_number_picker)
            Objects.setVisible(numberPicker)
            numberPicker.maxValue = 9
            startNumber?.let {
                val stringValue = it.toString()
                // Takes the digits after the point in the float's text form. For example, 12.5f
                // gives "12.5" and then 5.
                val decimal =
                    stringValue.substring(stringValue.indexOf('.') + 1, stringValue.length).toInt()

                if (decimal >= 0) {
                    numberPicker.value = decimal
                }
            }
        }
        // Range is applied before the start value. toInt truncates, so 12.5f starts this picker at
        // 12.
        val numberPicker = view.findViewById<AppNumberPicker>(R.id.integer_number_picker)
        numberPicker.minValue = minNumber
        numberPicker.maxValue = maxNumber
        startNumber?.let {
            numberPicker.value = it.toInt()
        }

        return MaterialAlertDialogBuilder(requireContext())
            .setView(view)
            .setMessage(message)
            .setPositiveButton(ru.rusklimat.ballu.R.string.ok) { _, _ ->
                val integerPicker = view.findViewById<AppNumberPicker>(R.id.integer_number_picker)
                val floatPicker =
                    view.findViewById<AppNumberPicker>(R.id.float_number_picker)

                // Both pickers are read even when the fractional one is hidden, and their values
                // are joined as text. For example, 12 and 5 give "12.5", which toFloat turns into
                // 12.5f.
                var value = integerPicker.value.toString() + "." + floatPicker.value.toString()

                onNumberSelectListener?.onNumberSelected(value.toFloat())
            }
            .setNegativeButton(ru.rusklimat.ballu.R.string.cancel) { dialog, which ->
                dismiss()
            }
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARGS_MESSAGE = "message"
        private const val ARGS_START_VALUE = "startValue"
        private const val ARGS_MIN_VALUE = "minValue"
        private const val ARGS_MAX_VALUE = "maxValue"
        private const val ARGS_HAS_DECIMAL = "hasDecimal"

        @JvmStatic
        fun show(
            manager: FragmentManager,
            message: String? = null,
            minValue: Int = 0,
            maxValue: Int = 0,
            startValue: Float? = null,
            hasDecimal: Boolean = false,
            onNumberSelectListener: OnNumberSelectListener
        ) {
            // Nothing is shown when a fragment with this tag already exists, so repeated calls do
            // not stack dialogs. showNow commits the transaction immediately.
            if (manager.findFragmentByTag("NumberPickerDialogFragment") == null) {
                val dialog = NumberPickerDialogFragment()
                val arguments = Bundle()
                message?.let {
                    arguments.putString(ARGS_MESSAGE, it)
                }
                arguments.putInt(ARGS_MIN_VALUE, minValue)
                arguments.putInt(ARGS_MAX_VALUE, maxValue)
                startValue?.let {
                    arguments.putFloat(ARGS_START_VALUE, it)
                }
                arguments.putBoolean(ARGS_HAS_DECIMAL, hasDecimal)
                dialog.arguments = arguments
                // The listener is kept only on this instance, not in the arguments Bundle.
                dialog.onNumberSelectListener = onNumberSelectListener
                dialog.showNow(manager, "NumberPickerDialogFragment")
            }
        }
    }

    interface OnNumberSelectListener {
        fun onNumberSelected(value: Float)
    }

}
