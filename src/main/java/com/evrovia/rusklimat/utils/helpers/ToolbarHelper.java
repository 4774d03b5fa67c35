/*
 * Installs the layout's toolbar as an activity's support action bar, with the Up arrow shown.
 */
package com.evrovia.rusklimat.utils.helpers;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.rusklimat.ballu.R;

public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    /** The layout's toolbar becomes the action bar, with an Up button. */
    public static Toolbar setToolbarWithUpButton(AppCompatActivity activity) {
        // Needs the content view to be set already, with a view whose id is R.id.toolbar.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // When there is no action bar the step is skipped, and no Up arrow is shown.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        return toolbar;
    }
}
