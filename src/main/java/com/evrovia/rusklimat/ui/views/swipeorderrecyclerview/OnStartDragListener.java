package com.evrovia.rusklimat.ui.views.swipeorderrecyclerview;

public abstract interface OnStartDragListener {
}
