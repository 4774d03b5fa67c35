/*
 * Wires FloorSelectSensorTypeActivity to its layout with ButterKnife. It looks up the required
 * recycler view for the activity's itemsRecyclerView field, then routes taps on the confirm button
 * to the activity's confirm method.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class FloorSelectSensorTypeActivity_ViewBinding implements Unbinder {

    public FloorSelectSensorTypeActivity_ViewBinding(FloorSelectSensorTypeActivity target, View view) {
        target.itemsRecyclerView = Utils.findRequiredViewAsType(view, R.id.items_recycler_view, "field 'itemsRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(view, R.id.confirm_button, "method 'confirm'");
        // DebouncingOnClickListener drops a click that arrives right after another, so a double
        // tap calls confirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
