package it.calvidex.sias.meteosias.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import it.calvidex.sias.meteosias.R;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class Utility {
    /**
     * Shows the string testo in a dialog titled titolo; tablets get 24 text against 18 on phones.
     */
    public static void caricaTesto(int testo, String titolo, boolean tabletSize, Activity activity) {
        // The message view is looked up only after show(), once the dialog has built its views.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppSias)
                .setTitle(titolo).setMessage(testo).setNegativeButton("Close", null).show();
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(tabletSize ? 24.0f : 18.0f);
    }

    /**
     * Shows the drawable immagine in a dialog titled titolo.
     */
    public static void caricaImmagine(int immagine, String titolo, Activity activity) {
        ImageView iv = new ImageView(activity);
        iv.setImageResource(immagine);
        new AlertDialog.Builder(activity, R.style.AppSias)
                .setTitle(titolo).setView(iv).setNegativeButton("Close", null).show();
    }

    /**
     * The entries of map ordered by value; entries with equal values are all kept, ordered by key.
     */
    public static <K extends Comparable<? super K>, V extends Comparable<? super V>> SortedSet<Map.Entry<K, V>> entriesSortedByValues(Map<K, V> map) {
        SortedSet<Map.Entry<K, V>> sortedEntries = new TreeSet<Map.Entry<K, V>>(new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
                int res = e1.getValue().compareTo(e2.getValue());
                // Ties on value fall back to the key because a TreeSet keeps only one of two
                // entries its comparator calls equal. Two keys sharing a value would otherwise
                // lose one. A null key or value throws here.
                return res != 0 ? res : e1.getKey().compareTo(e2.getKey());
            }
        });
        sortedEntries.addAll(map.entrySet());
        return sortedEntries;
    }
}
