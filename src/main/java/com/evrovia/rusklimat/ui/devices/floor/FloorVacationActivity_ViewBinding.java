/*
 * Connects FloorVacationActivity's calendarView and confirmButton to the layout and routes
 * confirm-button clicks to confirm() through ButterKnife's debouncing listener. findRequiredView
 * and findRequiredViewAsType throw when an id is missing or has the wrong type, and unbind
 * releases nothing.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applandeo.materialcalendarview.CalendarView;

import ru.rusklimat.ballu.R;

public class FloorVacationActivity_ViewBinding implements Unbinder {

    public FloorVacationActivity_ViewBinding(final FloorVacationActivity target, View source) {
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
        View view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'confirm'");
        target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", Button.class);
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
