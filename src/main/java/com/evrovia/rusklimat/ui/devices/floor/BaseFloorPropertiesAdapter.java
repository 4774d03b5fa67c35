/*
 * Abstract base for lists of selectable floor properties, where a chosen row's name is drawn dark
 * and the others light. selectedPosition holds the last chosen index or -1, and
 * selectedItemsBooleanArray holds the per-position flag that onBindViewHolder reads to pick the
 * text color. Row clicks and setSelectedValue update both and ask for the affected rows to be
 * rebound.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.evrovia.rusklimat.ui.base.adapters.BaseClickListenerViewHolder;
import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter;
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder;

import java.util.List;

import ru.rusklimat.ballu.R;

public abstract class BaseFloorPropertiesAdapter<T> extends BaseRecyclerViewAdapter<T, BaseFloorPropertiesAdapter.ViewHolder> {
   public int selectedPosition;
   public SparseBooleanArray selectedItemsBooleanArray;

   public BaseFloorPropertiesAdapter(Activity context, List<T> objectList) {
      super(context, objectList);
      // The size only presizes the array; positions never set read as false, so every row starts
      // light.
      this.selectedItemsBooleanArray = new SparseBooleanArray(objectList.size());
      this.selectedPosition = -1;
   }

   public T getSelectedValue() {
      // Returns null while nothing is chosen, so callers have to handle a null result.
      return this.selectedPosition != -1 ? this.getItem(this.selectedPosition) : null;
   }

   public void onBindViewHolder(BaseClickListenerViewHolder<T> holder, int position) {
      BaseFloorPropertiesAdapter.ViewHolder viewHolder = (BaseFloorPropertiesAdapter.ViewHolder)holder;
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            // The position is read at click time rather than captured from the bind call, so it
            // stays correct if rows moved since binding.
            int adapterPosition = viewHolder.getAdapterPosition();
            if (BaseFloorPropertiesAdapter.this.selectedPosition == -1) {
               BaseFloorPropertiesAdapter.this.selectedPosition = adapterPosition;
            } else if (BaseFloorPropertiesAdapter.this.selectedPosition != -1) {
               BaseFloorPropertiesAdapter.this.selectedItemsBooleanArray.put(BaseFloorPropertiesAdapter.this.selectedPosition, !BaseFloorPropertiesAdapter.this.selectedItemsBooleanArray.get(BaseFloorPropertiesAdapter.this.selectedPosition));
               BaseFloorPropertiesAdapter.this.notifyItemChanged(BaseFloorPropertiesAdapter.this.selectedPosition);
               BaseFloorPropertiesAdapter.this.selectedPosition = adapterPosition;
            }

            BaseFloorPropertiesAdapter.this.selectedItemsBooleanArray.put(adapterPosition, !BaseFloorPropertiesAdapter.this.selectedItemsBooleanArray.get(adapterPosition));
            BaseFloorPropertiesAdapter.this.notifyItemChanged(adapterPosition);
         }
      });
      viewHolder.nameTextView.setTextColor(this.resources.getColor(this.selectedItemsBooleanArray.get(position) ? R.color.text_dark : R.color.text_light_dark));
   }

   @NonNull
   public BaseFloorPropertiesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new BaseFloorPropertiesAdapter.ViewHolder(this, this.layoutInflater.inflate(R.layout.item_floor_property, parent, false));
   }

   public void setSelectedValue(int position) {
      // Sets the flag to true rather than toggling it and does not clear the previous position's
      // flag, so two calls with different positions leave both rows dark.
      this.selectedPosition = position;
      this.selectedItemsBooleanArray.put(this.selectedPosition, true);
      this.notifyItemChanged(this.selectedPosition);
   }

   public static class ViewHolder extends BaseViewHolder {
      @BindView(R.id.name_text_view)
      public TextView nameTextView;

      public ViewHolder(BaseFloorPropertiesAdapter adapter, View view) {
         super(adapter, view);
      }
   }
}
