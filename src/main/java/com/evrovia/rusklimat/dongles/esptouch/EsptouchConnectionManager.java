/*
 * Pairs a device through the Espressif EsptouchTask. connect first stops any earlier attempt, then
 * on a new thread encodes the SSID and password as UTF-8, parses the BSSID and waits for one
 * device to answer. A successful result is reported to the listener with the device's BSSID. A
 * failed result that was not cancelled is reported with the generic error string, and a cancelled
 * one is not reported at all. drop interrupts both the task and the thread.
 */
package com.evrovia.rusklimat.dongles.esptouch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.evrovia.rusklimat.models.AppWifiInfo;
import com.evrovia.rusklimat.ui.devices.add.ConnectDeviceManager;
import com.evrovia.rusklimat.ui.devices.add.OnConnectDeviceListener;
import com.evrovia.rusklimat.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import ru.rusklimat.ballu.R;

public class EsptouchConnectionManager extends ConnectDeviceManager{

    public Context context;
    public OnConnectDeviceListener onConnectDeviceListener;
    public EsptouchTask esptouchTask;
    public IEsptouchListener iEsptouchListener;
    public Thread connectTask;

    public EsptouchConnectionManager(Context context, OnConnectDeviceListener onConnectDeviceListener) {
        this.context = context;
        this.onConnectDeviceListener = onConnectDeviceListener;
        // The listener attached to every task does nothing, so per-device results are only read
        // from executeForResults.
        iEsptouchListener = new IEsptouchListener() {
            @Override
            public void onEsptouchResultAdded(IEsptouchResult iEsptouchResult) {
            }
        };
    }

    @Override
    public void connect(AppWifiInfo wifiInfo) {
        drop();
        // A missing or empty SSID fails on the calling thread, before any thread is started.
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getSsid())) {
            onConnectDeviceListener.onFailedConnection(context.getString(R.string.error));
        } else {
            connectTask = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] ssid = null;
                    String ssidName = DateUtils.getSsid(wifiInfo);
                    try {
                        byte[] temp = ssidName.getBytes("UTF-8");
                        ssid = temp;
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalArgumentException("the charset is invalid");
                    }

                    byte[] password = null;
                    try {
                        byte[] temp = wifiInfo.getPassword().getBytes("UTF-8");
                        password = temp;
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalArgumentException("the charset is invalid");
                    }

                    // Each colon-separated part is read as hex, so "aa:bb:cc:dd:ee:ff" gives six
                    // bytes. Values above 127 wrap when cast; for example, ff becomes -1. A part
                    // that is not hex throws NumberFormatException on this thread.
                    String[] strBssid = wifiInfo.getBssid().split(":");
                    byte[] bssid = new byte[strBssid.length];
                    for (int i = 0; i < strBssid.length; i++) {
                        bssid[i] = (byte) Integer.parseInt(strBssid[i], 16);
                    }
                    esptouchTask = new EsptouchTask(ssid, bssid, password,context);
                    esptouchTask.setEsptouchListener(iEsptouchListener);
                    // Blocks this thread until one device answers or the task ends, and the first
                    // entry of the list is then taken as the outcome.
                    List<IEsptouchResult> list = esptouchTask.executeForResults(1);

                    IEsptouchResult firstResult = list.get(0);
                    if (firstResult.isSuc()) {
                        // Called on the background thread, unlike the failure path below.
                        onConnectDeviceListener.onDeviceConnected(firstResult.getBssid());
                    } else if (!firstResult.isCancelled()) {
                        // The listener shows a toast and hides the loader, so it runs on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onConnectDeviceListener.onFailedConnection(context.getString(R.string.error));
                            }
                        });
                    }
                }
            });
            connectTask.start();
        }
    }

    @Override
    public void drop() {
        if (esptouchTask != null) {
            esptouchTask.interrupt();
            esptouchTask = null;
        }
        if (connectTask != null) {
            connectTask.interrupt();
            connectTask = null;
        }
    }
}
