/*
 * Drives password recovery in two steps chosen by Mode. In LOGIN mode a phone login is sent. A
 * CODE reply saves the login and country and opens CodeVerificationActivity for a result. When
 * that returns RESULT_OK, having stored a token, this screen starts a fresh copy of itself in
 * NEW_PASSWORD mode and finishes. The new copy takes a password of at least eight characters and
 * sends it with the stored token. A SUCCESS reply saves the entered data, marks the user
 * registered and closes the screen. Every switch in the class depends on mode, which is read in
 * onCreate.
 */
package com.evrovia.rusklimat.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.annimon.stream.Objects;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.network.models.rest.request.RemindPasswordRequest;
import com.evrovia.rusklimat.network.models.rest.response.AuthResponse;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider;
import com.evrovia.rusklimat.ui.base.BaseCountryPickerActivity;
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

@Deprecated
public class RemindPasswordActivity extends BaseCountryPickerActivity {

    public NetworkProvider dataProvider;
    /**
     * Null until onCreate reads it. Switching on a null enum throws, so remindPassword and
     * saveUserData depend on onCreate having run.
     */
    public Mode mode;
    @BindView(R.id.phone_layout)
    public View phoneLayout;
    @BindView(R.id.password_text_input_layout)
    public TextInputLayout passwordTextInputLayout;
    @BindView(R.id.password_edit_text)
    public TextInputEditText passwordEditText;

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_remind_password;
    }

    /**
     * Overloads Activity.getIntent() by parameter list. onCreate's no-argument call still gets the
     * launching intent, which must carry the mode extra put here.
     */
    public static Intent getIntent(Context context, Mode mode) {
        Intent intent = new Intent(context, RemindPasswordActivity.class);
        // An enum is both Serializable and Parcelable, so this cast picks the Parcelable overload
        // of putExtra. Without it the call would be ambiguous.
        intent.putExtra(RemindPasswordActivity.ARG_MODE, (Parcelable) mode);
        return intent;
    }

    private static final String ARG_MODE = "mode";
    /**
     * Only has to match the check in onActivityResult so the verification result is recognised.
     */
    private static final int CODE_VERIFICATION_REQUEST = 222;

    /**
     * Parcels itself by ordinal. NEW_PASSWORD writes 1, and createFromParcel reads values()[1],
     * giving NEW_PASSWORD again. Reordering the constants changes what a stored int means, and an
     * int outside 0..1 throws ArrayIndexOutOfBoundsException.
     */
    public enum Mode implements Parcelable {
        LOGIN, NEW_PASSWORD;

        public static final Creator<Mode> CREATOR = new Creator<Mode>() {
            @Override
            public Mode createFromParcel(Parcel in) {
                return Mode.values()[in.readInt()];
            }

            @Override
            public Mode[] newArray(int size) {
                return new Mode[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ordinal());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold. A cancelled verification or any other request code leaves
        // this screen as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_VERIFICATION_REQUEST) {
            // A new instance is started rather than switching mode in place. finish removes the
            // LOGIN instance, so back does not return to it.
            startActivity(RemindPasswordActivity.getIntent(this, Mode.NEW_PASSWORD));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setToolbarWithUpButton(this);
        setTitle(null);
        dataProvider = App.getInstance().getDataProvider();
        sharedHelper = App.getInstance().getSharedHelper();

        // getExtras() and the extra are not null-checked, so this screen must be launched through
        // the static getIntent with a mode.
        mode = getIntent().getExtras().getParcelable(ARG_MODE);
        // Each mode hides the input it does not use: LOGIN hides the password layout, NEW_PASSWORD
        // hides the phone block.
        switch (mode) {
            case LOGIN:
                passwordTextInputLayout.setVisibility(View.GONE);
                break;
            case NEW_PASSWORD:
                phoneLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remind_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remind_password:
                remindPassword();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.remind_button)
    public void remindPassword() {
        boolean isDataValid = true;

        switch (mode) {
            case LOGIN:
                // An empty phone sends nothing and sets no error. Any non-empty text is sent as
                // typed, with no format check here.
                if (!TextUtils.isEmpty(phoneEditText.getText())) {
                    DateUtils.hideKeyboard(getCurrentFocus());
                    RemindPasswordRequest remindPasswordRequest = new RemindPasswordRequest(getString(R.string.app_code));
                    remindPasswordRequest.setLogin(phoneEditText.getText().toString());
                    dataProvider.authProvider.remindPassword(new RestResponse(), remindPasswordRequest);
                }
                break;
            case NEW_PASSWORD:
                Editable password = passwordEditText.getText();
                if (TextUtils.isEmpty(password)) {
                    isDataValid = false;
                    passwordTextInputLayout.setErrorEnabled(true);
                    passwordTextInputLayout.setError(getString(R.string.auth_error_password_not_entered));
                } else if (password.length() < 8) {
                    isDataValid = false;
                    passwordTextInputLayout.setErrorEnabled(true);
                    passwordTextInputLayout.setError(getString(R.string.auth_error_password_length_incorrect));
                }

                if (isDataValid) {
                    DateUtils.hideKeyboard(getCurrentFocus());
                    RemindPasswordRequest remindPasswordRequest = new RemindPasswordRequest(getString(R.string.app_code));
                    // The token comes from CodeVerificationActivity's SUCCESS branch, stored
                    // before it returned RESULT_OK.
                    remindPasswordRequest.setToken(sharedHelper.getToken());
                    remindPasswordRequest.setPassword(passwordEditText.getText().toString());
                    dataProvider.authProvider.remindPassword(new RestResponse(), remindPasswordRequest);
                }
                break;
        }
    }

    @OnTextChanged(R.id.password_edit_text)
    public void onTextChangedPassword() {
        passwordTextInputLayout.setErrorEnabled(false);
        passwordTextInputLayout.setError(null);
    }

    /**
     * Reads the fields at reply time and saves only what the current mode used. LOGIN saves the
     * phone and the parsed country; NEW_PASSWORD saves the password.
     */
    private void saveUserData() {
        switch (mode) {
            case LOGIN:
                sharedHelper.saveUserLogin(phoneEditText.getText().toString());
                sharedHelper.saveCountry(Objects.parseCountry(country));
                break;
            case NEW_PASSWORD:
                sharedHelper.saveUserPassword(passwordEditText.getText().toString());
                break;
        }
    }

    public class RestResponse implements DataListener<AuthResponse> {
        @Override
        public void onResponse(AuthResponse response) {
            switch (response.getResultType()) {
                case ERROR:
                    String errorText = response.getErrorMessage();
                    AlertDialogFragment.Companion.show(getSupportFragmentManager(),
                            getString(R.string.auth_error),
                            errorText);
                    break;
                // In LOGIN mode this leads to the verification step. The user data is saved first,
                // because the verification screen reads the login from sharedHelper.
                case CODE:
                    saveUserData();
                    startActivityForResult(CodeVerificationActivity.getIntent(RemindPasswordActivity.this),
                            CODE_VERIFICATION_REQUEST);
                    break;
                case SUCCESS:
                    saveUserData();
                    // The registered flag is set only on a SUCCESS reply, after the user data has
                    // been saved.
                    sharedHelper.saveIsRegistered(true);
                    finish();
                    break;
            }
        }

        @Override
        public void onError(Throwable ex) {
            // A failure changes neither the mode nor the stored data, so the same step can be
            // retried.
            AlertDialogFragment.Companion.show(getSupportFragmentManager(),
                    getString(R.string.auth_error),
                    ex.getMessage());
        }
    }
}
