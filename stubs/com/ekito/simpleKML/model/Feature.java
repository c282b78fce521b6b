/*
 * Stand-in for the simpleKML library, which no registry here serves: a small KML reader with only
 * the members that the app calls.
 */
package com.ekito.simpleKML.model;

public abstract class Feature {
    private final String name;
    private final String description;
    private final String styleUrl;

    protected Feature(String name, String description, String styleUrl) {
        this.name = name;
        this.description = description;
        this.styleUrl = styleUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStyleUrl() {
        return styleUrl;
    }
}
