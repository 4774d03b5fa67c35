/*
 * Shows the signed-in user's login on a profile screen and sends taps to the change-password,
 * change-language and agreements screens, or to log-out. onCreate sets up the toolbar, takes the
 * shared helper from the App singleton and fills the name view. The companion binding class routes
 * each tap to the matching method here. Log-out wipes stored user data and session state, closes
 * the TCP link, opens authorization and ends every activity in the task.
 */
package com.evrovia.rusklimat.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.ui.agreements.AgreementsActivity;
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.auth.ChangePasswordActivity;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.ui.language.ChangeLanguageActivity;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

public class ProfileActivity extends BaseTcpActivity {

    @BindView(R.id.name_text_view) public TextView nameTextView;

    /**
     * Set in onCreate; logout uses it, so it is null if logout could run before onCreate.
     */
    public SharedHelper sharedHelper;

    public static Intent getIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);
        // Clears the activity title so the toolbar shows no default label.
        setTitle(null);

        sharedHelper = App.getInstance().getSharedHelper();

        // Read once here, so a login change is not shown until the activity is created again.
        nameTextView.setText(sharedHelper.getUserLogin());
    }

    @OnClick(R.id.change_password_text_view)
    public void changePassword() {
        startActivity(ChangePasswordActivity.getIntent(this));
    }

    @OnClick(R.id.change_language_text_view)
    public void changeLanguage() {
        startActivity(ChangeLanguageActivity.getIntent(this));
    }

    @OnClick(R.id.open_agreements_text_view)
    public void openAgreement() {
        startActivity(new Intent(this, AgreementsActivity.class));
    }

    @OnClick(R.id.logout_text_view)
    public void logout() {
        // Stored data is wiped first, then the in-memory session state.
        sharedHelper.clearData(this);
        AppSession.clearAll();
        // As the drawer's log-out: the link of this user is closed, so the next sign-in opens its own.
        disconnectTcp();

        startActivity(AuthorizationActivity.getIntent(this));

        // finishAffinity ends this activity and all activities below it in the task, so Back from
        // the authorization screen cannot return to signed-in screens.
        finishAffinity();
    }
}
