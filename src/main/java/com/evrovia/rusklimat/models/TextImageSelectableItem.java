/*
 * Holds a selectable item's id and name resource, which are passed to BaseSelectableItem, plus two
 * mutable int icon resource ids, one for the default look and one for the selected look. getType
 * always returns 2, so code that works with BaseSelectableItem can tell this kind apart.
 */
package com.evrovia.rusklimat.models;

public class TextImageSelectableItem extends BaseSelectableItem {

    /**
     * This differs from TextTextSelectableItem.TYPE, which is 1.
     */
    public static final int TYPE = 2;

    public int defaultIconResId;
    public int selectedIconResId;

    public TextImageSelectableItem(int id, int nameResId, int defaultIconResId, int selectedIconResId) {
        super(id, nameResId);
        this.defaultIconResId = defaultIconResId;
        this.selectedIconResId = selectedIconResId;
    }

    public int getDefaultIconResId() {
        return defaultIconResId;
    }

    public int getSelectedIconResId() {
        return selectedIconResId;
    }

    public void setDefaultIconResId(int defaultIconResId) {
        this.defaultIconResId = defaultIconResId;
    }

    public void setSelectedIconResId(int selectedIconResId) {
        this.selectedIconResId = selectedIconResId;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
