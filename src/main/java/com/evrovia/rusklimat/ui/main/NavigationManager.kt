package com.evrovia.rusklimat.ui.main

import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import com.google.android.material.navigation.NavigationView

class NavigationManager(private val navController: NavController) {
    /**
     * Both fields stay null until assigned by the code that sets up navigation.
     */
    var appBarConfiguration: AppBarConfiguration? = null
    var navigationView: NavigationView? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var profileOnClick: () -> Unit
}
