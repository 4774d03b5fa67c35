/*
 * Static helpers used across the app's screens: logging under one tag, switching view visibility
 * and text together, unboxing with a zero default, the bundled country list, converting between
 * time-of-day strings and Calendars, and picking a device's goal temperature by its mode. The
 * methods share no mutable state; the only shared values are the tag and the two time patterns.
 * "H:mm" is both parsed and produced for schedule matching, while "HH:mm" is only produced, as
 * zero-padded output. Country lookups re-read and re-parse the raw JSON on every call, so nothing
 * is cached between them.
 */
package com.annimon.stream;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import ru.rusklimat.ballu.BuildConfig;
import ru.rusklimat.ballu.R;

import com.evrovia.countrypicker.Country;
import com.evrovia.rusklimat.models.WaterCapacity;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeValue;
import com.evrovia.rusklimat.network.models.devices.ac.Ac;
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB;
import com.evrovia.rusklimat.network.models.devices.convector.Convector;
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The app's own small helpers: logging, view visibility, null defaults, the country list and
 * time strings. Null views and values are tolerated everywhere, because callers pass the results
 * of findViewById and of nullable model fields directly.
 */
public final class Objects {

    /**
     * Every log line uses this one tag, so the app's output can be filtered as a whole.
     */
    private static final String TAG = "Ballu";

    /** Time of day as the calendar slots carry it, e.g. "6:00" or "06:30". */
    public static final String TIME_PARSE_PATTERN = "H:mm";
    /**
     * Zero-padded form, so 6:00 becomes "06:00". Only formatTimeWithoutShift uses it;
     * toTime(String) never parses with it.
     */
    public static final String TIME_FORMAT_PATTERN = "HH:mm";

    private Objects() {
    }

    // region Logging

    /** Logged in debug builds only. */
    public static void debug(String message) {
        // String.valueOf turns a null message into the text "null", so Log.d always gets a
        // non-null string.
        if (BuildConfig.DEBUG) Log.d(TAG, String.valueOf(message));
    }

