/*
 * Collects a phone number, sends a registration request for it and routes the server's answer.
 * Tapping the button shows a progress dialog, builds a RegistrationRequest from the app code and
 * fullPhone(), and hands it to the auth provider with a new RestResponse listener. A text watcher
 * keeps the button enabled only while the phone field has text. RestResponse hides the dialog; on
 * success it stores the next registration step, the login and the country, then navigates to the
 * code screen. On error it clears the registered flag for some error codes and shows the message.
 */
package com.evrovia.rusklimat.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.annimon.stream.Objects
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.models.RegistrationStep
import com.evrovia.rusklimat.network.models.rest.request.RegistrationRequest
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import ru.rusklimat.ballu.R

class RegistrationNumberFragment : BaseCountryPickerFragment() {

    // region field
    lateinit var dataProvider: NetworkProvider
    // endregion

    // region base fragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The click handler reads this lateinit field, so it has to be assigned before any tap;
        // reading it unassigned throws.
        dataProvider = App.instance.dataProvider
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentResourcesId(): Int {
        return R.layout.fragment_registration_number
    }

    /**
     * Both view lookups use requireView(), so they throw if called before the view is created or
     * after it is destroyed.
     */
    override fun phoneEditText(): TextInputEditText = requireView().findViewById(R.id.phone_edit_text)

    override fun phoneTextInputLayout(): TextInputLayout = requireView().findViewById(R.id.phone_text_input_layout)

    override fun setupView(view: View) {
        super.setupView(view)

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = null
            onFragmentsCommunicationListener.setupToolbar(this)
        }

        requireView().findViewById<MaterialButton>(R.id.get_code_button).setOnClickListener {
            val phoneEditText = requireView().findViewById<TextInputEditText>(R.id.phone_edit_text)
            if (!TextUtils.isEmpty(phoneEditText.text)) {
                val message: String = getString(R.string.please_wait)
                // The tag check keeps repeated taps from stacking a second progress dialog.
                if (childFragmentManager.findFragmentByTag("ProgressDialogFragment") == null) {
                    val progressDialogFragment = ProgressDialogFragment()
                    val args = Bundle()
                    args.putString("message", message)
                    args.putBoolean("cancelable", true)
                    progressDialogFragment.arguments = args
                    progressDialogFragment.showNow(childFragmentManager, "ProgressDialogFragment")
                }


                val registrationRequest = RegistrationRequest(getString(R.string.app_code)).apply {
                    // The same fullPhone() value is saved as the user login on success, so the
                    // stored login matches what was sent.
                    login = fullPhone()
                }

                // An inner class instance, so its callbacks can reach the fragment's
                // childFragmentManager, sharedHelper and navigation.
                val dataListener = RestResponse()
                dataProvider.authProvider.registration(dataListener, registrationRequest)
            }
        }

        // Sets the state once before the watcher is attached, so the button is correct even if the
        // field starts empty or prefilled.
        updateButtonState()
        requireView().findViewById<TextInputEditText>(R.id.phone_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonState()
            }
        })
    }
    // endregion


    fun showError(errorMessage: String) {
        AlertDialogFragment.show(childFragmentManager, getString(R.string.auth_error), errorMessage)
    }

    fun updateButtonState() {
        val button = requireView().findViewById<MaterialButton>(R.id.get_code_button)
        val editText = requireView().findViewById<TextInputEditText>(R.id.phone_edit_text)
        // Null text gives false through the elvis; "7" gives isEmpty false, then not() true, so
        // the button is enabled. A lone space also counts as non-empty.
        val isEnabled = editText.text?.toString()?.isEmpty()?.not() ?: false
        button.isEnabled = isEnabled
    }

    private fun logAnalytics(resultType: String, errorCode: String?) {
    }

    // region RestResponse
    inner class RestResponse : DataListener<AuthResponse> {
        override fun onError(e: Throwable) {
            // The reply can arrive after the fragment is detached; without this check the dialog
            // and fragment-manager calls would fail.
            if (isAdded) {
                ProgressDialogFragment.hide(childFragmentManager)
                // Some throwables carry no message; fall back to their string form
                val message = e.message ?: e.toString()
                showError(message)
                logAnalytics(e.javaClass.simpleName, null)
            }
        }

        override fun onResponse(resp: AuthResponse) {
            val response = resp as AuthResponse
            if (isAdded) {
                ProgressDialogFragment.hide(childFragmentManager)

                // A null resultType skips every branch but still reaches the logging below as
                // "UNKNOWN".
                if (response.resultType != null) {
                    when (response.resultType) {
                        AuthResponse.ResultType.SUCCESS -> {
                            // The step is saved before navigating, so the stored step already
                            // reads CODE when the code screen opens.
                            sharedHelper.saveRegistrationStep(RegistrationStep.CODE.name)
                            sharedHelper.saveUserLogin(fullPhone())
                            sharedHelper.saveCountry(Objects.parseCountry(country))
                            findNavController().navigate(R.id.action_registration_number_to_registration_code)
                        }
                        AuthResponse.ResultType.ERROR -> {
                            when (response.errorCode) {
                                // Only codes 136, 112 and 106 reset the registered flag; any other
                                // error code just shows the message.
                                136, 112 -> sharedHelper.saveIsRegistered(false)
                                106 -> sharedHelper.saveIsRegistered(false)
                            }
                            showError(response.errorMessage)
                        }
                        else -> {
                        }
                    }
                }
                // For example SUCCESS logs "SUCCESS" with a null code, while ERROR with code 112
                // logs "ERROR" and "112".
                val type = response.resultType?.name ?: "UNKNOWN"
                logAnalytics(type, response.errorCode?.toString())
            }
        }
    }
    // endregion
}
