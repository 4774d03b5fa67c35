/*
 * Renders a PDF page by page into an image view. The "uri" argument and the screen's display
 * metrics set up a PdfRenderViewModel, whose page bitmaps fill pdf_image and whose previous and
 * next enable flags feed two observers. The four buttons and both observers are helper objects,
 * each given an integer code and this fragment.
 */
package com.evrovia.rusklimat.ui.pdf

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_pdf_render.*
import ru.rusklimat.ballu.R
import unnamed.PdfRenderButtonObserver
import unnamed.PdfRenderZoomClickListener

class PdfRenderFragment : BaseFragment() {

    override fun getContentResourcesId() = R.layout.fragment_pdf_render

    lateinit var uri: String

    lateinit var viewModel: PdfRenderViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        uri = arguments?.getString("uri")!!

        previous_fab.setOnClickListener(PdfRenderZoomClickListener(0, this))
        next_fab.setOnClickListener(PdfRenderZoomClickListener(1, this))
        zoom_out_fab.setOnClickListener(PdfRenderZoomClickListener(2, this))
        zoom_in_fab.setOnClickListener(PdfRenderZoomClickListener(3, this))

        // The model is built directly rather than obtained from a provider, so a fresh one is made
        // each time the view is created.
        val model = PdfRenderViewModel(App.instance, true)
        model.init(uri, resources.displayMetrics)

        model.pageBitmap.observe(viewLifecycleOwner, Observer {
            pdf_image.setImageBitmap(it)
        })

        model.previousEnabled.observe(viewLifecycleOwner, PdfRenderButtonObserver(0, this))
        model.nextEnabled.observe(viewLifecycleOwner, PdfRenderButtonObserver(1, this))

        viewModel = model
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
