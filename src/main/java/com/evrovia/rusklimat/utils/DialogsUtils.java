/*
 * Holds one shared, stateless Back-blocking key listener that any dialog can reuse; the class
 * cannot be instantiated.
 */
package com.evrovia.rusklimat.utils;

import android.content.DialogInterface;

public final class DialogsUtils {

    private DialogsUtils() {
    }

    /** Keeps a dialog open on Back: the key is consumed. */
    public static final DialogInterface.OnKeyListener dialogBlockCancelKeyboardListener = new DialogsUtilsKeyListener();
}
