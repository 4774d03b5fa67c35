/*
 * Time spans for statistics: one day, week or month.
 */
package com.evrovia.rusklimat.models

enum class StatisticType {
    DAY,
    WEEK,
    MONTH
}
