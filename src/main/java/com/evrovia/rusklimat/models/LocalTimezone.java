/*
 * Plain holder of a timezone's name, numeric value and country, exposed through public fields and
 * getters.
 */
package com.evrovia.rusklimat.models;

public class LocalTimezone {
    public String name;
    public float value;
    public String country;

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
