/*
 * Marker type with no methods; the fragment passes itself to the adapter through it.
 */
package com.evrovia.rusklimat.ui.devices.unregister;

public interface OnMakeRedirectListener {
}
