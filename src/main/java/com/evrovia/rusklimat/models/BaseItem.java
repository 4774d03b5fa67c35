package com.evrovia.rusklimat.models;

/**
 * List item contract whose `getType` returns an integer tag for the item kind.
 */
public interface BaseItem {
    int getType();
}
