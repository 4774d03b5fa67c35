/*
 * Maintains one TCP connection and streams incoming bytes to a listener. open starts a background
 * thread that connects, reports the outcome through onConnect, then reads in a loop until the
 * stream ends or a read fails. send writes a command on the caller's thread once the reader thread
 * has set the output stream, and setParameters affects only the next open.
 */
package com.hf.a11.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TCPClient implements INetworkTransmission {
    public String ip;
    public int port;
    public Socket socket;

    /**
     * Single 1024-byte read buffer reused by every read on the reader thread.
     */
    public byte[] buffer;
    public BufferedInputStream inputStream;
    public BufferedOutputStream outputStream;
    public TCPClientListener listener;
    public interface TCPClientListener {
        void onConnect(boolean result);
        void onReceive(byte[] buffer, int size);
    }

    public TCPClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
        buffer = new byte[1024];
    }

    @Override
    public void close() {
        if(socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized boolean open() {
        socket = new Socket();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connect waits at most 5000 ms before failing into onConnect(false).
                    socket.connect(new InetSocketAddress(ip, port), 5000);
                    inputStream = new BufferedInputStream(socket.getInputStream());
                    outputStream = new BufferedOutputStream(socket.getOutputStream());
                    if(listener != null) {
                        listener.onConnect(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if(listener != null) {
                        listener.onConnect(false);
                    }
                    return ;
                }
                while(true) {
                    try {
                        int size = inputStream.read(buffer);
                        // A negative count means the peer closed the stream, so the socket is
                        // closed and the thread ends; a read failure, such as after close(), also
                        // ends it.
                        if(size < 0) {
                            TCPClient.this.close();
                            break ;
                        }
                        if(size > 0) {
                            // temp is the shared buffer itself, so the listener must use or copy
                            // the first size bytes before returning, since the next read
                            // overwrites them.
                            byte[] temp = buffer;
                            if(listener != null)  {
                                listener.onReceive(temp, size);
                            }
                        }
                    } catch (Exception e) {
                        break ;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Returns true at once; whether the connection succeeded arrives later through onConnect
        // on the reader thread.
        return true;
    }

    @Override
    public synchronized boolean send(String CMD) {
        // outputStream stays null until the reader thread connects, so sending before then returns
        // false.
        if(outputStream != null) {
            try {
                // Bytes use the platform default charset.
                outputStream.write(CMD.getBytes(), 0, CMD.getBytes().length);
                outputStream.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setParameters(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
