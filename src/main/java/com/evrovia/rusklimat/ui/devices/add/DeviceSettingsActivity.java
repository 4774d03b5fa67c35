/*
 * Lets the user pick how devices are connected and saves the choice through SharedHelper as a
 * ConnectionType ordinal. A tap on the default item saves SMART_LINK, and every fifth tap toggles
 * ESPTOUCH; a long press on it toggles DONGLE_30; the debug item saves HF. onCreate reads the
 * stored mode to derive the hidden flag, attaches the three listeners, then sets the initial check
 * marks from the stored mode. Saved values are ordinals, so reordering the enum changes what
 * stored values mean.
 */
package com.evrovia.rusklimat.ui.devices.add;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

public class DeviceSettingsActivity extends BaseTcpActivity {

  public SharedHelper sharedHelper;
  /**
   * Counts taps on the default item; it is reset to 0 only on the fifth tap, and other clicks
   * leave it alone.
   */
  public int          hiddenFunctionalityEspTouchCount;
  /**
   * True while ESPTOUCH or DONGLE_30 is the active mode; both hidden toggles flip this same flag.
   */
  public boolean      enabledHiddenFunctionality;

  @BindView(R.id.default_mode_text_view) public CheckedTextView defaultModeCheckedTextView;
  @BindView(R.id.debug_mode_text_view)   public CheckedTextView debugModeCheckedTextView;


  @Override
  public int getContentResourcesId() {
    return R.layout.activity_device_settings;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ToolbarHelper.setToolbarWithUpButton(this);
    setTitle(R.string.select_mode);

    sharedHelper = App.getInstance().getSharedHelper();

    // Derived once from the stored ordinal, so the toggles start from whatever mode was saved
    // last.
    enabledHiddenFunctionality = (ConnectionType.ESPTOUCH.ordinal() == sharedHelper.getDeviceConnectionMode() ||
                                  ConnectionType.DONGLE_30.ordinal() == sharedHelper.getDeviceConnectionMode());

    defaultModeCheckedTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Starting from SMART_LINK with the flag off, taps one to four save SMART_LINK; tap five
        // sets the flag, saves ESPTOUCH and unchecks the default item.
        ConnectionType type = ConnectionType.SMART_LINK;
        hiddenFunctionalityEspTouchCount += 1;
        if (hiddenFunctionalityEspTouchCount == 5) {
          hiddenFunctionalityEspTouchCount = 0;
          enabledHiddenFunctionality = !enabledHiddenFunctionality;
          type = enabledHiddenFunctionality ? ConnectionType.ESPTOUCH : ConnectionType.SMART_LINK;
          String status = enabledHiddenFunctionality ? "enabled" : "disabled";
          Toast.makeText(DeviceSettingsActivity.this, "\"ESPTOUCH\" Mode was " + status, Toast.LENGTH_LONG).show();
        }
        defaultModeCheckedTextView.setChecked(!enabledHiddenFunctionality);
        // Always ends unchecked here: the line above has just set the default item to the opposite
        // of the flag, so both conditions cannot hold.
        debugModeCheckedTextView.setChecked(!enabledHiddenFunctionality && !defaultModeCheckedTextView.isChecked());
        sharedHelper.saveDeviceConnectionMode(type.ordinal());
      }
    });
    defaultModeCheckedTextView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        enabledHiddenFunctionality = !enabledHiddenFunctionality;
        // Each long press flips the flag: off to on saves DONGLE_30, on to off saves SMART_LINK.
        ConnectionType type = enabledHiddenFunctionality ? ConnectionType.DONGLE_30 : ConnectionType.SMART_LINK;
        String status = enabledHiddenFunctionality ? "enabled" : "disabled";
        Toast.makeText(DeviceSettingsActivity.this, "\"DONGLE 30\" Mode was " + status, Toast.LENGTH_LONG).show();
        defaultModeCheckedTextView.setChecked(!enabledHiddenFunctionality && !defaultModeCheckedTextView.isChecked());
        debugModeCheckedTextView.setChecked(!enabledHiddenFunctionality && !defaultModeCheckedTextView.isChecked());
        sharedHelper.saveDeviceConnectionMode(type.ordinal());
        // Returning true consumes the long press, so the click listener does not also run and the
        // tap counter is not advanced.
        return true;
      }
    });
    debugModeCheckedTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Selecting debug saves HF and unchecks the default item, but leaves the hidden flag and
        // tap counter unchanged.
        ConnectionType type = ConnectionType.HF;
        debugModeCheckedTextView.setChecked(true);
        defaultModeCheckedTextView.setChecked(!debugModeCheckedTextView.isChecked());
        sharedHelper.saveDeviceConnectionMode(type.ordinal());
      }
    });

    // When the stored mode is ESPTOUCH or DONGLE_30, neither item is checked, since these checks
    // match only SMART_LINK and HF.
    defaultModeCheckedTextView.setChecked(sharedHelper.getDeviceConnectionMode() == ConnectionType.SMART_LINK.ordinal());
    debugModeCheckedTextView.setChecked(ConnectionType.HF.ordinal() == sharedHelper.getDeviceConnectionMode());
  }

}
