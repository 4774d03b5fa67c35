/*
 * ListView adapter for BaseItem rows that each switch between a default and a selected look when
 * tapped. getView chooses one of three row layouts from the item's type, keeps a holder in the
 * view's tag, and hands the holder to setState. setState then paints the text, icon, background
 * and state label from the selection flag. Selection is kept only in selectedItemsBooleanArray,
 * keyed by position, so it belongs to positions rather than items when the list changes. Type 0
 * rows are shown disabled and never get a click handler.
 */
package com.evrovia.rusklimat.ui.devices;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrovia.rusklimat.models.BaseItem;
import com.evrovia.rusklimat.models.BaseSelectableItem;
import com.evrovia.rusklimat.models.TextImageSelectableItem;
import com.evrovia.rusklimat.models.TextTextSelectableItem;

import java.util.List;

import ru.rusklimat.ballu.R;

public class SelectableItemAdapter extends BaseAdapter {

    public Context context;
    public Resources resources;
    /**
     * Row data indexed directly by position; the indexes must stay aligned with the keys in
     * selectedItemsBooleanArray.
     */
    public List<BaseItem> selectableItemsList;
    /**
     * setState uses the custom drawables only when both are non-null; otherwise it falls back to
     * colour resources.
     */
    public Drawable defaultBackground;
    public Drawable checkedBackground;
    public SelectableItemOnClickListener onClickListener;
    /**
     * Maps row position to its selected flag; a position that was never toggled reads as false.
     */
    public SparseBooleanArray selectedItemsBooleanArray;

    public SelectableItemAdapter(Context context, List<BaseItem> selectableItemsList,
                                 SelectableItemOnClickListener onClickListener) {
        super();

        this.context = context;
        this.selectableItemsList = selectableItemsList;
        this.onClickListener = onClickListener;

        resources = context.getResources();
        // The size is only an initial capacity, and the array starts empty, so every row begins
        // unselected.
        selectedItemsBooleanArray = new SparseBooleanArray(selectableItemsList.size());
    }

    @Override
    public int getCount() {
        return selectableItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectableItemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView expects each type to lie between 0 and getViewTypeCount() minus 1, and it
        // recycles views only among rows of the same type.
        return selectableItemsList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0, 1 and 2; getView's default branch reuses the type 2 layout and holder
        // for any other value.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseItem baseItem = selectableItemsList.get(position);
        int type = selectableItemsList.get(position).getType();
        BaseViewHolder baseViewHolder = null;

        // A view is inflated only when ListView has none to recycle; a recycled view comes from a
        // row of the same type, so its tag already holds the matching holder class.
        if (convertView == null) {
            switch (type) {
                case 0:
                    // Inflate the view since it does not exist
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_empty_selectable, null);

                    // Create and save off the holder in the tag so we get quick access to inner fields
                    // This must be done for performance reasons
                    baseViewHolder = new BaseViewHolder(convertView);
                    break;
                case 1:
                    // Inflate the view since it does not exist
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_text_text_selectable, null);

                    // Create and save off the holder in the tag so we get quick access to inner fields
                    // This must be done for performance reasons
                    baseViewHolder = new TextTextViewHolder(convertView);
                    break;
                case 2:
                    // Inflate the view since it does not exist
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_text_image_selectable, null);

