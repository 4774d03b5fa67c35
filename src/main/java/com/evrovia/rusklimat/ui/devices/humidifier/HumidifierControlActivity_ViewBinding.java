/*
 * Binds the subtitle TextView of HumidifierControlActivity from the given root view. The lookup
 * throws if the view is absent or is not a TextView.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class HumidifierControlActivity_ViewBinding implements Unbinder {
    public HumidifierControlActivity_ViewBinding(HumidifierControlActivity target, View source) {
        target.customSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.custom_subtitle_text_view, "field 'customSubtitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
