/*
 * Connects ProfileActivity's layout views to its field and click methods in the ButterKnife
 * binding pattern. The constructor looks up the name TextView and four clickable views, and throws
 * if any id is missing from the layout. It attaches debouncing listeners that call the activity's
 * methods. Each clickable view is kept in a field so that unbind can detach its listener. unbind
 * then drops every reference, and it may run only once.
 */
package com.evrovia.rusklimat.ui.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null here marks the binding as already released.
   */
  private ProfileActivity target;

  private View changePasswordView;

  private View changeLanguageView;

  private View openAgreementsView;

  private View logoutView;

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView; the quoted text names the field in
    // that error.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_password_text_view, "method 'changePassword'");
    changePasswordView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a double
    // tap runs the handler once rather than opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_language_text_view, "method 'changeLanguage'");
    changeLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.changeLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_agreements_text_view, "method 'openAgreement'");
    openAgreementsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.openAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_text_view, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind fails loudly instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;

    // Detaching the listeners matters because each anonymous listener captures target and would
    // otherwise keep the activity reachable from its view.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    changeLanguageView.setOnClickListener(null);
    changeLanguageView = null;
    openAgreementsView.setOnClickListener(null);
    openAgreementsView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
