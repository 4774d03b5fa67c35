/*
 * Lists the rooms that hold air-conditioner devices, of types AC and AC_B, and lets the user
 * reorder, delete and update them. newInstance puts the device list into the fragment arguments.
 * The base class's onCreateView then calls initRoomsList, which builds a DevicesHelper from those
 * arguments and sets up the adapter, dividers and drag helper. Every onStart rebuilds the room
 * list and gives it to the adapter. Room updates coming back from the adapter go out over the host
 * activity's TCP link.
 */
package com.evrovia.rusklimat.ui.room;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovia.rusklimat.models.RoomDevice;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.tcp.request.AddDeviceTcpRequest;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.SimpleItemTouchHelperCallback;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.DevicesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AcRoomsControlFragment extends BaseRoomsControlFragment {

    /**
     * Created in initRoomsList, which onCreateView calls; onStart relies on that having happened
     * first.
     */
    public RoomDeviceAdapter roomDeviceAdapter;
    public DevicesHelper devicesHelper;
    public List<RoomDevice> originRoomDeviceList;

    public static AcRoomsControlFragment newInstance(List<Device> devicesList) {
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(BUNDLE_DEVICES_LIST_KEY, (ArrayList<Device>) devicesList);

        AcRoomsControlFragment fragment = new AcRoomsControlFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initRoomsList() {
        devicesHelper = new DevicesHelper();
        devicesHelper.setList(getArguments().getParcelableArrayList(BUNDLE_DEVICES_LIST_KEY));

        // The adapter starts with an empty room list and receives the real rows in onStart.
        roomDeviceAdapter = new RoomDeviceAdapter(getActivity(), devicesHelper.originalDevicesList,
                Collections.emptyList());

        // The adapter reports room edits and drag starts back to this fragment. Through
        // deleteItemListener, the base class sends list touches to the adapter.
        roomDeviceAdapter.onUpdateRoomListener = this;
        roomDeviceAdapter.dragStartListener = this;
        deleteItemListener = roomDeviceAdapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        roomsRecyclerView.setLayoutManager(layoutManager);
        roomsRecyclerView.addItemDecoration(new DividerItemDecoration(roomsRecyclerView.getContext(),
                layoutManager.getOrientation()));
        roomsRecyclerView.setAdapter(roomDeviceAdapter);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(roomDeviceAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(roomsRecyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();

        List<RoomDevice> roomList = devicesHelper.getAllRoomNamesList(DeviceType.AC);
        List<RoomDevice> roomListB = devicesHelper.getAllRoomNamesList(DeviceType.AC_B);

        // AC rooms come first and AC_B rooms follow. For example, 2 AC rooms and 1 AC_B room give
        // a list of 3, with the capacity sized exactly.
        originRoomDeviceList = new ArrayList<>(roomList.size() + roomListB.size());
        originRoomDeviceList.addAll(roomList);
        originRoomDeviceList.addAll(roomListB);
        // Runs before setList, so the adapter receives the list in the state this call leaves it.
        DevicesUtils.createRdListFromCache(originRoomDeviceList);

        roomDeviceAdapter.setList(originRoomDeviceList);
    }

    @Override
    public void onUpdateRoom(AddDeviceTcpRequest request) {
        // baseTcpActivity comes from the base fragment class; the request goes out on that
        // activity's TCP connection.
        baseTcpActivity.sendTcpCommand(request);
    }
}
