/*
 * Runs the last step of registration, where the user enters a password twice. When the pair is
 * valid and matches, it shows a progress dialog and sends a code-verification request built from
 * the stored login, the stored registration code and the new password. The reply comes back
 * through the inner listener, which hides the dialog. On error it shows an error dialog; on
 * success it stores the completed registration, password, token, key and server addresses, then
 * opens the main screen in a cleared task. The helper and provider come from the application
 * object in onCreate, so they exist before any view callback can run.
 */
package com.evrovia.rusklimat.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.annimon.stream.Objects
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.models.RegistrationStep
import com.evrovia.rusklimat.network.models.rest.request.CodeVerificationRequest
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.base.BaseFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.ui.main.MainActivity
import com.evrovia.rusklimat.utils.ValidationUtils
import com.evrovia.rusklimat.utils.helpers.SharedHelper
import ru.rusklimat.ballu.R

class RegistrationPasswordFragment : BaseFragment() {
    /**
     * Assigned in onCreate; being lateinit, any access before that throws.
     */
    lateinit var sharedHelper: SharedHelper
    lateinit var dataProvider: NetworkProvider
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
        // The title is cleared before the toolbar goes to the host listener, so this screen shows
        // an untitled toolbar.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = null
        onFragmentsCommunicationListener.setupToolbar(toolbar)

