/*
 * Shows one flat list in which each room row is followed by the device rows placed in that room,
 * and lets the user drag devices between rooms, swipe a device away and delete empty rooms.
 * Binding picks a room or device layout by whether the entry is a room, and each device row gets a
 * status text and a seek bar configured by its device type. Drag steps swap neighbours in
 * objectsList. On release, the holder's onItemClear either sends a room change through
 * onUpdateRoomListener or puts a water device back at the index stored in waterRoomStartPosition.
 * A swipe only marks pendingDeletionRoomDevice; the delete label or a touch on another row commits
 * it locally and asks the server to delete the device.
 */
package com.evrovia.rusklimat.ui.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.models.RoomDevice;
import com.evrovia.rusklimat.network.models.devices.BaseAir;
import com.evrovia.rusklimat.network.models.devices.BaseConvector;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.Water;
import com.evrovia.rusklimat.network.models.devices.Water2;
import com.evrovia.rusklimat.network.models.devices.ac.Ac;
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB;
import com.evrovia.rusklimat.network.models.devices.convector.Convector;
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2;
import com.evrovia.rusklimat.network.models.devices.floor.Floor;
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.network.models.devices.regency.Regency;
import com.evrovia.rusklimat.network.models.rest.request.DeleteDeviceRequest;
import com.evrovia.rusklimat.network.models.rest.response.DeleteDeviceResponse;
import com.evrovia.rusklimat.network.models.tcp.request.AddDeviceTcpRequest;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider;
import com.evrovia.rusklimat.ui.other.MessageActivity;
import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.DeleteItemListener;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.ItemTouchHelperAdapter;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.ItemTouchHelperViewHolder;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.OnStartDragListener;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.AcSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.AirSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.ConvectorSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.FloorSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.HumidifierSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.WaterSeekBarHelper;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.rusklimat.ballu.R;

/**
 * Implements the drag and swipe callbacks and the commit step for deletions, and holds at most one
 * row waiting for deletion at a time.
 */
public class RoomDeviceAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter, DeleteItemListener {

    /**
     * Used to inflate room rows, read strings, colours and the app code, and start the refusal
     * message screen.
     */
    public Context context;

    /**
     * Receives the room change request when a dropped device lands under a room; it may stay null,
     * and every use checks it first.
     */
    public OnUpdateRoomListener onUpdateRoomListener;

    /**
     * Flat list in display order: a room entry, then its device entries. getItemViewType reads
     * isRoom from it, and moves, drops and deletions edit it in place.
     */
    public List<RoomDevice> objectsList;

    /**
     * The one swiped row waiting for delete or undo, or null when there is none. While it is set,
     * drag steps are ignored and a second swipe does not replace it.
     */
    public RoomDevice pendingDeletionRoomDevice;

    /**
     * Stays null when the constructor gets null. Every use checks for null first.
     */
    public List<Device> allOriginalDevicesList;

    /**
     * Must be a BaseRoomsControlFragment before a device row is clicked, because the click handler
     * casts it to reach that fragment's item touch helper.
     */
    public OnStartDragListener dragStartListener;

    /**
     * Supplies the token for delete requests and the saved set of room names under the rooms_list
     * key.
     */
    public SharedHelper sharedHelper;

    /**
     * Index a water device was dragged from, or -1 when none is recorded. onItemSelected resets it
     * to -1, and the first move of a water device stores fromPosition. Until the first selection
     * it holds Java's default 0.
     */
    public int waterRoomStartPosition;


    /**
     * Keeps the given list reference itself, so deletions and drops edit the caller's list.
     */
    public RoomDeviceAdapter(Context context, List<Device> allOriginalDevicesList, List<RoomDevice> objectsList) {
        this.context = context;
        if (allOriginalDevicesList != null) {
            this.allOriginalDevicesList = allOriginalDevicesList;
        }
        this.objectsList = objectsList;
        sharedHelper = App.getInstance().getSharedHelper();
    }

