/*
 * Checks and rewrites a module's configuration over AT commands sent through a UDP unicast
 * channel. The caller sets `ip`, `port` and `server` first, then calls `executeCommand`. That call
 * opens the channel, stores the command and asks the module to enter CMD mode on a background
 * thread. When `onEnterCMDMode` reports success, the stored command is sent. `onResponse` then
 * tells the result listener whether the reply holds the expected `"+ok=TCP,port,server"` setting.
 */
package com.evrovia.rusklimat.dongles.smartlink;

import android.content.Context;
import android.content.SharedPreferences;

import com.hf.a11.model.ATCommand;
import com.hf.a11.model.ATCommandListener;
import com.hf.a11.model.NetworkProtocol;
import com.hf.a11.model.Response;
import com.hf.a11.model.ResultListener;
import com.hf.a11.net.UdpUnicast;
import com.hf.a11.utils.Utils;

public class DeviceHfManager implements ATCommandListener {


    
    public Context context;
    public ResultListener resultListener;
    
    /**
     * Must be set before `executeCommand`, because the UDP channel is built from it.
     */
    public String ip;
    public int udpPort;
    
    /**
     * `port` and `server` are only used to build the expected reply in `onResponse`; a caller also
     * reads them to build its write command.
     */
    public String port;
    public String server;

    public UdpUnicast udpUnicast;
    
    public ATCommand atCommand;
    
    /**
     * Kept in a field because it is sent later, from the thread started in `onEnterCMDMode`, not
     * from `executeCommand` itself.
     */
    public String cmd;

    public DeviceHfManager(Context context, ResultListener resultListener) {
        this.context = context;
        this.resultListener = resultListener;
    }

    public final void executeCommand(String command) {
        cmd = command;
        // The file name is the package name plus `"_preferences"`, e.g.
        // `"com.example_preferences"`.
        final String SETTINGS_NAME = context.getPackageName() + "_preferences";
        SharedPreferences preferences = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        String udpPortStr = preferences.getString("udp_port", "48899");
        // A missing key yields `"48899"`, and an unparsable value such as `"abc"` lands in the
        // catch, so the port is 48899 in both cases.
        try {
            udpPort = Integer.valueOf(udpPortStr);
        } catch (Exception e) {
            udpPort = 48899;
        }

        // Each call builds a fresh channel and `ATCommand`, replacing the ones from the previous
        // call in these fields.
        udpUnicast = new UdpUnicast(ip, udpPort);
        udpUnicast.open(resultListener);
        atCommand = new ATCommand(udpUnicast);
        atCommand.setListener(this);

        // The command itself is sent once the module reports that CMD mode is entered
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // `enterCMDMode` runs off the caller's thread, and its outcome arrives in
                // `onEnterCMDMode`.
                atCommand.enterCMDMode();
            }
        });
        thread.start();

    }
    
    @Override
    public void onResponse(String response) {
        // With `port` `"9000"` and `server` `"host"`, a reply containing `"+ok=TCP,9000,host"`
        // anywhere matches. Any other reply, including an error, is reported as
        // `DIFFERENT_CONFIGS`.
        if(response.contains(String.format("+ok=TCP,%1$s,%2$s",port,server))) {
            resultListener.onSuccess(Response.EQUALS_CONFIGS);

        }else{
            resultListener.onSuccess(Response.DIFFERENT_CONFIGS);
        }
    }


    @Override
    public void onEnterCMDMode(boolean success) {
        // On failure nothing is sent and the result listener is not called.
        if (success) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // `cmd` is read when this thread runs, so it is the value stored by the latest
                    // `executeCommand`.
                    String gernerateCMD = Utils.gernerateCMD(cmd);
                    atCommand.send(gernerateCMD);
                }
            });
            thread.start();
        }
    }

    @Override
    public void onReset(boolean success) {
    }

    @Override
    public void onExitCMDMode(boolean success, NetworkProtocol networkProtocol) {
        // This only sets the protocol object's ip, either for UDP or when the server role is
        // `"Server"`; nothing is reported to the result listener.
        if (success) {
            String protocol = networkProtocol.toString();

            if (networkProtocol.getProtocol().equals("UDP")) {
                networkProtocol.setIp(ip);
            } else {
                if (networkProtocol.getServer().equals("Server")){
                    networkProtocol.setIp(ip);
                }
            }
        }
    }


    @Override
    public void onResponseOfSendFile(String response) {

    }

       @Override
    public void onReload(boolean success) {

    }

    @Override
    public void onSendFile(boolean success) {

    }
}
