/*
 * Screen that lets the user edit a heated floor's target temperature for the eco, comfort, forsage
 * and vacation modes and its antifreeze temperature, then hands the edited values back to the
 * caller. A caller builds the launch intent with getIntent, passing the Floor as a parcelable
 * extra; onCreate reads it into the floor field and fills the five text views. Tapping a row opens
 * a number picker bounded by resource limits. A picked value above the threshold for the floor's
 * cover type is applied only after the user says yes in a warning dialog. Applied values are
 * written back into floor, and confirm returns the mode matrix and antifreeze temperature as the
 * activity result.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.network.models.devices.floor.Floor;
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment;
import com.evrovia.rusklimat.ui.dialogs.NumberPickerDialogFragment;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.rusklimat.ballu.R;

public class FloorSelectTempModesActivity extends BaseTcpActivity {


    /**
     * The Floor travels under the "floor" key, which onCreate reads back with getParcelableExtra,
     * so the two keys must stay in step.
     */
    public static Intent getIntent(Context context, Floor floor) {
        Intent intent = new Intent(context, FloorSelectTempModesActivity.class);
        intent.putExtra("floor", floor);
        return intent;
    }

    /**
     * View fields are public so FloorSelectTempModesActivity_ViewBinding can assign them by id.
     */
    @BindView(R.id.eco_temp_text_view)
    public TextView ecoTempTextView;
    @BindView(R.id.comfort_temp_text_view)
    public TextView comfortTempTextView;
    @BindView(R.id.forsage_temp_text_view)
    public TextView forsageTempTextView;
    @BindView(R.id.vacation_temp_text_view)
    public TextView vacationTempTextView;
    @BindView(R.id.antifreeze_temp_text_view)
    public TextView antifreezeTempTextView;

    /**
     * Floor being edited, read from the launch intent in onCreate. Every click handler and confirm
     * read or modify it, so it must be set before any row is tapped.
     */
    public Floor floor;

    /**
     * Opens a picker seeded with the current eco temperature and limited to the eco min and max
     * from resources. The callback checks the picked value against the cover-type threshold. Above
     * it, the change goes through showTempWarning and runs only from the dialog's yes action;
     * otherwise changeEcoTemp(float) applies it at once.
     */
    @OnClick
    public void changeEcoTemp() {
        float floorEcoTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.ECO));
        NumberPickerDialogFragment.show(getSupportFragmentManager(),
                getString(R.string.floor_title_change_eco_temp),
                getResources().getInteger(R.integer.floor_mode_eco_min_value),
                getResources().getInteger(R.integer.floor_mode_eco_max_value),
                floorEcoTemp, true, temp -> {
                    if (!isAppropriateValue(temp)) {
                        // A Java lambda for Function0<Unit> has to return a value, so it returns
                        // null to meet the Unit return type.
                        showTempWarning(() -> {
                            changeEcoTemp(temp);
                            return null;
                        });
                    } else {
                        changeEcoTemp(temp);
                    }
                });
    }

    /**
     * Same flow as changeEcoTemp, using the comfort mode, its resource limits and
     * changeComfortTemp(float).
     */
    @OnClick
    public void changeComfortTemp() {
        float floorComfortTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.COMFORT));
        NumberPickerDialogFragment.show(getSupportFragmentManager(),
                getString(R.string.floor_title_change_comfort_temp),
                getResources().getInteger(R.integer.floor_mode_comfort_min_value),
                getResources().getInteger(R.integer.floor_mode_comfort_max_value),
                floorComfortTemp, true, temp -> {
                    if (!isAppropriateValue(temp)) {
                        showTempWarning(() -> {
                            changeComfortTemp(temp);
                            return null;
                        });
                    } else {
                        changeComfortTemp(temp);
                    }
                });
    }

    /**
     * Same flow as changeEcoTemp, for the forsage mode and its limits.
     */
    @OnClick
    public void changeForsageTemp() {
        float floorForsageTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.FORSAGE));
        NumberPickerDialogFragment.show(getSupportFragmentManager(),
                getString(R.string.floor_title_change_forsage_temp),
                getResources().getInteger(R.integer.floor_mode_forsage_min_value),
                getResources().getInteger(R.integer.floor_mode_forsage_max_value),
                floorForsageTemp, true, temp -> {
                    if (!isAppropriateValue(temp)) {
                        showTempWarning(() -> {
                            changeForsageTemp(temp);
                            return null;
                        });
                    } else {
                        changeForsageTemp(temp);
                    }
                });
    }

    /**
     * Same flow as changeEcoTemp, for the vacation mode and its limits.
     */
    @OnClick
    public void changeVacationTemp() {
        float floorVacationTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.VACATION));
        NumberPickerDialogFragment.show(getSupportFragmentManager(),
                getString(R.string.floor_title_change_vacation_temp),
                getResources().getInteger(R.integer.floor_mode_vacation_min_value),
                getResources().getInteger(R.integer.floor_mode_vacation_max_value),
                floorVacationTemp, true, temp -> {
                    if (!isAppropriateValue(temp)) {
                        showTempWarning(() -> {
                            changeVacationTemp(temp);
                            return null;
                        });
                    } else {
                        changeVacationTemp(temp);
                    }
                });
    }

    /**
     * Same flow as the mode handlers, but the starting value comes straight from
     * floor.getAntifreezeTemp() rather than from the mode matrix. The result goes through
     * changeAntifreezeTemp(float), which rescales it before storing.
     */
    @OnClick
    public void changeAntifreezeTemp() {
        float antifreeze = DateUtils.getFormattedTemp(getResources(), floor.getAntifreezeTemp());
        NumberPickerDialogFragment.show(getSupportFragmentManager(),
                getString(R.string.floor_title_change_antifreeze_temp),
                getResources().getInteger(R.integer.floor_mode_antifreeze_min_value),
                getResources().getInteger(R.integer.floor_mode_antifreeze_max_value),
                antifreeze, true, temp -> {
                    if (!isAppropriateValue(temp)) {
                        showTempWarning(() -> {
                            changeAntifreezeTemp(temp);
                            return null;
                        });
                    } else {
                        changeAntifreezeTemp(temp);
                    }
                });
    }

    /**
     * The result becomes RESULT_OK only when the floor has a mode matrix; otherwise the
     * RESULT_CANCELED set in onCreate stays. The antifreeze extra is added only when it is
     * non-null, so callers must treat it as optional. The screen closes either way.
     */
    @OnClick
    public void confirm() {
        if (floor.getFloorTempModesMatrix() != null) {
            Intent intent = new Intent();
            intent.putExtra("floorTempModesMatrix", floor.getFloorTempModesMatrix());
            if (floor.getAntifreezeTemp() != null) {
                intent.putExtra("antifreezeTemp", floor.getAntifreezeTemp());
            }
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Returns false when newValue is strictly above the limit for the floor's cover type. Laminate
     * and parquet share one limit, and any cover type not listed counts as inappropriate for every
     * value. Example: if the tile limit were 27, 28 would be rejected and 27 would pass.
     */
    public final boolean isAppropriateValue(float newValue) {
        boolean isAppropriate = true;
        switch (floor.getFloorCoverType()) {
            case TILE: {
                if (newValue > getResources().getInteger(R.integer.floor_appropriate_temp_for_tile))
                    isAppropriate = false;
                break;
            }
            case CARPET: {
                if (newValue > getResources().getInteger(R.integer.floor_appropriate_temp_for_carpet))
                    isAppropriate = false;
                break;
            }
            case LINOLEUM: {
                if (newValue > getResources().getInteger(R.integer.floor_appropriate_temp_for_linoleum))
                    isAppropriate = false;
                break;
            }
            case LAMINATE:
            case PARQUET: {
                if (newValue > getResources().getInteger(R.integer.floor_appropriate_temp_for_laminate_and_parquet))
                    isAppropriate = false;
                break;
            }
            default: {
                isAppropriate = false;
                break;
            }
        }
        return isAppropriate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setToolbarWithUpButton(this);
        setTitle(null);
        // Must run before the text views are filled, since every value below comes from floor.
        floor = getIntent().getParcelableExtra("floor");
        float floorEcoTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.ECO));
        setTemp(ecoTempTextView, floorEcoTemp);
        float floorComfortTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.COMFORT));
        setTemp(comfortTempTextView, floorComfortTemp);
        float floorForsageTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.FORSAGE));
        setTemp(forsageTempTextView, floorForsageTemp);
        float floorVacationTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.VACATION));
        setTemp(vacationTempTextView, floorVacationTemp);
        float antifreeze;
        // Antifreeze is stored scaled by floor_multiplier_value (see changeAntifreezeTemp), so the
        // minimum is scaled the same way before the comparison. A stored value below that minimum
        // is shown as the minimum: with a min of 5 and a multiplier of 10, a stored 30 is raised
        // to 50 before formatting.
        int antifreezeValue = getResources().getInteger(R.integer.floor_mode_antifreeze_min_value) * getResources().getInteger(R.integer.floor_multiplier_value);
        if (floor.getAntifreezeTemp() < antifreezeValue) {
            antifreeze = DateUtils.getFormattedTemp(getResources(), antifreezeValue);
        } else {
            antifreeze = DateUtils.getFormattedTemp(getResources(), floor.getAntifreezeTemp());
        }
        setTemp(antifreezeTempTextView, antifreeze);
        // Default result, so leaving by the up or back button reports cancellation unless confirm
        // sets RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Puts temp into the device_floor_temp_pattern string as text from String.valueOf, so 22.5
     * appears as "22.5" inside the pattern.
     */
    public final void setTemp(TextView textView, float temp) {
        Float boxedTemp = temp;
        String formattedTemp = getString(R.string.device_floor_temp_pattern, boxedTemp == null ? String.valueOf(0) : String.valueOf(boxedTemp));
        textView.setText(formattedTemp);
    }

    /**
     * Builds the warning text from the same per-cover-type limits that isAppropriateValue checks.
     * It then shows a confirmation dialog with onYesAction as its yes action, so the pending
     * change is applied only from there.
     */
    public final void showTempWarning(Function0<Unit> onYesAction) {
        int temp = 0;
        switch (floor.getFloorCoverType()) {
            case TILE: {
                temp = getResources().getInteger(R.integer.floor_appropriate_temp_for_tile);
                break;
            }
            case CARPET: {
                temp = getResources().getInteger(R.integer.floor_appropriate_temp_for_carpet);
                break;
            }
            case LINOLEUM: {
                temp = getResources().getInteger(R.integer.floor_appropriate_temp_for_linoleum);
                break;
            }
            case LAMINATE:
            case PARQUET: {
                temp = getResources().getInteger(R.integer.floor_appropriate_temp_for_laminate_and_parquet);
                break;
            }
        }
        String message = getString(R.string.floor_temp_warning_message, temp);
        AlertDialogFragment.Companion.show(getSupportFragmentManager(), null, message, true, onYesAction);
    }

    /**
     * Shows the new value, then passes it to DateUtils.setSelectedTempMode along with the floor's
     * matrix, cover type and ECO mode. confirm later returns whatever getFloorTempModesMatrix
     * holds.
     */
    public final void changeEcoTemp(float temp) {
        setTemp(ecoTempTextView, temp);
        DateUtils.setSelectedTempMode(floor.getFloorTempModesMatrix(), floor.getFloorCoverType(), FloorMode.ECO, temp);
    }

    /**
     * Same as changeEcoTemp(float), for the comfort mode.
     */
    public final void changeComfortTemp(float temp) {
        setTemp(comfortTempTextView, temp);
        DateUtils.setSelectedTempMode(floor.getFloorTempModesMatrix(), floor.getFloorCoverType(), FloorMode.COMFORT, temp);
    }

    /**
     * Same as changeEcoTemp(float), for the forsage mode.
     */
    public final void changeForsageTemp(float temp) {
        setTemp(forsageTempTextView, temp);
        DateUtils.setSelectedTempMode(floor.getFloorTempModesMatrix(), floor.getFloorCoverType(), FloorMode.FORSAGE, temp);
    }

    /**
     * Same as changeEcoTemp(float), for the vacation mode.
     */
    public final void changeVacationTemp(float temp) {
        setTemp(vacationTempTextView, temp);
        DateUtils.setSelectedTempMode(floor.getFloorTempModesMatrix(), floor.getFloorCoverType(), FloorMode.VACATION, temp);
    }

    /**
     * The view shows the picked value unscaled, but floor keeps it multiplied by
     * floor_multiplier_value, the scale onCreate compares against. With a multiplier of 10,
     * picking 7 stores 70.
     */
    public final void changeAntifreezeTemp(float temp) {
        setTemp(antifreezeTempTextView, temp);
        float multipliedTemp = temp * getResources().getInteger(R.integer.floor_multiplier_value);
        floor.setAntifreezeTemp(multipliedTemp);
    }

    /**
     * Layout holding the view ids that FloorSelectTempModesActivity_ViewBinding looks up.
     */
    @Override
    public int getContentResourcesId() {
        return R.layout.activity_floor_select_temp_modes;
    }

}
