/*
 * Drives the control screen for one Smart device. The device arrives as the "device" parcelable
 * argument, and onResume and each change, delete or get TCP command redraw the screen through
 * updateUI. User edits to the goal temperature, the mode toggles and the self-clean switch are
 * written into the shared smart object and sent by updateDevice as one UpdateDeviceTcpRequest. The
 * autoUpdate flag stays true for the body of updateUI, so listener callbacks fired by its own
 * setChecked calls change the model without sending. Views are bound in onCreateView before
 * waterSeekBarHelper is built, and onActivityCreated then attaches the helper's progress listener.
 * OFF mode covers the controls with an overlay built from a bitmap of them, and a delayed task
 * slides an error banner in or out.
 */
package com.evrovia.rusklimat.ui.devices.water;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Objects;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.BaseWater;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.WaterMode;
import com.evrovia.rusklimat.network.models.devices.smart.Smart;
import com.evrovia.rusklimat.network.models.devices.smart.SmartDeviceParams;
import com.evrovia.rusklimat.network.models.tcp.TcpCommand;
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.ui.devices.BaseControlSeekBarDeviceFragment;
import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.ui.views.LockableScrollView;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.seekbar.WaterSeekBarHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.rusklimat.ballu.R;

public class SmartControlFragment extends BaseControlSeekBarDeviceFragment implements CircleSeekBar.OnSeekBarChangeListener {

    /**
     * Device model read by every handler: replaced by updateUI and by TCP updates, and changed in
     * place by user edits before updateDevice reads it.
     */
    public Smart smart;
    /**
     * Built in onCreateView around the bound seekBar, so it is null until the view exists.
     */
    public WaterSeekBarHelper waterSeekBarHelper;
    public boolean autoUpdate;//чтобы при программном изменении значения не пушить их на сервер

    @BindView(R.id.device_off_layout)
    public RelativeLayout deviceOffRelativeLayout;

    @BindView(R.id.controls_layout)
    public View controlsRelativeLayout;
    @BindView(R.id.self_clean_switch)
    public SwitchMaterial selfCleanSwitch;

    @BindView(R.id.parent_scroll_view)
    public LockableScrollView parentScrollView;

    @BindView(R.id.turn_off_toggle_button)
    public ToggleButton turnOffToggleButton;

    @BindView(R.id.title_text_view)
    public TextView titleTextView;

    @BindView(R.id.mode_text_view)
    public TextView modeTextView;

    @BindView(R.id.error_text_view)
    public TextView errorTextView;

    @BindView(R.id.power_toggle_button)
    public ToggleButton powerToggleButton;

    @BindView(R.id.numbers_list_view)
    public ListView numbersListView;

    @BindView(R.id.power_layout)
    public RelativeLayout powerRelativeLayout;

    @BindView(R.id.seek_bar)
    public CircleSeekBar seekBar;

