/*
 * Checks a password and its confirmation from two text fields and shows error messages on their
 * TextInputLayout wrappers through setError, using string resources from the context passed to the
 * constructor.
 */
package com.evrovia.rusklimat.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

import ru.rusklimat.ballu.R;

public class ValidationUtils {
    public Context context;

    public ValidationUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when both fields are non-empty and at least 8 characters long. The checks
     * run in order and stop at the first failure: either field empty, then the password's length,
     * then the confirmation's length. "abc" with an empty confirmation flags only the confirmation
     * as not entered, and "abc" with "abcdefgh" flags only the password's length. This method only
     * sets errors and never clears them.
     */
    public boolean isPasswordDataValid(TextInputLayout wrapperPassword, Editable password,
                                       TextInputLayout wrapperPasswordConfirm, Editable passwordConfirm) {
        boolean isValid = false;
        boolean isPasswordNotEmpty = !TextUtils.isEmpty(password);
        boolean isPasswordConfirmNotEmpty = !TextUtils.isEmpty(passwordConfirm);

        if (!isPasswordNotEmpty || !isPasswordConfirmNotEmpty) {
            if (!isPasswordNotEmpty && !isPasswordConfirmNotEmpty) {
                setError(wrapperPassword,context.getString(R.string.auth_error_password_not_entered));
                setError(wrapperPasswordConfirm,context.getString(R.string.auth_error_password_not_entered));
            } else if (!isPasswordNotEmpty) {
                setError(wrapperPassword, context.getString(R.string.auth_error_password_not_entered));
            } else if (!isPasswordConfirmNotEmpty) {
                setError(wrapperPasswordConfirm,context.getString(R.string.auth_error_password_not_entered));
            }
        } else if (password.length() < 8) {
            setError(wrapperPassword, context.getString(R.string.auth_error_password_length_incorrect));
        } else if (passwordConfirm.length() < 8) {
            setError(wrapperPasswordConfirm,context.getString(R.string.auth_error_password_length_incorrect));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Error display is enabled on the layout before its text is set.
     */
    public final void setError(TextInputLayout textInputLayout, String errorText) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(errorText);
    }
}
