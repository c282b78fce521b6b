package it.calvidex.sias.meteosias.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.calvidex.sias.meteosias.R;

/**
 * Holds the app's five sections in a content frame; the drawer lists them and the action bar's
 * home button opens it. Started by Splash with the forecasts under "elencoPrevisioni".
 */
public class Main extends FragmentActivity implements PrevisioniFragment.TaskCallbacks,
		StazioniFragment.TaskCallbacks, GraficiFragment.TaskCallbacks {
	/**
	 * The drawer is opened by the action bar's home button and closed after each pick and while a
	 * map section is set up.
	 */
	private DrawerLayout drawer;
	private ListView elencoSezioni;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		elencoSezioni = (ListView) findViewById(R.id.left_drawer);
		elencoSezioni.setAdapter(new ArrayAdapter<String>(this, R.layout.riga_stazione, R.id.riga,
				getResources().getStringArray(R.array.sezioni)));
		elencoSezioni.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mostraSezione(position);
			}
		});
		// The home button opens the drawer (see onOptionsItemSelected) rather than going up.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Only on a fresh start: after a restore the fragment manager puts back the section that
		// was shown, and showing section 0 would replace it.
		if (savedInstanceState == null) {
			mostraSezione(0);
		}
	}

	/**
	 * Puts a new instance of the section's fragment in the frame and closes the drawer.
	 */
	void mostraSezione(int position) {
		Fragment sezione;
		// Positions follow the order of R.array.sezioni; any position outside 1 to 4 falls back to
		// the forecasts.
		switch (position) {
		case 1: sezione = new StazioniFragment(); break;
		case 2: sezione = new GraficiFragment(); break;
		case 3: sezione = new MappeDatiFragment(); break;
		case 4: sezione = new GuidaFragment(); break;
		default: sezione = new PrevisioniFragment();
		}
		// Every pick builds a new fragment, so picking the section already shown starts it over.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, sezione).commit();
		elencoSezioni.setItemChecked(position, true);
		drawer.closeDrawer(elencoSezioni);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			drawer.openDrawer(elencoSezioni);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A map section is being set up: the drawer is closed so that the map is in view.
	 */
	@Override
	public void setUpMap() {
		drawer.closeDrawer(elencoSezioni);
	}
}
