/*
 * Connects the layout of ChangePasswordActivity to its public fields and handlers. Each required
 * view is looked up in source, cast to the declared type and stored into the activity. Two text
 * watchers forward every text change in the old and new password fields to the activity's
 * error-clearing handlers. A debouncing click listener on the change button calls changePassword.
 * A missing or wrongly typed view makes Utils throw, using the quoted field and method description
 * in the message.
 */
package com.evrovia.rusklimat.ui.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.rusklimat.ballu.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held in fields so the same watcher instances stay reachable after construction.
   */
  public TextWatcher view7f0a02adTextWatcher;
  public TextWatcher view7f0a0293TextWatcher;

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'phoneEditText'", TextInputEditText.class);
    target.oldPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.old_password_text_input_layout, "field 'oldPasswordInputLayout'", TextInputLayout.class);
    View view;
    // The view is found once and then cast, because the same view both fills oldPasswordEditText
    // and receives a watcher.
    view = Utils.findRequiredView(source, R.id.old_password_edit_text, "field 'oldPasswordEditText' and method 'onTextChangedOldPassword'");
    target.oldPasswordEditText = Utils.castView(view, R.id.old_password_edit_text, "field 'oldPasswordEditText'", TextInputEditText.class);
    view7f0a02adTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedOldPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a02adTextWatcher);
    target.newPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.new_password_text_input_layout, "field 'newPasswordInputLayout'", TextInputLayout.class);
    // Same two-step lookup as the old-password field, so one view both fills newPasswordEditText
    // and gets its own watcher.
    view = Utils.findRequiredView(source, R.id.new_password_edit_text, "field 'newPasswordEditText' and method 'onTextChangedNewPassword'");
    target.newPasswordEditText = Utils.castView(view, R.id.new_password_edit_text, "field 'newPasswordEditText'", TextInputEditText.class);
    view7f0a0293TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedNewPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0293TextWatcher);
    view = Utils.findRequiredView(source, R.id.change_button, "method 'changePassword'");
    // The debouncing listener collapses rapid repeated taps into a single call to changePassword.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
