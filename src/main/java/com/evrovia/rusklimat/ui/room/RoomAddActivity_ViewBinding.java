/*
 * Binds RoomAddActivity's input layout, name field and create button in the ButterKnife binding
 * pattern. A text watcher on the name field calls onTextChangedName on every change, and a
 * debouncing click listener on the button calls createRoom. The field view and its watcher are
 * kept in fields so that unbind can detach the watcher. unbind also removes the button listener
 * and drops every reference, and it may run only once.
 */
package com.evrovia.rusklimat.ui.room;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.rusklimat.ballu.R;

public class RoomAddActivity_ViewBinding implements Unbinder {
  private RoomAddActivity target;

  /**
   * The name field as found in the layout, kept so unbind can remove the watcher from it.
   */
  private View view7f0a027e;

  /**
   * The same instance must be passed to removeTextChangedListener, so it is held here.
   */
  public TextWatcher view7f0a027eTextWatcher;

  private View createButtonView;

  @UiThread
  public RoomAddActivity_ViewBinding(final RoomAddActivity target, View source) {
    this.target = target;

    View view;
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.name_text_input_layout, "field 'nameTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.name_edit_text, "field 'nameEditText' and method 'onTextChangedName'");
    // castView checks that the view already found is a TextInputEditText and throws otherwise; one
    // lookup serves both the field and the watcher.
    target.nameEditText = Utils.castView(view, R.id.name_edit_text, "field 'nameEditText'", TextInputEditText.class);
    view7f0a027e = view;
    view7f0a027eTextWatcher = new TextWatcher() {
      // Only onTextChanged forwards to the activity; the other two callbacks are empty.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedName();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a027eTextWatcher);
    view = Utils.findRequiredView(source, R.id.create_button, "method 'createRoom'");
    createButtonView = view;
    // Debouncing keeps a quick double tap from running createRoom twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.createRoom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomAddActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared, then the watcher and click listener are detached, so neither view keeps
    // calling into a finished activity.
    target.nameTextInputLayout = null;
    target.nameEditText = null;

    ((TextView) view7f0a027e).removeTextChangedListener(view7f0a027eTextWatcher);
    view7f0a027eTextWatcher = null;
    view7f0a027e = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
