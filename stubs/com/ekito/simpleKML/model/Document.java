/*
 * Stand-in for the simpleKML library, which no registry here serves: a small KML reader with only
 * the members that the app calls.
 */
package com.ekito.simpleKML.model;

import java.util.List;

public class Document extends Feature {
    private final List<Feature> featureList;

    public Document(String name, List<Feature> featureList) {
        super(name, null, null);
        this.featureList = featureList;
    }

    public List<Feature> getFeatureList() {
        return featureList;
    }
}
