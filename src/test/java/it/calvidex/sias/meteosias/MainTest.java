/*
 * Drives Main under Robolectric with the forecast set that avvia builds before each test, then
 * checks each drawer section. Tests reach a section through sezione, which clicks the drawer list
 * and drains the main looper so that the fragment transaction commits. They then read the fragment
 * from the content frame, its child map through mappa, and any page shown in a web view dialog
 * through paginaAperta. Posted work, such as commits and drawer steps, runs only when idle
 * advances the main looper. The markers and station lists come from the two sample KML files that
 * RegoleTest.leggi reads.
 */
package it.calvidex.sias.meteosias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.calvidex.sias.meteosias.ui.GraficiFragment;
import it.calvidex.sias.meteosias.ui.GuidaFragment;
import it.calvidex.sias.meteosias.ui.Main;
import it.calvidex.sias.meteosias.ui.MappeDatiFragment;
import it.calvidex.sias.meteosias.ui.PrevisioniFragment;
import it.calvidex.sias.meteosias.ui.StazioniFragment;
import it.calvidex.sias.meteosias.utils.Timing;
import it.calvidex.sias.meteosias.vo.Previsioni;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Main started with the intent that Splash sends: six forecast slots and the checked stations. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Kept so a test can pause and resume this same activity; setup() has already taken it through
     * create, start and resume.
     */
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void avvia() throws Exception {
        // A TreeSet iterates by time, so the station entry, which gets the time after the sixth
        // slot, ends up last.
        TreeSet<Previsioni> previsioni = new TreeSet<Previsioni>();
        String time = "2026121200";
        // Each switchDate call moves to the next half-day slot, so the six forecasts take two
        // slots on each of three consecutive days.
        for (int i = 0; i < 6; i++) {
            previsioni.add(RegoleTest.leggi("previsioni.kml", time, false));
            time = new Timing().switchDate(time);
        }
        // check=true marks this entry as the station file, as it is in the set that Splash builds
        // (see SplashTest).
        previsioni.add(RegoleTest.leggi("stazioni.kml", time, true));
        // The same extra key that Splash uses when it starts Main.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("elencoPrevisioni", previsioni);
        controller = Robolectric.buildActivity(Main.class, intent).setup();
        main = controller.get();
        // Lets the work posted during startup run before any test inspects the screen.
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by one second and runs every task that falls due by
        // then, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer slide: it moves only as the window is drawn. */
    private void disegna() {
        // A 1x1 bitmap is enough, because only the draw calls matter here, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            main.getWindow().getDecorView().draw(canvas);
            idle();
        }
    }

    private Fragment sezione(int position) {
        // Fires Main's item click listener, so mostraSezione replaces the fragment and closes the
        // drawer; the commit is asynchronous, so idle must run before the lookup.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(position);
        idle();
        return sezioneAperta();
    }

    private Fragment sezioneAperta() {
        // Returns the fragment now in Main's content frame, or null if none has been committed
        // there.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static GoogleMap mappa(Fragment sezione, int id) {
        // The section hosts its map as a child SupportMapFragment under the given id; the cast
        // fails if that id holds anything else.
        return ((SupportMapFragment) sezione.getChildFragmentManager().findFragmentById(id)).getMap();
    }

    private static List<String> righe(ListView lista) {
        List<String> righe = new ArrayList<String>();
        // Collects the row labels by toString in adapter order, so callers check both the content
        // and the order.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) righe.add(lista.getAdapter().getItem(i).toString());
        return righe;
    }

    private static String paginaAperta() {
        // Precondition: the latest alert dialog has a WebView as its custom view. Returns the URL
        // last loaded there, which is the page the tapped row or marker opened.
        return shadowOf((WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getLastLoadedUrl();
    }

    @Test
    public void eachSectionPickedFromTheDrawerShowsItsFragment() {
        // Indexed by drawer position to match the switch in Main.mostraSezione, where position 0
        // and any unknown position fall to the forecast section.
        Class<?>[] classi = {PrevisioniFragment.class, StazioniFragment.class, GraficiFragment.class,
                MappeDatiFragment.class, GuidaFragment.class};
        String[] titoli = {"00-12 UTC\n12 December", "Tempo reale", "Grafici", "Mappe dati", "Guida"};
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View elenco = main.findViewById(R.id.left_drawer);
        assertEquals(PrevisioniFragment.class, sezioneAperta().getClass());
        // Ending on 0 reopens the forecast section after leaving it. Each round first opens the
        // drawer from the home button, because mostraSezione closes it.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            shadowOf(main).clickMenuItem(android.R.id.home);
            disegna();
            assertTrue(drawer.isDrawerOpen(elenco));
            assertEquals(classi[i], sezione(i).getClass());
            assertEquals(titoli[i], main.getTitle().toString());
            disegna();
            // isDrawerVisible is false only when no part of the drawer is on screen, so this shows
            // the slide has finished, not merely begun.
            assertFalse(drawer.isDrawerVisible(elenco));
        }
    }

    @Test
    public void forecastSectionShowsASlotButtonEachAndDrawsTheChosenSlotsMarkers() {
        LinearLayout bottoni = main.findViewById(R.id.linearLayout1);
        // Six buttons for seven entries: the station entry gets no slot button.
        assertEquals(6, bottoni.getChildCount());
        // Button 5 is the sixth slot, the second half of the third day; each label puts the UTC
        // range above the day and month.
        assertEquals("12-24 UTC\n14 December", ((Button) bottoni.getChildAt(5)).getText().toString());
        assertEquals("00-12 UTC\n12 December", main.getTitle().toString());
        GoogleMap map = mappa(sezioneAperta(), R.id.map);
        // previsioni.kml holds four placemarks, hence four markers.
        assertEquals(4, map.getMarkers().size());

        // Button 3 is the fourth slot, the second half of the second day.
        bottoni.getChildAt(3).performClick();
        assertEquals("12-24 UTC\n13 December", main.getTitle().toString());
        List<Marker> markers = map.getMarkers();
        // Still four, so choosing a slot replaces the markers rather than adding to them. Every
        // slot reads the same sample file, so positions and icons follow its placemarks.
        assertEquals(4, markers.size());
        assertEquals(37.502, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(15.087, markers.get(1).getPosition().longitude, 1e-9);
        // The icon name read from the file (np03 for the second placemark) selects the drawable of
        // the same name.
        assertEquals(R.drawable.np03, markers.get(1).getIcon().resourceId);
        assertEquals(R.drawable.np01, markers.get(3).getIcon().resourceId);
    }

    @Test
    public void forecastMapStaysOnSicilyBetweenZoomSixAndNine() {
        GoogleMap map = mappa(sezioneAperta(), R.id.map);
        // The opening zoom on a phone; the tablet test expects one step closer.
        assertEquals(7f, map.getCameraPosition().zoom, 0);
        map.moveCamera(CameraUpdateFactory.zoomTo(10));
        // Asking for zoom 10 leaves the camera at 9, the highest zoom allowed.
        assertEquals(9f, map.getCameraPosition().zoom, 0);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45, 9), 5.5f));
        // A move at zoom 5.5, below the lowest allowed zoom of 6, puts the camera back at the
        // opening zoom of 7 rather than at 6.
        assertEquals(7f, map.getCameraPosition().zoom, 0);
        // The my-location button brings the camera target to fixed coordinates, checked to within
        // 1e-9.
        map.clickMyLocationButton();
        assertEquals(37.599994, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14.015356, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsOpenTheMapOneZoomCloser() {
        assertEquals(8f, mappa(sezioneAperta(), R.id.map).getCameraPosition().zoom, 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void forecastMenuShowsInfoLegendAndAreas() {
        // The legend lists one row per icon; each row is a map with "image" and "title" keys.
        shadowOf(main).clickMenuItem(R.id.action_legenda);
        Dialog legenda = ShadowDialog.getLatestDialog();
        ListView righe = legenda.findViewById(R.id.listLegenda);
        assertEquals(13, righe.getAdapter().getCount());
        Map<String, Object> ultima = (Map<String, Object>) righe.getAdapter().getItem(12);
        assertEquals(R.drawable.vt73, ultima.get("image"));
        assertEquals("Burrasca", ultima.get("title"));
        // A tap on any row dismisses the legend.
        shadowOf(righe).performItemClick(0);
        assertFalse(legenda.isShowing());

        shadowOf(main).clickMenuItem(R.id.action_aree);
        AlertDialog aree = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.action_aree), shadowOf(aree).getTitle());
        // The areas dialog's custom view is a bare ImageView, as Utility.caricaImmagine builds it.
        ImageView immagine = (ImageView) shadowOf(aree).getView();
        assertEquals(R.drawable.aree_previsioni, shadowOf(immagine.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachSectionsInfoMenuShowsItsText() {
        // Only the first four positions are checked; the help section at position 4 has no info
        // text here.
        int[] testi = {R.string.infoPrevisioni, R.string.infoTempoReale, R.string.infoGrafici, R.string.infoMappeDati};
        for (int i = 0; i < testi.length; i++) {
            sezione(i);
            shadowOf(main).clickMenuItem(R.id.action_info);
            AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Info", shadowOf(info).getTitle());
            // Built by Utility.caricaTesto: the title is fixed and the message is the string of
            // the section just opened.
            assertEquals(main.getString(testi[i]), shadowOf(info).getMessage());
        }
    }

    @Test
    public void stationSectionsListStationsByNameAndOpenTheirPages() {
        // For each section: its drawer position, its map id, the page base, and the suffix that
        // follows the station code.
        Object[][] sezioni = {
                {1, R.id.mapDatiStazioni, "http://www.weather-stations.example/app/graf/", "TR.html"},
                {2, R.id.mapGrafici, "http://www.sias.regione.sicilia.it/app/graf/", ".html"}};
        for (Object[] s : sezioni) {
            GoogleMap map = mappa(sezione((Integer) s[0]), (Integer) s[1]);
            ListView lista = main.findViewById(R.id.listViewStazioni);
            // The list is sorted by name, while the markers keep file order with Trapani first.
            // Row 0 is therefore Catania, whose code is 205.
            assertEquals(List.of("Catania", "Enna", "Palermo", "Trapani"), righe(lista));
            shadowOf(lista).performItemClick(0);
            // Page = base + station code + suffix; for example, Catania in the real-time section
            // gives base + 205 + TR.html.
            assertEquals(s[2] + "205" + s[3], paginaAperta());

            Marker trapani = map.getMarkers().get(0);
            assertEquals("Trapani", trapani.getTitle());
            assertEquals(R.drawable.icona2, trapani.getIcon().resourceId);
            // Trapani's info window opens the page for its code, 312.
            map.clickInfoWindow(trapani);
            assertEquals(s[2] + "312" + s[3], paginaAperta());
        }
        // Only the real-time section's markers are checked for this fixed snippet.
        assertEquals("Dati in tempo reale", mappa(sezione(1), R.id.mapDatiStazioni).getMarkers().get(0).getSnippet());
    }

    @Test
    public void afterPauseAndResumeEachStationIsOnTheMapOnceAndOpensItsOwnPage() {
        // The station codes from stazioni.kml, each of which must appear in the page its marker
        // opens.
        Map<String, String> codici = Map.of("Trapani", "312", "Palermo", "101", "Catania", "205", "Enna", "407");
        for (int i : new int[] {1, 2}) {
            GoogleMap map = mappa(sezione(i), i == 1 ? R.id.mapDatiStazioni : R.id.mapGrafici);
            // The map is the one taken before the pause. Resuming must neither add a second copy
            // of the markers nor separate a marker from its station.
            controller.pause().resume();
            idle();
            assertEquals(4, map.getMarkers().size());
            for (Marker marker : map.getMarkers()) {
                map.clickInfoWindow(marker);
                // Each page must end with that marker's own code, so markers matched to codes in
                // the wrong order would fail here.
                assertTrue(paginaAperta().endsWith("/" + codici.get(marker.getTitle()) + (i == 1 ? "TR.html" : ".html")));
            }
        }
    }

    @Test
    public void withNoForecastsTheStationSectionsShowEmptyLists() {
        // An empty set, with no forecasts and no station entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("elencoPrevisioni", new TreeSet<Previsioni>());
        // Replaces the activity made in avvia; the controller field still holds the old one, so
        // this test never pauses or resumes.
        main = Robolectric.buildActivity(Main.class, intent).setup().get();
        idle();
        for (int i : new int[] {1, 2}) {
            sezione(i);
            // Both station sections must come up with zero rows instead of failing.
            assertEquals(0, ((ListView) main.findViewById(R.id.listViewStazioni)).getAdapter().getCount());
        }
    }

    @Test
    public void dataMapsSectionListsTheProductsInKeyOrderAndOpensTheChosenImage() {
        sezione(3);
        ListView lista = main.findViewById(R.id.listViewMappe);
        List<String> etichette = righe(lista);
        // Fifteen rows; row 1 is the Tinst label and row 14 the Pcum72Screen label.
        assertEquals(15, etichette.size());
        assertEquals(main.getString(R.string.Tinst), etichette.get(1));
        assertEquals(main.getString(R.string.Pcum72Screen), etichette.get(14));
        // Rows and image names pair up by position: row 1 opens the Tinst image and row 0 the
        // Pcum01_Screen image.
        shadowOf(lista).performItemClick(1);
        assertEquals("http://www.sias.regione.sicilia.it/RTMC/Tinst.png", paginaAperta());
        shadowOf(lista).performItemClick(0);
        assertEquals("http://www.sias.regione.sicilia.it/RTMC/Pcum01_Screen.png", paginaAperta());
    }

    @Test
    public void helpSectionShowsTheTextWithItsWebAndMailLinks() {
        sezione(4);
        TextView testo = main.findViewById(R.id.textView1);
        assertTrue(testo.getText().toString().startsWith("AppSias mostra"));
        List<String> link = new ArrayList<String>();
        for (URLSpan span : ((Spanned) testo.getText()).getSpans(0, testo.length(), URLSpan.class)) link.add(span.getURL());
        // Exactly two links, with the web page before the mail address.
        assertEquals(List.of("http://www.sias.regione.sicilia.it", "mailto:meteo@meteo-data.example"), link);
    }
}
