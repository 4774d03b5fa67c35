/*
 * Stops the Back key from dismissing a dialog, while other keys still reach the dialog's own
 * handling.
 */
package com.evrovia.rusklimat.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Consumes Back, so a dialog that must not be cancelled stays. */
public class DialogsUtilsKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True for both the down and the up event of Back; false lets every other key through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
