/*
 * Adapts a function to AppBarConfiguration's navigate-up listener; the cast throws unless the
 * function returns a Boolean.
 */
package com.evrovia.rusklimat.ui.main

import androidx.navigation.ui.AppBarConfiguration

class NavigateUpListener(private val function: () -> Any) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean = function.invoke() as Boolean
}
