/*
 * Verifies a registration code. The confirm click checks that the field holds a number and shows a
 * progress dialog tagged 'ProgressDialogFragment'. It then sends a CodeVerificationRequest, built
 * from the app code, the stored login and the entered code, through
 * dataProvider.authProvider.sendCode. A RestResponse listener gets the result and hides the
 * dialog: a thrown error or an ERROR result shows an alert, while a CODE result stores the
 * PASSWORD step and the code in preferences and navigates to the password screen. onCreate must
 * run first, since it fills dataProvider and sharedHelper from App.instance.
 */
package com.evrovia.rusklimat.ui.auth

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.models.RegistrationStep
import com.evrovia.rusklimat.network.models.rest.request.CodeVerificationRequest
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.base.BaseFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.utils.helpers.SharedHelper
import ru.rusklimat.ballu.R

class RegistrationCodeFragment : BaseFragment() {

    lateinit var dataProvider: NetworkProvider
    lateinit var sharedHelper: SharedHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedHelper = App.instance.sharedHelper
        dataProvider = App.instance.dataProvider
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = null
        onFragmentsCommunicationListener.setupToolbar(toolbar)

        val confirmButton = requireView().findViewById<MaterialButton>(R.id.confirm_code_button)
        confirmButton.setOnClickListener {
            // toLongOrNull rejects '12a' and values past the Long range, such as twenty nines, so
            // those taps return at once; '0042' passes and is later sent as 42.
            val codeEditText = requireView().findViewById<AppCompatEditText>(R.id.code_edit_text)
            // An empty code, or one that is not a number, sends no request and shows no dialog.
            if (TextUtils.isEmpty(codeEditText.text) || codeEditText.text.toString().toLongOrNull() == null) return@setOnClickListener

            val message = getString(R.string.please_wait)
            // The tag lookup keeps repeated taps from stacking progress dialogs, yet each valid
            // tap still sends its own request.
            val progressDialogFragment = childFragmentManager.findFragmentByTag("ProgressDialogFragment")
            if (progressDialogFragment == null) {
                val fragment = ProgressDialogFragment()
                val args = Bundle()
                args.putString("message", message)
                // Cancelable, so the user may dismiss the dialog while the request runs; the
                // response is still handled when it arrives.
                args.putBoolean("cancelable", true)
                fragment.arguments = args
                fragment.showNow(childFragmentManager, "ProgressDialogFragment")
            }
            val request = CodeVerificationRequest(getString(R.string.app_code))
            request.login = sharedHelper.userLogin
            val inputCode = requireView().findViewById<AppCompatEditText>(R.id.code_edit_text).text.toString()
            // Cannot throw here, because the handler already returned for any text that
            // toLongOrNull rejected.
            request.code = inputCode.toLong()
            // A fresh listener is made for each request; as an inner class it reaches the
            // fragment's managers, views and SharedHelper.
            val response = RestResponse()
            dataProvider.authProvider.sendCode(response, request)
        }
    }

    override fun getContentResourcesId(): Int = R.layout.fragment_registration_code

    inner class RestResponse : DataListener<AuthResponse> {
        override fun onError(e: Throwable) {
            // The callback can arrive after the fragment is detached, when childFragmentManager
            // and getString are no longer usable, so the result is dropped then.
            if (!isAdded) return
            ProgressDialogFragment.hide(childFragmentManager)
            AlertDialogFragment.show(childFragmentManager, getString(R.string.auth_error), e.message ?: e.toString())
            // Records the exception's simple class name with no error code.
            logAnalytics(e.javaClass.simpleName, null)
        }

        override fun onResponse(o: AuthResponse?) {
            val result = o as AuthResponse
            if (!isAdded) return
            ProgressDialogFragment.hide(childFragmentManager)
            if (result.getResultType() != null) {
                when (result.getResultType()!!) {
                    AuthResponse.ResultType.ERROR -> AlertDialogFragment.show(childFragmentManager, getString(R.string.auth_error), result.getErrorMessage())
                    // Advances registration: the step and the code are each deleted and rewritten
                    // under 'registration_step' and 'registration_code', then saved with apply,
                    // which writes asynchronously, before navigating.
                    AuthResponse.ResultType.CODE -> {
                        val step = RegistrationStep.PASSWORD
                        sharedHelper.delete("registration_step")
                        sharedHelper.sharedPreferencesEditor.putString("registration_step", step.name)
                        sharedHelper.sharedPreferencesEditor.apply()
                        val codeEditText = requireView().findViewById<AppCompatEditText>(R.id.code_edit_text)
                        // Reads the field again at response time, so the stored code is the
                        // field's current text parsed as a Long.
                        val code = codeEditText.text.toString().toLong()
                        sharedHelper.delete("registration_code")
                        sharedHelper.sharedPreferencesEditor.putLong("registration_code", code)
                        sharedHelper.sharedPreferencesEditor.apply()
                        findNavController().navigate(R.id.action_registration_code_to_registration_password)
                    }
                    else -> {
                    }
                }
            }
            // Runs for every response handled while added, including result types that get no
            // branch above; a null type is logged as 'UNKNOWN', and the error code is passed as
            // text or null.
            logAnalytics(
                    if (result.getResultType() == null) "UNKNOWN" else result.getResultType()!!.name,
                    result.getErrorCode()?.toString()
            )
        }
    }

    fun logAnalytics(resultName: String, errorCode: String?) {
        if (errorCode == null) {
            val codeEditText = requireView().findViewById<AppCompatEditText>(R.id.code_edit_text)
            codeEditText.text.toString()
        } else {
            val codeEditText = requireView().findViewById<AppCompatEditText>(R.id.code_edit_text)
            codeEditText.text.toString()
        }
    }
}
