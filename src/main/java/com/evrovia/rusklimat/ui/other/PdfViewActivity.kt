/*
 * Shows a PDF from the app's assets, scaled to the view's width, under a toolbar with an up
 * button; getIntent stores the file name in the "url" extra, which onCreate reads back.
 */
package com.evrovia.rusklimat.ui.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.evrovia.rusklimat.ui.base.BaseActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import kotlinx.android.synthetic.main.activity_pdf_view.*
import ru.rusklimat.ballu.R

class PdfViewActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun getIntent(context: Context, url: String): Intent {
            return Intent(context, PdfViewActivity::class.java).apply {
                putExtra("url", url)
            }
        }
    }

    override fun getContentResourcesId() = R.layout.activity_pdf_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        setTitle(null)

        // The string goes to fromAsset, so it must be an asset path. Without the extra, nothing is
        // loaded.
        intent.getStringExtra("url")?.let {
            pdf_view
                .fromAsset(it)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load()
        }
    }
}
