/*
 * Hosts the authorization navigation graph and resumes registration at the step saved under the
 * "registration_step" preference. On create, that string is mapped to a RegistrationStep and the
 * matching destination is opened. Both the back button and the toolbar home button reset the saved
 * step to NONE, so the next launch stays on the graph's start destination. The home button also
 * navigates to the login screen.
 */
package com.evrovia.rusklimat.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.annimon.stream.Objects
import com.evrovia.rusklimat.models.RegistrationStep
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import ru.rusklimat.ballu.R

class AuthorizationActivity : BaseTcpActivity() {
    companion object {
        @JvmStatic
        fun getIntent(context: Context) = Intent(context, AuthorizationActivity::class.java)
    }

    /**
     * Set in onCreate and used by the home-button handler, so it must not be read before onCreate
     * runs.
     */
    lateinit var navController: NavController

    override fun getContentResourcesId() = R.layout.activity_authorization

    override fun onBackPressed() {
        // Default back handling runs first, and the saved step is reset afterwards.
        super.onBackPressed()
        Objects.debug("Cleared RegistrationStep.")
        sharedHelper.delete("registration_step")
        // The key is deleted and then rewritten as NONE, so it ends up holding NONE rather than
        // being absent.
        sharedHelper.sharedPreferencesEditor.putString("registration_step", RegistrationStep.NONE.name)
        sharedHelper.sharedPreferencesEditor.apply()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val step = sharedHelper.sharedPreferences.getString("registration_step", null)
        step?.let {
            // valueOf throws if the saved string is not the name of a RegistrationStep constant.
            val registrationStep = RegistrationStep.valueOf(it)
            Objects.debug("Current RegistrationStep: $registrationStep")
            // Each saved step opens its own screen (the fragments save the step they resume at).
            // COMPLETE opens the password screen. NONE stays on the start destination.
            when (registrationStep) {
                RegistrationStep.NUMBER -> navController.navigate(R.id.nav_registration_number, null, null)
                RegistrationStep.CODE -> navController.navigate(R.id.nav_registration_code, null, null)
                RegistrationStep.PASSWORD -> navController.navigate(R.id.nav_registration_password, null, null)
                RegistrationStep.COMPLETE -> navController.navigate(R.id.nav_registration_password, null, null)
                else -> {
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            Objects.debug("Cleared RegistrationStep.")
            sharedHelper.delete("registration_step")
            sharedHelper.sharedPreferencesEditor.putString("registration_step", RegistrationStep.NONE.name)
            sharedHelper.sharedPreferencesEditor.apply()
            navController.navigate(R.id.nav_login, null, null)
            false
        }
        else -> super.onOptionsItemSelected(item)
    }
}
