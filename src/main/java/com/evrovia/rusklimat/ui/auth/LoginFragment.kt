/*
 * Drives the phone-and-password sign-in screen. It checks the two fields and sends a login request
 * through the network provider. On success it stores the returned credentials and server settings,
 * opens the TCP connection and polls for devices until a device reply moves the user to
 * MainActivity. Creating the fragment wipes the stored token, key and TCP server, so every pass
 * through this screen starts without them. If an earlier login set the registered flag,
 * onViewCreated refills the fields from preferences, locks them and signs in automatically;
 * RestResponse carries the REST result back into the fragment.
 */
package com.evrovia.rusklimat.ui.auth

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.annimon.stream.Objects
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.network.models.rest.request.LoginRequest
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse.ResultType
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.GetDevicesTcpRequest
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.ui.extensions.afterTextChanged
import com.evrovia.rusklimat.ui.language.ChangeLanguageActivity
import com.evrovia.rusklimat.ui.main.MainActivity
import com.evrovia.rusklimat.utils.DateUtils
import ru.rusklimat.ballu.R

class LoginFragment : BaseCountryPickerFragment() {

    lateinit var dataProvider: NetworkProvider

    /**
     * Assigned only in the successful login path, right before polling starts; calling
     * requestDevices earlier would touch an uninitialized lateinit property.
     */
    lateinit var handler: Handler

    override fun getContentResourcesId(): Int = R.layout.fragment_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataProvider = App.instance.dataProvider

