package it.calvidex.sias.meteosias.vo;

import java.io.Serializable;

/**
 * One station or forecast marker: its position, the icon (or, for the stations, the code) and the
 * description.
 */
public class Stazioni implements Serializable {

	/**
	 * Stations travel serialized inside the forecasts passed between activities; the id is fixed
	 * rather than computed from the class's members.
	 */
	private static final long serialVersionUID = 1L;

	double latitude;
	double longitude;
	/**
	 * For the stations file this holds the station code, such as "312", not an icon name like
	 * "np03".
	 */
	String icona;
	String descrizione;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getIcona() {
		return icona;
	}

	public void setIcona(String icona) {
		this.icona = icona;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
}
