/*
 * List item whose `getType` always returns the fixed tag 0.
 */
package com.evrovia.rusklimat.models;

public class EmptyItem implements BaseItem {

    public static final int TYPE = 0;

    @Override
    public int getType() {
        return TYPE;
    }
}
