/*
 * Stand-in for the simpleKML library, which no registry here serves: a small KML reader with only
 * the members that the app calls.
 */
package com.ekito.simpleKML.model;

import java.util.List;

public class Placemark extends Feature {
    private final List<Geometry> geometryList;

    public Placemark(String name, String description, String styleUrl, List<Geometry> geometryList) {
        super(name, description, styleUrl);
        this.geometryList = geometryList;
    }

    public List<Geometry> getGeometryList() {
        return geometryList;
    }
}
