/*
 * Plain JUnit checks, without Robolectric, of the pieces the UI tests build on. The leggi helper
 * reads the sample KML files into Previsioni, and MainTest uses it to build Main's forecast set.
 * The tests fix what the reader puts into Stazioni, that a set of forecasts iterates by time, and
 * how Timing steps and formats the ten-digit slot stamps.
 */
package it.calvidex.sias.meteosias;

import static org.junit.Assert.assertEquals;

import com.ekito.simpleKML.Serializer;

import it.calvidex.sias.meteosias.utils.Timing;
import it.calvidex.sias.meteosias.vo.Previsioni;
import it.calvidex.sias.meteosias.vo.Stazioni;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.Test;

/** The rules the app rests on: reading the KML files, ordering forecasts, the half-day slots. */
public class RegoleTest {

    /**
     * check selects the three-argument constructor, which marks the entry as the station file; the
     * stream closes once the file is read.
     */
    static Previsioni leggi(String file, String time, boolean check) throws Exception {
        try (InputStream in = new FileInputStream("stubs/data/" + file)) {
            return check ? new Previsioni(time, new Serializer().read(in), true)
                    : new Previsioni(time, new Serializer().read(in));
        }
    }

    @Test
    public void forecastAndStationFilesGiveStationsWithPositionIconCodeAndName() throws Exception {
        List<Stazioni> previste = leggi("previsioni.kml", "2026121200", false).getMarker();
        assertEquals(4, previste.size());
        // KML writes longitude first, yet each getter returns its own part.
        assertEquals(38.116, previste.get(0).getLatitude(), 1e-9);
        assertEquals(13.361, previste.get(0).getLongitude(), 1e-9);
        List<String> icone = new ArrayList<String>();
        for (Stazioni s : previste) icone.add(s.getIcona());
        assertEquals(List.of("tm01", "np03", "vt71", "np01"), icone);

        Previsioni stazioni = leggi("stazioni.kml", "2026121300", true);
        Stazioni trapani = stazioni.getMarker().get(0);
        assertEquals(List.of(true, "312", "Trapani", 38.017, 12.513), List.of(stazioni.isCheck(),
                trapani.getIcona(), trapani.getDescrizione(), trapani.getLatitude(), trapani.getLongitude()));
    }

    @Test
    public void forecastsOrderByTime() throws Exception {
        TreeSet<Previsioni> set = new TreeSet<Previsioni>();
        // The same file is read three times and only the time differs; the set iterates in
        // ascending time whatever the insertion order.
        for (String time : new String[] {"2026121300", "2026121112", "2026121200"}) {
            set.add(leggi("previsioni.kml", time, false));
        }
        List<String> times = new ArrayList<String>();
        for (Previsioni p : set) times.add(p.getTime());
        assertEquals(List.of("2026121112", "2026121200", "2026121300"), times);
    }

    @Test
    public void switchDateGoesToTheNextSlotAcrossMonthAndYearEnds() {
        Timing timing = new Timing();
        // 00 steps to 12 on the same day, and 12 steps to 00 on the next day, across month and
        // year ends.
        assertEquals("2026113012", timing.switchDate("2026113000"));
        assertEquals("2026120100", timing.switchDate("2026113012"));
        assertEquals("2027010100", timing.switchDate("2026123112"));
    }

    @Test
    public void formattaDataGivesDayAndMonthName() {
        // The day keeps its leading zero and the hour is ignored; without a locale, the month name
        // comes out in Italian.
        assertEquals("12 dicembre", new Timing().formattaData("2026121212"));
        assertEquals("01 March", new Timing().formattaData("2027030100", Locale.ENGLISH));
    }
}
