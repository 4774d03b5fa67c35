/*
 * Shows a list of devices passed in through the fragment arguments and lets the user swipe one to
 * mark it for deletion. The list, an UnregisterDevicesAdapter and an ItemTouchHelper are wired up
 * only when the list is non-empty, and the adapter also serves as the DeleteItemListener. Any
 * touch on the list commits a pending deletion through that listener and closes the host activity
 * once no devices remain. The fragment passes itself to the adapter as OnMakeRedirectListener, and
 * the adapter later casts it back to reach the activity.
 */
package com.evrovia.rusklimat.ui.devices.unregister;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.ui.base.BaseFragment;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.DeleteItemListener;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

import ru.rusklimat.ballu.R;

public class ControlUnregisterDevicesFragment extends BaseFragment implements OnMakeRedirectListener {

    @BindView(R.id.devices_recycler_view)
    public RecyclerView devicesRecyclerView;

    public List<Device> unregisterDevices;
    public UnregisterDevicesAdapter unregisterDevicesAdapter;
    public ItemTouchHelper itemTouchHelper;
    public DeleteItemListener deleteItemListener;

    /**
     * Stores the devices under the "devicesByType" key that onCreateView reads; because of the
     * cast, the caller must pass an ArrayList, and any other List type fails with
     * ClassCastException.
     */
    public static ControlUnregisterDevicesFragment newInstance(List<Device> devices) {
        Bundle args = new Bundle();

        args.putParcelableArrayList("devicesByType", (ArrayList<? extends Parcelable>) devices);

        ControlUnregisterDevicesFragment fragment = new ControlUnregisterDevicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.fragment_unregister_devices_control;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getContentResourcesId(), container, false);

        ButterKnife.bind(this, view);

        // The adapter keeps this same list and removes items from it, so the item count checked in
        // the touch listener reflects deletions.
        unregisterDevices = getArguments().getParcelableArrayList("devicesByType");

        // For null or empty arguments, no adapter, listener or swipe helper is created and the
        // list stays blank.
        if (unregisterDevices != null && !unregisterDevices.isEmpty()) {
            unregisterDevicesAdapter = new UnregisterDevicesAdapter(getActivity(), unregisterDevices, this);
            deleteItemListener = unregisterDevicesAdapter;

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            devicesRecyclerView.setLayoutManager(layoutManager);
            devicesRecyclerView.addItemDecoration(
                    new DividerItemDecoration(devicesRecyclerView.getContext(), layoutManager.getOrientation()));
            devicesRecyclerView.setAdapter(unregisterDevicesAdapter);

            // SimpleItemTouchHelperCallback forwards swipe gestures to the adapter, whose
            // onItemDismiss marks the swiped device as pending.
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(unregisterDevicesAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(devicesRecyclerView);
        }

        // The listener is installed even when the list is empty; the null checks inside turn it
        // into a no-op in that case.
        devicesRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (deleteItemListener == null || unregisterDevicesAdapter == null) {
                    return false;
                }
                // Touching anywhere on the list confirms the pending item; returning false lets
                // the touch continue to the RecyclerView and the swipe helper.
                deleteItemListener.deletePendingIfExists();
                if (unregisterDevicesAdapter.getItemCount() == 0) {
                    getActivity().finish();
                }
                return false;
            }
        });

        return view;
    }
}
