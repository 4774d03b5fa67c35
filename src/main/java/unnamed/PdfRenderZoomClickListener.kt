/*
 * Forwards clicks on the page and zoom buttons of PdfRenderFragment to its viewModel. Ids 0 and 1
 * step back and forward through pages, and ids 2 and 3 zoom out and in.
 */
package unnamed

import android.view.View

import com.evrovia.rusklimat.ui.pdf.PdfRenderFragment

/** Page and zoom buttons of [PdfRenderFragment]; [id] selects the handler. */
class PdfRenderZoomClickListener(val id: Int, val fragment: PdfRenderFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (id) {
            0 -> fragment.viewModel.showPrevious()
            1 -> fragment.viewModel.showNext()
            2 -> fragment.viewModel.zoomOut()
            3 -> fragment.viewModel.zoomIn()
            else -> throw NullPointerException()
        }
    }
}
