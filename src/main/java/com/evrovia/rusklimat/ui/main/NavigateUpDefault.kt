/*
 * A navigate-up callback that always returns false.
 */
package com.evrovia.rusklimat.ui.main

object NavigateUpDefault: () -> Boolean {
    override fun invoke(): Boolean = false
}
