/*
 * Forwards each click to the NavigationManager's profileOnClick, which must be assigned
 * beforehand.
 */
package com.evrovia.rusklimat.ui.main

import android.view.View

class ProfileClickListener(private val navigationManager: NavigationManager) : View.OnClickListener {
    override fun onClick(v: View?) {
        navigationManager.profileOnClick.invoke()
    }
}
