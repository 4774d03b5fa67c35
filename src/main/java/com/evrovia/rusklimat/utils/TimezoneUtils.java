/*
 * Loads the bundled timezone list from a raw JSON resource and matches entries against an offset
 * value, the device's current zone name, or a list position. getTimezones is the single source:
 * getCurrentTimezone and parseTimezoneByOffset each call it, so every lookup re-reads and
 * re-parses the resource. getFormattedTimezones builds labels in list order, so a position that
 * findTimezonePositionByValue finds in the same list indexes those labels. timezoneCalendar turns
 * an entry's offset into a shifted UTC calendar, which getShortTimeByLocalTimezone reads to show
 * that zone's current hour and minute.
 */
package com.evrovia.rusklimat.utils;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.evrovia.rusklimat.models.LocalTimezone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import ru.rusklimat.ballu.R;

public class TimezoneUtils {
    /**
     * Compares each entry's value with == and returns the index of the first match, or -1 when
     * value is null, nothing matches or the list is empty.
     */
    public static int findTimezonePositionByValue(Float value, List<LocalTimezone> timezoneOffsets) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < timezoneOffsets.size(); i++) {
            if (timezoneOffsets.get(i).getValue() == value) {
                return i;
            }
        }
        return -1;
    }

    public static LocalTimezone getCurrentTimezone(Context context) {
        LocalTimezone currentTimezone = null;
        // The zone is read from the calendar that DateUtils.getCalendar() returns, so the result
        // follows that calendar's zone.
        TimeZone timeZone = DateUtils.getCalendar().getTimeZone();
        if (timeZone != null) {
            String timezoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
            if (timezoneName != null) {
                // replaceAll treats the gmt string resource as a regular expression and replaces
                // every occurrence with the utc resource before the exact equals comparison below;
                // if nothing matches, the result stays null.
                String currentTimezoneName = timezoneName
                        .replaceAll(context.getString(R.string.gmt), context.getString(R.string.utc));
                List<LocalTimezone> timezones = getTimezones(context);
                for (LocalTimezone localTimezone : timezones) {
                    if (localTimezone.getName().equals(currentTimezoneName)) {
                        currentTimezone = localTimezone;
                        break;
                    }
                }
            }
        }
        return currentTimezone;
    }

    public static String[] getFormattedTimezones(Context context, List<LocalTimezone> timezones) {
        String[] formatted = new String[timezones.size()];
        for (int i = 0; i < timezones.size(); i++) {
            LocalTimezone timezone = timezones.get(i);
            // Each label fills the timezone format resource with the name and then the country, at
            // the same index as its entry.
            formatted[i] = context.getString(R.string.timezone, timezone.getName(), timezone.getCountry());
        }
        return formatted;
    }

    public static String getShortTimeByLocalTimezone(Context context, LocalTimezone timezone) {
        // HOUR_OF_DAY and MINUTE come from the shifted UTC calendar, so they give the wall-clock
        // time at the entry's offset, not at the device's zone.
        Calendar calendar = timezoneCalendar(timezone);
        return context.getString(R.string.timezone_time,
                DevicesUtils.formatTimeValue(calendar.get(Calendar.HOUR_OF_DAY)),
                DevicesUtils.formatTimeValue(calendar.get(Calendar.MINUTE))
        );
    }

    public static List<LocalTimezone> getTimezones(Context context) {
        // The whole resource is copied into memory 1024 bytes at a time.
        InputStream inputStream = context.getResources().openRawResource(R.raw.timezones);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so its toString below still
                // returns the collected bytes.
                byteArrayOutputStream.close();
            } catch (IOException ex) {
                LogUtils.LOGE("JsonUtils", ex);
            }
            try {
                inputStream.close();
            } catch (IOException ex) {
                LogUtils.LOGE("JsonUtils", ex);
            }
        }
        // toString decodes with the platform default charset, and LOWER_CASE_WITH_DASHES reads a
        // field named likeThis from the JSON key like-this. Arrays.asList returns a fixed-size
        // list backed by the parsed array, so callers cannot add or remove entries.
        return Arrays.asList(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES).create()
                .fromJson(byteArrayOutputStream.toString(), LocalTimezone[].class));
    }

    public static LocalTimezone parseTimezoneByOffset(Context context, float timezoneOffset) {
        LocalTimezone localTimezone = null;
        List<LocalTimezone> timezones = getTimezones(context);
        for (LocalTimezone timezone : timezones) {
            // The float offset is compared with ==, the first exact match wins, and the result is
            // null when none matches; 5.5 matches only an entry whose value is exactly 5.5.
            if (timezone.getValue() == timezoneOffset) {
                localTimezone = timezone;
                break;
            }
        }
        return localTimezone;
    }

    /**
     * Returns the current UTC time shifted by the offset; a null timezone gives plain UTC. The
     * offset is applied in minutes, so an offset of 5.5 shifts by 5 hours 30 minutes.
     */
    public static Calendar timezoneCalendar(LocalTimezone timezone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (timezone != null) {
            // An offset of -3.5 gives Math.round(-210.0) = -210 minutes, so a negative offset
            // moves the clock back.
            calendar.add(Calendar.MINUTE, Math.round(timezone.getValue() * 60));
        }
        return calendar;
    }
}
