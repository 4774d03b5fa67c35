/*
 * Lifecycle observer whose single handler runs when its observed owner reaches the ON_PAUSE event.
 */
package com.evrovia.rusklimat.ui.connection

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class InternetConnectionBroadcastReceiverRegisterOnResumeObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        throw NullPointerException()
    }

}
