/*
 * Stand-in for the simpleKML library, which no registry here serves: a small KML reader with only
 * the members that the app calls.
 */
package com.ekito.simpleKML.model;

/**
 * A KML position, written "longitude,latitude[,altitude]".
 */
public class Coordinate {
    private final double longitude;
    private final double latitude;

    public Coordinate(String coordinates) {
        String[] parts = coordinates.split(",");
        longitude = Double.parseDouble(parts[0].trim());
        latitude = Double.parseDouble(parts[1].trim());
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
