/*
 * Builds and converts yyyyMMddHH timestamps that fall on half-day slots. getCurrentTime rounds the
 * current time down to hour 00 or 12, and switchDate steps a timestamp to the next slot. The
 * remaining methods parse such strings and render them as a day plus a full month name. The static
 * methods keep their working values in the static fields dt and sdf, which each call reassigns.
 */
package it.calvidex.sias.meteosias.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Timing {
    static Date dt,dt2;
    static SimpleDateFormat sdf ;
    public static String getCurrentTime() {
        dt=new Date();        
        sdf=new SimpleDateFormat("yyyyMMddHH",Locale.ITALIAN);
        // Example: 15:40 becomes hour 12 and 09:10 becomes hour 00; the pattern prints no minutes,
        // so only the hour needs rounding.
        if (dt.getHours()>=12) dt.setHours(12);
        else dt.setHours(00);
        return sdf.format(dt);
    }
    public static String getCurrentTime(Locale locale) {
        dt=new Date();        
        sdf=new SimpleDateFormat("yyyyMMddHH",locale);
        if (dt.getHours()>=12) dt.setHours(12);
        else dt.setHours(00);
        return sdf.format(dt);
    }
    // moves to the next half-day slot: 00 -> 12 of the same day, 12 -> 00 of the next day
    public String switchDate(String data) {
        // Parsed up front, but only the 12 branch uses it; the 00 branch edits the string
        // directly.
        dt2=convertiDaStringToDate(data);
        if (data.endsWith("00")) {
            data=data.substring(0,8);
            data+="12";
        } else { 
           

            // For a 12 slot, Calendar adds one day, which also rolls over month and year ends, and
            // the hour is then set to 00.
            Calendar c = Calendar.getInstance();
            c.setTime(dt2);
            c.add(Calendar.DATE, 1);
            dt2 = c.getTime();
            dt2.setHours(00);

            data=new SimpleDateFormat("yyyyMMddHH",Locale.ITALIAN).format(dt2);

        }
        return data;
    }
    
    public Date convertiDaStringToDate(String data) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHH",Locale.ITALIAN);
        // If parsing fails, the stack trace is printed and the current time is returned instead.
        Date d1=new Date();
        try {
            d1 = sdf.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d1;
    }
    public String formattaData(String data) {
        // dd MMMM gives a two-digit day followed by the full Italian month name.
        SimpleDateFormat convertdate=new SimpleDateFormat("dd MMMM",Locale.ITALIAN);
        Date d1=convertiDaStringToDate(data);
        return convertdate.format(d1);
    }
    public Date convertiDaStringToDate(String data,Locale locale) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHH",locale);
        // As above, a parse failure returns the current time; only the locale differs.
        Date d1=new Date();
        try {
            d1 = sdf.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d1;
    }
    public String formattaData(String data,Locale locale) {
        SimpleDateFormat convertdate=new SimpleDateFormat("dd MMMM",locale);
        Date d1=convertiDaStringToDate(data,locale);
        return convertdate.format(d1);
    }
}
