// Stand-in for the HF A11 module SDK (no registry serves it), talking to a dongle stand-in on 127.0.0.1.
package com.hf.a11.model;

/**
 * Whether the module's socket settings already match the wanted ones.
 */
public enum Response {
    EQUALS_CONFIGS,
    DIFFERENT_CONFIGS
}
