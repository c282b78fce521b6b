/*
 * Shows weather stations on a Google map of Sicily and in a list of names, and opens a station's
 * real-time chart page in a dialog when its info window or list row is tapped. onCreateView reads
 * the forecast set from the activity's intent extras. onActivityCreated finds or creates the child
 * map fragment. onResume then calls setUpMap, which clears the map, adds a marker for each station
 * of each checked forecast and rebuilds the list. Marker ids and station codes are kept in two
 * maps that the click listeners read to build page addresses.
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

public class StazioniFragment extends Fragment
{
    /**
     * Static, so the reference is shared by all instances of this fragment; setUpMap reassigns it
     * from smf on every call.
     */
    private static GoogleMap map;
    /**
     * mappaCodici maps a marker id to a station's icon code; mappaNomi maps that icon code to the
     * station description and is the source of the list rows.
     */
    private Map<String,String> mappaCodici,
    mappaNomi;
    LatLng sicilia;
    TreeSet <Previsioni> previsioni;
    LinearLayout ll;
    private SupportMapFragment smf;
    private View view;
    private TaskCallbacks  mParentCallback;
    Class <R.drawable> res = R.drawable.class;
    /**
     * Read from resources; true selects zoom 8 instead of 7 wherever the camera is centred on
     * Sicily.
     */
    boolean tabletSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        // A null container means there is no parent view to attach the layout to, so no view is
        // created.
        if (container == null)
        {
            return null;
        }
        // A retained instance keeps fields such as the marker maps across configuration changes.
        setRetainInstance(true);
        // The cast assumes the extra was stored as a TreeSet of Previsioni under this key, and
        // getExtras() must not be null.
        previsioni=(TreeSet<Previsioni>) this.getActivity().getIntent().getExtras().getSerializable("elencoPrevisioni");

        view = inflater.inflate(R.layout.tempo_reale, container, false);
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        sicilia=new LatLng(37.631069, 13.872287);
        setHasOptionsMenu(true);
        return view;
        
    }
    
    
    private void setUpMap() {

        // If the host activity implements TaskCallbacks, it is notified before the map is rebuilt.
        if (mParentCallback != null)
        {
            mParentCallback.setUpMap();
        }
        
        setTitolo( getResources().getString(R.string.title_fragment_tempo_reale) );
        map = smf.getMap();
        // Clearing removes markers added on earlier resumes, so each call starts from an empty
        // map.
        map.clear();
        
        if(tabletSize)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia,8));
        else map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia,7));
        map.setMyLocationEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setAllGesturesEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        // Returning true consumes the click, so the camera goes back to the Sicily view instead of
        // the device location.
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

                public boolean onMyLocationButtonClick()
                {
                    if(tabletSize) map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia,8));
                    else map.moveCamera(CameraUpdateFactory.newLatLngZoom(sicilia,7));
                    return true;
                }
            });
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                public void onCameraChange(CameraPosition position) {
                    CameraPosition cameraPosition = map.getCameraPosition();

                    // keep the zoom level within the range useful for the stations
                    if (cameraPosition.zoom>=10) {

                        map.animateCamera( CameraUpdateFactory.zoomTo( 9 ) );
                    }
                    // Example: zooming out to 5 snaps back to 7, and zooming in to 10 or more
                    // drops to 9.
                    if (cameraPosition.zoom<6) {

                        map.animateCamera( CameraUpdateFactory.zoomTo( 7 ) );
                    }
                    map.setOnCameraChangeListener(this);
                }
            });
 
        // The maps are created once and then kept; put overwrites, so a station code seen again
        // replaces its name rather than adding a second row.
        if (mappaCodici==null) {
            mappaNomi=new HashMap<String,String>();
            mappaCodici=new HashMap<String,String>();
        }
        if (previsioni!=null && previsioni.size()>0) {
            for (Previsioni prev:previsioni) {
                // Only forecasts marked as checked contribute markers.
                if (prev.isCheck()) {

                    List<Stazioni> stazioni=prev.getMarker();
                    // An exception on any station skips the rest of this forecast's stations, but
                    // not the other forecasts.
                    try {

                        for (Stazioni staz:stazioni) {

                            Marker marker=map.addMarker(new MarkerOptions().position(new LatLng(staz.getLatitude(),staz.getLongitude())).title(staz.getDescrizione()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icona2)).snippet("Dati in tempo reale"));
                            mappaNomi.put(staz.getIcona(), staz.getDescrizione());
                            // The marker id is the key the info-window listener uses to look up
                            // the station code.
                            mappaCodici.put(marker.getId(),staz.getIcona());
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
            
        }
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
        

            @Override
            public void onInfoWindowClick(Marker marker) {
                // The page address is built from the station code looked up by marker id, plus a
                // fixed suffix.
                caricaWeb("http://www.weather-stations.example/app/graf/"+mappaCodici.get(marker.getId())+"TR.html");
            }

        });
        ListView listView = (ListView) view.findViewById(R.id.listViewStazioni);
        // The loop fills arrayNomi and arrayCodici in the sorted set's order with i and j
        // advancing together, so a row's position also indexes its station code.
        SortedSet <Map.Entry<String,String>>ss=Utility.entriesSortedByValues(mappaNomi);
        int i=0;
        int j=0;
        String[] arrayNomi=new String[mappaNomi.size()];
        final String[] arrayCodici=new String[mappaNomi.size()];
        for (Map.Entry<String, String>mapSs:ss) {
            arrayNomi[i++]=mapSs.getValue();
            arrayCodici[j++]=mapSs.getKey();

        }


       
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.riga_stazione, R.id.riga,arrayNomi);
        listView.setAdapter(arrayAdapter);
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
        {
            // position is the tapped row, which picks the matching code from arrayCodici.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String link;
                if (position>=0) link="http://www.weather-stations.example/app/graf/"+arrayCodici[position]+"TR.html";
                else link="http://www.weather-stations.example/app/graf/9999.html";
                caricaWeb(link);
            }
        };
        listView.setOnItemClickListener(clickListener);
        
    }

    void setTitolo(CharSequence titolo) {
        getActivity().setTitle(titolo);
    }  
    @Override
    public void onDetach() {
        super.onDetach();                           
        // Cleared so that setUpMap does not call back into a detached activity.
        mParentCallback = null;
    }
    @Override
    public void onAttach(Activity activity) {
        
        super.onAttach(activity);
        if (activity != null) {
            try
            {
                // If the activity does not implement TaskCallbacks, the cast fails and the stack
                // trace is printed. mParentCallback then stays null and setUpMap skips the
                // callback.
                mParentCallback = (TaskCallbacks) activity;
            }
            catch (ClassCastException e)
            {
               e.printStackTrace(); 
            }
        }
    }
    

     
     /**
      * Implemented by the host activity so it is told each time the map is set up.
      */
     interface TaskCallbacks
     {
            void setUpMap();
     }
     
     /**
      * Builds a new WebView for the page and shows it as the content of an alert dialog with a
      * Close button; zoom controls and overview mode let a wide page fit the dialog.
      */
     private void caricaWeb(String link) {
         
             AlertDialog.Builder alert= new AlertDialog.Builder(getActivity(),R.style.AppSias);
                            
             WebView wv = new WebView(getActivity());
             wv.findViewById(R.id.webview);
             WebSettings ws = wv.getSettings();
             ws.setBuiltInZoomControls(true);
             ws.setUseWideViewPort(true);
             ws.setLoadWithOverviewMode(true);
             wv.loadUrl(link);
              wv.setWebViewClient(new WebViewClient()
             {
                 // Loading the URL in this same view and returning true keeps followed links
                 // inside the dialog.
                 public boolean shouldOverrideUrlLoading(WebView view, String url)
                 {
                       view.loadUrl(url);
                     return true;
                 }
             });
             alert.setNegativeButton("Close",new DialogInterface.OnClickListener() {

                         @Override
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
        // An existing map fragment is reused, so only one is ever added to the container.
        smf = (SupportMapFragment) fm.findFragmentById(R.id.mapDatiStazioni);
        
        if (smf == null) {
            smf = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.mapDatiStazioni, smf).commit();
        }
    }
     @Override
     public void onResume() {
        super.onResume();
         // Both branches end in setUpMap, so the markers and the list are rebuilt on every resume.
         if (map == null) {

                map = smf.getMap();
                setUpMap();

        } else setUpMap();
        
     }

     @Override
     public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.mappa_grafici, menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean risposta=true;
        // The item is handled here only when the superclass did not consume it; the info item
        // shows the real-time help text.
        if (!super.onOptionsItemSelected(item)) { 

        switch(item.getItemId()) {
               
               case R.id.action_info :  Utility.caricaTesto(R.string.infoTempoReale,"Info",tabletSize,getActivity()); break;
               
               default:
            {
                // Any other item returns the superclass result.
                risposta = super.onOptionsItemSelected(item);
                break;    
            }
            
         } }
        return risposta;
    }
     
}
