// Stand-in for the HF (Hi-Flying) SmartLink SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {

    /**
     * How long start() keeps linking before onTimeOut, in milliseconds.
     */
    void setTimeoutPeriod(int timeoutPeriod);

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    /**
     * Starts sending the credentials and listening for modules, and returns at once; results come
     * through the OnSmartLinkListener on the main thread. ssid holds one network name (the first
     * is used).
     */
    void start(Context context, String password, String... ssid) throws Exception;
}
