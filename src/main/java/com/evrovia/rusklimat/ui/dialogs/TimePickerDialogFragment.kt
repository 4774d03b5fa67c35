/*
 * Shows a time picker dialog with an optional title and message, and reports both live changes and
 * the confirmed hour and minute to a listener. show packs the optional values into arguments and
 * attaches the listener, and onCreate copies them into fields. onCreateDialog sets the picker's
 * start time, forwards each change and reads the picker again when OK is pressed. Every read and
 * write of the time chooses between the hour/minute properties on Android M and later and
 * currentHour/currentMinute before that. The tag "TimePickerDialogFragment" keeps one instance per
 * FragmentManager.
 */
package com.evrovia.rusklimat.ui.dialogs

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TimePicker
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.ui.views.AppTimePicker

class TimePickerDialogFragment : AppDialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var hours: Int? = null
    private var minutes: Int? = null

    var onTimeSelectListener: OnTimeSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            title = it.getString(ARGS_TITLE)
            message = it.getString(ARGS_MESSAGE)
            // Bundle.getInt returns 0 for a missing key, so when show omitted hours or minutes
            // these become 0, not null, and the picker starts at that value.
            hours = it.getInt(ARGS_HOURS)
            minutes = it.getInt(ARGS_MINUTES)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view =
            LayoutInflater.from(context).inflate(ru.rusklimat.ballu.R.layout.fragment_dialog_time_picker, null)

        // With ?.let, a layout lacking time_picker gives a dialog whose picker is never set up and
        // whose OK button reports nothing.
        view.findViewById<AppTimePicker>(R.id.time_picker)?.let {
            hours?.let { hour ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.hour = hour
                } else {
                    it.currentHour = hour
                }
            }
            minutes?.let { minute ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.minute = minute
                } else {
                    it.currentMinute = minute
                }
            }

            // Fires on every change while the dialog is open, whether or not OK is pressed later.
            it.setOnTimeChangedListener { view, hour, minute ->
                onTimeSelectListener?.onTimeChanged(view, hour, minute)
            }
        }

        // OK reads the picker again instead of keeping values from onTimeChanged, so the reported
        // time is what the picker shows at the moment of the click.
        return MaterialAlertDialogBuilder(requireContext())
            .setView(view)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(ru.rusklimat.ballu.R.string.ok) { _, _ ->
                view.findViewById<AppTimePicker>(R.id.time_picker)?.let { timePicker ->
                    onTimeSelectListener?.onTimeSelected(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) timePicker.hour else timePicker.currentHour,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) timePicker.minute else timePicker.currentMinute
                    )
                }
            }
            .setNegativeButton(ru.rusklimat.ballu.R.string.cancel) { _, _ ->
                dismiss()
            }
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARGS_TITLE = "title"
        private const val ARGS_MESSAGE = "message"
        private const val ARGS_HOURS = "hours"
        private const val ARGS_MINUTES = "minutes"

        fun show(
            manager: FragmentManager,
            title: String? = null,
            message: String? = null,
            hours: Int? = null,
            minutes: Int? = null,
            onTimeSelectListener: OnTimeSelectListener? = null
        ) {
            // Nothing is shown when a fragment with this tag already exists, which prevents
            // stacked dialogs. showNow commits immediately.
            if (manager.findFragmentByTag("TimePickerDialogFragment") == null) {
                val dialog = TimePickerDialogFragment()
                val arguments = Bundle()
                title?.let {
                    arguments.putString(ARGS_TITLE, it)
                }
                message?.let {
                    arguments.putString(ARGS_MESSAGE, it)
                }
                hours?.let {
                    arguments.putInt(ARGS_HOURS, it)
                }
                minutes?.let {
                    arguments.putInt(ARGS_MINUTES, it)
                }
                dialog.arguments = arguments
                // The listener is kept only on this instance, not in the arguments.
                dialog.onTimeSelectListener = onTimeSelectListener
                dialog.showNow(manager, "TimePickerDialogFragment")
            }
        }
    }

    /**
     * onTimeChanged runs for each change of the picker, while onTimeSelected runs once, when OK is
     * pressed.
     */
    interface OnTimeSelectListener {
        fun onTimeChanged(timePicker: TimePicker, hourOfDay: Int, minute: Int)

        fun onTimeSelected(hourOfDay: Int, minute: Int)
    }
}
