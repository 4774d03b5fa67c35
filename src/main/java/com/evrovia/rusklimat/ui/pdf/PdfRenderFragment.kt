package com.evrovia.rusklimat.ui.pdf

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_pdf_render.*
import ru.rusklimat.ballu.R

class PdfRenderFragment : BaseFragment() {

    override fun getContentResourcesId() = R.layout.fragment_pdf_render

    lateinit var uri: String

    lateinit var viewModel: PdfRenderViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        uri = arguments?.getString("uri")!!

        // These lambdas read viewModel only when clicked, after onViewCreated has assigned it
        // below.
        previous_fab.setOnClickListener { viewModel.showPrevious() }
        next_fab.setOnClickListener { viewModel.showNext() }
        zoom_out_fab.setOnClickListener { viewModel.zoomOut() }
        zoom_in_fab.setOnClickListener { viewModel.zoomIn() }

        // A new model is built each time the view is created.
        val model = PdfRenderViewModel(App.instance, true)
        model.init(uri, resources.displayMetrics)

        // Observers are bound to viewLifecycleOwner, so updates stop once this view is destroyed.
        model.pageBitmap.observe(viewLifecycleOwner, Observer {
            pdf_image.setImageBitmap(it)
        })

        model.previousEnabled.observe(viewLifecycleOwner, Observer {
            previous_fab.isEnabled = it
        })
        model.nextEnabled.observe(viewLifecycleOwner, Observer {
            next_fab.isEnabled = it
        })

        viewModel = model
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
