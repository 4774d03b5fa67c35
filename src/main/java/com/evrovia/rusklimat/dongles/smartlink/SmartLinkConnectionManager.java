/*
 * Drives Wi-Fi provisioning of a module and then checks its server socket. `connect` starts a
 * multicast smart-link broadcast of the chosen network's SSID and password. When a module reports
 * it joined, `onLinked` passes its ip and the stored server host and port to the shared
 * `DeviceHfManager`, which queries `"AT+SOCKB"`. `HfResultListener` reports the module's mac when
 * the setting matches; otherwise it writes the setting, and the reply returns through the same
 * listener. `smartLinkedModule` is set in `onLinked` and read there. `drop` tears down both the
 * multicast and UDP channels and forgets the module.
 */
package com.evrovia.rusklimat.dongles.smartlink;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hf.a11.model.Response;
import com.hf.a11.model.ResultListener;
import com.hiflying.smartlink.AbstractSmartLinker;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.models.AppWifiInfo;
import com.evrovia.rusklimat.ui.devices.add.ConnectDeviceManager;
import com.evrovia.rusklimat.ui.devices.add.OnConnectDeviceListener;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;

import java.net.MulticastSocket;

import ru.rusklimat.ballu.R;

public class SmartLinkConnectionManager extends ConnectDeviceManager {

    public Context context;

    /**
     * Holds the shared instance returned by `MulticastSmartLinker.getInstance()`, so its settings
     * and listener apply to every user of that instance.
     */
    public ISmartLinker snifferSmartLinker;

    public OnConnectDeviceListener onConnectDeviceListener;

    public SmartLinkedModule smartLinkedModule;

    public DeviceHfManager deviceHfManager;

    public SharedHelper sharedHelper;

    public SmartLinkConnectionManager(Context context, OnConnectDeviceListener onConnectDeviceListener) {
        this.context = context;
        this.onConnectDeviceListener = onConnectDeviceListener;
        sharedHelper = App.getInstance().getSharedHelper();

        /* SNIFFER SMARTLINKER*/
        snifferSmartLinker = MulticastSmartLinker.getInstance();
        // 120000 ms is two minutes. `onTimeOut` is empty, so a timeout is not reported to the
        // connect listener from here.
        snifferSmartLinker.setTimeoutPeriod(120000);
        snifferSmartLinker.setOnSmartLinkListener(new OnSmartLinkResultListener());


        // One `DeviceHfManager` serves every linked module; `onLinked` overwrites its ip, port and
        // server.
        deviceHfManager = new DeviceHfManager(context, new HfResultListener());
    }

    public class HfResultListener implements ResultListener{
        @Override
        public void onSuccess(Response response) {
            switch (response){
                case EQUALS_CONFIGS:
                    // `smartLinkedModule` was stored by `onLinked` before the query started, so
                    // its mac identifies the device just provisioned.
                    onConnectDeviceListener.onDeviceConnected(smartLinkedModule.mac);
                    break;
                case DIFFERENT_CONFIGS:
                    // With port `"9000"` and server `"host"`, this builds
                    // `"AT+SOCKB=TCP,9000,host"`. Its reply is checked again by `onResponse` and
                    // lands back in this method.
                    String cmd = String.format("AT+SOCKB=TCP,%1$s,%2$s", deviceHfManager.port, deviceHfManager.server);
                    deviceHfManager.executeCommand(cmd);
                    break;
            }
        }

        @Override
        public void onFailed(Exception ex) {
            onConnectDeviceListener.onFailedConnection(ex.getMessage());
        }
    }

    public class OnSmartLinkResultListener implements OnSmartLinkListener {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onLinked(SmartLinkedModule module) {
            // The module now on the network: check (and if need be write) that its socket B points
            // at the server handed over at sign-in.
            smartLinkedModule = module;
            deviceHfManager.ip = module.ip;
            // A missing port reads as 0 and is sent as `"0"`. A missing host stays null and is
            // formatted as `"null"` by `String.format`.
            deviceHfManager.port = String.valueOf(sharedHelper.sharedPreferences.getInt(SharedHelper.KEY_SERVER_PORT, 0));
            deviceHfManager.server = sharedHelper.sharedPreferences.getString(SharedHelper.KEY_SERVER_HOST, null);
            // The bare query form asks for the current socket B setting without changing it.
            deviceHfManager.executeCommand("AT+SOCKB");
        }

        @Override
        public void onTimeOut() {
        }
    }

    @Override
    public void connect(AppWifiInfo selectedWifi) {
        // A null network or empty SSID is reported as a failure without starting the broadcast.
        if(selectedWifi == null || TextUtils.isEmpty(selectedWifi.getSsid())){
            onConnectDeviceListener.onFailedConnection(context.getString(R.string.error));
            return;
        }

        try {
            // Any exception thrown by `start` is logged and reported with the generic error
            // string.
            snifferSmartLinker.start(context, selectedWifi.getPassword(), DateUtils.getSsid(selectedWifi));
        } catch (Exception ex) {
            Log.e("SmartLinkConnectionManager", ex.getMessage());
            onConnectDeviceListener.onFailedConnection(context.getString(R.string.error));
        }
    }

    @Override
    public void drop() {
        // The fields below belong to `AbstractSmartLinker`, so the linker is cast to reach them.
        AbstractSmartLinker linker = (AbstractSmartLinker) snifferSmartLinker;
        linker.mIsSmartLinking = false;
        MulticastSocket smartConfigSocket = linker.mSmartConfigSocket;
        if (smartConfigSocket != null) {
            // The field is nulled after closing, so a second `drop` skips this block.
            smartConfigSocket.close();
            linker.mSmartConfigSocket.disconnect();
            linker.mSmartConfigSocket = null;
        }

        if(deviceHfManager.udpUnicast != null){
            Log.d("DeviceHfManager",  "---> closeActions(). Close udp socket");
            // Copied into a final local so the anonymous `Runnable` can capture it.
            final DeviceHfManager finalDeviceHfManager = deviceHfManager;
            Thread udpThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The command is sent before the socket is closed, on a background thread so
                    // the caller does no network I/O.
                    finalDeviceHfManager.udpUnicast.send("AT+Q\r");
                    finalDeviceHfManager.udpUnicast.close();
                }
            });
            udpThread.start();
        }

        if(smartLinkedModule != null){
            smartLinkedModule = null;
        }
    }
}