    /**
     * Inflates item_room for type 0 and item_room_device for type 1, the only two types
     * getItemViewType returns; any other value would leave the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_room, parent, false);
                viewHolder = new RoomViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_room_device, parent, false);
                viewHolder = new DeviceViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    /**
     * Binds by view type. Every visibility and listener is set again on each bind, because
     * RecyclerView reuses a holder for other rows of the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final BaseViewHolder baseHolder = (BaseViewHolder) holder;
        // All rows in this list use the small seek bar size.
        final CircleSeekBar.Size seekBarSize = CircleSeekBar.Size.SMALL;
        final RoomDevice device = objectsList.get(position);

        switch (baseHolder.getItemViewType()) {
            case 0: {
                RoomViewHolder roomViewHolder = (RoomViewHolder) baseHolder;

                // Hidden first, so a reused room row does not keep a delete icon from the room it
                // showed before.
                roomViewHolder.deleteRoomImageView.setVisibility(View.GONE);

                // a room can be deleted only when no device follows it
                if (objectsList.size() > position + 1) {
                    // For the list Kitchen, Heater, Hall, Kitchen keeps its icon hidden because
                    // Heater follows it, while Hall, as the last row, takes the branch below.
                    if (objectsList.get(position + 1).isRoom()) {
                        roomViewHolder.deleteRoomImageView.setVisibility(View.VISIBLE);
                        roomViewHolder.deleteRoomImageView.setTag(device);
                        roomViewHolder.deleteRoomImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The check runs over all known devices, not just the rows shown,
                                // so any device whose room field equals this name blocks deletion
                                // and shows a message instead.
                                String roomName = device.getName();
                                boolean result = false;
                                if (allOriginalDevicesList != null) {
                                    result = Stream.of(allOriginalDevicesList).anyMatch(d -> roomName.equals(d.getRoom()));
                                }
                                if (result) {
                                    context.startActivity(MessageActivity.getIntent(context, context.getString(R.string.control_room_refused_deleting_message)));
                                } else {
                                    // The room comes from the tag set at bind time, so the click
                                    // removes the entry this icon was last bound to.
                                    RoomDevice toBeDeleted = (RoomDevice) v.getTag();
                                    Set<String> rooms = sharedHelper.getRooms();
                                    rooms.remove(toBeDeleted.getName());
                                    // The stored set is removed, then the edited set is written
                                    // and applied asynchronously through the shared editor.
                                    sharedHelper.delete("rooms_list");
                                    sharedHelper.sharedPreferencesEditor.putStringSet("rooms_list", rooms);
                                    sharedHelper.sharedPreferencesEditor.apply();
                                    objectsList.remove(toBeDeleted);
                                    // A full refresh is used because the row above the removed
                                    // room may now have no device after it and must show its own
                                    // icon.
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else if (device.isRoom()) {
                    roomViewHolder.deleteRoomImageView.setVisibility(View.VISIBLE);
                    roomViewHolder.deleteRoomImageView.setTag(device);
                    roomViewHolder.deleteRoomImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String roomName = device.getName();
                            boolean result = false;
                            if (allOriginalDevicesList != null) {
                                result = Stream.of(allOriginalDevicesList).anyMatch(d -> roomName.equals(d.getRoom()));
                            }
                            if (result) {
                                context.startActivity(MessageActivity.getIntent(context, context.getString(R.string.control_room_refused_deleting_message)));
                            } else {
                                RoomDevice toBeDeleted = (RoomDevice) v.getTag();
                                Set<String> rooms = sharedHelper.getRooms();
                                rooms.remove(toBeDeleted.getName());
                                sharedHelper.delete("rooms_list");
                                sharedHelper.sharedPreferencesEditor.putStringSet("rooms_list", rooms);
                                sharedHelper.sharedPreferencesEditor.apply();
                                objectsList.remove(toBeDeleted);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

                // Touching a room row commits any pending device deletion and consumes the event.
                roomViewHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        deletePendingIfExists();
                        return true;
                    }
                });

                roomViewHolder.nameTextView.setVisibility(View.VISIBLE);
                roomViewHolder.nameTextView.setText(device.getName());
                break;
            }
            case 1: {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) baseHolder;

                // A device entry that holds no device object gets no binding here.
                if (device.getDevice() != null) {
                    // While this row's deletion is pending, it shows the delete and undo controls
                    // in place of its status and seek bar.
                    if (device.equals(pendingDeletionRoomDevice)) {
                        deviceViewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.undo_item_background));

                        // Water-type rows also hide their name label in this state; other types
                        // keep it as it was.
                        if (device.getDevice().getType().equals(DeviceType.SMART)
                                || device.getDevice().getType().equals(DeviceType.CENTURIO)
                                || device.getDevice().getType().equals(DeviceType.CENTURIO2)
                                || device.getDevice().getType().equals(DeviceType.SPLENDOR)
                                || device.getDevice().getType().equals(DeviceType.SPLENDOR2)
                                || device.getDevice().getType().equals(DeviceType.REGENCY)) {
                            deviceViewHolder.nameTextView.setVisibility(View.INVISIBLE);
                        }

                        deviceViewHolder.uidTextView.setVisibility(View.INVISIBLE);
                        deviceViewHolder.statusLabelTextView.setVisibility(View.INVISIBLE);
                        deviceViewHolder.statusValueTextView.setVisibility(View.INVISIBLE);
                        deviceViewHolder.seekBar.setVisibility(View.INVISIBLE);

                        deviceViewHolder.deleteTextView.setVisibility(View.VISIBLE);
                        deviceViewHolder.undoTextView.setVisibility(View.VISIBLE);

                        deviceViewHolder.deleteTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Delete commits at once, the same as a touch on another row.
                                deletePendingIfExists();
                            }
                        });

                        deviceViewHolder.undoTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Undo only clears the mark; rebinding the device at its current
                                // index restores the normal view.
                                pendingDeletionRoomDevice = null;
                                notifyItemChanged(objectsList.indexOf(device));
                            }
                        });

                        // Touches on the pending row itself are consumed without committing, so
                        // the row waits for delete, undo or a touch on another row.
                        deviceViewHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    } else {
                        // The normal state restores the background and visibility the pending
                        // state changed, since this holder may have shown a pending row before.
                        deviceViewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.control_rd_device_background));

                        deviceViewHolder.uidTextView.setVisibility(View.VISIBLE);
                        deviceViewHolder.statusLabelTextView.setVisibility(View.VISIBLE);
                        deviceViewHolder.statusValueTextView.setVisibility(View.VISIBLE);
                        deviceViewHolder.seekBar.setVisibility(View.VISIBLE);

                        deviceViewHolder.deleteTextView.setVisibility(View.GONE);
                        deviceViewHolder.undoTextView.setVisibility(View.GONE);

                        // The uid label shows the entry's name.
                        deviceViewHolder.uidTextView.setText(device.getName());

                        int status = 0;

                        // Each type reads its online flag through DevicesUtils.getDeviceStatus,
                        // which yields a string resource id. It then configures a new helper on
                        // this row's seek bar with the value that type displays.
                        switch (device.getDevice().getType()) {
                            case CONVECTOR:
                            case CONVECTOR_2:
                            case CONVECTOR_CE: {
                                // The three convector kinds share BaseConvector but read the goal
                                // differently: from the plain convector's mode, from Convector2's
                                // tempGoalByMode, or straight from getTempGoal for CONVECTOR_CE.
                                BaseConvector convector = (BaseConvector) device.getDevice();
                                ConvectorSeekBarHelper convectorSeekBarHelper = new ConvectorSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                status = DevicesUtils.getDeviceStatus(convector.getOnline());
                                deviceViewHolder.statusValueTextView.setText(context.getString(status));
                                if (DeviceType.CONVECTOR.equals(convector.getType())) {
                                    convectorSeekBarHelper.setConfiguration(Objects.getGoalByConvectorMode((Convector) convector), false);
                                }
                                if (DeviceType.CONVECTOR_2.equals(convector.getType())) {
                                    convectorSeekBarHelper.setConfiguration(((Convector2) convector).tempGoalByMode(), false);
                                }
                                if (DeviceType.CONVECTOR_CE.equals(convector.getType())) {
                                    convectorSeekBarHelper.setConfiguration(convector.getTempGoal(), false);
                                }
                                break;
                            }
                            case SMART:
                            case CENTURIO:
                            case SPLENDOR: {
                                Water water = (Water) device.getDevice();
                                deviceViewHolder.statusValueTextView.setText(context.getString(DevicesUtils.getDeviceStatus(water.getOnline())));
                                // Water rows show the name label only when isDeviceNameVisible
                                // allows it for this app code.
                                deviceViewHolder.nameTextView.setVisibility(isDeviceNameVisible() ? View.VISIBLE : View.INVISIBLE);
                                WaterSeekBarHelper waterSeekBarHelper = new WaterSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                waterSeekBarHelper.setConfiguration(water.getTempGoal(), false);
                                break;
                            }
                            case CENTURIO2:
                            case SPLENDOR2: {
                                Water2 water2 = (Water2) device.getDevice();
                                deviceViewHolder.statusValueTextView.setText(context.getString(DevicesUtils.getDeviceStatus(water2.getOnline())));
                                deviceViewHolder.nameTextView.setVisibility(isDeviceNameVisible() ? View.VISIBLE : View.INVISIBLE);
                                WaterSeekBarHelper waterSeekBarHelper = new WaterSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                waterSeekBarHelper.setConfiguration(water2.getTempGoal(), false);
                                break;
                            }
                            case REGENCY: {
                                Regency regency = (Regency) device.getDevice();
                                deviceViewHolder.statusValueTextView.setText(context.getString(DevicesUtils.getDeviceStatus(regency.getOnline())));
                                deviceViewHolder.nameTextView.setVisibility(isDeviceNameVisible() ? View.VISIBLE : View.INVISIBLE);
                                WaterSeekBarHelper waterSeekBarHelper = new WaterSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                waterSeekBarHelper.setConfiguration(regency.getTempGoal(), false);
                                break;
                            }
                            case HUMIDIFIER: {
                                Humidifier humidifier = (Humidifier) device.getDevice();
                                deviceViewHolder.statusValueTextView.setText(context.getString(DevicesUtils.getDeviceStatus(humidifier.getOnline())));
                                HumidifierSeekBarHelper humidifierSeekBarHelper = new HumidifierSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                // Humidifiers show the current humidity rather than a goal value.
                                humidifierSeekBarHelper.setConfiguration(humidifier.getCurrentHumidity());
                                break;
                            }
                            case AIR:
                            case AIR2: {
                                BaseAir air = (BaseAir) device.getDevice();
                                deviceViewHolder.statusValueTextView.setText(context.getString(DevicesUtils.getDeviceStatus(air.getOnline())));
                                AirSeekBarHelper airSeekBarHelper = new AirSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                // Air devices show the value from getPm2_5index.
                                airSeekBarHelper.setConfiguration(air.getPm2_5index());
                                break;
                            }
                            case FLOOR: {
                                Floor floor = (Floor) device.getDevice();
                                // The resource id goes to setText directly, which resolves the
                                // same string as the getString calls in the other branches.
                                deviceViewHolder.statusValueTextView.setText(DevicesUtils.getDeviceStatus(floor.getOnline()));
                                FloorSeekBarHelper floorSeekBarHelper = new FloorSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                // The set temperature is turned into an int with intValue before
                                // it reaches the helper.
                                floorSeekBarHelper.setConfiguration(floor.getSetTemp().intValue());
                                break;
                            }
                            case AC: {
                                Ac ac = (Ac) device.getDevice();
                                deviceViewHolder.statusValueTextView.setText(DevicesUtils.getDeviceStatus(ac.getOnline()));
                                AcSeekBarHelper acSeekBarHelper = new AcSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                acSeekBarHelper.setConfiguration(ac.getTemp());
                                break;
                            }
                            case AC_B: {
                                AcB acl = (AcB) device.getDevice();
                                deviceViewHolder.statusValueTextView.setText(DevicesUtils.getDeviceStatus(acl.getOnline()));
                                AcSeekBarHelper aclSeekBarHelper = new AcSeekBarHelper(deviceViewHolder.seekBar, seekBarSize);
                                aclSeekBarHelper.setConfiguration(acl.getTemp());
                                break;
                            }
                        }

                        // Only the water types set a fixed product name on the name label here.
                        switch (device.getDevice().getType()) {
                            case SMART: {
                                deviceViewHolder.nameTextView.setText(R.string.water_smart_default_name);
                                break;
                            }
                            case CENTURIO:
                            case CENTURIO2:
                                deviceViewHolder.nameTextView.setText(R.string.water_centurio_default_name);
                                break;
                            case SPLENDOR:
                            case SPLENDOR2:
                                // Splendor picks its name from the app_code string: one name when
                                // it equals electrolux, the default name otherwise.
                                int resIdWaterDeviceName = (context.getString(R.string.app_code).equals("electrolux") ? R.string.water_splendor_name_for_electrolux : R.string.water_splendor_default_name);
                                deviceViewHolder.nameTextView.setText(resIdWaterDeviceName);
                                break;
                            case REGENCY: {
                                deviceViewHolder.nameTextView.setText(R.string.water_regency_default_name);
                                break;
                            }
                        }

                        // A click starts a drag of this holder through the fragment's item touch
                        // helper.
                        deviceViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseRoomsControlFragment) dragStartListener).itemTouchHelper.startDrag(baseHolder);
                            }
                        });

                        // Touching a device row commits a pending deletion elsewhere in the list
                        // and consumes the event.
                        deviceViewHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                deletePendingIfExists();
                                return true;
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    /**
     * Replaces the list reference and rebinds every row; pendingDeletionRoomDevice and
     * waterRoomStartPosition stay as they are.
     */
    public void setList(List<RoomDevice> list) {
        this.objectsList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return objectsList.size();
    }

