/*
 * Lets the user choose how the Floor passed in the launching intent senses temperature, and
 * returns the choice as an activity result. onCreate reads the floor, defaults the result to
 * canceled, shows three fixed sensor modes and marks the current one. confirm returns RESULT_OK
 * with the selected mode under "sensorMode" only if a row is selected, then finishes either way.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.network.models.devices.floor.Floor;
import com.evrovia.rusklimat.network.models.devices.floor.FloorSensorMode;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import java.util.ArrayList;

import ru.rusklimat.ballu.R;

public class FloorSelectSensorModeActivity extends BaseTcpActivity {

  @BindView(R.id.items_recycler_view)
  public RecyclerView itemsRecyclerView;

  public Floor floor;

  public FloorSensorModesAdapter floorSensorModesAdapter;

  /**
   * Builds the launch intent. The "floor" extra is required, since onCreate reads its sensor mode
   * without a null check.
   */
  public static Intent getIntent(Context context, Floor floor) {
    Intent intent = new Intent(context, FloorSelectSensorModeActivity.class);
    intent.putExtra("floor", floor);
    return intent;
  }

  @OnClick
  public void confirm() {
    if (floorSensorModesAdapter.getSelectedValue() != null) {
      Intent returnIntent = new Intent();
      // The cast picks the Parcelable putExtra overload. A selected value that is not Parcelable
      // throws here.
      returnIntent.putExtra("sensorMode", (Parcelable) floorSensorModesAdapter.getSelectedValue());
      setResult(RESULT_OK, returnIntent);
    }
    finish();
  }

  @Override
  public int getContentResourcesId() {
    return R.layout.activity_floor_select_sensor_mode;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ToolbarHelper.setToolbarWithUpButton(this);
    setTitle(null);

    floor = getIntent().getParcelableExtra("floor");
    // Set before any choice so that back or up reports a cancel.
    setResult(RESULT_CANCELED);

    ArrayList<FloorSensorMode> floorSensorModeList = new ArrayList<>();
    floorSensorModeList.add(FloorSensorMode.FLOOR);
    floorSensorModeList.add(FloorSensorMode.AIR);
    floorSensorModeList.add(FloorSensorMode.FLOOR_AND_AIR);

    floorSensorModesAdapter = new FloorSensorModesAdapter(this, floorSensorModeList);
    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    itemsRecyclerView.setLayoutManager(llm);
    itemsRecyclerView.addItemDecoration(new DividerItemDecoration(itemsRecyclerView.getContext(),
        llm.getOrientation()));
    itemsRecyclerView.setFocusable(false);
    itemsRecyclerView.setAdapter(floorSensorModesAdapter);

    if (floor.getFloorSensorMode() != null) {
      // The ordinal serves as the row index. The three modes above must stay in FloorSensorMode's
      // declaration order for the matching row to be marked.
      floorSensorModesAdapter.setSelectedValue(floor.getFloorSensorMode().ordinal());
    }
  }
}
