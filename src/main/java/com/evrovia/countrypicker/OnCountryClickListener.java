/*
 * Callback the adapter invokes with the Country of a tapped row.
 */
package com.evrovia.countrypicker;

public interface OnCountryClickListener {
    void onCountryClick(Country country);
}
