/*
 * Adapter for the list of unregistered devices, with swipe-then-confirm deletion. A swipe reaches
 * onItemDismiss, which marks one device as pending and redraws its row with delete and undo
 * actions, and only one device can be pending at a time. deletePendingIfExists sends a delete
 * request by the device's temp id, then removes the device from the list and from the session's
 * waiting devices right away without waiting for the reply, and clears the mark. If the list is
 * empty when the reply arrives, the hosting activity is finished.
 */
package com.evrovia.rusklimat.ui.devices.unregister;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.rest.request.DeleteDeviceByTempIdRequest;
import com.evrovia.rusklimat.network.models.rest.response.DeleteDeviceResponse;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.DeleteItemListener;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.ItemTouchHelperAdapter;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.ItemTouchHelperViewHolder;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;

import java.util.List;

import ru.rusklimat.ballu.R;

public class UnregisterDevicesAdapter extends RecyclerView.Adapter
        implements ItemTouchHelperAdapter, DeleteItemListener {

    /**
     * Same list instance the fragment holds, so removals here change what the fragment sees.
     */
    public List<Device> objectsList;
    public OnMakeRedirectListener onMakeRedirectListener;
    public NetworkProvider dataProvider;
    public SharedHelper sharedHelper;

    /**
     * The device whose row shows delete and undo actions, or null when none is pending; rows are
     * matched to it with equals.
     */
    public Device pendingDeletionDevice;

    public Context context;
    public Resources resources;

    public UnregisterDevicesAdapter(Context context, List<Device> objectsList, OnMakeRedirectListener onMakeRedirectListener) {
        this.context = context;
        this.objectsList = objectsList;
        this.onMakeRedirectListener = onMakeRedirectListener;
        this.dataProvider = App.getInstance().getDataProvider();
        this.sharedHelper = App.getInstance().getSharedHelper();
        this.resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_unregister_device, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder devicesHolder = (ViewHolder) holder;

        final Device device = objectsList.get(position);

        // The pending row hides its room and MAC text and consumes touches on its root, so they do
        // not confirm the deletion; only the delete and undo texts act.
        if (device.equals(pendingDeletionDevice)) {
            devicesHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.undo_item_background));
            devicesHolder.roomTextView.setVisibility(View.INVISIBLE);
            devicesHolder.macTextView.setVisibility(View.INVISIBLE);

            devicesHolder.deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletePendingIfExists();
                }
            });

            devicesHolder.undoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Undo only clears the mark and redraws the row; nothing has been sent yet,
                    // because the request is made only in deletePendingIfExists.
                    pendingDeletionDevice = null;
                    // The position is looked up again because it may have shifted since this row
                    // was bound.
                    notifyItemChanged(objectsList.indexOf(device));
                }
            });

            devicesHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        } else {
            devicesHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.unregister_devices_device_background));
            devicesHolder.roomTextView.setVisibility(View.VISIBLE);
            devicesHolder.macTextView.setVisibility(View.VISIBLE);

            String roomString = resources.getString(R.string.control_unregister_devices_room, device.getRoom());
            devicesHolder.roomTextView.setText(roomString);

            String macString = resources.getString(R.string.control_unregister_devices_mac, device.getMac());
            devicesHolder.macTextView.setText(macString);

            // Touching a normal row commits whichever other row is pending; returning true
            // consumes the event.
            devicesHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    deletePendingIfExists();

                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return objectsList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves leave objectsList untouched; the method only reports them as accepted.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        Device device = objectsList.get(position);
        // A second swipe while one device is pending is ignored, so at most one row is in the undo
        // state.
        if (pendingDeletionDevice == null) {
            pendingDeletionDevice = device;
            // Redraws just the swiped row so that onBindViewHolder shows it in the pending form.
            notifyItemRangeChanged(position, 1);
        }
    }

    @Override
    public void deletePendingIfExists() {
        if (pendingDeletionDevice != null) {
            // The request carries the session token and the pending device's temp id.
            final DeleteDeviceByTempIdRequest.Device device = new DeleteDeviceByTempIdRequest.Device(pendingDeletionDevice.getTempId());
            final DeleteDeviceByTempIdRequest request = new DeleteDeviceByTempIdRequest(sharedHelper.getToken(), device);
            dataProvider.deviceProvider.deleteDeviceByTempId(new DataListener<DeleteDeviceResponse>() {
                @Override
                public void onResponse(DeleteDeviceResponse data) {
                    // This runs after the local removal below, so an empty list here means the
                    // last device was deleted; the cast requires the listener to be the fragment.
                    if (objectsList.isEmpty()) {
                        Activity activity = ((ControlUnregisterDevicesFragment) onMakeRedirectListener).getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            }, request);

            // The position is taken before removal so that notifyItemRangeRemoved points at the
            // row that disappeared.
            int position = objectsList.indexOf(pendingDeletionDevice);
            objectsList.remove(pendingDeletionDevice);
            notifyItemRangeRemoved(position, 1);

            AppSession session = AppSession.Loader.INSTANCE;
            List<Device> waitingDevices;
            synchronized (session) {
                waitingDevices = session.waitingDevices;
            }
            // Removes the same device, matched by equals, from the session's waitingDevices list.
            waitingDevices.remove(pendingDeletionDevice);

            // Cleared last, because the steps above still use the pending device.
            pendingDeletionDevice = null;
        }
    }

    /**
     * Row holder; the swipe-helper hooks onItemSelected and onItemClear do nothing.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        @BindView(R.id.root_view)
        public View rootView;
        @BindView(R.id.delete_text_view)
        public TextView deleteTextView;
        @BindView(R.id.undo_text_view)
        public TextView undoTextView;
        @BindView(R.id.room_text_view)
        public TextView roomTextView;
        @BindView(R.id.mac_text_view)
        public TextView macTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Replaces the bound root_view with the whole item view, so the background and touch
            // listener apply to the full row.
            rootView = itemView;
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear(int position) {
        }
    }
}