    /**
     * Room entries map to type 0 and all others to type 1, which matches the cases in
     * onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return objectsList.get(position).isRoom() ? 0 : 1;
    }

    /**
     * Handles one drag step and returns true even when a pending deletion blocks the move. Only
     * the first move of a water device after onItemSelected records its start index.
     */
    @Override
    public boolean onItemMove(final int fromPosition, int toPosition) {
        /*
         * Pending deletion
         */
        if (pendingDeletionRoomDevice != null) {
            return true;
        }

        /*
         * Move
         */
        Device deviceObject = objectsList.get(fromPosition).getDevice();
        // These are the same six water types that onItemClear can send back to their start index.
        boolean isWaterDevice = deviceObject.getType().equals(DeviceType.SMART) || deviceObject.getType().equals(DeviceType.CENTURIO) || deviceObject.getType().equals(DeviceType.CENTURIO2) || deviceObject.getType().equals(DeviceType.SPLENDOR) || deviceObject.getType().equals(DeviceType.SPLENDOR2) || deviceObject.getType().equals(DeviceType.REGENCY);

        if (isWaterDevice && waterRoomStartPosition == -1) {
            waterRoomStartPosition = fromPosition;
        }

        // Index 0 is never a target, so the top row stays in place, yet the step is still reported
        // as handled.
        if (toPosition != 0) {
            Collections.swap(objectsList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            // Rebinding both rows and the row above the old index refreshes room delete icons,
            // which depend on the next row. Example: moving 2 to 3 rebinds 2, 3 and 1; moving 3 to
            // 2 rebinds 3, then 2 twice.
            notifyItemChanged(fromPosition);
            notifyItemChanged(toPosition);
            if (fromPosition != 0) {
                notifyItemChanged(fromPosition - 1);
            }
        }

        return true;
    }

    /**
     * A swipe marks the row and rebinds it into its delete and undo view; a swipe while another
     * row is pending changes nothing here.
     */
    @Override
    public void onItemDismiss(int position) {
        RoomDevice roomDevice = objectsList.get(position);
        if (pendingDeletionRoomDevice == null) {
            pendingDeletionRoomDevice = roomDevice;
            notifyItemChanged(position);
        }
    }

    /**
     * Commits the pending deletion, if any. For a device entry it first sends a delete request
     * with the saved token and the device uid. It then removes the entry and clears the mark
     * without waiting for the reply.
     */
    @Override
    public void deletePendingIfExists() {
        if (pendingDeletionRoomDevice != null) {

            if (pendingDeletionRoomDevice.getDevice() != null) {
                Device device = pendingDeletionRoomDevice.getDevice();
                DeleteDeviceRequest.Device deviceInitParam = new DeleteDeviceRequest.Device(device.getUid());
                DeleteDeviceRequest deleteDeviceRequest = new DeleteDeviceRequest(sharedHelper.getToken(), deviceInitParam);
                NetworkProvider dataProvider = App.getInstance().getDataProvider();
                dataProvider.deviceProvider.deleteDevice(new DataListener() {
                    @Override
                    public void onResponse(Object response) {
                        DeleteDeviceResponse deleteDeviceResponse = (DeleteDeviceResponse) response;
                        // Only a reply through onResponse removes the device from
                        // allOriginalDevicesList, which the room deletion check reads.
                        if (allOriginalDevicesList != null) allOriginalDevicesList.remove(device);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                }, deleteDeviceRequest);
            }

            // The index is taken before removal, so notifyItemRemoved gets the row's old position.
            int position = objectsList.indexOf(pendingDeletionRoomDevice);
            objectsList.remove(pendingDeletionRoomDevice);
            notifyItemRemoved(position);
            pendingDeletionRoomDevice = null;
        }

    }

    /**
     * Shared by room and device rows; both layouts must contain root_view and name_text_view,
     * since the binding requires both.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_view)
        public View rootView;
        @BindView(R.id.name_text_view)
        public TextView nameTextView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // rootView is then replaced by the inflated item itself, so background colours and
            // listeners apply to the whole row.
            rootView = itemView;
        }

    }

    public class RoomViewHolder extends BaseViewHolder {

        @BindView(R.id.delete_image_button)
        public ImageView deleteRoomImageView;

        public RoomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Device rows take part in dragging: selection resets the recorded start index, and release
     * decides which room the dragged device belongs to.
     */
    public class DeviceViewHolder extends BaseViewHolder implements ItemTouchHelperViewHolder {

        @BindView(R.id.status_label_text_view)
        public TextView statusLabelTextView;
        @BindView(R.id.status_value_text_view)
        public TextView statusValueTextView;
        @BindView(R.id.uid_text_view)
        public TextView uidTextView;
        @BindView(R.id.undo_text_view)
        public TextView undoTextView;
        @BindView(R.id.delete_text_view)
        public TextView deleteTextView;
        @BindView(R.id.seek_bar)
        public CircleSeekBar seekBar;

        public DeviceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
            // Clearing the start index lets the next onItemMove of a water device record where
            // this drag began.
            waterRoomStartPosition = -1;
        }

        /**
         * Runs when a drag ends at position and reads the row above to find the target room.
         */
        @Override
        public void onItemClear(int position) {
            RoomDevice currentRoomDevice = objectsList.get(position);
            int previousPosition = position - 1;

            // For a drop at position 1 the row above is index 0, so nothing is sent or moved.
            if (previousPosition != 0) {
                RoomDevice previousRoomDevice = objectsList.get(previousPosition);

                switch (currentRoomDevice.getDevice().getType()) {
                    case CENTURIO:
                    case CENTURIO2:
                    case REGENCY:
                    case SMART:
                    case SPLENDOR:
                    case SPLENDOR2: {
                        // Water devices are handled only if a move recorded their start index, so
                        // a release without any move leaves them untouched.
                        if (waterRoomStartPosition != -1 && previousRoomDevice != null) {
                            if (previousRoomDevice.isRoom()) {
                                RoomDevice nextRoomDevice = null;
                                if (position + 1 < objectsList.size()) {
                                    nextRoomDevice = objectsList.get(position + 1);
                                }
                                // a water device dropped before another device goes back to its start position
                                if (nextRoomDevice != null && !nextRoomDevice.isRoom()) {
                                    if (waterRoomStartPosition > position) {
                                        // When the start lies below the drop, the entry is
                                        // inserted one past the start before the earlier index is
                                        // removed, so it ends at the start index. Example: drop at
                                        // 2, start 5: add at 6, remove 2, and the device sits at
                                        // 5.
                                        objectsList.add(waterRoomStartPosition + 1, currentRoomDevice);
                                        notifyItemChanged(waterRoomStartPosition);
                                        notifyItemChanged(waterRoomStartPosition + 1);
                                        objectsList.remove(position);
                                        notifyItemChanged(position);
                                    } else {
                                        // Otherwise the entry is removed from position first, so
                                        // the start index is still right when it is inserted
                                        // there. Example: drop at 5, start 2: remove 5, add at 2.
                                        objectsList.remove(position);
                                        notifyItemChanged(position);
                                        objectsList.add(waterRoomStartPosition, currentRoomDevice);
                                        notifyItemChanged(waterRoomStartPosition - 1);
                                        notifyItemChanged(waterRoomStartPosition);
                                        notifyItemChanged(waterRoomStartPosition + 1);
                                    }
                                } else {
                                    // A water device dropped directly under a room, with no device
                                    // after it, is assigned to that room by name. It therefore
                                    // joins a room only as that room's sole device.
                                    if (onUpdateRoomListener != null) {
                                        AddDeviceTcpRequest.Device deviceInitParam = new AddDeviceTcpRequest.Device(previousRoomDevice.getName(), currentRoomDevice.getDevice().getUid(), null);
                                        AddDeviceTcpRequest tcpRequest = new AddDeviceTcpRequest(deviceInitParam);
                                        onUpdateRoomListener.onUpdateRoom(tcpRequest);
                                    }
                                }
                            } else {
                                // Dropped after another device, a water device goes back to its
                                // start index in the same two ways as above.
                                if (waterRoomStartPosition > position) {
                                    objectsList.add(waterRoomStartPosition + 1, currentRoomDevice);
                                    notifyItemChanged(waterRoomStartPosition);
                                    notifyItemChanged(waterRoomStartPosition + 1);
                                    objectsList.remove(position);
                                    notifyItemChanged(position);
                                } else {
                                    objectsList.remove(position);
                                    notifyItemChanged(position);
                                    objectsList.add(waterRoomStartPosition, currentRoomDevice);
                                    notifyItemChanged(waterRoomStartPosition - 1);
                                    notifyItemChanged(waterRoomStartPosition);
                                    notifyItemChanged(waterRoomStartPosition + 1);
                                }
                            }
                        }

                        break;
                    }
                    default: {
                        // Other device types always join the room of the drop: the room row
                        // directly above, or the room field of the device above. A request is sent
                        // on each release, whether or not the row moved.
                        if (previousRoomDevice.isRoom()) {
                            if (onUpdateRoomListener != null) {
                                AddDeviceTcpRequest.Device deviceInitParam = new AddDeviceTcpRequest.Device(previousRoomDevice.getName(), currentRoomDevice.getDevice().getUid(), null);
                                AddDeviceTcpRequest tcpRequest = new AddDeviceTcpRequest(deviceInitParam);
                                onUpdateRoomListener.onUpdateRoom(tcpRequest);
                            }
                        } else {
                            if (onUpdateRoomListener != null) {
                                AddDeviceTcpRequest.Device deviceInitParam = new AddDeviceTcpRequest.Device(previousRoomDevice.getDevice().getRoom(), currentRoomDevice.getDevice().getUid(), null);
                                AddDeviceTcpRequest tcpRequest = new AddDeviceTcpRequest(deviceInitParam);
                                onUpdateRoomListener.onUpdateRoom(tcpRequest);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false for the ballu, electrolux and zanussi app codes and true for any other, which
     * hides water device name labels in those three.
     */
    public final Boolean isDeviceNameVisible() {
        switch (context.getString(R.string.app_code)) {
            case "ballu":
            case "electrolux":
            case "zanussi": {
                return false;
            }
        }

        return true;
    }

}
