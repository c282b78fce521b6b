/*
 * Shows weather stations on a map centred on a fixed point in Sicily and lists the same stations
 * by name; tapping a marker's info window or a list row opens that station's chart page in a
 * WebView dialog. onCreateView reads the forecast set from the activity's intent,
 * onActivityCreated finds or adds the child map fragment, and onResume then calls setUpMap, which
 * needs that fragment to exist. setUpMap fills two shared maps, station code to name and marker id
 * to station code, which the marker and list click listeners read later. The host activity, if it
 * implements TaskCallbacks, is notified at the start of every setup.
 */
package it.calvidex.sias.meteosias.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.calvidex.sias.meteosias.R;
import it.calvidex.sias.meteosias.utils.Utility;
import it.calvidex.sias.meteosias.vo.Previsioni;
import it.calvidex.sias.meteosias.vo.Stazioni;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class GraficiFragment extends Fragment {

	private View view;
	/**
	 * Forecasts taken from the intent; only those whose isCheck() is true add their stations as
	 * markers.
	 */
	TreeSet<Previsioni> previsioni;
	/**
	 * True on tablet resources: the camera uses zoom 8 instead of 7, and the flag is passed on to
	 * the info text.
	 */
	boolean tabletSize;
	/**
	 * Static, so it is shared by every instance of the fragment; setUpMap reads it again from smf
	 * on each call.
	 */
	private static GoogleMap map;
	/**
	 * Station code (getIcona) to description; the list rows are built from its entries.
	 */
	private Map<String,String> mappaNomi;
	/**
	 * Marker id to station code, so an info window click can find which chart to open.
	 */
	private Map<String, String> mappaCodici;
	LatLng sicilia;
	LinearLayout ll;
	Class<R.drawable> res = R.drawable.class;
	/**
	 * Set in onActivityCreated, which must run before onResume because setUpMap reads the map from
	 * it.
	 */
	private SupportMapFragment smf;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}

		// The instance is kept across configuration changes, so fields such as the two name maps
		// survive recreation.
		setRetainInstance(true);

		// The cast expects the extra to be a TreeSet, and getExtras() must return non-null.
		previsioni = (TreeSet<Previsioni>) getActivity().getIntent()
				.getExtras().getSerializable("elencoPrevisioni");

		view = inflater.inflate(R.layout.grafici, container, false);

		tabletSize = getResources().getBoolean(R.bool.isTablet);

		sicilia = new LatLng(37.631069, 13.872287);
		
		setHasOptionsMenu(true);

		return view;

	}

	private void setUpMap() {

		if (mParentCallback != null) {
			mParentCallback.setUpMap();
		}

		setTitolo(getResources().getString(R.string.title_fragment_grafici));

		// clear() removes the markers added on a previous resume, so running setup again does not
		// stack duplicate markers.
		map = smf.getMap();
		map.clear();
		if (tabletSize)
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia, 8));
		else
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia, 7));

		map.setMyLocationEnabled(true);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.getUiSettings().setAllGesturesEnabled(true);
		map.getUiSettings().setMyLocationButtonEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setRotateGesturesEnabled(false);

		map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

			@Override
			public boolean onMyLocationButtonClick() {
				if (tabletSize)
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia, 8));
				else
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia, 7));

				// Returning true consumes the click, so instead of moving to the user's position
				// the camera goes back to the fixed centre.
				return true;
			}
		});

		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition pos) {
				final CameraPosition position = map.getCameraPosition();
				// Keeps zoom roughly within 6 to 9: zooming to 11 animates back to 9, and zooming
				// out to 5 animates to 7.
				if (position.zoom >= 10.0f)
					map.animateCamera(CameraUpdateFactory.zoomTo(9));
				if (position.zoom < 6.0f)
					map.animateCamera(CameraUpdateFactory.zoomTo(7));
				map.setOnCameraChangeListener(this);
			}
		});

		// The maps are created only once; because the instance is retained, later setups overwrite
		// entries with the same key instead of starting empty.
		if (mappaCodici == null) {
			mappaNomi = new HashMap<String, String>();
			mappaCodici = new HashMap<String, String>();
		}

		if (previsioni != null && previsioni.size() > 0) {
			
			for (Previsioni e : previsioni) {
				if (e.isCheck()) {
					List<Stazioni> stazioni = e
							.getMarker();
					// An exception aborts only the remaining stations of this forecast; the other
					// checked forecasts still get their markers.
					try {
						Marker marker;
						for (Stazioni staz : stazioni) {
							LatLng wp = new LatLng(staz.getLatitude(),
									staz.getLongitude());
							marker = map.addMarker(new MarkerOptions()
									.position(wp)
									.title(staz.getDescrizione())
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.icona2)));
							

							// Keyed by station code, so a station that appears in two checked
							// forecasts gets one list row, with the later description kept.
							mappaNomi.put(staz.getIcona(),
									staz.getDescrizione());
							mappaCodici.put(marker.getId(), staz.getIcona());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			}
		}

		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				caricaWeb("http://www.sias.regione.sicilia.it/app/graf/"
						+ mappaCodici.get(marker.getId()) + ".html");
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.listViewStazioni);
		
		
		
		
		
		
		// mappaNomi goes from station code to name; sorting by value orders the list
		// alphabetically by name.
		SortedSet<Map.Entry<String,String>> ss = Utility.entriesSortedByValues(mappaNomi);
		// Both arrays are filled in the same sorted pass, so a row index in the list gives the
		// station code at the same index.
		String[] arrayNomi = new String[mappaNomi.size()];
		String[] arrayCodici = new String[mappaNomi.size()];
		
		int i=0,j=0;
		for(Map.Entry<String,String> mapSs : ss)
		{
			arrayNomi[i++]=mapSs.getValue();
			arrayCodici[j++]=mapSs.getKey();
		}
		

		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.riga_stazione, 
				R.id.riga, 
				arrayNomi);
		listView.setAdapter(arrayAdapter);

		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> o, View v, int position,
					long id) {
				String link;
				if (position >= 0)
					link = "http://www.sias.regione.sicilia.it/app/graf/" + arrayCodici[position] + ".html";
				else
					link = "http://www.sias.regione.sicilia.it/app/graf/9999.html"; 
				
				caricaWeb(link);
			}
		};
		listView.setOnItemClickListener(clickListener);
	}

	void setTitolo(CharSequence title) {
		getActivity().setTitle(title);
	}

	/**
	 * Implemented by the host activity so that it can react each time the map is set up.
	 */
	interface TaskCallbacks {
		public void setUpMap();
	}

	private TaskCallbacks mParentCallback;

	@Override
	public void onDetach() {
		super.onDetach();
		mParentCallback = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null)
			try {
				// If the activity does not implement the interface, the stack trace is printed and
				// the callback stays null, so setUpMap skips the notification.
				mParentCallback = (TaskCallbacks) activity;
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Builds a dialog around a new WebView that loads the link; the client loads followed links
	 * itself and returns true, so navigation stays inside the dialog.
	 */
	private void caricaWeb(String link) {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				getActivity(), R.style.AppSias);

		WebView wv = new WebView(getActivity());

		wv.findViewById(R.id.webview);
		WebSettings ws = wv.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setLoadsImagesAutomatically(true);

		wv.loadUrl(link);

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		

		alert.setView(wv);
		alert.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = getChildFragmentManager();
		// Reuses a map fragment the child manager already holds, for example after recreation, and
		// adds a new one only when none is found.
		smf = ((SupportMapFragment) fm.findFragmentById(R.id.mapGrafici));

		if (smf == null) {
			smf = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.mapGrafici, smf).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (map == null) {
			map = smf.getMap();
			setUpMap();
		} else
			setUpMap();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.mappa_grafici, menu);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean handled = true;
		
		// The superclass gets the item first; only if it declines does the info item show the help
		// text, and other ids fall back to the superclass result.
		if (!super.onOptionsItemSelected(item) ) {
			switch (item.getItemId()) {
			
			case R.id.action_info:
				Utility.caricaTesto(R.string.infoGrafici, "Info", tabletSize, getActivity());
				break;
				
			default:
				handled = super.onOptionsItemSelected(item);
				break;					
			}
		}

		return handled;
	}
}
