/*
 * Lets the user register a new device. It reads the current Wi-Fi network, pre-fills the SSID and
 * any remembered password, and when the add button is pressed it hands the credentials to a
 * connect manager chosen from the stored connection mode. onResume builds that manager, so it must
 * run before addNewDevice, onBackPressed or onDestroy use connectDeviceManager. When the manager
 * reports a device id through onDeviceConnected, an AddDeviceTcpRequest tagged with a pending id
 * is sent over TCP, and onTcpCommandReceived finishes the screen only on a successful reply
 * carrying that same id. A 90-second timer, the runningProcess flag and a Wi-Fi broadcast receiver
 * registered between onStart and onStop guard the flow against silence and lost connectivity.
 */
package com.evrovia.rusklimat.ui.devices.add

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick
import butterknife.OnTextChanged

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.dongles.dongle30.Dongle30ConnectionManager
import com.evrovia.rusklimat.dongles.esptouch.EsptouchConnectionManager
import com.evrovia.rusklimat.dongles.smartlink.SmartLinkConnectionManager
import com.evrovia.rusklimat.models.AppWifiInfo
import com.evrovia.rusklimat.models.WifiData
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.request.AddDeviceTcpRequest
import com.evrovia.rusklimat.network.tcp.gson.GsonManager
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.LoaderDialogFragment
import com.evrovia.rusklimat.ui.language.AppLanguage
import com.evrovia.rusklimat.ui.other.PdfViewActivity
import com.evrovia.rusklimat.utils.DateUtils
import com.evrovia.rusklimat.utils.EncryptUtils
import com.evrovia.rusklimat.utils.LogUtils
import com.evrovia.rusklimat.utils.helpers.SharedHelper
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import java.util.HashSet
import java.util.Timer
import java.util.TimerTask

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

import ru.rusklimat.ballu.R

/**
 * The annotation makes the permissions library generate DeviceAddActivityPermissionsDispatcher,
 * whose PERMISSION_UPDATEUI array requestWifiData reads. The request itself goes through
 * ActivityCompat with request code 0, which onRequestPermissionsResult matches.
 */
