/*
 * Base fragment for device screens that talk over TCP, where each subclass reports its device
 * type. Options-menu handling shows the manual item only when enabledManualButton allows it, and
 * selecting that item runs openManual. openManual builds a manual URL from the type and the app
 * language and opens it in WebViewActivity. The app_code string resource decides whether the
 * device name is visible, and it also decides which languages count for the manual.
 */
package com.evrovia.rusklimat.ui.base

import android.view.Menu
import android.view.MenuItem

import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.ui.language.AppLanguage
import com.evrovia.rusklimat.ui.other.WebViewActivity

import ru.rusklimat.ballu.R

abstract class BaseDeviceTcpFragment : BaseTcpFragment() {

    /**
     * May return null: openManual then does nothing, but enabledManualButton throws, so a subclass
     * that returns null must not offer the manual menu item.
     */
    abstract fun deviceType(): DeviceType?

    //region Lifecycle

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion

    //region Behaviors methods

    open val isDeviceNameVisible: Boolean
        get() = when (getString(R.string.app_code)) {
            "electrolux", "ballu", "zanussi" -> false
            else -> true
        }

    /**
     * For app code "kaltemp", Spanish, English or Russian count as supported, and for any other
     * app code only Russian does. For example, "kaltemp" in English with type AC gives true, and
     * "ballu" in English gives false.
     */
    fun enabledManualButton(): Boolean {
        val type = deviceType()!!
        val appCode = getString(R.string.app_code)
        val appLanguage = App.instance.appLanguage
        val languageSupported = when {
            appCode == "kaltemp" -> {
                when {
                    AppLanguage.SPANISH == appLanguage -> true
                    AppLanguage.ENGLISH == appLanguage -> true
                    AppLanguage.RUSSIAN == appLanguage -> true
                    else -> false
                }
            }
            AppLanguage.RUSSIAN == appLanguage -> true
            else -> false
        }
        // Every device type but AC_B supports the manual button
        return languageSupported && type != DeviceType.AC_B
    }

    fun openManual() {
        if (deviceType() == null) return
        // Example: type CONVECTOR fills the format with "convector" and with the string behind the
        // current language's key resource.
        val url = getString(R.string.user_manual_path, deviceType()!!.name.toLowerCase(), getString(App.instance.appLanguage.appKeyResId))
        startActivity(WebViewActivity.getIntent(requireActivity(), url))
    }

    //endregion

    //region Options menu

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // If the menu has no such item, nothing changes.
        menu.findItem(R.id.action_open_manual)?.apply {
            isVisible = enabledManualButton()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item returns false without calling super, so the host or other fragments can
        // handle it.
        when (item.itemId) {
            R.id.action_open_manual -> openManual()
            else -> return false
        }
        return true
    }

    //endregion

}
