/*
 * While resumed, the fragment registers itself as its BaseTcpActivity's fragment listener for TCP
 * connect, disconnect and command callbacks, and drops that registration on pause. Its callback
 * bodies are empty, so subclasses override only the ones they need.
 */
package com.evrovia.rusklimat.ui.base;

import android.content.Context;

import com.evrovia.rusklimat.network.models.tcp.TcpCommand;
import com.evrovia.rusklimat.network.tcp.OnTcpCommunicationListener;

public abstract class BaseTcpFragment extends BaseFragment implements OnTcpCommunicationListener {

    public BaseTcpActivity baseTcpActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must be a BaseTcpActivity, not merely a listener, because registration
            // writes to its field.
            baseTcpActivity = (BaseTcpActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnTcpCommunicationListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the most recently resumed fragment is the one receiving
        // callbacks.
        baseTcpActivity.fragmentsOnTcpCommunicationListener = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only its own registration: the next screen's fragment may have resumed (and registered) first.
        if (baseTcpActivity.fragmentsOnTcpCommunicationListener == this) baseTcpActivity.fragmentsOnTcpCommunicationListener = null;
    }

    @Override
    public void onTcpConnected() {

    }

    @Override
    public void onTcpDisconnected() {

    }

    @Override
    public void onTcpCommandReceived(TcpCommand tcpCommand) {

    }
}
