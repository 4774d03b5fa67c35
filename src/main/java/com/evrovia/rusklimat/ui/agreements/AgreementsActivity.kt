/*
 * Shows the agreements list with an up-button toolbar and attaches an AgreementClickListener to
 * each of its two agreement text views.
 */
package com.evrovia.rusklimat.ui.agreements

import android.os.Bundle
import android.widget.TextView
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.models.AgreementType
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R
import unnamed.AgreementClickListener

class AgreementsActivity : BaseTcpActivity() {

    override fun getContentResourcesId(): Int = R.layout.activity_agreements_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        setTitle(R.string.agreement_title)
        // The license view's listener gets 0 as its first argument and the privacy view's gets 1,
        // each along with this activity.
        findViewById<TextView>(R.id.license_agreement_text_view).setOnClickListener(AgreementClickListener(0, this))
        findViewById<TextView>(R.id.privacy_policy_text_view).setOnClickListener(AgreementClickListener(1, this))
        App.instance.sharedHelper.getAppLanguage(this).name
    }
}
