/*
 * Abstract list item carrying two string resource ids, one shown in the default state and one in
 * the selected state. Subclasses still supply `getType`.
 */
package com.evrovia.rusklimat.models;

public abstract class BaseSelectableItem implements BaseItem {
    public int defaultStateNameResId;
    public int selectedStateNameResId;

    /**
     * Leaves both ids at 0 until the setters are called.
     */
    public BaseSelectableItem() {
    }

    public BaseSelectableItem(int defaultStateNameResId, int selectedStateNameResId) {
        this.defaultStateNameResId = defaultStateNameResId;
        this.selectedStateNameResId = selectedStateNameResId;
    }

    public int getDefaultStateNameResId() {
        return defaultStateNameResId;
    }

    public int getSelectedStateNameResId() {
        return selectedStateNameResId;
    }

    public void setDefaultStateNameResId(int defaultStateNameResId) {
        this.defaultStateNameResId = defaultStateNameResId;
    }

    public void setSelectedStateNameResId(int selectedStateNameResId) {
        this.selectedStateNameResId = selectedStateNameResId;
    }
}
