/*
 * Stand-in for the simpleKML library, which no registry here serves: a small KML reader with only
 * the members that the app calls.
 */
package com.ekito.simpleKML;

import com.ekito.simpleKML.model.Coordinate;
import com.ekito.simpleKML.model.Document;
import com.ekito.simpleKML.model.Feature;
import com.ekito.simpleKML.model.Geometry;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.Placemark;
import com.ekito.simpleKML.model.Point;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class Serializer {

    /**
     * Reads a KML document: its root Document and the Placemarks in it, in order, with name,
     * description, styleUrl and Point.
     */
    public Kml read(InputStream input) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element kml = factory.newDocumentBuilder().parse(input).getDocumentElement();
        Element document = children(kml, "Document").get(0);
        List<Feature> features = new ArrayList<Feature>();
        for (Element placemark : children(document, "Placemark")) {
            List<Geometry> geometries = new ArrayList<Geometry>();
            for (Element point : children(placemark, "Point")) {
                geometries.add(new Point(new Coordinate(text(point, "coordinates"))));
            }
            features.add(new Placemark(text(placemark, "name"), text(placemark, "description"),
                    text(placemark, "styleUrl"), geometries));
        }
        return new Kml(new Document(features));
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                found.add((Element) n);
            }
        }
        return found;
    }

    private static String text(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }
}
