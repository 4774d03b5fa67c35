/*
 * Shared base for humidifier screens that edit one device. It takes the Humidifier passed in the
 * launch intent under the "humidifier" key, keeps that copy matched to the session's device list
 * when TCP commands arrive, and sends parameter changes as update requests. getIntent builds the
 * launching intent and onCreate reads it back, so subclasses expect to be started through
 * getIntent. Incoming commands are handled on the UI thread. There, syncDevice swaps in the fresh
 * device and calls updateUI, the hook subclasses override to redraw.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierDeviceParams;
import com.evrovia.rusklimat.network.models.tcp.TcpCommand;
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.network.tcp.OnTcpCommunicationListener;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

public abstract class BaseHumidifierUpdateActivity extends BaseTcpActivity implements OnTcpCommunicationListener {

    /**
     * Current copy of the device. syncDevice replaces it with a new object rather than changing
     * it, so subclasses should read it again on each updateUI call.
     */
    public Humidifier humidifier;

    /**
     * The cls argument picks which subclass to start. The humidifier goes in as a Parcelable extra
     * under the same key that onCreate reads.
     */
    public static Intent getIntent(Context context, Class<?> cls, Humidifier humidifier) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("humidifier", humidifier);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);

        // Assumes the intent has extras. The parcelable read here is the starting state before any
        // TCP sync.
        Bundle bundle = getIntent().getExtras();
        humidifier = bundle.getParcelable("humidifier");

        App.getInstance().getSharedHelper();
    }

    @Override
    public void onTcpCommandReceived(TcpCommand tcpCommand) {
        // The check and any refresh are posted to the UI thread because updateUI works with views.
        runOnUiThread(() -> {
            // Only these three command types cause a resync. Other command types are ignored here.
            boolean synchronize = TcpCommandType.CHANGE_DEVICE.equals(tcpCommand.getCommandType())
                    || TcpCommandType.DELETE_DEVICE.equals(tcpCommand.getCommandType())
                    || TcpCommandType.GET_DEVICE.equals(tcpCommand.getCommandType());
            if (synchronize) {
                syncDevice();
            }
        });
    }

    /**
     * Looks the device up by uid in AppSession's loaded device list and casts the match to
     * Humidifier. The method is final, so subclasses cannot bypass the finish-when-missing path.
     */
    public final void syncDevice() {
        Humidifier device = (Humidifier) DevicesUtils.getDeviceByIdOrNull(AppSession.Loader.INSTANCE.getDevices(),
                humidifier.getUid());
        if (device != null) {
            humidifier = device;
            updateUI();
        } else {
            //Рассинхронизация. Выходим в предыдущую activity
            finish();
        }
    }

    /**
     * Empty hook called after each successful sync. Subclasses override it to redraw from the
     * humidifier field.
     */
    public void updateUI() {

    }

    /**
     * Pairs params with the current device uid and sends them as an update request. This method
     * does not call updateUI itself.
     */
    public void updateParams(HumidifierDeviceParams params) {
        DeviceParams<HumidifierDeviceParams> deviceParams = new DeviceParams<>(humidifier.getUid(), params);
        UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(deviceParams);
        sendTcpCommand(request);
    }
}
