/*
 * Stand-in for the simpleKML library, which no registry here serves: a small KML reader with only
 * the members that the app calls.
 */
package com.ekito.simpleKML.model;

import java.util.List;

public class Document extends Feature {
    private final List<Feature> featureList;

    public Document(List<Feature> featureList) {
        super(null, null, null);
        this.featureList = featureList;
    }

    public List<Feature> getFeatureList() {
        return featureList;
    }
}
