package com.evrovia.rusklimat.ui.main

import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import com.google.android.material.navigation.NavigationView

class NavigationManager(val navController: NavController) {
    /**
     * Both fields are assigned by the code that sets up navigation; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var navigationView: NavigationView

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var profileOnClick: () -> Unit
}
