/*
 * Mirrors a Boolean LiveData value onto one page button of PdfRenderFragment: id 0 drives
 * previous_fab and id 1 drives next_fab.
 */
package unnamed

import androidx.lifecycle.Observer

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.ui.pdf.PdfRenderFragment

/** Enables or disables the page buttons of [PdfRenderFragment]; [id] selects the button. */
class PdfRenderButtonObserver(val id: Int, val fragment: PdfRenderFragment) : Observer<Boolean> {

    override fun onChanged(enabled: Boolean) {
        when (id) {
            // requireView throws IllegalStateException when the fragment has no view, so a value
            // that arrives after the view is destroyed fails here.
            0 -> fragment.requireView().findViewById<FloatingActionButton>(R.id.previous_fab).isEnabled = enabled
            1 -> fragment.requireView().findViewById<FloatingActionButton>(R.id.next_fab).isEnabled = enabled
            else -> throw NullPointerException()
        }
    }
}
