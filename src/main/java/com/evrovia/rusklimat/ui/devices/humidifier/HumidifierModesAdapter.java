/*
 * Supplies the ten humidifier modes to a grid. Each cell is drawn from item_humidifier_mode with
 * the mode's name and icon resources. The fixed modesArray sets both the count and the display
 * order, and callers index it directly by grid position to learn which mode was tapped. Rows are
 * recycled through a ViewHolder kept in the view tag, so findViewById runs only when a new row is
 * inflated.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovia.rusklimat.models.HumidifierCommonMode;

import ru.rusklimat.ballu.R;

public class HumidifierModesAdapter extends BaseAdapter {
    public Context context;

    /**
     * This order is the on-screen order. Reordering it also changes which mode each click position
     * maps to for code that reads this array by index.
     */
    public HumidifierCommonMode[] modesArray = {
            HumidifierCommonMode.MANUAL,
            HumidifierCommonMode.AUTO,
            HumidifierCommonMode.NIGHT,
            HumidifierCommonMode.BABY,
            HumidifierCommonMode.HEALTH,
            HumidifierCommonMode.FITNESS,
            HumidifierCommonMode.YOGA,
            HumidifierCommonMode.MEDITATION,
            HumidifierCommonMode.PRANA_AUTO,
            HumidifierCommonMode.PRANA_MANUAL
    };

    public HumidifierModesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return modesArray.length;
    }

    @Override
    public Object getItem(int i) {
        return modesArray[i];
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so positions, not ids, identify items.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. In that case a row is inflated
        // and its holder cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_humidifier_mode, null);

            viewHolder = new ViewHolder();
            viewHolder.modeTextView = convertView.findViewById(R.id.mode_text_view);
            viewHolder.iconImageView = convertView.findViewById(R.id.icon_image_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text and icon are set on every call because a recycled row still shows the mode it last
        // displayed.
        HumidifierCommonMode mode = (HumidifierCommonMode) getItem(position);
        viewHolder.modeTextView.setText(mode.getNameResId());
        viewHolder.iconImageView.setImageResource(mode.getIconResId());

        return convertView;
    }

    public static class ViewHolder {
        public TextView modeTextView;
        public ImageView iconImageView;
    }
}
