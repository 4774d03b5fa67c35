package com.evrovia.rusklimat.utils

import android.content.DialogInterface

/**
 * Shared dialog helpers.
 */
object DialogsUtils {

    /** Swallows the back key, so a dialog that must not be cancelled stays. */
    @JvmField
    val dialogBlockCancelKeyboardListener: DialogInterface.OnKeyListener = BackKeyListener()
}
