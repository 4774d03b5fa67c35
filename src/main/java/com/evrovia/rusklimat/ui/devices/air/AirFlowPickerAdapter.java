/*
 * Shows a list of AirFlowMode choices in a RecyclerView, each row an icon plus a name taken from
 * the mode's resource ids. The base adapter supplies the list (objectsList) and the
 * layoutInflater. onCreateViewHolder inflates one row per holder, and onBindViewHolder fills that
 * row for the mode at the given position.
 */
package com.evrovia.rusklimat.ui.devices.air;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evrovia.rusklimat.network.models.devices.air.AirFlowMode;
import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter;
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import ru.rusklimat.ballu.R;

public class AirFlowPickerAdapter extends BaseRecyclerViewAdapter<AirFlowMode, AirFlowPickerAdapter.ViewHolder> {

    public AirFlowPickerAdapter(Activity activity, List<AirFlowMode> objects) {
        super(activity, objects);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = layoutInflater.inflate(R.layout.item_air_flow_picker, parent, false);
        return new ViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AirFlowMode mode = objectsList.get(position);
        // A null entry skips both setters, so a recycled row keeps whatever icon and text it
        // showed before.
        if (mode != null) {
            viewHolder.nameTextView.setText(mode.getNameResId());
            viewHolder.iconImageView.setImageResource(mode.getIconResId());
        }
    }

    /**
     * Its fields are assigned by AirFlowPickerAdapter$ViewHolder_ViewBinding from the ids in their
     * annotations.
     */
    public static class ViewHolder extends BaseViewHolder<AirFlowMode> {

        @BindView(R.id.icon_image_view)
        public ImageView iconImageView;
        @BindView(R.id.name_text_view)
        public AutofitTextView nameTextView;

        public ViewHolder(AirFlowPickerAdapter adapter, View itemView) {
            super(adapter, itemView);
        }
    }
}