        // Because these are cleared on every creation, a later TCP connect uses only what the next
        // successful login writes back.
        sharedHelper.saveToken(null)
        sharedHelper.saveEncKey(null)
        sharedHelper.saveTcpIpServerConfig(null, 0)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val appLanguage = App.instance.appLanguage
        val language = getString(appLanguage.nameResId)
        requireView().findViewById<MaterialButton>(R.id.change_language_text_view).text =
                getString(R.string.auth_change_language, language)
        requireView().findViewById<MaterialButton>(R.id.change_language_text_view).paintFlags =
                requireView().findViewById<MaterialButton>(R.id.change_language_text_view).paintFlags or Paint.UNDERLINE_TEXT_FLAG //добавляем подчеркивание в само TextView
    }

    override fun setupView(view: View) {
        super.setupView(view)

        with(requireView()) {
            // Typing in either field clears only that field's error, so messages set by login()
            // disappear once the user starts correcting the input.
            findViewById<TextInputEditText>(R.id.password_edit_text).afterTextChanged {
                val passwordTextInputLayout = findViewById<TextInputLayout>(R.id.password_text_input_layout)
                passwordTextInputLayout.error = null
                passwordTextInputLayout.isErrorEnabled = false
            }
            findViewById<TextInputEditText>(R.id.phone_edit_text).afterTextChanged {
                val phoneTextInputLayout = findViewById<TextInputLayout>(R.id.phone_text_input_layout)
                phoneTextInputLayout.error = null
                phoneTextInputLayout.isErrorEnabled = false
            }

            findViewById<MaterialButton>(R.id.login_button).setOnClickListener { login() }
            findViewById<MaterialButton>(R.id.register_button).setOnClickListener {
                sharedHelper.clearData(this@LoginFragment.context)
                findNavController().navigate(R.id.action_login_to_registration_agreement)
            }
            findViewById<MaterialButton>(R.id.remind_password_text_view).setOnClickListener {
                startActivity(RemindPasswordActivity.getIntent(requireActivity(), RemindPasswordActivity.Mode.LOGIN))
            }
            requireView().findViewById<MaterialButton>(R.id.change_language_text_view).setOnClickListener {
                startActivity(Intent(requireActivity(), ChangeLanguageActivity::class.java))
            }
        }
    }

    override fun phoneEditText(): TextInputEditText {
        return requireView().findViewById(R.id.phone_edit_text)
    }

    override fun phoneTextInputLayout(): TextInputLayout {
        return requireView().findViewById(R.id.phone_text_input_layout)
    }

    /**
     * Validates both fields and either submits the request or marks each empty field with an
     * error; it is called by the login button and by the automatic login in onViewCreated.
     */
    fun login() {
        val context = requireActivity()
        val phoneTextInputLayout: TextInputLayout = requireView().findViewById(R.id.phone_text_input_layout)
        val passwordTextInputLayout: TextInputLayout = requireView().findViewById(R.id.password_text_input_layout)
        val isPhoneNotEmpty = !TextUtils.isEmpty(requireView().findViewById<TextInputEditText>(R.id.phone_edit_text).text) // Проверка заполнения поля телефон
        val isPasswordNotEmpty = !TextUtils.isEmpty(requireView().findViewById<TextInputEditText>(R.id.password_edit_text).text) // Проверка заполнения поля пароль
        // Если оба поля не пустые, то логинимся
        if (isPhoneNotEmpty && isPasswordNotEmpty) {
            DateUtils.hideKeyboard(activity?.currentFocus)
            val message = getString(R.string.please_wait)
            // The tag lookup keeps a second tap, or the automatic login, from stacking another
            // progress dialog on top of one already shown.
            if (childFragmentManager.findFragmentByTag("ProgressDialogFragment") == null) {
                val progressDialog = ProgressDialogFragment()
                progressDialog.arguments = Bundle().apply {
                    putString("message", message)
                    putBoolean("cancelable", true)
                }
                progressDialog.showNow(childFragmentManager, "ProgressDialogFragment")
            }
            // The login comes from fullPhone() in the base class rather than the raw field text;
            // the answer arrives asynchronously through a new RestResponse.
            val request = LoginRequest(getString(R.string.app_code))
            request.login = fullPhone()
            request.password = requireView().findViewById<TextInputEditText>(R.id.password_edit_text).text.toString()
            dataProvider.authProvider.login(RestResponse(), request)
        } else {
            // Если все две текстовые строки не заполнены, покажем соответствующие сообщения.
            if (!isPhoneNotEmpty && !isPasswordNotEmpty) {
                // Both fields get the same combined message here, while the branch below gives
                // each empty field its own message.
                val phoneError: String = context.getString(R.string.auth_error_all_fields_not_entered)
                phoneTextInputLayout.isErrorEnabled = true
                phoneTextInputLayout.error = phoneError
                val passwordError: String = context.getString(R.string.auth_error_all_fields_not_entered)
                passwordTextInputLayout.isErrorEnabled = true
                passwordTextInputLayout.error = passwordError
            } else {
                // Если не заполнено поле телефон
                if (!isPhoneNotEmpty) {
                    val phoneError: String = context.getString(R.string.auth_error_phone_not_entered)
                    phoneTextInputLayout.isErrorEnabled = true
                    phoneTextInputLayout.error = phoneError
                }
                // Если не заполнено поле пароль
                if (!isPasswordNotEmpty) {
                    val passwordError: String = context.getString(R.string.auth_error_password_not_entered)
                    passwordTextInputLayout.isErrorEnabled = true
                    passwordTextInputLayout.error = passwordError
                }
            }
        }
    }

    /**
     * Re-posts itself every 10000 ms and sends GetDevicesTcpRequest each time, so the request
     * repeats until the fragment is no longer added, for example after the activity finishes on
     * the first GET_DEVICE reply.
     */
    fun requestDevices() {
        handler.postDelayed({
            if (isAdded) {
                baseTcpActivity.sendTcpCommand(GetDevicesTcpRequest())
                requestDevices()
            }
        }, 10000)
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Only a GET_DEVICE reply while resumed ends the login; CLEAR_TASK with NEW_TASK drops the
        // auth screens from the back stack, so Back from MainActivity does not return here.
        if (TcpCommandType.GET_DEVICE == command.commandType && isResumed) {
            (childFragmentManager.findFragmentByTag("ProgressDialogFragment") as? DialogFragment)?.dismissAllowingStateLoss()
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            activity?.finish()
        }
    }

    fun showError(message: String) {
        AlertDialogFragment.show(childFragmentManager, getString(R.string.auth_error), message)
    }

    // Analytics reporting does nothing in this build
    private fun logAnalytics(result: String, error: String?) {
    }

    /**
     * Callbacks can arrive after the fragment is detached, so each one checks isAdded before
     * touching childFragmentManager or the view.
     */
    inner class RestResponse : DataListener<AuthResponse> {
        override fun onError(error: Throwable) {
            if (isAdded) {
                ProgressDialogFragment.hide(childFragmentManager)
                showError(error.message.toString())
                logAnalytics(error.javaClass.simpleName, null)
            }
        }

        override fun onResponse(response: AuthResponse) {
            if (isAdded) {
                when (response.resultType) {
                    ResultType.ERROR -> {
                        (childFragmentManager.findFragmentByTag("ProgressDialogFragment") as? DialogFragment)?.dismissAllowingStateLoss()
                        // For these three codes the registered flag is cleared and the fields are
                        // unlocked, so the next onViewCreated will not auto-login and the user can
                        // edit the fields that auto-login locked; other codes only show the
                        // message.
                        when(response.errorCode) {
                            136, 112, 106 -> {
                                sharedHelper.saveIsRegistered(false)
                                setEditTextsEnabling(true)
                            }
                        }
                        showError(response.errorMessage)
                    }
                    ResultType.SUCCESS -> {
                        sharedHelper.saveIsRegistered(true)
                        sharedHelper.saveUserLogin(fullPhone())

                        // The password is read back from the field, which still holds what was
                        // sent, and is stored under the key onViewCreated reads for auto-login.
                        val password = requireView().findViewById<TextInputEditText>(R.id.password_edit_text).text.toString()
                        sharedHelper.delete("user_password")
                        sharedHelper.sharedPreferencesEditor.putString("user_password", password)
                        sharedHelper.sharedPreferencesEditor.apply()

                        sharedHelper.saveCountry(Objects.parseCountry(country))

                        response.restResult.also { restResult ->
                            sharedHelper.saveToken(restResult.token)
                            sharedHelper.saveEncKey(restResult.encKey)
                            // Server and TCP settings are saved only when present; a missing
                            // tcpIpServer leaves the null config written in onCreate.
                            restResult.server?.also { server ->
                                sharedHelper.saveServerConfig(server.host, server.port)
                            }
                            restResult.tcpIpServer?.also { tcpServer ->
                                sharedHelper.saveTcpIpServerConfig(tcpServer.host, tcpServer.port)
                            }
                        }

                        // The order matters: the TCP connection is opened, then the handler is
                        // created, then polling begins, and the first device request goes out
                        // 10000 ms later.
                        baseTcpActivity.connectTcp()
                        handler = Handler()
                        requestDevices()
                    }
                    else -> {
                    }
                }
                // Runs for every response, including unknown result types, which otherwise do
                // nothing and leave the progress dialog showing.
                logAnalytics(response.resultType?.name ?: "UNKNOWN", response.errorCode?.toString())
            }
        }
    }

    /**
     * Used to lock the fields during automatic login and to unlock them again after certain login
     * errors.
     */
    fun setEditTextsEnabling(enabled: Boolean) {
        requireView().findViewById<TextInputEditText>(R.id.phone_edit_text).isEnabled = enabled
        requireView().findViewById<TextInputEditText>(R.id.password_edit_text).isEnabled = enabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "registered" flag, set by a successful login, makes the screen refill the fields and
        // submit itself.
        if (sharedHelper.sharedPreferences.getBoolean("registered", false)) {
            val login = sharedHelper.userLogin
            if (login != null) {
                // The saved login is stripped of "+<phoneCode> " before display, so phoneCode 7
                // turns "+7 9001234567" into "9001234567"; with no country the pattern is a single
                // space, so every space is removed.
                requireView().findViewById<TextInputEditText>(R.id.phone_edit_text)
                        .setText(login.replace((country?.phoneCode?.let { "+$it" } ?: "") + " ", ""))
            }
            requireView().findViewById<TextInputEditText>(R.id.password_edit_text)
                    .setText(sharedHelper.sharedPreferences.getString("user_password", null))
            // The fields stay locked while the automatic login runs; the error branch for codes
            // 136, 112 and 106 unlocks them.
            setEditTextsEnabling(false)
            login()
        }
    }

}
