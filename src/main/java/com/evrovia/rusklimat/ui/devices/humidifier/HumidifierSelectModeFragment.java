/*
 * Shows the mode grid and reports the chosen mode to the caller as a Parcelable "selectedMode"
 * extra with RESULT_OK. Most modes finish the picker at once. PRANA_MANUAL first opens
 * HumidifierUpdatePranaManualActivity with request code 17 and returns the mode only if that
 * screen reports RESULT_OK.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.evrovia.rusklimat.models.HumidifierCommonMode;
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.ui.base.BaseFragment;

import ru.rusklimat.ballu.R;

public class HumidifierSelectModeFragment extends BaseFragment {
    @BindView(R.id.modes_grid_view)
    public GridView modesGridView;

    @Override
    public int getContentResourcesId() {
        return R.layout.fragment_humidifier_select_mode;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Set first so that leaving without a tap, for example with back, reports RESULT_CANCELED.
        getActivity().setResult(Activity.RESULT_CANCELED);

        final HumidifierModesAdapter adapter = new HumidifierModesAdapter(getActivity());
        modesGridView.setAdapter(adapter);
        modesGridView.setOnItemClickListener((adapterView, v, position, l) -> {
            // The position indexes modesArray directly, matching the adapter's getItem order.
            HumidifierCommonMode mode = adapter.modesArray[position];

            switch (mode) {
                case PRANA_MANUAL:
                    Humidifier humidifier = getArguments().getParcelable("humidifier");
                    startActivityForResult(HumidifierUpdatePranaManualActivity.getIntent(getActivity(), humidifier), 17);
                    break;
                default:
                    Intent resultIntent = new Intent();
                    // The cast needs HumidifierCommonMode to be Parcelable. The enum value is the
                    // whole result.
                    resultIntent.putExtra("selectedMode", (Parcelable) mode);
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);

                    getActivity().finish();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result keeps the picker open with the earlier RESULT_CANCELED still set, so
        // the user can pick again.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            Intent resultIntent = new Intent();
            HumidifierCommonMode mode = HumidifierCommonMode.PRANA_MANUAL;
            resultIntent.putExtra("selectedMode", (Parcelable) mode);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        }
    }
}
