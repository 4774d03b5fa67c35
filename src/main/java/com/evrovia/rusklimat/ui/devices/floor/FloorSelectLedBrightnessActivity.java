/*
 * Lets the user pick an LED brightness for the Floor passed in the launching intent, and returns
 * it as an activity result. onCreate reads the floor, defaults the result to canceled, builds the
 * list from the floor_led_values resource array and preselects the floor's current value. confirm
 * returns RESULT_OK with the chosen Integer under "ledBrightness" only when a row is selected,
 * then always finishes.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.network.models.devices.floor.Floor;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import java.io.Serializable;

import ru.rusklimat.ballu.R;

public class FloorSelectLedBrightnessActivity extends BaseTcpActivity {

  @BindView(R.id.items_recycler_view)
  public RecyclerView itemsRecyclerView;

  public Floor floor;

  public FloorLedBrightnessAdapter itemsAdapter;

  /**
   * Builds the launch intent. The "floor" extra must be present, because onCreate calls
   * getLedLight on it without a null check.
   */
  public static Intent getIntent(Context context, Floor floor) {
    Intent intent = new Intent(context, FloorSelectLedBrightnessActivity.class);
    intent.putExtra("floor", floor);
    return intent;
  }

  @OnClick
  public void confirm() {
    if (itemsAdapter.getSelectedValue() != null) {
      Intent returnIntent = new Intent();
      // The Integer is cast to Serializable to pick that putExtra overload. The caller reads the
      // number back from "ledBrightness".
      returnIntent.putExtra("ledBrightness", (Serializable) itemsAdapter.getSelectedValue());
      setResult(RESULT_OK, returnIntent);
    }
    finish();
  }

  @Override
  public int getContentResourcesId() {
    return R.layout.activity_floor_select_led_brightness;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ToolbarHelper.setToolbarWithUpButton(this);
    setTitle(null);

    floor = getIntent().getParcelableExtra("floor");
    // A cancel is the default, so leaving without confirm returns RESULT_CANCELED.
    setResult(RESULT_CANCELED);

    // The same array builds the adapter list and drives the preselection loop below, which treats
    // an index into ledValues as an adapter row.
    int[] ledValues = getResources().getIntArray(R.array.floor_led_values);
    itemsAdapter = new FloorLedBrightnessAdapter(this,
        DevicesUtils.getPickerNumbersList(ledValues));
    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    itemsRecyclerView.setLayoutManager(llm);
    itemsRecyclerView.addItemDecoration(new DividerItemDecoration(itemsRecyclerView.getContext(),
        llm.getOrientation()));
    itemsRecyclerView.setFocusable(false);
    itemsRecyclerView.setAdapter(itemsAdapter);

    // When the floor has no LED value, nothing is preselected. A confirm with no choice then
    // leaves the canceled result.
    if (floor.getLedLight() != null) {
      // Preselect the position of the current brightness, or the first one if it is not listed
      int ledLight = floor.getLedLight();
      int positionToSelect = 0;
      // The first match wins. With values 10, 50, 100 and a ledLight of 50, the loop stops at
      // index 1; with 70 nothing matches and row 0 stays.
      for (int i = 0; i < ledValues.length; i++) {
        if (ledLight == ledValues[i]) {
          positionToSelect = i;
          break;
        }
      }
      itemsAdapter.setSelectedValue(positionToSelect);
    }
  }
}
