package com.evrovia.rusklimat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrovia.rusklimat.models.AppWifiInfo;

import java.util.Calendar;

import ru.rusklimat.ballu.R;

/**
 * Small helpers of the screens: dates, temperatures as shown, the keyboard, Wi-Fi names.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /** A device value stored in tenths of a degree (floor heating), in whole degrees as shown. */
    public static int getFormattedTemp(Resources resources, int value) {
        return Math.round((float) value / resources.getInteger(R.integer.floor_multiplier_value));
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The network name without the quotes that Android puts around it. */
    public static String getSsid(AppWifiInfo info) {
        String ssid = info.getSsid();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
