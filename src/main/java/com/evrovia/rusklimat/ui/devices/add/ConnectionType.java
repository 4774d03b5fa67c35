package com.evrovia.rusklimat.ui.devices.add;

/**
 * Ordinals are stored as the saved connection mode, so reordering the constants changes the
 * meaning of stored values.
 */
public enum  ConnectionType {
    SMART_LINK,
    HF,          //  Debug mode
    ESPTOUCH,    //  Hidden mode: 5 clicks on the default mode item
    DONGLE_30    //  Hidden mode: long click on the default mode item
    ;

}
