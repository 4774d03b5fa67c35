/*
 * Shared screen for the room lists of each device type. It inflates the rooms layout, binds its
 * views, lets the subclass build the list and offers an add-room button. The subclass must set
 * itemTouchHelper and deleteItemListener in initRoomsList, because both the touch listener and
 * onDragStarted use them afterwards. Drags that the adapter requests are passed to the
 * ItemTouchHelper.
 */
package com.evrovia.rusklimat.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.ui.base.BaseTcpFragment;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.DeleteItemListener;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.OnStartDragListener;

import ru.rusklimat.ballu.R;

public abstract class BaseRoomsControlFragment
        extends BaseTcpFragment
        implements OnUpdateRoomListener,
        OnStartDragListener {

    /**
     * Each subclass's newInstance stores the device list under this key, and its initRoomsList
     * reads it back.
     */
    protected final static String BUNDLE_DEVICES_LIST_KEY = "devicesList";

    @BindView(R.id.rooms_recycler_view) public RecyclerView roomsRecyclerView;
    public ItemTouchHelper itemTouchHelper;
    public DeleteItemListener deleteItemListener;

    @Override
    public int getContentResourcesId() {
        return R.layout.fragment_rooms_control;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().getSharedHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResourcesId(), container, false);
        // Binding happens before initRoomsList, so roomsRecyclerView is set when the subclass
        // configures it.
        ButterKnife.bind(this, view);

        initRoomsList();

        // Any touch on the list resolves a pending swipe-to-delete
        roomsRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deleteItemListener.deletePendingIfExists();
                // Returning false leaves the event unconsumed, so scrolling and dragging still
                // reach the list.
                return false;
            }
        });

        return view;
    }

    /**
     * Called from onCreateView after binding. It must assign itemTouchHelper and
     * deleteItemListener, because other methods here use them.
     */
    public abstract void initRoomsList();

    @Override
    public void onDragStarted(RecyclerView.ViewHolder viewHolder) {
        // itemTouchHelper must already be attached by initRoomsList; if it is null, this call
        // throws.
        itemTouchHelper.startDrag(viewHolder);
    }

    @OnClick(R.id.add_room_text_view)
    public void addNewRoom() {
        // Opens the add-room screen; rooms saved there are picked up when the subclass rebuilds
        // its list in onStart.
        startActivity(RoomAddActivity.getIntent(getActivity()));
    }
}
