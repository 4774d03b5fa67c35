/*
 * Listens on a UDP port in the background until a device sends a JSON packet with a non-empty mac
 * field, then acknowledges it and hands the MAC to Dongle30Connector.MACHandler on the main
 * thread. The port comes as the first execute argument. The socket field is public so that
 * Dongle30ConnectionManager.drop can close it from outside.
 */
package com.evrovia.rusklimat.dongles.dongle30;

import android.os.AsyncTask;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpServer extends AsyncTask<Integer, Void, String> {
    /**
     * настроечный сокет для получения данных об устройстве
     */
    public DatagramSocket socket;

    @Override
    public String doInBackground(Integer... params) {
        String smac="";
        byte[] message = new byte[1000];
        DatagramPacket p = new DatagramPacket(message, message.length);
        boolean flag = true;
        socket = null;
        try {
            socket = new DatagramSocket(params[0]);
            Log.d("UDP","STARTED");

            // Packets that are not JSON or have no mac are logged and skipped, and an empty mac
            // also keeps the loop going. Any other failure, such as the socket being closed, ends
            // the loop. The method then returns smac, which is empty unless a mac was read.
            while(flag) {
                try {
                    socket.receive(p);
                    String text = new String(message, 0, p.getLength());
                    Log.d("UDP","READED " + text);
                    try {
                        String mac = (String) (new JSONObject(text)).get("mac");
                        smac=mac;
                        if (!mac.equals("")) {
                            flag = false;
                            // The 14-byte acknowledgement is the whole of the JSON text, and it is
                            // sent three times to the packet's sender.
                            socket.send(new DatagramPacket("{\"result\":\"1\"}".getBytes(), 14, p.getAddress(), p.getPort()));
                            socket.send(new DatagramPacket("{\"result\":\"1\"}".getBytes(), 14, p.getAddress(), p.getPort()));
                            socket.send(new DatagramPacket("{\"result\":\"1\"}".getBytes(), 14, p.getAddress(), p.getPort()));
                            Log.d("UDP","SEND OK "+"{\"result\":\"1\"}");


                        }
                    } catch (JSONException e) {
                        Log.d("UDP","ERR JSON " + e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("UDP","ERRR " + e.getMessage());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UDP","ERRR " + e.getMessage());
        }
        if (socket!=null){
            Log.d("UDP","CLOSED");
            socket.close();
        }

        return smac;
    }



    @Override
    public void onPostExecute(String mac) {
        Dongle30Connector.MACHandler.onMACDone(mac);
    }
}
