/*
 * Lets a fragment hand its toolbar, which may be null, to its host.
 */
package com.evrovia.rusklimat.ui.base

import androidx.appcompat.widget.Toolbar

interface OnFragmentsCommunicationListener {

    fun setupToolbar(toolbar: Toolbar?)

}
