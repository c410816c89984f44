/*
 * Restores the detail panel's shown or hidden position from the "interfaceVisible" preference on
 * the first global layout, when driverDetailLayout has a real height to translate by. It then
 * unregisters itself, so later layouts leave the toggle animations' positions alone.
 */
package com.obromex.ubi;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class InterfaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final DriverDetailsFragment fragment;
    InterfaceLayoutListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Show or hide interface
        if (fragment.preferences.getBoolean("interfaceVisible", true)) {
            fragment.detailInterface.setTranslationY(0);
            fragment.arrowImage.setRotation(90);
        } else {
            fragment.detailInterface.setTranslationY(fragment.driverDetailLayout.getHeight());
            fragment.arrowImage.setRotation(270);
        }
        ViewTreeObserver vto = fragment.detailInterface.getViewTreeObserver();
        // removeOnGlobalLayoutListener exists from API 16; older versions only have
        // removeGlobalOnLayoutListener, which is why the lint check is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            vto.removeOnGlobalLayoutListener(this);
        } else {
            vto.removeGlobalOnLayoutListener(this);
        }
    }
}
