/*
 * Takes a numeric code and sends it with the stored login as a remind-password request. On success
 * it stores the returned token and reports RESULT_OK to the caller. The result is set to
 * RESULT_CANCELED first, so leaving by back or the up button reports cancel.
 * RemindPasswordActivity opens this screen for a result and moves to its new-password step only on
 * OK. The toolbar action and the send button both reach sendCode, which checks the input locally
 * before any network call.
 */
package com.evrovia.rusklimat.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.network.models.rest.request.RemindPasswordRequest;
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment;
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

@Deprecated
public class CodeVerificationActivity extends BaseTcpActivity {

    public SharedHelper sharedHelper;
    public NetworkProvider dataProvider;
    @BindView(R.id.code_text_input_layout)
    public TextInputLayout codeTextInputLayout;
    @BindView(R.id.code_edit_text)
    public TextInputEditText codeEditText;

    public static Intent getIntent(Context context) {
        return new Intent(context, CodeVerificationActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setToolbarWithUpButton(this);
        setTitle(null);
        // Set before anything else, so every exit except the SUCCESS branch reports cancel to the
        // caller.
        setResult(Activity.RESULT_CANCELED);
        dataProvider = App.getInstance().getDataProvider();
        sharedHelper = App.getInstance().getSharedHelper();
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_code_verification;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.code_verification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_verify_code:
                sendCode();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.send_button)
    public void onSendClick() {
        sendCode();
    }

    @OnTextChanged(R.id.code_edit_text)
    public void onTextChangedCode() {
        codeTextInputLayout.setErrorEnabled(false);
        codeTextInputLayout.setError(null);
    }

    /**
     * Applies two local checks before sending. An empty field fails at once. A non-numeric or
     * out-of-range value fails at parse time and shows the same "not entered" error. For example,
     * " 1234 " trims to 1234 and is sent, while "12a4" or a twenty-digit number throws
     * NumberFormatException, and the method returns with no request.
     */
    public final void sendCode() {
        boolean isDataValid = true;

        // isEmpty counts null and "" as empty. Whitespace-only input passes here and fails later,
        // at the parse after trim.
        if (TextUtils.isEmpty(codeEditText.getText())) {
            isDataValid = false;
            codeTextInputLayout.setErrorEnabled(true);
            codeTextInputLayout.setError(getString(R.string.auth_error_code_not_entered));
        }

        if (isDataValid) {
            // This runs before parsing, so on a parse failure hideKeyboard has already been called
            // even though nothing is sent.
            DateUtils.hideKeyboard(getCurrentFocus());
            RemindPasswordRequest remindPasswordRequest = new RemindPasswordRequest(getString(R.string.app_code));
            // The login was saved by RemindPasswordActivity.saveUserData just before that screen
            // opened this one.
            remindPasswordRequest.setLogin(sharedHelper.getUserLogin());
            try {
                remindPasswordRequest.setCode(Long.parseLong(codeEditText.getText().toString().trim()));
            } catch (NumberFormatException e) {
                codeTextInputLayout.setErrorEnabled(true);
                codeTextInputLayout.setError(getString(R.string.auth_error_code_not_entered));
                return;
            }
            dataProvider.authProvider.remindPassword(new RestResponse(), remindPasswordRequest);
        }
    }

    public class RestResponse implements DataListener<AuthResponse> {
        @Override
        public void onResponse(AuthResponse response) {

            // Runs before the switch, so it happens for every reply type, including ones no case
            // handles.
            ProgressDialogFragment.hide(getSupportFragmentManager());
            switch (response.getResultType()) {
                case ERROR:
                    String errorText = response.getErrorMessage();
                    AlertDialogFragment.Companion.show(getSupportFragmentManager(),
                            getString(R.string.auth_error),
                            errorText);
                    break;
                case SUCCESS:
                    // This token is what RemindPasswordActivity then sends in NEW_PASSWORD mode
                    // through sharedHelper.getToken.
                    sharedHelper.saveToken(response.getRestResult().getToken());
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }

        @Override
        public void onError(Throwable ex) {
            // A failed call keeps the result CANCELED and the screen open, so the user can retry.
            ProgressDialogFragment.hide(getSupportFragmentManager());
            AlertDialogFragment.Companion.show(getSupportFragmentManager(),
                    getString(R.string.auth_error),
                    ex.getMessage());
        }
    }
}
