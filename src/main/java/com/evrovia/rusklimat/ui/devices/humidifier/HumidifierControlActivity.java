/*
 * Humidifier control screen that reuses DeviceControlActivity with its own layout and shows the
 * device's room as the subtitle.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.evrovia.rusklimat.ui.devices.DeviceControlActivity;

import ru.rusklimat.ballu.R;

public class HumidifierControlActivity extends DeviceControlActivity {
    @BindView(R.id.custom_subtitle_text_view)
    public TextView customSubtitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on super.onCreate having already bound views and set device.
        customSubtitleTextView.setText(device.getRoom());
    }

    @Override
    public int getContentResourcesId() {
        // This layout must contain custom_subtitle_text_view or binding fails.
        return R.layout.activity_humidifier_control;
    }
}
