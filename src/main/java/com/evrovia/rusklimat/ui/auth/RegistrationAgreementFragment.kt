/*
 * Shows the registration agreement screen: a text whose two digit placeholders become underlined
 * links to the license agreement and the privacy policy, and a checkbox that toggles the confirm
 * button. onCreate takes SharedHelper from App.instance, and onViewCreated then wires the toolbar,
 * checkbox, links and button. Confirming stores RegistrationStep.NUMBER as the registration step
 * through SharedHelper, then navigates to the number screen.
 */
package com.evrovia.rusklimat.ui.auth

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.models.AgreementType
import com.evrovia.rusklimat.models.RegistrationStep
import com.evrovia.rusklimat.ui.agreements.Agreement
import com.evrovia.rusklimat.ui.base.BaseFragment
import com.evrovia.rusklimat.utils.helpers.SharedHelper
import ru.rusklimat.ballu.R

class RegistrationAgreementFragment : BaseFragment() {

    /**
     * Set in onCreate from App.instance, so it is ready only after onCreate has run; the confirm
     * click reads it.
     */
    lateinit var sharedHelper: SharedHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedHelper = App.instance.sharedHelper
        App.instance.dataProvider
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = null
        onFragmentsCommunicationListener.setupToolbar(toolbar)

        // The confirm button's enabled state follows the checkbox on each change; its state before
        // the first change comes from the layout.
        requireView().findViewById<CheckBox>(R.id.agreement_check_box).setOnCheckedChangeListener { checkBox, isChecked ->
            val confirmButton = requireView().findViewById<MaterialButton>(R.id.confirm_button)
            confirmButton.isEnabled = isChecked
        }

        val agreementTextView = requireView().findViewById<TextView>(R.id.agreement_text_view)
        val spannableText = SpannableStringBuilder(getString(R.string.auth_registration_agreement))

        val spannable1 = SpannableString(getString(R.string.auth_registration_agreement_link_1))
        spannable1.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                // A click after the fragment has lost its context does nothing.
                if (context != null) Agreement.openAgreement(context!!, AgreementType.LICENSE_AGREEMENT)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Adds an underline on top of the default link drawing done by super.
                ds.isUnderlineText = true
            }
        }, 0, spannable1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val spannable2 = SpannableString(getString(R.string.auth_registration_agreement_link_2))
        spannable2.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                if (context != null) Agreement.openAgreement(context!!, AgreementType.PRIVACY_POLICY)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, 0, spannable2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The "1" and "2" placeholders in the text are replaced by the clickable links
        spannableText.insert(spannableText.indexOf("1"), spannable1)
        spannableText.insert(spannableText.indexOf("2"), spannable2)
        // Each link is inserted before its digit while the digit still marks the spot, and then
        // the first '1' and the first '2' are deleted. For 'Accept 1 and 2' with the links 'terms'
        // and 'policy', the text becomes 'Accept terms1 and policy2' and then 'Accept terms and
        // policy'. This needs the base text to contain both digits, and the text before each
        // placeholder, link texts included, to hold no other '1' or '2'. A missing digit gives
        // indexOf -1, and the insert throws.
        spannableText.delete(spannableText.indexOf("1"), spannableText.indexOf("1") + 1)
        spannableText.delete(spannableText.indexOf("2"), spannableText.indexOf("2") + 1)

        agreementTextView.text = spannableText
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links are drawn but
        // do nothing when tapped.
        agreementTextView.movementMethod = LinkMovementMethod.getInstance()

        val confirmButton = requireView().findViewById<MaterialButton>(R.id.confirm_button)
        confirmButton.setOnClickListener {
            val step = RegistrationStep.NUMBER
            // Stores the enum name 'NUMBER' through SharedHelper before navigating, so the saved
            // step already names the screen being opened.
            sharedHelper.saveRegistrationStep(step.name)
            findNavController().navigate(R.id.action_registration_agreement_to_registration_number)
        }

    }

    /**
     * BaseFragment uses this layout, which must hold the toolbar, checkbox, text view and confirm
     * button IDs looked up above.
     */
    override fun getContentResourcesId(): Int = R.layout.fragment_registration_agreement
}