@RuntimePermissions
open class DeviceAddActivity : BaseTcpActivity(),
        OnConnectDeviceListener {

    companion object {

        private val TAG = DeviceAddActivity::class.java.simpleName

        /**
         * Request code for the system location settings screen. onActivityResult calls
         * requestWifiData again only for this code, and only if location is now on.
         */
        const val PASS_FINE_LOCATION = 1331

        /**
         * Builds a plain explicit intent with no extras, since all input comes from the current
         * Wi-Fi state and the form.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, DeviceAddActivity::class.java)
        }

    }

    @BindView(R.id.name)
    lateinit var nameEditText: TextInputEditText

    @BindView(R.id.name_layout)
    lateinit var nameTextInputLayout: TextInputLayout

    @BindView(R.id.password)
    lateinit var passwordEditText: TextInputEditText

    @BindView(R.id.password_layout)
    lateinit var passwordTextInputLayout: TextInputLayout

    @BindView(R.id.location_layout)
    lateinit var locationTextInputLayout: TextInputLayout

    @BindView(R.id.location)
    lateinit var locationAutoTextView: AppCompatAutoCompleteTextView

    @BindView(R.id.button_add)
    lateinit var addButton: Button

    /**
     * Taken from the App singleton in onCreate. It holds the saved rooms, the connection mode
     * index and the "wifi_list" string set of remembered networks.
     */
    private lateinit var sharedHelper: SharedHelper

    /**
     * Null until updateUI reads the connected network. addNewDevice builds one from the typed SSID
     * if it is still null, then always overwrites its password from the field.
     */
    private var appWifiInfo: AppWifiInfo? = null

    private lateinit var wifiChangedReceiver: BroadcastReceiver

    /**
     * Set in onCreate for API level 27 and above. At those levels the flow needs location services
     * on and fine-location permission granted before it reads Wi-Fi info.
     */
    private var locationIsNeeded: Boolean = false

    /**
     * Id of the pending add-device TCP command. It is set in onDeviceConnected and cleared when
     * the matching reply arrives, so a later reply with the same id is ignored.
     */
    private var addDeviceCommandId: String? = null

    private lateinit var connectionType: ConnectionType

    private lateinit var connectDeviceManager: ConnectDeviceManager

    /**
     * True from the add click until a TCP reply or a failed connection. The timeout task checks
     * it, so a flow that has already ended is not reported as failed.
     */
    private var runningProcess = false

    private var serverDoNotRespondsTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        wifiChangedReceiver = WifiChangeBroadcastReceiver()
        sharedHelper = App.instance.sharedHelper

        locationIsNeeded = Build.VERSION.SDK_INT >= 27

        // Runs on each creation and may stop at a connection or location dialog. The form then
        // stays empty until the Wi-Fi receiver or the settings result calls it again.
        requestWifiData()
    }

    override fun getContentResourcesId(): Int {
        return R.layout.activity_device_add
    }

    /**
     * Typing in a field clears only that field's error; the three handlers leave the other layouts
     * alone.
     */
    @OnTextChanged(R.id.name)
    fun onTextChangedName() {
        nameTextInputLayout.isErrorEnabled = false
        nameTextInputLayout.error = null
    }

    @OnTextChanged(R.id.password)
    fun onTextChangedPassword() {
        passwordTextInputLayout.isErrorEnabled = false
        passwordTextInputLayout.error = null
    }

    @OnTextChanged(R.id.location)
    fun onTextChangedLocation() {
        locationTextInputLayout.isErrorEnabled = false
        locationTextInputLayout.error = null
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_new_device, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item = menu?.findItem(R.id.action_requirements)

        // The item shows only when the app_code resource is one of three specific values and the
        // language is Russian, English or Italian. With a matching code but any other language it
        // stays hidden.
        if (item != null) {
            val code = getString(R.string.app_code)
            val appLanguage = App.instance.appLanguage
            item.isVisible = (code == "zanussi" || code == "electrolux" || code == "ballu")
                    && (appLanguage == AppLanguage.RUSSIAN || appLanguage == AppLanguage.ENGLISH || appLanguage == AppLanguage.ITALIAN)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_requirements -> {
                // The PDF path is a format string filled with the language key, so each language
                // opens its own document, passed to PdfViewActivity under the "url" extra.
                val path = getString(R.string.requirements_pdf_path, getString(App.instance.appLanguage.appKeyResId))

                val intent = Intent(this@DeviceAddActivity, PdfViewActivity::class.java)
                intent.putExtra("url", path)
                startActivity(intent)

                true
            }

            R.id.action_settings -> {
                startActivity(Intent(this, DeviceSettingsActivity::class.java))

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    @OnClick(R.id.button_add)
    fun addNewDevice() {
        // The location is checked first. An empty value marks the field and returns before any
        // timer, save or connect starts.
        if (TextUtils.isEmpty(locationAutoTextView.text)) {
            val error = this.getString(R.string.add_device_location_not_entered)

            locationTextInputLayout.isErrorEnabled = true
            locationTextInputLayout.error = error

            return
        }

        DateUtils.hideKeyboard(this.currentFocus)

        // Without Wi-Fi the flow stops here, before runningProcess is set, so no timeout is armed.
        if (!hasWifiConnection()) {
            showConnectionError()

            return
        }

        runningProcess = true

        // Any earlier timer is cancelled, so repeated clicks leave only one pending timeout.
        serverDoNotRespondsTimer?.cancel()
        serverDoNotRespondsTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // After 90 seconds, unless a reply or a failure has cleared runningProcess,
                    // the task reports the server error and drops the manager. Both run on the UI
                    // thread because a TimerTask runs on the timer's own thread.
                    if (runningProcess) {
                        runOnUiThread({
                            onFailedConnection(getString(R.string.add_device_error_message_from_server_title))
                            connectDeviceManager.drop()
                        })
                    }
                }
            }, 90 * 1000L)
        }

        // If updateUI never produced network info, the SSID comes from the name field instead.
        if (appWifiInfo == null) {
            appWifiInfo = AppWifiInfo().apply {
                ssid = nameEditText.text.toString().trim()
            }
        }
        appWifiInfo?.password = passwordEditText.text.toString().trim()

        // Remember the network with its encrypted password
        val wifiData = WifiData(appWifiInfo!!.ssid, EncryptUtils.encrypt(appWifiInfo?.password))
        val json = GsonManager.Loader.INSTANCE.gson.toJson(wifiData)
        // The network is remembered as a JSON string in a set. A different password gives a
        // different JSON string, so it is added alongside any older entry for the same SSID rather
        // than replacing it.
        val wifiList = sharedHelper.sharedPreferences.getStringSet("wifi_list", HashSet<String>())!!
        wifiList.add(json)
        sharedHelper.delete("wifi_list")
        sharedHelper.sharedPreferencesEditor.putStringSet("wifi_list", wifiList)
        sharedHelper.sharedPreferencesEditor.apply()

        // The manager reports back through onDeviceConnected or onFailedConnection. The toast and
        // loader are shown after connect is started.
        connectDeviceManager.connect(appWifiInfo!!)

        // Uses the same index lookup as onResume, so the toast names the stored mode.
        val text = "Work with: ${ConnectionType.values()[sharedHelper.getDeviceConnectionMode()].name}"
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()

        // The loader can be cancelled, and cancelling drops the active connection attempt.
        LoaderDialogFragment.show(supportFragmentManager,
                getString(R.string.add_device_searching_message), true) {
            connectDeviceManager.drop()
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun updateUI() {
        // Reads the SSID and BSSID from WifiManager into appWifiInfo. If the service is missing,
        // an empty AppWifiInfo is used.
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        appWifiInfo = if (wifiManager != null) {
            val wifiInfo = wifiManager.connectionInfo

            AppWifiInfo(wifiInfo.ssid, wifiInfo.bssid)
        } else {
            AppWifiInfo()
        }

        // The form is filled only when location isn't required, or when it is both enabled and
        // permitted.
        if (locationIsNeeded) {
            if (this.isLocationEnabled() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                setWifiData()
            }
        } else {
            setWifiData()
        }

        // The button state is computed here from the name field as it stands after setWifiData;
        // typing later into the name field does not change it.
        addButton.isEnabled = !TextUtils.isEmpty(nameEditText.text)

        val rooms = sharedHelper.getRooms()
        // Saved room names become suggestions for the location field. With none saved, no adapter
        // is set and the field takes free text.
        if (rooms.isNotEmpty()) {
            locationAutoTextView.setAdapter(ArrayAdapter(this, R.layout.item_auto_complete_text_view, rooms.toTypedArray()))
        }
    }

    fun setWifiData() {
        val info = appWifiInfo ?: return

        // The SSID shown comes from DateUtils.getSsid, while the saved-password lookup below
        // compares against info.getSsid().
        nameEditText.setText(DateUtils.getSsid(info))

        // A password the user has already typed is never overwritten.
        if (passwordEditText.text == null || passwordEditText.text.toString().isEmpty()) {
            // Look up a saved password for the current network
            var password: String? = null
            val wifiList = sharedHelper.sharedPreferences.getStringSet("wifi_list", HashSet<String>())!!
            val ssid = info.getSsid()
            if (wifiList.isNotEmpty()) {
                // The loop does not stop at the first match and keeps the last matching entry.
                // With several entries for one SSID, the password shown depends on the set's
                // iteration order.
                for (json in wifiList) {
                    val data = GsonManager.Loader.INSTANCE.gson.fromJson(json, WifiData::class.java)
                    if (data.name != null && data.name == ssid) {
                        password = EncryptUtils.decrypt(data.password)
                    }
                }
            }
            // With no match, password stays null and the field is left empty.
            passwordEditText.setText(password)
        }
    }

    fun requestWifiData() {
        // The checks run in order: Wi-Fi connection, then location services, then permission. Each
        // failing step shows its dialog or request and returns, so updateUI runs only once every
        // required step passes.
        if (!hasWifiConnection()) {
            showConnectionError()

            return
        }

        if (locationIsNeeded && !isLocationEnabled()) {
            AlertDialogFragment.show(supportFragmentManager, null,
                    getString(R.string.add_device_location_message, getString(R.string.app_name)), true) {
                // The settings screen's result returns to onActivityResult under
                // PASS_FINE_LOCATION, which calls this method again.
                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PASS_FINE_LOCATION)
            }

            return
        }

        if (locationIsNeeded) {
            if (PermissionUtils.hasSelfPermissions(this, *DeviceAddActivityPermissionsDispatcher.PERMISSION_UPDATEUI)) {
                updateUI()
            } else {
                ActivityCompat.requestPermissions(this, DeviceAddActivityPermissionsDispatcher.PERMISSION_UPDATEUI, 0)
            }
        } else {
            updateUI()
        }
    }

    fun isLocationEnabled(): Boolean {
        // On API 28 and above this asks LocationManager. Below that it reads the secure
        // LOCATION_MODE setting, counting any mode but off as enabled and a missing setting as
        // disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val service = getSystemService(Context.LOCATION_SERVICE)
            return if (service is LocationManager) {
                service.isLocationEnabled
            } else {
                false
            }
        } else {
            try {
                val locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
                return locationMode != Settings.Secure.LOCATION_MODE_OFF

            } catch (e: Settings.SettingNotFoundException) {
                return false
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // verifyPermissions requires every result to be granted. A denial leaves the form
        // unfilled, and nothing here asks again.
        if (requestCode == 0 && PermissionUtils.verifyPermissions(*grantResults)) {
            updateUI()
        }
    }

    override fun onStart() {
        super.onStart()

        // Listening for both connectivity and Wi-Fi state broadcasts while visible lets the screen
        // react when a network drops or appears. onStop unregisters the receiver so the
        // registration stays paired.
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }

        registerReceiver(wifiChangedReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()

        unregisterReceiver(wifiChangedReceiver)
    }

    fun showConnectionError() {
        AlertDialogFragment.show(supportFragmentManager, null,
                getString(R.string.add_device_error_no_internet))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PASS_FINE_LOCATION && isLocationEnabled()) {
            requestWifiData()
        }
    }

    fun hasWifiConnection(): Boolean {
        // Uses the Wi-Fi NetworkInfo from ConnectivityManager. A missing service or missing
        // network info counts as not connected.
        val wifi = this@DeviceAddActivity.getSystemService(Context.CONNECTIVITY_SERVICE).let { (it as? ConnectivityManager)?.getNetworkInfo(ConnectivityManager.TYPE_WIFI) }

        return wifi?.isConnected ?: false
    }

    inner class WifiChangeBroadcastReceiver : BroadcastReceiver() {

        /**
         * Broadcasts without an action are ignored. Losing Wi-Fi shows the error dialog; regaining
         * it hides the alert and refills the form only when the name field is still empty, so a
         * typed name survives reconnection.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == null) {
                return
            }

            if (!hasWifiConnection()) {
                showConnectionError()
            } else {
                AlertDialogFragment.hide(supportFragmentManager)

                if (TextUtils.isEmpty(nameEditText.text)) {
                    requestWifiData()
                }
            }
        }

    }

    override fun onBackPressed() {
        val manager = connectDeviceManager

        // The manager is dropped before the normal back handling, so a running connection attempt
        // does not outlive the screen.
        manager.drop()

        onBackPressedDispatcher.onBackPressed()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Handling is posted to the UI thread because it touches fields, dialogs and finish().
        runOnUiThread({
            // Only the reply whose commandId equals the pending id counts; any other command
            // passes through untouched. A true result finishes the activity, and false shows the
            // server error dialog.
            if (addDeviceCommandId != null && addDeviceCommandId == command.commandId) {
                addDeviceCommandId = null

                LogUtils.LOGE(TAG, "Add device command result: $command")

                runningProcess = false

                if (command.result) {
                    finish()
                } else {
                    AlertDialogFragment.show(
                            supportFragmentManager,
                            null,
                            getString(R.string.add_device_error_message_from_server_title)
                    )

                    logAnalytics("SERVER_ERROR")
                }
            }
        })
    }

    override fun onDeviceConnected(deviceId: String) {
        // The pending id is the current time in milliseconds as a string, for example a 13-digit
        // count. onTcpCommandReceived matches the reply against it.
        addDeviceCommandId = System.currentTimeMillis().toString()

        // The request carries the entered location text, a null, and the device id from the
        // manager.
        val device = AddDeviceTcpRequest.Device(
                locationAutoTextView.text.toString(),
                null,
                deviceId)
        val command = AddDeviceTcpRequest(device)

        command.commandId = addDeviceCommandId
        sendTcpCommand(command)

        logAnalytics("connect_device_success")
    }

    /**
     * Ends the flow: clearing runningProcess makes the timeout do nothing, then the loader is
     * hidden and the message shown. The timeout task also calls this method.
     */
    override fun onFailedConnection(message: String) {
        Log.e(TAG, message)

        runningProcess = false

        Toast.makeText(this,
                message,
                Toast.LENGTH_LONG).show()

        LoaderDialogFragment.hide(supportFragmentManager)

        logAnalytics("connect_device_error")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the manager and cancels the timer, so no timeout task runs after the screen is
        // gone.
        connectDeviceManager.drop()

        serverDoNotRespondsTimer?.let {
            it.cancel()

            serverDoNotRespondsTimer = null
        }
    }

    override fun onResume() {
        super.onResume()

        connectionType = ConnectionType.values()[sharedHelper.getDeviceConnectionMode()]
        // The stored mode must be a valid ConnectionType index, or values() throws. The
        // manager is rebuilt on each resume, so a mode changed elsewhere applies on return.
        connectDeviceManager = when (connectionType) {
            // Any stored mode other than ESPTOUCH and DONGLE_30 falls back to the SmartLink
            // manager; the activity serves as both the Context and the listener.
            ConnectionType.ESPTOUCH -> EsptouchConnectionManager(this, this)
            ConnectionType.DONGLE_30 -> Dongle30ConnectionManager(this, this)
            else -> SmartLinkConnectionManager(this, this)
        }
    }

    fun logAnalytics(text: String) {
        connectionType.name
    }

}
