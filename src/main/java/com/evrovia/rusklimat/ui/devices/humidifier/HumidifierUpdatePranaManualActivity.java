/*
 * Lets the user set the five values of the manual Prana humidifier mode on horizontal wheels and
 * sends them as one parameter update. onCreate fills each wheel from a string-array resource and
 * sets its position from the current humidifier's values. submit reads the wheel positions back,
 * builds HumidifierDeviceParams with mode PRANA_MANUAL and passes them to updateParams. The result
 * code starts as canceled and becomes OK only when submit runs, so the caller can tell whether an
 * update was sent.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierDeviceParams;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierMode;
import com.evrovia.rusklimat.ui.views.wheel.StringWheelAdapter;
import com.evrovia.rusklimat.utils.DateUtils;

import ru.rusklimat.ballu.R;

public class HumidifierUpdatePranaManualActivity extends BaseHumidifierUpdateActivity {
    @BindView(R.id.breath_length_wheel_view)
    public WheelHorizontalView breathLengthWheelView;
    @BindView(R.id.breath_wheel_view)
    public WheelHorizontalView breathWheelView;
    @BindView(R.id.breath_delay_wheel_view)
    public WheelHorizontalView breathDelayWheelView;
    @BindView(R.id.exhalation_wheel_view)
    public WheelHorizontalView exhalationWheelView;
    @BindView(R.id.exhalation_delay_wheel_view)
    public WheelHorizontalView exhalationDelayWheelView;

    /**
     * Passes this class to the base-class helper along with the humidifier whose Prana values
     * onCreate later displays.
     */
    public static Intent getIntent(Context context, Humidifier humidifier) {
        return BaseHumidifierUpdateActivity.getIntent(context, HumidifierUpdatePranaManualActivity.class, humidifier);
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_humidifier_update_prana_manual;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StringWheelAdapter wheelAdapter;

        wheelAdapter = prepareWheelAdapter(R.array.humidifier_mode_prana_manual_breath_wheel_values);
        breathLengthWheelView.setViewAdapter(wheelAdapter);
        // The breath-length wheel is not indexed by the raw ratio: DateUtils maps the stored ratio
        // to a wheel position here, and submit maps the position back with
        // getPranaRatioByPosition, so the two mappings must stay inverse to each other.
        breathLengthWheelView.setCurrentItem(DateUtils.getCurrentItemPranaRatioWheel(humidifier.getPranaRatio().intValue()));

        wheelAdapter = prepareWheelAdapter(R.array.humidifier_mode_prana_manual_wheel_values);
        breathWheelView.setViewAdapter(wheelAdapter);
        // The other four wheels use the stored ratio directly as the item index, so each value
        // must lie between zero and the last index of humidifier_mode_prana_manual_wheel_values;
        // unboxing a null ratio with intValue() throws NullPointerException.
        breathWheelView.setCurrentItem(humidifier.getPranaInhaleRatio().intValue());

        wheelAdapter = prepareWheelAdapter(R.array.humidifier_mode_prana_manual_wheel_values);
        breathDelayWheelView.setViewAdapter(wheelAdapter);
        breathDelayWheelView.setCurrentItem(humidifier.getPranaStop1Ratio().intValue());

        wheelAdapter = prepareWheelAdapter(R.array.humidifier_mode_prana_manual_wheel_values);
        exhalationWheelView.setViewAdapter(wheelAdapter);
        exhalationWheelView.setCurrentItem(humidifier.getPranaBreatheRatio().intValue());

        wheelAdapter = prepareWheelAdapter(R.array.humidifier_mode_prana_manual_wheel_values);
        exhalationDelayWheelView.setViewAdapter(wheelAdapter);
        exhalationDelayWheelView.setCurrentItem(humidifier.getPranaStop2Ratio().intValue());

        // Default result, so back navigation or any exit other than submit reports RESULT_CANCELED
        // to the caller.
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Loads the string array and wraps it in an adapter that renders each entry with
     * item_wheel_view, writing the text into item_text_text_view; the array order defines the item
     * indices the wheels return.
     */
    public final StringWheelAdapter prepareWheelAdapter(int stringArrayResourceId) {
        String[] modeValues = getResources().getStringArray(stringArrayResourceId);

        StringWheelAdapter wheelAdapter = new StringWheelAdapter(this, modeValues);
        wheelAdapter.setItemResource(R.layout.item_wheel_view);
        wheelAdapter.setItemTextResource(R.id.item_text_text_view);
        return wheelAdapter;
    }

    /**
     * The click binding that calls this method is set up by the view binding class on
     * submit_button.
     */
    @OnClick
    public void submit() {
        HumidifierDeviceParams.Builder paramsBuilder = new HumidifierDeviceParams.Builder();
        paramsBuilder.setMode(HumidifierMode.PRANA_MANUAL);
        // Converts the breath-length wheel position back to a ratio; the remaining four positions
        // are sent unchanged as ratios, mirroring how onCreate set them.
        paramsBuilder.setPranaRatio(DateUtils.getPranaRatioByPosition(breathLengthWheelView.getCurrentItem()));
        paramsBuilder.setPranaInhaleRatio(breathWheelView.getCurrentItem());
        paramsBuilder.setPranaStop1Ratio(breathDelayWheelView.getCurrentItem());
        paramsBuilder.setPranaBreatheRatio(exhalationWheelView.getCurrentItem());
        paramsBuilder.setPranaStop2Ratio(exhalationDelayWheelView.getCurrentItem());

        HumidifierDeviceParams params = paramsBuilder.build();
        // finish follows as soon as updateParams returns, and the result is OK whatever
        // updateParams does with the parameters.
        updateParams(params);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