    /**
     * Stores the device under the "device" key that onCreate reads back into the Smart field, so
     * the passed Device has to be a Smart parcelable.
     */
    public static SmartControlFragment newInstance(Device device) {
        Bundle args = new Bundle();
        args.putParcelable("device", device);
        SmartControlFragment fragment = new SmartControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DeviceType deviceType() {
        return smart.getType();
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.fragment_smart_control;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has built the helper, so the listener can be attached here;
        // setSelfCleanButton also needs smart from onCreate and the bound switch.
        waterSeekBarHelper.onSeekBarProgressChangeListener = this;
        setSelfCleanButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smart = getArguments().getParcelable("device");
        if (smart != null) {
            String deviceType = null;
            if (smart.getType() != null)
                deviceType = smart.getType().name();
            String uid = smart.getUid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResourcesId(), container, false);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because the helper takes the bound seekBar and scroll
        // view.
        waterSeekBarHelper = new WaterSeekBarHelper(seekBar, parentScrollView, CircleSeekBar.Size.XLARGE);
        View manualButton = view.findViewById(R.id.open_manual_image_button);
        // INVISIBLE rather than GONE keeps the button's space in the layout when
        // enabledManualButton is false.
        manualButton.setVisibility(enabledManualButton() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the current smart object every time the fragment resumes.
        updateUI(smart);
    }

    @Override
    public void onProgressChanged(CircleSeekBar seekBar, int progress) {

    }

    @Override
    public void onStartTrackingTouch(CircleSeekBar seekBar) {

    }

    /**
     * Only the finger-up event sends anything, since onProgressChanged and onStartTrackingTouch
     * are empty and dragging causes no traffic. updateTemp sends nothing when the value has not
     * changed.
     */
    @Override
    public void onStopTrackingTouch(CircleSeekBar seekBar) {
        int goalTemp = seekBar.getCurrentProgressValue();
        updateTemp(goalTemp);
        checkForShowingMode(seekBar.getCurrentProgressValue());
    }


    @Override
    public void onTcpCommandReceived(TcpCommand command) {
        // Every other command type is ignored.
        if (TcpCommandType.CHANGE_DEVICE.equals(command.getCommandType())
                || TcpCommandType.DELETE_DEVICE.equals(command.getCommandType())
                || TcpCommandType.GET_DEVICE.equals(command.getCommandType())
        ) {
            // Looks the device up again by uid in the session list. A missing entry, for example
            // after a delete, finishes the host activity.
            Smart updatedDevice = (Smart) DevicesUtils.getDeviceByIdOrNull(AppSession.Loader.INSTANCE.getDevices(), smart.getUid());
            if (updatedDevice != null) {
                smart = updatedDevice;
                updateUI(updatedDevice);
            } else {
                getActivity().finish();
            }
        }
    }

    @OnClick(R.id.set_goal_temp_view)
    public void openWheel() {
        // Fills the sliding panel list from the water_values resource via
        // DevicesUtils.getPickerNumbersList, then expands the panel. Tapping the faded area
        // collapses it without changing anything.
        int[] waterArray = getResources().getIntArray(R.array.water_values);
        List<Integer> numbers = DevicesUtils.getPickerNumbersList(waterArray);
        ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_sliding_number, numbers);
        numbersListView.setAdapter(arrayAdapter);
        numbersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter adapter = (ArrayAdapter) parent.getAdapter();
                Integer selectedNumber = (Integer) adapter.getItem(position);
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // A pick from the list does not pass through onStopTrackingTouch, so this moves
                // the seek bar, sends the goal and refreshes the mode label itself.
                waterSeekBarHelper.updateWater(selectedNumber, smart.getCurrentTemp());
                updateTemp(selectedNumber);
                checkForShowingMode(selectedNumber);
            }
        });
        slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @OnClick(R.id.close_panel_text_view)
    public void closePanel() {
        // Uses HIDDEN, while the item click and the fade click use COLLAPSED.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @OnClick(R.id.open_manual_image_button)
    public void openManual1() {
        openManual();
    }

    /**
     * Maps the goal to a label and colour: 49 gives min, 50 to 54 gives eco, and 55 or more gives
     * high.
     */
    public void checkForShowingMode(int progress) {
        if (progress < 50) {
            modeTextView.setText(R.string.water_mode_min);
            modeTextView.setTextColor(getResources().getColor(R.color.water_mode_label_min_color));
        } else if (progress >= 50 && progress < 55) {
            modeTextView.setText(R.string.water_mode_eco);
            modeTextView.setTextColor(getResources().getColor(R.color.water_mode_label_eco_color));
        } else if (progress >= 55) {
            modeTextView.setText(R.string.water_mode_high);
            modeTextView.setTextColor(getResources().getColor(R.color.water_mode_label_high_color));
        }
    }

    public final void setSelfCleanButton() {
        // On later calls the previous listener is still attached during this setChecked. It then
        // only updates smart, because updateUI has autoUpdate set; the new listener replaces it.
        selfCleanSwitch.setChecked(smart.getSelfClean().equals(State.ON));
        selfCleanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                smart.setSelfClean(isChecked ? State.ON : State.OFF);
                if (!autoUpdate) {
                    updateDevice();
                }
            }
        });
    }

    /**
     * Sends the full goal, mode and self-clean values together, keyed by uid, rather than only the
     * field that changed. Does nothing while the fragment is not added.
     */
    public void updateDevice() {
        if (!isAdded()) {
            return;
        }
        SmartDeviceParams.Builder builder = new SmartDeviceParams.Builder();
        builder.setTempGoal(smart.getTempGoal());
        builder.setMode(smart.getMode());
        builder.setSelfClean(smart.getSelfClean());
        DeviceParams<SmartDeviceParams> requestDevice = new DeviceParams<>(smart.getUid(), builder.build());
        UpdateDeviceTcpRequest updateDeviceRequest = new UpdateDeviceTcpRequest(requestDevice);
        baseTcpActivity.sendTcpCommand(updateDeviceRequest);
    }

    public final void updateTemp(int temp) {
        Integer oldValue = smart.getTempGoal();
        // The comparison unboxes the stored goal. An equal value sends nothing, for example
        // releasing the seek bar at the same 50 it started from.
        if (temp != oldValue) {
            smart.setTempGoal(temp);
            updateDevice();
        }
    }

    public final void updateUI(BaseWater baseWater) {
        if (!isAdded()) {
            return;
        }
        // Stays true until the end of this method, so the setChecked calls below only change
        // smart. The posted error task runs later and does not depend on the flag.
        autoUpdate = true;
        smart = (Smart) baseWater;
        titleTextView.setText(smart.getRoom());
        waterSeekBarHelper.init();
        waterSeekBarHelper.seekBar.setEnabled(true);
        waterSeekBarHelper.updateWater((int) smart.getTempGoal(), smart.getCurrentTemp());

        // Clearing the listeners first stops the first programmatic setChecked from running the
        // previous handlers.
        turnOffToggleButton.setOnCheckedChangeListener(null);
        powerToggleButton.setOnCheckedChangeListener(null);
        turnOffToggleButton.setChecked(smart.getMode().equals(WaterMode.OFF));
        turnOffToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the off toggle always sets HALF, whatever the mode was before it was
                // switched off.
                smart.setMode(isChecked ? WaterMode.OFF : WaterMode.HALF);

                if (!autoUpdate) {
                    updateDevice();
                }
            }
        });

        powerToggleButton.setChecked(smart.getMode().equals(WaterMode.FULL));
        powerToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning power off also lands on HALF, so the two toggles together choose among
                // OFF, HALF and FULL.
                smart.setMode(isChecked ? WaterMode.FULL : WaterMode.HALF);

                if (!autoUpdate) {
                    updateDevice();
                }
            }
        });

        setSelfCleanButton();

        checkForShowingMode((int) smart.getTempGoal());

        turnOffToggleButton.setChecked(smart.getMode().equals(WaterMode.OFF));

        // Created once and reused, so that it can remove itself by reference.
        if (controlsOnGlobalLayoutListener == null) {
            controlsOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call, so it runs once per registration. It captures the
                    // laid-out controls, fades the overlay in from the alpha 0 set below, then
                    // hides the controls.
                    controlsRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(controlsOnGlobalLayoutListener);
                    Bitmap bitmap = Objects.blur(controlsRelativeLayout);
                    deviceOffRelativeLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                    deviceOffRelativeLayout.animate().alpha(1f);
                    controlsRelativeLayout.setVisibility(View.GONE);
                }
            };
        }

        // In OFF mode the controls are kept visible for one layout pass so that they can be
        // captured before they are hidden. Otherwise the overlay is simply hidden.
        if (smart.getMode().equals(WaterMode.OFF)) {
            deviceOffRelativeLayout.setVisibility(View.VISIBLE);
            deviceOffRelativeLayout.setAlpha(0);
            controlsRelativeLayout.setVisibility(View.VISIBLE);
            controlsRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(controlsOnGlobalLayoutListener);
        } else {
            deviceOffRelativeLayout.setVisibility(View.GONE);
            controlsRelativeLayout.setVisibility(View.VISIBLE);
        }

        // Runs 500 ms later and checks isAdded again, because the fragment may be detached by
        // then.
        new Handler().postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     if (!isAdded()) {
                                                         return;
                                                     }

                                                     String errorText = null;
                                                     try {
                                                         // "0" clears the error, "1" shows water_error_1, and
                                                         // "7" shows water_error with "7". A non-numeric or
                                                         // null value falls into the catch and is shown as it
                                                         // is.
                                                         int error = Integer.parseInt(smart.getError());
                                                         if (error == 0) {
                                                             errorText = null;
                                                         } else if (error == 1) {
                                                             errorText = getString(R.string.water_error_1);
                                                         } else {
                                                             errorText = getString(R.string.water_error, String.valueOf(error));
                                                         }
                                                     } catch (NumberFormatException e) {
                                                         errorText = getString(R.string.water_error, smart.getError());
                                                     }

                                                     if (errorText != null) {
                                                         // Acts only on a change of visibility: the banner is
                                                         // shown if it was INVISIBLE and hidden if it was
                                                         // VISIBLE, so a repeated update does not restart the
                                                         // animations.
                                                         if (errorTextView.getVisibility() == View.INVISIBLE) {
                                                             errorTextView.setText(errorText);

                                                             // Slides the power layout down by the banner's
                                                             // height over 1000 ms to make room. The banner then
                                                             // fades in and becomes visible when the fade starts.
                                                             ObjectAnimator animation = ObjectAnimator.ofFloat(powerRelativeLayout, "translationY", errorTextView.getHeight());
                                                             animation.setDuration(1000);
                                                             AnimatorSet set = new AnimatorSet();
                                                             set.play(animation);
                                                             set.start();


                                                             Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                                                             fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                                 @Override
                                                                 public void onAnimationStart(Animation animation) {
                                                                     errorTextView.setVisibility(View.VISIBLE);
                                                                 }

                                                                 @Override
                                                                 public void onAnimationEnd(Animation animation) {

                                                                 }

                                                                 @Override
                                                                 public void onAnimationRepeat(Animation animation) {

                                                                 }
                                                             });
                                                             errorTextView.startAnimation(fadeOutAnimation);
                                                         }
                                                     } else {
                                                         if (errorTextView.getVisibility() == View.VISIBLE) {
                                                             final RelativeLayout animatedLayout = powerRelativeLayout;
                                                             // Hides the banner as the fade_out animation starts,
                                                             // and slides the power layout back to translationY 0
                                                             // over 1000 ms.
                                                             Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
                                                             fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                                 @Override
                                                                 public void onAnimationStart(Animation animation) {
                                                                     errorTextView.setVisibility(View.INVISIBLE);
                                                                 }

                                                                 @Override
                                                                 public void onAnimationEnd(Animation animation) {

                                                                 }

                                                                 @Override
                                                                 public void onAnimationRepeat(Animation animation) {

                                                                 }
                                                             });

                                                             errorTextView.startAnimation(fadeOutAnimation);

                                                             ObjectAnimator animation = ObjectAnimator.ofFloat(animatedLayout, "translationY", 0);
                                                             animation.setDuration(1000);
                                                             AnimatorSet set = new AnimatorSet();
                                                             set.play(animation);
                                                             set.start();
                                                         }
                                                     }
                                                 }
                                             }
                , 500);
        autoUpdate = false;
    }

    public ViewTreeObserver.OnGlobalLayoutListener controlsOnGlobalLayoutListener;
}
