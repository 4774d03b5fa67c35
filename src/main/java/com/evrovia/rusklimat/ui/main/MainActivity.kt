/*
 * Hosts the main screen: a navigation drawer and a toolbar driven by the NavController of
 * nav_host_fragment. onCreate builds a NavigationManager holding the controller, drawer view, app
 * bar configuration and profile callback. Later methods read these back from it, so setupToolbar
 * and the menu handlers need navigationManager to be assigned first. Drawer item clicks start
 * activities, log out or navigate by destination id, and each one closes the drawer.
 */
package com.evrovia.rusklimat.ui.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.annimon.stream.Objects
import com.google.android.material.navigation.NavigationView
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.devices.add.DeviceAddActivity
import com.evrovia.rusklimat.ui.language.AppLanguage
import com.evrovia.rusklimat.ui.other.WebViewActivity
import com.evrovia.rusklimat.ui.profile.ProfileActivity
import ru.rusklimat.ballu.R

class MainActivity : BaseTcpActivity(), NavigationView.OnNavigationItemSelectedListener {
    
    private lateinit var navigationManager: NavigationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // init navigation manager
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // The apply block fills the manager's fields; the header click below calls profileOnClick
        // at click time, so it uses the value set here.
        navigationManager = NavigationManager(navController).apply {
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            navigationView = findViewById(R.id.navigation_view)
            profileOnClick = { openProfile() }
            appBarConfiguration = AppBarConfiguration(navController.graph, drawerLayout)

            // the manual is only shown for the Russian language
            val manualItem = navigationView.menu.findItem(R.id.nav_manual)
            navigationView.context.getString(R.string.app_code)
            // The manual item is hidden for every language other than RUSSIAN.
            manualItem.isVisible = AppLanguage.RUSSIAN == App.instance.appLanguage

            NavigationUI.setupWithNavController(navigationView, navController)

            // show the user login in the drawer header
            navigationView.getHeaderView(0)?.findViewById<TextView>(R.id.name_text_view)?.apply {
                // A null or empty login leaves the layout's text in place; otherwise the stored
                // login passes through Objects.underline before display.
                if (!TextUtils.isEmpty(App.instance.sharedHelper.userLogin)) {
                    text = Objects.underline(App.instance.sharedHelper.userLogin)
                }
                setOnClickListener { profileOnClick?.invoke() }
            }
        }
        title = null

        // Setting this listener replaces the one installed by setupWithNavController, which is why
        // onNavigationItemSelected performs the navigation itself.
        findViewById<NavigationView>(R.id.navigation_view)
                .setNavigationItemSelectedListener(this)

        val appVersionTextView = findViewById<TextView>(R.id.app_version_text_view)
        val appVersion = "0.0.17"
        val appBuild = 85
        // Fills the app_version template with the version "0.0.17" and build 85.
        val appVersionFull = getString(R.string.app_version, appVersion, appBuild)
        appVersionTextView.text = appVersionFull

        findViewById<RelativeLayout>(R.id.link_to_app_developers_layout)
                .setOnClickListener {
                    // The app_code string is placed into the developers site template, the page
                    // opens in WebViewActivity, and then the drawer closes.
                    val code = getString(R.string.app_code)
                    val site = getString(R.string.app_developers_site, code)
                    startActivity(WebViewActivity.getIntent(this, site))
                    val mDrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
                    mDrawerLayout.closeDrawer(GravityCompat.START)
                }
    }

    private fun openProfile() {
        startActivity(ProfileActivity.getIntent(this))
    }

    /**
     * The branches start activities or log out. After that, the drawer closes and the item goes to
     * the NavController, which returns true only when it navigates to a destination with that id.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        run {
            when (menuItem.itemId) {
                R.id.nav_add_device -> startActivity(DeviceAddActivity.getIntent(this))
                R.id.nav_logout -> {
                    // If sharedHelper is null, the stored data, token, key and server config stay
                    // as they are, but the rest of logout still runs.
                    sharedHelper?.apply {
                        clearData(this@MainActivity)
                        saveToken(null)
                        saveEncKey(null)
                        saveTcpIpServerConfig(null, 0)
                    }

                    AppSession.clearAll()

                    // ask the connected service to disconnect
                    disconnectTcp()

                    startActivity(Intent(this, AuthorizationActivity::class.java))
                    // finishAffinity closes this activity and those beneath it in the task, so
                    // going back from AuthorizationActivity cannot return to the signed-in
                    // screens.
                    finishAffinity()
                }
                R.id.nav_manual -> startActivity(WebViewActivity.getIntent(this,
                        getString(R.string.application_manual_path)))
            }
        }

        val mDrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        mDrawerLayout.closeDrawer(GravityCompat.START)

        return NavigationUI.onNavDestinationSelected(menuItem, navigationManager.navController)
    }

    /**
     * Options items whose ids match graph destinations navigate; all others fall back to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = navigationManager.navController
        return (NavigationUI.onNavDestinationSelected(item, navController)
                || super.onOptionsItemSelected(item))
    }

    override fun onResume() {
        super.onResume()

        // On every resume, nav_control is marked again in the drawer, even if another item was
        // checked before.
        navigationManager.navigationView.setCheckedItem(R.id.nav_control)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = navigationManager.navController
        // The controller pops its own back stack first; the default up handling runs only when it
        // has nothing to pop.
        return (navController.navigateUp() || super.onSupportNavigateUp())
    }

    override fun setupToolbar(toolbar: Toolbar?) {
        super.setupToolbar(toolbar)

        val navController = navigationManager.navController
        val appBarConfiguration = navigationManager.appBarConfiguration

        // Update toolbar title and back/menu button
        NavigationUI.setupWithNavController(toolbar!!, navController, appBarConfiguration)

        // The title is cleared after the controller has been attached, so the toolbar starts
        // without one.
        toolbar.title = null
    }

    override fun getContentResourcesId(): Int {
        return R.layout.activity_main
    }
}
