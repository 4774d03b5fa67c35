/*
 * Shows a Material dialog with a radio list of strings and reports the index checked when OK is
 * pressed. show stores the title, items, preselected index and Cancel flag in the arguments
 * bundle, which onCreate reads, and sets the listener on the instance. The fixed tag stops a
 * second call from opening another copy while one is present.
 */
package com.evrovia.rusklimat.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.rusklimat.ballu.R

class AlertDialogSingleChoiceFragment : AppDialogFragment() {
    private var title: String? = null
    /**
     * Filled only from arguments, so the fragment must be created through show, or given an
     * equivalent bundle, before onCreateDialog runs.
     */
    private lateinit var items: Array<String>
    private var selectedItem = 0
    private var hasCancel: Boolean = false

    private var onItemSelectListener: OnItemSelectListener? = null

    fun interface OnItemSelectListener {
        /**
         * @param i index of selected item
         */
        fun onItemSelected(i : Int)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            title = it.getString("title", null)
            items = it.getStringArray("items") as Array<String>
            selectedItem = it.getInt("selectedItem")
            hasCancel = it.getBoolean("has_cancel", false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setSingleChoiceItems(items, selectedItem, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                val listener = onItemSelectListener
                if (listener != null) {
                    // Taken from the list's checked position rather than selectedItem, so it
                    // reflects the user's last tap. It is ListView.INVALID_POSITION if nothing is
                    // checked.
                    val selectedIndex = (dialog as AlertDialog).listView.checkedItemPosition
                    listener.onItemSelected(selectedIndex)
                }
                dismiss()
            }
        if (hasCancel) {
            builder.setNegativeButton(R.string.cancel, null)
        }
        return builder.create()
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            title: String? = null,
            items: Array<String>,
            selectedItem: Int = 0,
            cancellable: Boolean = true,
            listener: OnItemSelectListener? = null
        ) {
            if (fragmentManager.findFragmentByTag("AlertDialogSingleChoiceFragment") == null) {
                val dialog = AlertDialogSingleChoiceFragment()
                dialog.arguments = bundleOf(
                    "title" to title,
                    "items" to items,
                    "selectedItem" to selectedItem,
                    "has_cancel" to cancellable
                )
                dialog.onItemSelectListener = listener
                dialog.showNow(fragmentManager, "AlertDialogSingleChoiceFragment")
            }
        }
    }
}