        (requireView().findViewById<View>(R.id.password_edit_text) as TextInputEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each watcher clears only its own layout's error on every edit, so a message from
            // validation or the mismatch check disappears as soon as the user types in that field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textInputLayout = requireView().findViewById<View>(R.id.password_text_input_layout) as TextInputLayout
                textInputLayout.isErrorEnabled = false
                textInputLayout.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        (requireView().findViewById<View>(R.id.repeat_password_edit_text) as TextInputEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textInputLayout = requireView().findViewById<View>(R.id.repeat_password_text_input_layout) as TextInputLayout
                textInputLayout.isErrorEnabled = false
                textInputLayout.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        (requireView().findViewById<View>(R.id.registration_button) as MaterialButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                registration()
            }
        })
    }

    /**
     * Runs on the button click, and only valid, matching input reaches the network call. For
     * example, "abc1" and "abc1 " may both pass validation, but the exact string comparison marks
     * them unequal. That takes the first branch, and nothing is sent.
     */
    private fun registration() {
        val validationUtils = ValidationUtils(activity)
        val passwordIsValid = validationUtils.isPasswordDataValid(
            (requireView().findViewById<View>(R.id.password_text_input_layout) as TextInputLayout)
            , (requireView().findViewById<View>(R.id.password_edit_text) as TextInputEditText).text
            , (requireView().findViewById<View>(R.id.repeat_password_text_input_layout) as TextInputLayout)
            , (requireView().findViewById<View>(R.id.repeat_password_edit_text) as TextInputEditText).text)

        val passwordsIsEqual = ((requireView().findViewById<View>(R.id.password_edit_text) as TextInputEditText)
                .text.toString() == (requireView().findViewById<View>(R.id.repeat_password_edit_text) as TextInputEditText)
            .text.toString())

        // Invalid input matches neither branch and sends nothing. A mismatch after valid input
        // only puts an error on the repeat field.
        if (passwordIsValid && !passwordsIsEqual) {
            (requireView().findViewById<View>(R.id.repeat_password_text_input_layout) as TextInputLayout)
                .error = getString(R.string.auth_error_passwords_is_not_equal)
        } else if (passwordIsValid && passwordsIsEqual) {
            val message = getString(R.string.please_wait)
            val tag = "ProgressDialogFragment"
            // The tag lookup keeps repeated taps from stacking a second progress dialog while one
            // is still attached.
            if (childFragmentManager.findFragmentByTag(tag) == null) {
                val fragment = ProgressDialogFragment()
                val args = Bundle()
                args.putString("message", message)
                args.putBoolean("cancelable", true)
                fragment
                    .setArguments(args)
                fragment.showNow(childFragmentManager, tag)
            }
            // The code is read as a long from preferences and falls back to 0 when no registration
            // code was stored.
            val request = CodeVerificationRequest(getString(R.string.app_code))
            request.setLogin(sharedHelper.userLogin)
            request.setPassword((requireView().findViewById<View>(R.id.password_edit_text) as TextInputEditText).text.toString())
            request.setCode(sharedHelper.sharedPreferences.getLong("registration_code", 0))
            // A fresh listener is made for each request, so every tap that passes the checks sends
            // its own request.
            val dataListener = RestResponse()
            dataProvider.authProvider.sendCode(dataListener, request)
        }
    }

    private fun showError(message: String) {
        AlertDialogFragment.show(
            childFragmentManager,
            getString(R.string.auth_error),
            message
        )
    }

    private fun logAnalytics(resultType: String, errorCode: String?) {
    }

    override fun getContentResourcesId(): Int {
        return R.layout.fragment_registration_password
    }

    /**
     * This class is inner so its callbacks can reach the fragment's child manager, views and
     * helpers. Both callbacks check isAdded first, so a reply that arrives after the fragment has
     * left its activity does nothing.
     */
    inner class RestResponse : DataListener<AuthResponse> {
        override fun onError(t: Throwable) {
            if (isAdded) {
                ProgressDialogFragment.hide(childFragmentManager)
                // Falls back to the throwable's string form when it has no message.
                showError(t.message ?: t.toString())
                logAnalytics(t.javaClass.simpleName, null)
            }
        }

        override fun onResponse(response: AuthResponse) {
            if (isAdded) {
                ProgressDialogFragment.hide(childFragmentManager)
                // Any other result type, including null, only hides the dialog. Analytics still
                // receives the type name, or UNKNOWN when the type is null.
                when (response.resultType) {
                    AuthResponse.ResultType.ERROR -> showError(response.errorMessage)
                    AuthResponse.ResultType.SUCCESS -> parseSuccessResponse(response.restResult)
                    else -> {
                    }
                }
                logAnalytics(response.resultType?.name ?: "UNKNOWN", response.errorCode?.toString())
            }
        }
    }

    /**
     * Every preference write here deletes the key, puts the new value and applies, so the write is
     * asynchronous. The registration step is recorded as NONE, and the registered flag is set
     * before credentials are saved.
     */
    private fun parseSuccessResponse(restResponse: AuthResponse.RestResult) {
        val registrationStage = RegistrationStep.NONE
        sharedHelper.delete("registration_step")
        sharedHelper.sharedPreferencesEditor.putString("registration_step", registrationStage.name)
        sharedHelper.sharedPreferencesEditor.apply()
        sharedHelper.saveIsRegistered(true)

        // The password is read again from the input field when the reply arrives; it is not taken
        // from the request.
        val password = (requireView().findViewById<View>(R.id.password_edit_text) as TextInputEditText).text.toString()
        sharedHelper.delete("user_password")
        sharedHelper.sharedPreferencesEditor.putString("user_password", password)
        sharedHelper.sharedPreferencesEditor.apply()

        val token = restResponse.token
        sharedHelper.saveToken(token)
        sharedHelper.saveEncKey(restResponse.encKey)
        val serverConfig = restResponse.server
        // Both server entries in the reply are optional, and a missing one is simply not saved.
        if (serverConfig != null) {
            sharedHelper.saveServerConfig(serverConfig.host, serverConfig.port)
            Objects.debug("parseSuccessResponse(). serverConfig = " + restResponse.server)
        }
        val tcpIpServerConfig = restResponse.tcpIpServer
        if (tcpIpServerConfig != null) {
            sharedHelper.saveTcpIpServerConfig(tcpIpServerConfig.host, tcpIpServerConfig.port)
            Objects.debug("parseSuccessResponse(). tcpIpServerConfig = " + restResponse.tcpIpServer)
        }
        // CLEAR_TASK together with NEW_TASK makes the main activity the root of a new task, so
        // Back cannot return to the registration screens. The hosting activity is also finished.
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        activity?.finish()
    }
}
