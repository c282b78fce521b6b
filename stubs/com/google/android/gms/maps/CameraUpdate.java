/*
 * Stand-in for the Google Maps renderer, which is not rebuilt here: it keeps the camera, markers
 * and listeners that the app sets, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move: a new zoom, and a new target or none (null keeps the current one).
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
