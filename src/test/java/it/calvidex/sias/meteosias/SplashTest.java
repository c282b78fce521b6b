/*
 * Runs Splash under Robolectric against a local HTTP server that serves the sample KML files, and
 * checks where the download leads. It can lead to Main with the full forecast set, to an alert
 * when slots are missing, or to an alert when there is no network. serviDati lays out the files
 * and routes the app's plain HTTP to that server. attendi steps the main looper until Splash
 * reacts, and ferma stops the server after each test. StartApp reuses both static helpers.
 */
package it.calvidex.sias.meteosias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import it.calvidex.sias.meteosias.ui.Main;
import it.calvidex.sias.meteosias.ui.Splash;
import it.calvidex.sias.meteosias.utils.Timing;
import it.calvidex.sias.meteosias.vo.Previsioni;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.KmlServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Set by the tests that serve files; it stays null in the no-network test, which ferma allows
     * for.
     */
    private HttpServer server;

    /**
     * Serves the station file, and the forecast sample under the names of the given number of
     * slots from now on, and points the app's HTTP at it.
     */
    public static HttpServer serviDati(int slots) throws IOException {
        // A fresh temporary folder for each call, holding the two paths the app requests.
        Path folder = Files.createTempDirectory("kml");
        Files.createDirectories(folder.resolve("app/prev"));
        Files.createDirectories(folder.resolve("app/graf"));
        // Forecast file names carry the slot stamp from the current slot onward; with 4 slots, the
        // last two of the six are absent.
        String time = Timing.getCurrentTime();
        for (int i = 0; i < slots; i++) {
            Files.copy(Paths.get("stubs/data/previsioni.kml"), folder.resolve("app/prev/nhbnaxg01_" + time + ".kml"));
            time = new Timing().switchDate(time);
        }
        // The station file has one fixed name, with no stamp.
        Files.copy(Paths.get("stubs/data/stazioni.kml"), folder.resolve("app/graf/nhbnaxg01.kml"));
        HttpServer server = KmlServer.start(folder.toFile(), 0);
        // Java's URL connections send plain HTTP through this proxy, so requests for the app's
        // host reach the local server, which answers by path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Lets the download run until Splash has started an activity or shown an alert. */
    public static void attendi(Splash splash) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds. A ProgressDialog is itself an
        // AlertDialog, so it must not end the wait; only another alert or a started activity does.
        for (int i = 0; i < 600 && shadowOf(splash).peekNextStartedActivity() == null
                && (ShadowAlertDialog.getLatestAlertDialog() == null
                        || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
            Thread.sleep(50);
            // Runs whatever the download has posted back to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void ferma() {
        if (server != null) server.stop(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sixSlotsServedOpenMainWithEachForecastAndTheStations() throws Exception {
        server = serviDati(6);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        attendi(splash);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        TreeSet<Previsioni> previsioni = (TreeSet<Previsioni>) intent.getSerializableExtra("elencoPrevisioni");
        // Six forecasts plus the station entry.
        assertEquals(7, previsioni.size());
        // serviDati also started from the current slot, so the first forecast is the one for now.
        assertEquals(Timing.getCurrentTime(), previsioni.first().getTime());
        assertTrue(previsioni.last().isCheck());
        assertEquals("Enna", previsioni.last().getMarker().get(3).getDescrizione());
        assertEquals(50, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fewerThanSixForecastsWithTheStationsShowTheAlertAndBackOffersToStartOver() throws Exception {
        server = serviDati(4);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        attendi(splash);
        assertEquals("Dati non presenti!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Pressing back while the alert is up asks for confirmation; the negative button then
        // finishes Splash and starts a new Splash.
        splash.onBackPressed();
        AlertDialog chiudi = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chiudere AppSias?", shadowOf(chiudi).getMessage());
        chiudi.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(Splash.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsTheAlertAndDownloadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Networking.isNetworkAvailable returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals("Connessione ad internet non presente!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Only one dialog was ever shown, so no progress dialog opened and no download began.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
