/*
 * Stand-in for the Google Maps renderer, which is not rebuilt here: it keeps the camera, markers
 * and listeners that the app sets, and draws nothing.
 */
package com.google.android.gms.maps;

/**
 * The map's gestures and controls; with no renderer there is nothing for them to change.
 */
public class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
