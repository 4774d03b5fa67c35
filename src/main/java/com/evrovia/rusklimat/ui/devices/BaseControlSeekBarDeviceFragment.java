/*
 * Base fragment for device control screens that hold a sliding-up panel bound from
 * R.id.sliding_layout. On attach it registers itself with the hosting DeviceControlActivity. A
 * close request then goes to onClosePressed, which collapses the panel if it is expanded and
 * finishes the activity otherwise.
 */
package com.evrovia.rusklimat.ui.devices;

import android.app.Activity;
import android.os.Bundle;

import butterknife.BindView;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.rusklimat.ballu.R;

public abstract class BaseControlSeekBarDeviceFragment extends BaseDeviceTcpFragment implements OnCloseActivityPressedListener {

    @BindView(R.id.sliding_layout)
    public SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * The cast requires the host to be a DeviceControlActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ((DeviceControlActivity) activity).onCloseActivityPressedListener = this;
    }

    /**
     * The panel must already be bound by ButterKnife before this is called, or the state lookup
     * fails on a null field.
     */
    public void onClosePressed() {
        if (slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        else
            getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().getDataProvider();
        App.getInstance().getSharedHelper();
    }
}