    public static void err(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void err(Throwable throwable) {
        // A null throwable logs the text "null" with no stack trace; otherwise both its message
        // and its trace are logged.
        Log.e(TAG, String.valueOf(throwable != null ? throwable.getMessage() : null), throwable);
    }

    // endregion

    // region Views

    public static void setVisible(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void setGone(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void setInvisible(View view) {
        if (view != null) view.setVisibility(View.INVISIBLE);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (visible) setVisible(view);
        else setGone(view);
    }

    /** Shows the text, or hides the view when there is no text. */
    public static void setTextAndVisible(TextView textView, CharSequence text) {
        if (textView == null) return;
        // TextUtils.isEmpty treats null and "" alike, and both clear the text before hiding the
        // view, so a later setVisible does not reveal stale text.
        if (TextUtils.isEmpty(text)) {
            textView.setText(null);
            setGone(textView);
        } else {
            textView.setText(text);
            setVisible(textView);
        }
    }

    /** Shows the string resource, or hides the view when the id is null or 0. */
    public static void setTextAndVisible(TextView textView, @StringRes Integer textResId) {
        if (textView == null) return;
        // 0 is never a valid resource id, so it is handled like null.
        if (textResId == null || textResId == 0) {
            textView.setText(null);
            setGone(textView);
        } else {
            textView.setText(textResId);
            setVisible(textView);
        }
    }

    public static void setEnable(View view, boolean enable) {
        if (view != null) view.setEnabled(enable);
    }

    /** The text with an underline over its whole length; an empty string for null. */
    public static SpannableString underline(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // The span covers 0 to length. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at
        // either end is not underlined.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * A blurred picture of the view as it is drawn now (null before it is laid out). The view is
     * drawn at an eighth of its size and stretched back with filtering.
     */
    public static Bitmap blur(View view) {
        // An unmeasured view has width or height 0, and createBitmap rejects zero sizes, hence the
        // early null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Downscaling by 8 with filtering averages each 8x8 block, and scaling back up with
        // filtering smears those averages, which gives the blur. For example, 400x200 goes to
        // 50x25 and back to 400x200.
        int factor = 8;
        // Math.max(1, …) keeps very small views valid: without it, a 5x3 view would scale to 0x0.
        Bitmap small = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, bitmap.getWidth() / factor), Math.max(1, bitmap.getHeight() / factor), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        // createScaledBitmap returns its source when the size already matches; a 1x1 view, for
        // instance, stays 1x1 through both steps. So each bitmap is recycled only when it is not
        // the one being returned.
        if (small != blurred) small.recycle();
        if (bitmap != blurred) bitmap.recycle();
        return blurred;
    }

    // endregion

    // region Null defaults

    public static int orZero(Integer value) {
        // Unboxing with 0 in place of null lets callers do arithmetic on nullable model fields
        // without a NullPointerException. The other three overloads follow the same rule.
        return value == null ? 0 : value;
    }

    public static float orZero(Float value) {
        return value == null ? 0f : value;
    }

    public static long orZero(Long value) {
        return value == null ? 0L : value;
    }

    public static double orZero(Double value) {
        return value == null ? 0d : value;
    }

    // endregion

    // region Countries

    /** The JSON the prefs keep under "country" (the Country's Gson form). */
    public static String parseCountry(Country country) {
        // A new Gson is made per call. A null country gives null back, not the JSON literal
        // "null".
        return country == null ? null : new Gson().toJson(country);
    }

    /**
     * The flag drawable named after the lower-case ISO code (e.g. R.drawable.ru), or the default
     * when there is no such drawable.
     */
    @DrawableRes
    public static int getFlagResID(Context context, Country country, @DrawableRes int defaultResId) {
        // A missing context, country or code returns the default before any resource lookup.
        if (context == null || country == null || TextUtils.isEmpty(country.isoCode)) return defaultResId;
        // getIdentifier returns 0 when no drawable has that name. Locale.ROOT keeps the
        // lower-casing the same in every device language; under a Turkish locale, "IT" would
        // otherwise become "ıt" and match nothing. For example, "RU" looks up the drawable "ru".
        int resId = context.getResources().getIdentifier(
                country.isoCode.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
        return resId != 0 ? resId : defaultResId;
    }

    /** The country with this ISO code (case ignored) from the bundled list, or null. */
    public static Country findCountryByIsoCode(Context context, String isoCode) {
        if (context == null || TextUtils.isEmpty(isoCode)) return null;
        // Parses the whole list on each call, then scans it in file order. The first matching
        // entry wins, and an unreadable list yields null.
        for (Country country : loadDataFromJson(context)) {
            if (isoCode.equalsIgnoreCase(country.isoCode)) return country;
        }
        return null;
    }

    /** The countries of the phone picker (res/raw/countries.json); empty when it cannot be read. */
    public static List<Country> loadDataFromJson(Context context) {
        List<Country> countries = null;
        if (context != null) {
            // try-with-resources closes the reader, and the raw stream with it, on both success
            // and failure. The reader decodes UTF-8 whatever the platform default is.
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.countries), StandardCharsets.UTF_8)) {
                countries = new Gson().fromJson(reader, new TypeToken<List<Country>>() {}.getType());
            } catch (IOException | RuntimeException e) {
                // RuntimeException covers Gson's parse errors and a missing resource, so a broken
                // file is logged and falls through to the empty list instead of crashing.
                err(e);
            }
        }
        // Gson returns null for an empty file, and the catch leaves countries null. Both cases end
        // here with a new empty list, so callers can iterate without a null check.
        return countries != null ? countries : new ArrayList<>();
    }

    // endregion

    // region Time

    public static Calendar getCalendar() {
        // Returns a new instance set to now, in the default time zone and locale, so callers may
        // change it freely.
        return Calendar.getInstance();
    }

    /**
     * The calendar's time of day as the calendar slots carry it ("H:mm", e.g. "6:00", the form of
     * the water schedule's hourly slot starts that it is matched against), or null.
     */
    public static String toTime(Calendar calendar) {
        if (calendar == null) return null;
        // A new SimpleDateFormat is made per call because instances are not thread-safe. Locale.US
        // keeps the digits ASCII whatever the device locale. For example, 06:05 gives "6:05" and
        // 18:30 gives "18:30".
        return new SimpleDateFormat(TIME_PARSE_PATTERN, Locale.US).format(calendar.getTime());
    }

    /** Today at the time of day in the text ("H:mm"), or null when it does not parse. */
    public static Calendar toTime(String time) {
        return toTime(time, TIME_PARSE_PATTERN);
    }

    /** Today at the time of day that the text gives in this pattern, or null when it does not parse. */
    public static Calendar toTime(String time, String pattern) {
        // null and "" return null without any parse attempt.
        if (TextUtils.isEmpty(time)) return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        Calendar parsed = Calendar.getInstance();
        try {
            // Parsing a bare time of day yields 1 January 1970 at that time in the default zone;
            // only its hour and minute are used below.
            parsed.setTime(format.parse(time));
        } catch (ParseException e) {
            return null;
        }
        // The hour and minute move onto today so the result can be compared with now. Seconds and
        // milliseconds are cleared so two results from the same text compare equal. For example,
        // "6:30" gives today at 06:30:00.000.
        Calendar calendar = getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static boolean isEqualsDayOfYear(Calendar first, Calendar second) {
        // If either calendar is null, the answer is false. Both YEAR and DAY_OF_YEAR must match,
        // because day 5 of one year has the same DAY_OF_YEAR as day 5 of any other year.
        if (first == null || second == null) return false;
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Hours the water heater heats before a scheduled time: the capacity's code for the goal
     * (temp2 for TEMP_2, 75°, temp1 otherwise); 0 without a capacity.
     */
    public static int shiftByTemp(WaterCapacity capacity, LocalWaterCalendarTemp tempGoal) {
        if (capacity == null) return 0;
        // A null goal falls through to temp1, like every goal other than TEMP_2.
        return tempGoal == LocalWaterCalendarTemp.TEMP_2 ? capacity.getTemp2() : capacity.getTemp1();
    }

    /**
     * "HH:mm" of the scheduled time itself (not moved back by its heating shift), as the water
     * schedule's time list (R.array.water_calendar_time_values) writes it; null without a time.
     */
    public static String formatTimeWithoutShift(LocalWaterCalendarTimeValue value) {
        if (value == null || value.getCalendar() == null) return null;
        // Zero-padded, so 6:00 gives "06:00"; toTime(Calendar) would give "6:00".
        return new SimpleDateFormat(TIME_FORMAT_PATTERN, Locale.US).format(value.getCalendar().getTime());
    }

    /** Sets the time of day to midnight, keeping the date. */
    public static Calendar resetTimeOfDay(Calendar calendar) {
        // The calendar passed in is changed in place and returned, so every holder of that
        // instance sees midnight.
        if (calendar == null) return null;
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    // endregion
    // region Devices

    /** The goal temperature of the convector's current mode (0 when unknown). */
    public static int getGoalByConvectorMode(Convector convector) {
        // A missing mode gives 0 even when goal fields are set.
        if (convector == null || convector.getMode() == null) return 0;
        switch (convector.getMode()) {
            case NIGHT:
                return orZero(convector.getTempGoalNight());
            case DAY:
                return orZero(convector.getTempGoalDay());
            // COOL, the only mode left, reads the single tempGoal. In every branch, a null goal
            // becomes 0 through orZero.
            default:
                return orZero(convector.getTempGoal());
        }
    }

    /**
     * The highest goal the convector accepts in its mode: R.integer.convector_mode_max_value; at
     * night, when the day goal is known, the night maximum below it (if lower).
     */
    public static int getTempGoalMaxValue(Resources resources, Convector convector) {
        // resources must not be null, because it is read before any check. If the resources give
        // 30 and 3, a night convector with a day goal of 22 is capped at 19, and one with a day
        // goal of 35 is capped at 30.
        int max = resources.getInteger(R.integer.convector_mode_max_value);
        // In DAY or COOL, or when no day goal is known yet, the plain maximum applies.
        if (convector != null && ConvectorMode.NIGHT == convector.getMode() && convector.getTempGoalDay() != null) {
            return Math.min(max, getTempGoalNightMaxValue(resources, convector.getTempGoalDay()));
        }
        return max;
    }

    /**
     * The highest night goal for a day goal: R.integer.convector_mode_night_difference_to_mode_day
     * below it (22 and 3 give 19).
     */
    public static int getTempGoalNightMaxValue(Resources resources, int dayTemp) {
        return dayTemp - resources.getInteger(R.integer.convector_mode_night_difference_to_mode_day);
    }

    /** The air conditioner's goal temperature for its current mode (the plain goal in AUTO). */
    public static Integer getTempByMode(Ac ac) {
        if (ac == null) return null;
        // With no mode, the plain goal is returned. Every branch returns its field unchanged, so
        // the result is null when the device did not report that field.
        if (ac.getMode() == null) return ac.getTemp();
        switch (ac.getMode()) {
            case COOL:
                return ac.getTempCool();
            case DRY:
                return ac.getTempDry();
            case HEAT:
                return ac.getTempHeat();
            case FAN:
                return ac.getTempFan();
            default:
                return ac.getTemp();
        }
    }

    /** The AC "B" goal temperature for its current mode (the plain goal in AUTO and FAN). */
    public static Integer getTempByMode(AcB acB) {
        if (acB == null) return null;
        if (acB.getMode() == null) return acB.getTemp();
        switch (acB.getMode()) {
            case COOL:
                return acB.getTempCool();
            case DRY:
                return acB.getTempDry();
            case HEAT:
                return acB.getTempHeat();
            default:
                return acB.getTemp();
        }
    }

    // endregion
}
