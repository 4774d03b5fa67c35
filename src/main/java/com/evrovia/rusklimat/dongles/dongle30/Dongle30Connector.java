/*
 * Runs one smart-connection attempt from its constructor. It initialises the native JniLoader,
 * starts a UdpServer on UdpPort, and broadcasts the SSID, the password and a JSON payload naming
 * this phone's IP and that port, so the device can reply with its MAC. The handler is kept in the
 * static MACHandler, which UdpServer calls when it finishes, so only the handler of the most
 * recently built connector is reached.
 */
package com.evrovia.rusklimat.dongles.dongle30;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.evrovia.rusklimat.models.AppWifiInfo;
import com.evrovia.rusklimat.utils.DateUtils;
import com.mediatek.demo.smartconnection.JniLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Dongle30Connector {

    /**
     * Интерфейс обработчика MAC-адреса
     */
    public interface HandleMacInterface {
        void onMACDone(String mac);
    }

    /**
     * JNI для работы с dongle30
     */
    public JniLoader jniLoader;
    /**
     * интерфейс обработчика MAC-адреса
     */
    public static HandleMacInterface MACHandler;

    /**
     * поток прослушки порта, для получения MAC
     */
    public UdpServer udpServer;

    /**
     * порт прослушки
     */
    public int UdpPort = 50000;

    public Dongle30Connector(Context context, AppWifiInfo wifiInfo, HandleMacInterface handler) {
        MACHandler = handler;

        jniLoader = new JniLoader();
        int retByte = jniLoader.GetProtoVersion();

        retByte = jniLoader.GetLibVersion();

        retByte = jniLoader.InitSmartConnection("SomeEncKey", null, 0, 0, 1);
        // A non-zero result from InitSmartConnection ends the attempt here: no UDP listener is
        // started and nothing is broadcast, so the handler is never called.
        if (retByte != 0) {
            return;
        }
        jniLoader.SetSendInterval(0.0f, 0.0f);
        JSONObject jsonObject = new JSONObject();

        WifiManager mgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String str_ip = "";

        try {
            // getIpAddress packs the address with its first octet in the low byte, so the bytes
            // are read from low to high; for example, 0x0101A8C0 becomes 192.168.1.1. If reading
            // fails, str_ip stays empty.
            int ipAsInt = mgr.getConnectionInfo().getIpAddress();

            int iplast2 = (ipAsInt >> 8) & 0xff;
            int ipmiddle = (ipAsInt >> 16) & 0xff;
            int ipfirst = (ipAsInt >> 24) & 0xff;
            str_ip = String.format("%d.%d.%d.%d", ipAsInt & 0xff, iplast2, ipmiddle, ipfirst);
        } catch (Exception e) {
            e.getMessage();
        }

        udpServer=new UdpServer();
        udpServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UdpPort);

        try {
            jsonObject.put("ip", str_ip);
            jsonObject.put("port", UdpPort);
        } catch (JSONException e) {
            e.getMessage();

        }

        final String text = "DO wifiInfo = " + wifiInfo.toString() + ", Custom - " + jsonObject.toString();
        jniLoader.StartSmartConnection(DateUtils.getSsid(wifiInfo), wifiInfo.getPassword(), jsonObject.toString());
    }


}
