/*
 * Shows forecast data on a map. onCreateView reads the TreeSet of Previsioni from the host
 * activity's intent extras, onActivityCreated finds or adds a SupportMapFragment as a child, and
 * onResume takes its GoogleMap and runs setUpMap. setUpMap places the camera, clamps the zoom
 * range and builds one button for each forecast whose check flag is false. Clicking a button
 * clears the map and draws that forecast's station markers, with icons looked up by drawable field
 * name through reflection. The options menu opens an info text, a legend dialog or an image.
 */
package it.calvidex.sias.meteosias.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.calvidex.sias.meteosias.R;
import it.calvidex.sias.meteosias.utils.Timing;
import it.calvidex.sias.meteosias.utils.Utility;
import it.calvidex.sias.meteosias.vo.Previsioni;
import it.calvidex.sias.meteosias.vo.Stazioni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Mostra la sezione dedicata alle mappe con le previsioni.
 */
public class PrevisioniFragment extends Fragment {
	private View view;
	private SupportMapFragment smf;
	private GoogleMap map;
	/**
	 * Camera target used at setup and again whenever the my-location button is pressed.
	 */
	LatLng sicilia;
	private TaskCallbacks mParentCallback;
	LinearLayout ll;
	Locale locale;
	/**
	 * Its iteration order sets the button order and decides which forecast is drawn first.
	 */
	TreeSet<Previsioni> previsioni;
	/**
	 * Read from a boolean resource; when true the camera uses zoom 8 instead of 7.
	 */
	boolean tabletSize;
	/**
	 * Lets a station's icon name be turned into a drawable id with getField.
	 */
	Class<R.drawable> res = R.drawable.class;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a parent container no view is built and the rest of this setup is skipped.
		if (container == null) {
			return null;
		}
		// A retained instance keeps the map and these fields across configuration changes.
		setRetainInstance(true);
		// Unchecked cast; Splash puts the set under this same key.
		previsioni = (TreeSet<Previsioni>) getActivity().getIntent().getExtras().getSerializable("elencoPrevisioni");
		view = inflater.inflate(R.layout.previsioni, container, false);
		ll = (LinearLayout)view.findViewById(R.id.linearLayout1);
		tabletSize = getResources().getBoolean(R.bool.isTablet);
		sicilia = new LatLng(37.599994, 14.015356);		
		// 37.599994, 14.015356
		locale = getResources().getConfiguration().locale;
		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
		return view;
	}

	/**
	 * Interfaccia per comunicare con l'activity.
	 */
	interface TaskCallbacks{public void setUpMap();}

	/**
	 * Crea la mappa.
	 */
	private void setUpMap() {
		// Lets the activity run its own setup; null when it doesn't implement TaskCallbacks or
		// after detach.
		if (mParentCallback != null) {
			mParentCallback.setUpMap();
		}
		if (tabletSize) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia, 8));
		} else {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia, 7));
		}
        map.setMyLocationEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setAllGesturesEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        // Returning true consumes the click, so the camera goes back to the fixed centre instead
        // of the device position.
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			public boolean onMyLocationButtonClick() {
				if (tabletSize) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia, 8));
				} else {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia, 7));
				}
				return true;
			}
		});
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(final CameraPosition cameraPosition) {
				final CameraPosition position = map.getCameraPosition();
				// Keeps zoom within bounds: a zoom of 10.5 animates back to 9, and 5 animates up
				// to 7.
				if(position.zoom>=10){
					map.animateCamera(CameraUpdateFactory.zoomTo(9f));
				}
				if(position.zoom<6){
					map.animateCamera(CameraUpdateFactory.zoomTo(7f));
				}
				map.setOnCameraChangeListener(this);
			}
		});
        if(previsioni!=null && previsioni.size()>0){
			// setUpMap runs on every resume, so earlier buttons are removed to avoid duplicates.
			if(ll.getChildCount()>0){
				ll.removeAllViews();
			}
	        	for(final Previsioni e : previsioni) {
	        		// Entries with the check flag get no button; Splash adds one such entry from a
	        		// separate file.
	        		if(!e.isCheck()){
						//	COSTRUISCE LA LISTA PER POPOLARE LA LAYERCONTROL
						final Button button = new Button(getActivity());
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						button.setLayoutParams(params);
					    String s;
						// A time ending in "00" gets the first half-day label; any other ending
						// gets the second.
						if(e.getTime().endsWith("00")) {
							//	PREVISIONI DALLE 00 ALLE 12
							s="00-12 UTC\n";
						}else {
							//	PREVISIONI DALLE 12 ALLE 24
							s="12-24 UTC\n";
						}
						// The label's second line is the date formatted for the device locale.
						button.setText(s+new Timing().formattaData(e.getTime(),locale));
						button.setAlpha(0.6f);
						button.setTextSize(18);
						// Captured so the click listener draws this forecast's stations.
						final List<Stazioni> listaStazioni = e.getMarker();
						button.setOnClickListener(new View.OnClickListener(){
			        		@Override
							public void onClick(View v) {
			        			Button but = (Button)v;
			        			// The activity title shows the selected button's window and date.
			        			setTitolo(but.getText());
								try{
									// Removes markers of the previously selected forecast before
									// drawing these.
									map.clear();
									for(Stazioni staz : listaStazioni){
										// The icon id is the static int field of R.drawable named
										// by getIcona; an unknown name throws and is caught below.
										map.addMarker(new MarkerOptions()
											.position(new LatLng(staz.getLatitude(), staz.getLongitude()))
											.icon(BitmapDescriptorFactory.fromResource(res.getField(staz.getIcona()).getInt(null))));
									}
								}catch(Exception er){
									// Any failure stops marker creation; markers already added
									// stay on the map.
									er.printStackTrace();
								}
			        		}
			        	});
						// Clicking before addView draws the first forecast at setup; if the set's
						// first entry is flagged, none is auto-selected.
						if(e == previsioni.first()){button.performClick();}
						ll.addView(button);
	        		}
	        	}
        	}
	}
	
	void setTitolo (CharSequence titolo){
		getActivity().setTitle(titolo);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the activity reference so setUpMap won't call a detached activity.
		mParentCallback = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			if (activity != null) {
				// An activity that doesn't implement TaskCallbacks leaves the callback null; the
				// cast failure is only logged.
				mParentCallback = (TaskCallbacks) activity;
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
			}
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// The map lives in this fragment's layout, so the child manager is used; reusing a found
		// fragment avoids adding a second map.
		FragmentManager fm = getChildFragmentManager();
		smf = (SupportMapFragment) fm.findFragmentById(R.id.map);
	    if (smf == null) {
	      smf = SupportMapFragment.newInstance();
	      fm.beginTransaction().replace(R.id.map, smf).commit();
	    }
	}

	@Override
	public void onResume() {
		super.onResume();	
		// The map is fetched only once, but setup is reapplied on each resume.
		if(map==null){
			map = smf.getMap();	
			setUpMap();
		}else{
			setUpMap();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {		
	    super.onCreateOptionsMenu(menu,inflater);
	    inflater.inflate(R.menu.mappa_previsioni,menu);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Gives the superclass the first chance to handle the item.
	    if (super.onOptionsItemSelected(item)) {
	        return true;
	    }	
	    switch (item.getItemId()) {
	    case R.id.action_info:
	    	Utility.caricaTesto(R.string.infoPrevisioni,"Info", tabletSize,getActivity());
	        return true;
	    case R.id.action_legenda:
			caricaLegenda(getResources().getString(R.string.action_legenda));
	        return true;
	    case R.id.action_aree:
			Utility.caricaImmagine(R.drawable.aree_previsioni,getResources().getString(R.string.action_aree),getActivity());
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	private void caricaLegenda(String titolo) {
		final Dialog dialog = new Dialog(getActivity(), R.style.AppSias);
		dialog.setContentView(R.layout.legenda);
		dialog.setTitle(titolo);
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayList<HashMap<String, Object>> data = new ArrayList();	
		ListView lst = (ListView)dialog.findViewById(R.id.listLegenda);
		final String[] label = getResources().getStringArray(R.array.descrizione_legenda);
		// Order must match the descrizione_legenda array; that array needs at least these 13
		// entries or indexing fails.
		final int[] icon = { R.drawable.tm01,R.drawable.tm02,R.drawable.tm03,R.drawable.np01,
							R.drawable.np02,R.drawable.np03,R.drawable.np04,R.drawable.np05,
							R.drawable.np06,R.drawable.vt00,R.drawable.vt71,R.drawable.vt72,
							R.drawable.vt73,};									  
			    					  
		for (int i=0; i<icon.length; i++) {
			HashMap <String, Object>riga = new HashMap <String, Object>();
			riga.put("image", icon[i]);
			riga.put("title", label[i]);
			data.add(riga);	
			}
		String[] from = { "image", "title" };
		// Keys in from map by position to the view ids: "image" to icon, "title" to label.
		SimpleAdapter adapter = new SimpleAdapter (getActivity().getApplicationContext(),data,
								  R.layout.riga_legenda, from, new int [] {R.id.icon, R.id.label} );
		lst.setAdapter(adapter);
		dialog.setCancelable(true);
		// Tapping any row closes the legend, as does touching outside or pressing back.
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
