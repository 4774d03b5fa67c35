/*
 * Fills a list row for each device group with its type name, a small circular seek bar set up for
 * that type, and temperature or humidity labels. Binding runs two passes in order. The state pass
 * sets which views show and configures the seek bar. The type pass then hides, rewrites or adds
 * labels, so its choices override the state pass. All rows come from one layout and one holder
 * type.
 */
package com.evrovia.rusklimat.ui.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evrovia.rusklimat.models.DeviceGroup;
import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter;
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder;
import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.helpers.seekbar.AcSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.AirSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.ConvectorSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.FloorSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.HumidifierSeekBarHelper;
import com.evrovia.rusklimat.utils.helpers.seekbar.WaterSeekBarHelper;

import java.util.List;

import ru.rusklimat.ballu.R;

public class DevicesGroupAdapter extends BaseRecyclerViewAdapter
{

    public DevicesGroupAdapter(final Activity context, @Nullable final List objects)
    {
        super(context, objects);
    }

    /**
     * Picks a seek bar helper by group type and configures it at size SMALL. AIR, HUMIDITY and AC
     * pass the group's custom value, while CONVECTOR, WATER and FLOOR pass the average goal
     * temperature. A new helper is made on each bind, and a type not listed leaves the seek bar as
     * it was.
     */
    public final void initSeekBar(@NonNull final ViewHolder viewHolder, @NonNull final DeviceGroup deviceGroup)
    {
        final CircleSeekBar.Size size = CircleSeekBar.Size.SMALL;

        switch (deviceGroup.getType())
        {
            case AIR: new AirSeekBarHelper(viewHolder.seekBar, size).setConfiguration(deviceGroup.getCustomValue()); break;
            case CONVECTOR: new ConvectorSeekBarHelper(viewHolder.seekBar, size).setConfiguration(deviceGroup.getGoalTempAverage(), false); break;
            case WATER: new WaterSeekBarHelper(viewHolder.seekBar, size).setConfiguration(deviceGroup.getGoalTempAverage(), false); break;
            case FLOOR: new FloorSeekBarHelper(viewHolder.seekBar, size).setConfiguration(deviceGroup.getGoalTempAverage()); break;
            case HUMIDITY: new HumidifierSeekBarHelper(viewHolder.seekBar, size).setConfiguration(deviceGroup.getCustomValue()); break;
            case AC: new AcSeekBarHelper(viewHolder.seekBar, size).setConfiguration(deviceGroup.getCustomValue()); break;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
    {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Every item is cast to DeviceGroup, so any other kind of object in the list fails here
        // with a ClassCastException.
        final DeviceGroup deviceGroup = (DeviceGroup) objectsList.get(position);

        holder.nameTextView.setText(resources.getString(deviceGroup.getType().getNameResId()));

        // Only ON and NO_CONNECTION configure the seek bar; NO_DEVICES hides its layout instead.
        switch (deviceGroup.getState())
        {
            case ON:
                holder.deviceOffTextView.setVisibility(View.GONE);
                holder.seekBarView.setVisibility(View.VISIBLE);
                holder.warningImageView.setVisibility(View.GONE);
                holder.averageTemperatureTextView.setVisibility(View.VISIBLE);
                initSeekBar(holder, deviceGroup);
                holder.averageTemperatureTextView.setText(resources.getString(R.string.main_device_group_average_temperature_with_value, String.valueOf(deviceGroup.getCurrentTempAverage())));
                break;

            case NO_CONNECTION:
                holder.deviceOffTextView.setVisibility(View.GONE);
                holder.seekBarView.setVisibility(View.VISIBLE);
                holder.warningImageView.setVisibility(View.VISIBLE);
                holder.averageTemperatureTextView.setVisibility(View.VISIBLE);
                initSeekBar(holder, deviceGroup);
                // With no connection, an average of 0 or below shows as "-": 21 reads "21" and 0
                // reads "-". The ON case prints the number even when it is 0.
                final String temperature = deviceGroup.getCurrentTempAverage() > 0 ? String.valueOf(deviceGroup.getCurrentTempAverage()) : "-";
                holder.averageTemperatureTextView.setText(resources.getString(R.string.main_device_group_average_temperature_with_value, temperature));
                break;

            // Shows the off text in place of the temperature label and seek bar, and leaves the
            // seek bar unconfigured.
            case NO_DEVICES:
                holder.averageTemperatureTextView.setVisibility(View.GONE);
                holder.deviceOffTextView.setVisibility(View.VISIBLE);
                holder.seekBarView.setVisibility(View.GONE);
                break;
        }

        // This pass runs after the state pass, so CONVECTOR hides the temperature label in every
        // state, and FLOOR and AC replace the text set above.
        switch (deviceGroup.getType())
        {
            case CONVECTOR:
                holder.averageTemperatureTextView.setVisibility(View.GONE);
                break;

            case FLOOR:
                holder.averageTemperatureTextView.setText(resources.getString(R.string.floor_rooms_average_temp_label, DateUtils.getFormattedTemp(resources, deviceGroup.getCurrentTempAverage())));
                holder.additionLabelTextView.setVisibility(View.VISIBLE);
                final int tempInt = DateUtils.getFormattedTemp(resources, deviceGroup.getCustomValue());
                // A formatted floor temperature above the integer resource floor_temp_max_value
                // shows the no-floor-temperature text instead of a number. With a limit of 40, a
                // value of 45 shows that text and 35 shows "35".
                if (tempInt > context.getResources().getInteger(R.integer.floor_temp_max_value)) {
                    holder.additionLabelTextView.setText(resources.getString(R.string.floor_floors_average_temp_label, resources.getString(R.string.floor_no_floor_temp)));
                } else {
                    holder.additionLabelTextView.setText(context.getString(R.string.floor_floors_average_temp_label, String.valueOf(tempInt)));
                }
                break;

            case HUMIDITY:
                holder.additionLabelTextView.setVisibility(View.VISIBLE);
                // The custom value goes into the format string as is, with no formatting step.
                holder.additionLabelTextView.setText(resources.getString(R.string.main_device_group_average_humidity_with_value, deviceGroup.getCustomValue()));
                break;

            case AC:
                // AC shows the average goal temperature, not the current one, in the temperature
                // label.
                holder.averageTemperatureTextView.setText(resources.getString(R.string.ac_rooms_average_temp_label, deviceGroup.getGoalTempAverage()));
                break;

            // Only this branch hides the addition label; FLOOR and HUMIDITY show it, and AC does
            // not change it.
            default:
                holder.additionLabelTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // Every row uses item_device_group whatever the viewType. The view is inflated without
        // being attached, because the RecyclerView adds it itself.
        return new ViewHolder(this, layoutInflater.inflate(R.layout.item_device_group, parent, false));
    }

    /**
     * Holds the row's views; the fields are public so the binding class can assign and clear them
     * by id.
     */
    public static class ViewHolder extends BaseViewHolder<DeviceGroup>
    {

        @BindView(R.id.name_text_view) public TextView nameTextView;
        @BindView(R.id.average_temperature_text_view) public TextView averageTemperatureTextView;
        @BindView(R.id.addition_label_text_view) public TextView additionLabelTextView;
        @BindView(R.id.device_off_text_view) public TextView deviceOffTextView;

        @BindView(R.id.seek_bar_layout) public View seekBarView;
        @BindView(R.id.seek_bar) public CircleSeekBar seekBar;

        @BindView(R.id.warning_image_view) public ImageView warningImageView;

        public ViewHolder(@NonNull final DevicesGroupAdapter listAdapter, @NonNull final View itemView)
        {
            super(listAdapter, itemView);
        }

    }
}
