/*
 * Binds AppLanguage values to checkable rows and keeps one checked position. A click updates
 * checkedPosition, refreshes the old and new rows so only one looks checked, and passes the tapped
 * language to the callback.
 */
package com.evrovia.rusklimat.ui.language

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import ru.rusklimat.ballu.R

class LanguagesAdapter(val items: List<AppLanguage>, private val onClickListener: (item: AppLanguage) -> Unit) :
        RecyclerView.Adapter<LanguagesAdapter.ViewHolder>() {

    /**
     * Defaults to the first row; the owning screen overwrites it, and no range check against items
     * is made.
     */
    var checkedPosition = 0

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val appLanguage = items[i]

        viewHolder.languageTitleView.apply {
            setText(appLanguage.nameResId)
            // Every rebind, including one from notifyItemChanged, re-derives the check mark from
            // checkedPosition.
            isChecked = checkedPosition == viewHolder.adapterPosition
        }
    }

    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.item_language, parent, false)) {

        var languageTitleView: CheckedTextView = itemView.findViewById(R.id.language_text_view)

        init {
            itemView.setOnClickListener {
                val adapterPosition = adapterPosition
                val prevCheckedPosition = checkedPosition
                checkedPosition = adapterPosition
                // For example, moving from row 0 to row 2 rebinds only rows 0 and 2, which clears
                // the old mark and sets the new one.
                notifyItemChanged(prevCheckedPosition) // uncheck old
                notifyItemChanged(adapterPosition) // check new
                onClickListener.invoke(items[adapterPosition])
            }
        }
    }
}
