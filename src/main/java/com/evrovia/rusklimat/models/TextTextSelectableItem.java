/*
 * Holds a selectable item whose title resource goes to BaseSelectableItem and whose second text
 * resource is kept here as nameResId; getType always returns 1.
 */
package com.evrovia.rusklimat.models;

public class TextTextSelectableItem extends BaseSelectableItem {

    public static final int TYPE = 1;

    public int nameResId;

    public TextTextSelectableItem(int id, int titleResId, int nameResId) {
        super(id, titleResId);
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
