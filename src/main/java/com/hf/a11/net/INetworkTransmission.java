/*
 * Network link contract: set endpoint, open, send text commands, close.
 */
package com.hf.a11.net;

/**
 * 网络通信接口
 */
public interface INetworkTransmission {
    public void setParameters(String ip, int port);
    public boolean open();
    public boolean send(String CMD);
    public void close();
}
