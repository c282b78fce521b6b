/*
 * Builds one forecast frame from a KML document: a time string plus one station marker per
 * placemark, with coordinates taken from the placemark's first point geometry. The two-argument
 * constructor derives the icon from the style URL. The three-argument constructor also stores the
 * check flag, uses the placemark name as the icon and copies the description. compareTo parses
 * both time strings through Timing and orders frames by their millisecond values.
 */
package it.calvidex.sias.meteosias.vo;

import android.util.Log;

import com.ekito.simpleKML.model.Document;
import com.ekito.simpleKML.model.Feature;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.Placemark;
import com.ekito.simpleKML.model.Point;

import it.calvidex.sias.meteosias.utils.Timing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Previsioni implements Serializable, Comparable<Previsioni> {

	private static final long serialVersionUID = 1L;

	public Previsioni() {
	}
	
	public Previsioni(String time, Kml kml) {
		super();
		this.time = time;
		this.marker = new ArrayList<Stazioni>();
		
		// The cast to Document sits outside the try block, so a KML whose root feature is not a
		// Document throws out of the constructor.
		List<Feature> featureList = ((Document)kml.getFeature()).getFeatureList();
		try {
			// An exception on any placemark ends the loop, and the stations already added stay in
			// the list.
			for(Feature e : featureList){
				Placemark eplace = (Placemark)e;
				Point geo = (Point)eplace.getGeometryList().get(0);
				Stazioni stazione = new Stazioni(); 
				stazione.setLatitude(geo.getCoordinates().getLatitude());
				stazione.setLongitude(geo.getCoordinates().getLongitude());
				// icon name is the style url without the leading '#'
				stazione.setIcona(eplace.getStyleUrl().replace('#', ' ').trim().toLowerCase());
				this.marker.add(stazione);
			}			
		} catch (Exception e) {
		}
	
	}
	
	public Previsioni(String time, Kml kml, boolean check) {
		super();
		this.check = check;
		this.time = time;
		this.marker = new ArrayList<Stazioni>();
		
		List<Feature> featureList = ((Document)kml.getFeature()).getFeatureList();
		try {
			for(Feature e : featureList){
				Placemark eplace = (Placemark)e;
				Point geo = (Point)eplace.getGeometryList().get(0);
				Stazioni stazione = new Stazioni(); 
				stazione.setLatitude(geo.getCoordinates().getLatitude());
				stazione.setLongitude(geo.getCoordinates().getLongitude());
				// Unlike the other constructor, the icon here is the raw placemark name, not the
				// lowercased style URL.
				stazione.setIcona(eplace.getName());
				stazione.setDescrizione(eplace.getDescription());
				this.marker.add(stazione);
			}
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
		
	}	

	String time;
	List<Stazioni> marker;
	boolean check = false;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<Stazioni> getMarker() {
		return marker;
	}

	public void setMarker(List<Stazioni> marker) {
		this.marker = marker;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public int compareTo(Previsioni another) {
		
		Date data1 = new Timing().convertiDaStringToDate(time);
    	Date data2 = new Timing().convertiDaStringToDate(another.time);
		// A negative result puts this frame before the other one, so sorting gives chronological
		// order.
		return Long.compare(data1.getTime(), data2.getTime());
	}	
}
