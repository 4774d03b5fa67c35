/*
 * Hosts PdfRenderFragment under an up-button toolbar, copying the launching intent's "uri" string
 * extra into the fragment's arguments under the same key.
 */
package com.evrovia.rusklimat.ui.pdf

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovia.rusklimat.ui.base.BaseActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R

class PdfRenderActivity : BaseActivity() {

    override fun getContentResourcesId() = R.layout.activity_pdf_render

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        setTitle(null)

        // The !! throws at creation if the intent carries no "uri" extra.
        val uri = intent.getStringExtra("uri")!!
        val fragment: Fragment = PdfRenderFragment()
        fragment.arguments = Bundle().apply { putString("uri", uri) }
        showFragment(fragment)
    }
}
