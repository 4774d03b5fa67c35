/*
 * Runs the change-password screen. It shows the stored login, takes the old and new passwords,
 * checks them, and sends a request through the app-wide network provider. The reply comes back in
 * the inner RestResponse listener. onCreate writes to phoneEditText right after super.onCreate, so
 * it relies on the base class having bound the views by then. The toolbar action and the change
 * button both lead to changePassword. A CODE reply stores the new password and closes the screen,
 * while an ERROR reply or a failed call shows an alert and leaves the screen open.
 */
package com.evrovia.rusklimat.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.network.models.rest.request.ChangePasswordRequest;
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.ValidationUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

@Deprecated
public class ChangePasswordActivity extends BaseTcpActivity {
    /**
     * Set in onCreate and null before it. It supplies the login and token for the request and
     * receives the new password after a CODE reply.
     */
    public SharedHelper sharedHelper;
    public NetworkProvider dataProvider;
    @BindView(R.id.phone_edit_text)
    public TextInputEditText phoneEditText;
    @BindView(R.id.old_password_text_input_layout)
    public TextInputLayout oldPasswordInputLayout;
    @BindView(R.id.old_password_edit_text)
    public TextInputEditText oldPasswordEditText;
    @BindView(R.id.new_password_text_input_layout)
    public TextInputLayout newPasswordInputLayout;
    @BindView(R.id.new_password_edit_text)
    public TextInputEditText newPasswordEditText;

    /**
     * Builds an explicit intent with no extras, because the screen reads everything it needs from
     * the shared helper.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setToolbarWithUpButton(this);
        setTitle(null);
        // Both helpers are fetched after super.onCreate. A click can only reach changePassword
        // after this point, and changePassword dereferences both.
        dataProvider = App.getInstance().getDataProvider();
        sharedHelper = App.getInstance().getSharedHelper();
        // The request later reads the login from sharedHelper again, not from this field, so
        // editing the shown phone text does not change what is sent.
        phoneEditText.setText(sharedHelper.getUserLogin());
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_change_password;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.change_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_change_password:
                changePassword();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.change_button)
    public void changePassword() {
        // Only a passing check leads to a request. The validator also receives both layouts, so a
        // failing check returns before anything is built or sent.
        ValidationUtils validator = new ValidationUtils(this);
        if (validator.isPasswordDataValid(
                oldPasswordInputLayout, oldPasswordEditText.getText(),
                newPasswordInputLayout, newPasswordEditText.getText())) {

            DateUtils.hideKeyboard(getCurrentFocus());
            ChangePasswordRequest changePasswordRequest
                    = new ChangePasswordRequest(getString(R.string.app_code));
            changePasswordRequest.setToken(sharedHelper.getToken());
            changePasswordRequest.setLogin(sharedHelper.getUserLogin());
            changePasswordRequest.setPassword(newPasswordEditText.getText().toString());
            changePasswordRequest.setOldPassword(oldPasswordEditText.getText().toString());
            // Every valid tap builds its own request and its own listener, so each reply is
            // handled independently by a fresh RestResponse.
            dataProvider.authProvider.changePassword(new RestResponse(), changePasswordRequest);
        }
    }

    /**
     * Clears the error as soon as the text changes, so a message from the last check disappears
     * once the user starts correcting the field.
     */
    @OnTextChanged(R.id.old_password_edit_text)
    public void onTextChangedOldPassword() {
        oldPasswordInputLayout.setErrorEnabled(false);
        oldPasswordInputLayout.setError(null);
    }

    @OnTextChanged(R.id.new_password_edit_text)
    public void onTextChangedNewPassword() {
        newPasswordInputLayout.setErrorEnabled(false);
        newPasswordInputLayout.setError(null);
    }

    /**
     * Inner, non-static class, so it reads the activity's fields and calls finish on the enclosing
     * screen.
     */
    public class RestResponse implements DataListener<AuthResponse> {
        @Override
        public void onResponse(AuthResponse response) {
            // Only ERROR and CODE are acted on. Any other result type matches no case, and the
            // screen stays open without a message.
            switch (response.getResultType()) {
                case ERROR:
                    AlertDialogFragment.Companion.show(getSupportFragmentManager(),
                            getString(R.string.auth_error),
                            response.getErrorMessage());
                    break;
                case CODE:
                    Toast.makeText(ChangePasswordActivity.this,
                            R.string.change_password_success,
                            Toast.LENGTH_LONG).show();
                    // The password is read from the field again at reply time, not taken from the
                    // request object.
                    sharedHelper.saveUserPassword(newPasswordEditText.getText().toString());
                    finish();
                    break;
            }

        }

        @Override
        public void onError(Throwable ex) {
            // The alert body is the throwable's message, which can be null for exceptions built
            // without one.
            AlertDialogFragment.Companion.show(getSupportFragmentManager(),
                    getString(R.string.auth_error),
                    ex.getMessage());
        }
    }
}
