/*
 * Lets the user pick a cover type for the Floor passed in the launching intent, and returns the
 * choice as an activity result. onCreate reads the floor, sets a canceled result by default, fills
 * a FloorCoverTypesAdapter with five fixed types and marks the floor's current type. confirm runs
 * from the confirm button. It replaces the result with RESULT_OK and the selected type under
 * "coverType" only when something is selected, then closes the screen in either case.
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
import com.evrovia.rusklimat.network.models.devices.floor.FloorCoverType;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import java.util.ArrayList;

import ru.rusklimat.ballu.R;

public class FloorSelectCoverTypeActivity extends BaseTcpActivity {

  @BindView(R.id.items_recycler_view)
  public RecyclerView itemsRecyclerView;

  public Floor floor;

  public FloorCoverTypesAdapter floorCoverTypesAdapter;

  /**
   * Builds the launch intent. The "floor" extra is required, because onCreate dereferences it
   * without a null check.
   */
  public static Intent getIntent(Context context, Floor floor) {
    Intent intent = new Intent(context, FloorSelectCoverTypeActivity.class);
    intent.putExtra("floor", floor);
    return intent;
  }

  @OnClick
  public void confirm() {
    // With no selection, the canceled result set in onCreate stays, so the caller gets
    // RESULT_CANCELED and no data.
    if (floorCoverTypesAdapter.getSelectedValue() != null) {
      Intent returnIntent = new Intent();
      // The cast selects the Parcelable overload of putExtra, so the selected value must be
      // Parcelable at runtime or a ClassCastException is thrown.
      returnIntent.putExtra("coverType", (Parcelable) floorCoverTypesAdapter.getSelectedValue());
      setResult(RESULT_OK, returnIntent);
    }
    finish();
  }

  @Override
  public int getContentResourcesId() {
    return R.layout.activity_floor_select_cover_type;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ToolbarHelper.setToolbarWithUpButton(this);
    setTitle(null);

    floor = getIntent().getParcelableExtra("floor");
    // Set up front so that leaving by back or up, without confirm, reports a cancel to the caller.
    setResult(RESULT_CANCELED);

    ArrayList<FloorCoverType> floorCoverTypeList = new ArrayList<>();
    floorCoverTypeList.add(FloorCoverType.TILE);
    floorCoverTypeList.add(FloorCoverType.CARPET);
    floorCoverTypeList.add(FloorCoverType.LAMINATE);
    floorCoverTypeList.add(FloorCoverType.PARQUET);
    floorCoverTypeList.add(FloorCoverType.LINOLEUM);

    floorCoverTypesAdapter = new FloorCoverTypesAdapter(this, floorCoverTypeList);
    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    itemsRecyclerView.setLayoutManager(llm);
    itemsRecyclerView.addItemDecoration(new DividerItemDecoration(itemsRecyclerView.getContext(),
        llm.getOrientation()));
    itemsRecyclerView.setFocusable(false);
    itemsRecyclerView.setAdapter(floorCoverTypesAdapter);

    if (floor.getFloorCoverType() != null) {
      // The enum ordinal is used as the row index. The list above must keep FloorCoverType's
      // declaration order, or a different row gets marked.
      floorCoverTypesAdapter.setSelectedValue(floor.getFloorCoverType().ordinal());
    }
  }
}
