/*
 * Fills the two fields of CodeVerificationActivity from source and wires two listeners. The code
 * field's text watcher calls onTextChangedCode, and the send button's debounced click calls
 * onSendClick. Utils throws, with the quoted description, if a view is missing or of the wrong
 * type.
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

public class CodeVerificationActivity_ViewBinding implements Unbinder {
  public TextWatcher view7f0a00d4TextWatcher;

  public CodeVerificationActivity_ViewBinding(final CodeVerificationActivity target, View source) {
    target.codeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.code_text_input_layout, "field 'codeTextInputLayout'", TextInputLayout.class);
    View view;
    // The code field is found once, then cast, so one view both fills codeEditText and carries the
    // watcher.
    view = Utils.findRequiredView(source, R.id.code_edit_text, "field 'codeEditText' and method 'onTextChangedCode'");
    target.codeEditText = Utils.castView(view, R.id.code_edit_text, "field 'codeEditText'", TextInputEditText.class);
    view7f0a00d4TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedCode();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a00d4TextWatcher);
    view = Utils.findRequiredView(source, R.id.send_button, "method 'onSendClick'");
    // Rapid repeated taps are collapsed into one onSendClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  /**
   * Empty, so the watcher and click listener stay attached after unbind.
   */
  @Override
  public void unbind() {
  }
}
