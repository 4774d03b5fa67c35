/*
 * Base for the app's activities: it applies the app-wide language to each activity's context,
 * inflates and binds the subclass layout, and recreates the activity on return if the language
 * changed meanwhile. It also offers shared helpers for toolbar setup, the Up button, a progress
 * dialog and swapping fragments in a single container.
 */
package com.evrovia.rusklimat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment;
import com.evrovia.rusklimat.ui.language.AppLanguage;
import com.evrovia.rusklimat.utils.LocaleUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;

import ru.rusklimat.ballu.R;

public abstract class BaseActivity extends AppCompatActivity implements OnFragmentsCommunicationListener {

    /**
     * Language in effect when onCreate ran; onRestart compares it with the current app language.
     */
    public AppLanguage appLanguage;

    public SharedHelper sharedHelper;

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so this activity's resources resolve in the app's chosen language
        // rather than the system one; the language's resource id names the locale string handed to
        // LocaleUtils.
        int newLanguage = App.getInstance().getAppLanguage().getSystemKeyResId();
        Context context = LocaleUtils.applyLanguage(base, base.getString(newLanguage));
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        appLanguage = App.getInstance().getAppLanguage();
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getContentResourcesId());
        ButterKnife.bind(this);

        sharedHelper = App.getInstance().getSharedHelper();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        // Clearing the title keeps the activity label off the toolbar; home/up is enabled only
        // when setSupportActionBar produced an action bar.
        setTitle(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A language changed on another screen while this one was stopped is applied by rebuilding
        // it, which runs attachBaseContext again.
        if (!appLanguage.equals(App.getInstance().getAppLanguage())) {
            recreate();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow closes the activity; other items return false without calling
                // super.
                finish();
                return true;
        }
        return false;
    }

    public void showProgress(boolean isShow) {
        ProgressDialogFragment.show(getSupportFragmentManager(), getString(R.string.please_wait), isShow);
    }

    public void hideProgress() {
        ProgressDialogFragment.hide(getSupportFragmentManager());
    }

    public void showFragment(Fragment fragment) {
        // Replaced without addToBackStack, so Back does not restore the previous fragment; the
        // layout must contain container_fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment, fragment)
                .commit();
    }


    public abstract int getContentResourcesId();
}