                    // Create and save off the holder in the tag so we get quick access to inner fields
                    // This must be done for performance reasons
                    baseViewHolder = new TextImageViewHolder(convertView);
                    break;
                // Unknown types get the text-and-image layout and holder, but setState's default
                // branch then sets only the background and the state label.
                default:
                    // Inflate the view since it does not exist
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_text_image_selectable, null);

                    // Create and save off the holder in the tag so we get quick access to inner fields
                    // This must be done for performance reasons
                    baseViewHolder = new TextImageViewHolder(convertView);
                    break;
            }

            convertView.setTag(baseViewHolder);
        } else {
            // View exists, grab the holder
            try {
                baseViewHolder = (BaseViewHolder) convertView.getTag();
            } catch (ClassCastException classCastException) {
                convertView.setEnabled(false);
            }
        }

        // Empty rows return before a click listener is attached, so they cannot be toggled, and
        // setState is never called for them.
        if (type == 0) {
            convertView.setEnabled(false);

            return convertView;
        }

        // The cast holds for type 1, type 2 and unknown types, because each of their holders
        // subclasses BaseSelectableViewHolder.
        final BaseSelectableViewHolder baseSelectableViewHolder = (BaseSelectableViewHolder) baseViewHolder;

        // Each bind replaces the listener left by any earlier bind of this recycled view, so the
        // captured position and holder match the row the view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, for example position 3 goes from false to true on the first tap
                // and back to false on the second. Only this row is then repainted, with no
                // notifyDataSetChanged, and the outside listener is told after the visual update.
                selectedItemsBooleanArray.put(position, !selectedItemsBooleanArray.get(position));
                setState(baseSelectableViewHolder, position, selectedItemsBooleanArray.get(position));

                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });

        // The stored state is applied again on every bind, so a recycled view does not keep the
        // look of the row it showed before.
        setState(baseSelectableViewHolder, position, selectedItemsBooleanArray.get(position));

        return convertView;
    }

    public final void setState(BaseSelectableViewHolder baseSelectableViewHolder, int position, boolean isSelected) {
        // Every item that reaches this method must be a BaseSelectableItem; getView never calls it
        // for type 0 rows.
        final BaseSelectableItem baseSelectableItem = (BaseSelectableItem) selectableItemsList.get(position);
        int type = selectableItemsList.get(position).getType();

        // Устанавливаем состояние в имеющейся Viev-шке
        switch (type) {
            case 0:
                // Empty items are disabled in getView
                break;
            case 1:
                TextTextSelectableItem textTextSelectableItem = (TextTextSelectableItem) baseSelectableItem;
                TextTextViewHolder textTextViewHolder = (TextTextViewHolder) baseSelectableViewHolder;

                // The name text is the same in both states; only its colour follows the selection.
                textTextViewHolder.nameTextView.setText(textTextSelectableItem.getNameResId());
                textTextViewHolder.nameTextView.setTextColor(resources.getColor(isSelected
                        ? R.color.selectable_control_text_selected_color
                        : R.color.selectable_control_text_default_color));
                break;
            case 2:
                TextImageSelectableItem textImageSelectableItem = (TextImageSelectableItem) baseSelectableItem;
                TextImageViewHolder textImageViewHolder = (TextImageViewHolder) baseSelectableViewHolder;

                // The icon swaps between the item's selected resource and its default resource.
                textImageViewHolder.iconImageView.setImageResource(isSelected
                        ? textImageSelectableItem.getSelectedIconResId()
                        : textImageSelectableItem.getDefaultIconResId());
                break;
            default:
                break;
        }

        // Устанавливаем фон в зависимости от состояния
        // Background from xml as a default
        if (null == checkedBackground || null == defaultBackground) {
            // If either custom drawable is null, the background comes from the two colour
            // resources instead.
            baseSelectableViewHolder.rootView.setBackgroundColor(resources.getColor(isSelected
                    ? R.color.selectable_control_selected_background
                    : R.color.selectable_control_default_background));
        } else {
            baseSelectableViewHolder.rootView.setBackground(isSelected
                    ? checkedBackground
                    : defaultBackground);
        }

        // Устанавливаем состояние на надписи
        baseSelectableViewHolder.stateNameTextView.setText(isSelected
                ? baseSelectableItem.getSelectedStateNameResId()
                : baseSelectableItem.getDefaultStateNameResId());
        // This uses the same colour pair as the type 1 name text, so both labels change colour
        // together.
        baseSelectableViewHolder.stateNameTextView.setTextColor(resources.getColor(isSelected
                ? R.color.selectable_control_text_selected_color
                : R.color.selectable_control_text_default_color));
    }

    /**
     * Receives the row position after its flag has been flipped and the row repainted; the new
     * state can be read from selectedItemsBooleanArray.
     */
    public interface SelectableItemOnClickListener {
        void onClick(int position);
    }

    /**
     * Holders are inner classes bound by ButterKnife. Each row layout must contain root_view, and
     * selectable layouts also need state_name_text_view plus a name or icon view.
     */
    public class BaseViewHolder {
        @BindView(R.id.root_view)
        public View rootView;

        public BaseViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    public class BaseSelectableViewHolder extends BaseViewHolder {
        @BindView(R.id.state_name_text_view)
        public TextView stateNameTextView;

        public BaseSelectableViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holder used for type 2 rows and for any unknown type.
     */
    public class TextImageViewHolder extends BaseSelectableViewHolder {
        @BindView(R.id.icon_image_view)
        public ImageView iconImageView;

        public TextImageViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holder used for type 1 rows.
     */
    public class TextTextViewHolder extends BaseSelectableViewHolder {
        @BindView(R.id.name_text_view)
        public TextView nameTextView;

        public TextTextViewHolder(View v) {
            super(v);
        }
    }
}
