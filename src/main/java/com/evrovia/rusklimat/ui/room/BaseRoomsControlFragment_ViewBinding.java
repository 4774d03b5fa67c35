/*
 * Binds the base room fragment's recycler view and add-room button in the ButterKnife pattern.
 * unbind clears the field, detaches the click listener and drops the references, and it may run
 * only once.
 */
package com.evrovia.rusklimat.ui.room;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class BaseRoomsControlFragment_ViewBinding implements Unbinder {
  private BaseRoomsControlFragment target;

  private View addRoomView;

  @UiThread
  public BaseRoomsControlFragment_ViewBinding(final BaseRoomsControlFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a RecyclerView.
    target.roomsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rooms_recycler_view, "field 'roomsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_room_text_view, "method 'addNewRoom'");
    addRoomView = view;
    // The debouncing listener stops a quick double tap from opening the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.addNewRoom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRoomsControlFragment target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomsRecyclerView = null;

    // Removing the listener stops the button from holding the fragment through the anonymous class
    // that captures target.
    addRoomView.setOnClickListener(null);
    addRoomView = null;
  }
}
