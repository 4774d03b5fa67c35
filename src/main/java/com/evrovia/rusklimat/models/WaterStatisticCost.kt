/*
 * Holds a money total and a power total; both are vars that can change after creation.
 */
package com.evrovia.rusklimat.models

data class WaterStatisticCost(var moneyTotal: Float, var powerTotal: Float)
