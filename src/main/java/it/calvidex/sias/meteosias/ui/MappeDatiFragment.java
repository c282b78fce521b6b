/*
 * Lists a fixed set of data maps by their localized titles and opens the chosen one as an image in
 * a WebView dialog. onCreateView inflates the layout and attaches the click listener, while
 * onResume rebuilds the key-to-title map and the list adapter. The click listener turns a row
 * position back into a key through the same map, so it depends on onResume having filled the map
 * first.
 */
package it.calvidex.sias.meteosias.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.ListView;

import it.calvidex.sias.meteosias.R;
import it.calvidex.sias.meteosias.utils.Utility;

import java.util.Map;
import java.util.TreeMap;

public class MappeDatiFragment extends Fragment {

	private static View view;
	boolean tabletSize;
	/**
	 * Keys are a two-digit number, an underscore and a map code; the TreeMap sorts on the numeric
	 * prefix, so "10_Tmingior" follows "09_Tmaxgior".
	 */
	private Map<String, String> mappaMappeDati;
	ListView listView;
	Class<R.drawable> res = R.drawable.class;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}

		// The fragment instance is kept across configuration changes.
		setRetainInstance(true);

		view = inflater.inflate(R.layout.mappe_dati, container, false);

		tabletSize = getResources().getBoolean(R.bool.isTablet);

		listView = (ListView) view.findViewById(R.id.listViewMappe);

		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> o, View v, int position,
					long id) {
				String link;
				if (position >= 0)
					link = "http://www.sias.regione.sicilia.it/RTMC/"
							+ ((String) mappaMappeDati.keySet().toArray()[position])
									.substring(3) + ".png";
				else
					link = "http://www.sias.regione.sicilia.it/RTMC/9999.html";

				caricaWeb(link);
			}

		};

		listView.setOnItemClickListener(clickListener);


		setHasOptionsMenu(true);

		return view;

	}

	void setTitolo(CharSequence title) {
		getActivity().setTitle(title);
	}

	/**
	 * Shows the link in a WebView inside a dialog; the client loads followed links itself, so
	 * navigation stays inside the dialog, and Close dismisses it.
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
		// An initial scale of 100 displays the image at full size instead of fitting it to the
		// screen width.
		wv.setInitialScale(100);

		wv.loadUrl(link);

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		alert.setView(wv);

		alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		alert.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

		setTitolo(getResources().getString(R.string.title_fragment_mappe_dati));

		// A new map is built on every resume, replacing the previous one, with titles read from
		// the current resources.
		mappaMappeDati = new TreeMap<String, String>();


		mappaMappeDati.put("01_Pcum01_Screen", getResources().getString(
				R.string.Pcum01Screen));

		mappaMappeDati.put("02_Tinst", getResources().getString(R.string.Tinst));

		mappaMappeDati.put("03_RHinst", getResources()
				.getString(R.string.RHinst));

		mappaMappeDati.put("04_VVmax2m", getResources().getString(
				R.string.VVmax2m));

		mappaMappeDati.put("05_VVmed2m", getResources().getString(
				R.string.VVmed2m));

		mappaMappeDati.put("06_DV2m", getResources().getString(R.string.DV2m));

		mappaMappeDati
				.put("07_RGtot", getResources().getString(R.string.RGtot));

		mappaMappeDati.put("08_Pcumgior", getResources().getString(
				R.string.Pcumgior));

		mappaMappeDati.put("09_Tmaxgior", getResources().getString(
				R.string.Tmaxgior));

		mappaMappeDati.put("10_Tmingior", getResources().getString(
				R.string.Tmingior));

		mappaMappeDati.put("11_Pcum03_Screen", getResources().getString(
				R.string.Pcum03Screen));

		mappaMappeDati.put("12_Pcum12_Screen", getResources().getString(
				R.string.Pcum12Screen));

		mappaMappeDati.put("13_Pcum24_Screen", getResources().getString(
				R.string.Pcum24Screen));

		mappaMappeDati.put("14_Pcum48_Screen", getResources().getString(
				R.string.Pcum48Screen));

		mappaMappeDati.put("15_Pcum72_Screen", getResources().getString(
				R.string.Pcum72Screen));


		// A TreeMap returns its values in key order, the same order as the keySet array used by
		// the click listener, so row positions match keys.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.riga_stazione, 
				R.id.riga, 
				mappaMappeDati.values().toArray(new String[mappaMappeDati.size()]));
		
		listView.setAdapter(arrayAdapter);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		super.onCreateOptionsMenu(menu, inflater);
		// Reuses the chart screen's menu resource for the info item.
		inflater.inflate(R.menu.mappa_grafici, menu);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean handled = true;
		
		// The superclass gets the item first; only if it declines does the info item show this
		// screen's help text, and other ids fall back to the superclass result.
		if (!super.onOptionsItemSelected(item) ) {
			switch (item.getItemId()) {
			
			case R.id.action_info:
				Utility.caricaTesto(R.string.infoMappeDati, "Info", tabletSize, getActivity());
				break;
				
			default:
				handled = super.onOptionsItemSelected(item);
				break;					
			}
		}

		return handled;
	}
}
