/*
 * Fetches one game's latest draw from a mobile page with Jsoup, converts its prize texts and
 * numbers, and inserts the draw through the matching DBAdapter_SzerencseMoncsi method when its
 * date sorts after the newest stored one. Each public method only fixes the game code 5–9 and the
 * page name. getLastFromMobile reads the page before it opens the database and closes the database
 * in finally. It needs MainActivity.appContext.
 */
package com.evdevo.lotto.radar;

import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.text.DecimalFormat;
import java.util.Collections;

/**
 * Reads a game's latest draw from the site's mobile page and stores it when it is newer than the
 * newest stored draw. The page holds one element of class "huzas" with data-ev, data-het and
 * data-datum ("yyyy.MM.dd."), its "dij" elements with the count/prize texts in the order of the
 * game's data class (stored in updateDatabase's form) and its "szam" elements with the drawn numbers.
 */
public class MobilLetoltes {

    static final String LOG_TAG = "MobilLetoltes";
    private static final String MOBIL_URLSTRING = "https://bet.szerencsejatek.hu/mobil/";

    public static void GetLastOtosFromMobile() {
        getLastFromMobile(5, "otoslotto");
    }

    public static void GetLastHatosFromMobile() {
        getLastFromMobile(6, "hatoslotto");
    }

    public static void GetLastHetesFromMobile() {
        getLastFromMobile(7, "skandinavlotto");
    }

    public static void GetLastJokerFromMobile() {
        getLastFromMobile(8, "joker");
    }

    public static void GetLastEuroFromMobile() {
        getLastFromMobile(9, "eurojackpot");
    }

    /** A count/prize text in updateDatabase's form: "2 308 469 Ft" gives "2,308,469", "654 321,50 EUR" "654,321.5". */
    private static String dij(String szoveg) {
        // Every character except digits and commas is dropped, so a text with no digits parses as
        // "" and throws NumberFormatException; getLastFromMobile catches it and stores nothing for
        // that draw.
        return new DecimalFormat("###,###,###,###.##").format(Double.parseDouble(szoveg.replaceAll("[^\\d,]", "").replace(',', '.')));
    }

    /** A missing page, no connection or a page of another layout is only logged. */
    private static void getLastFromMobile(int tipus, String oldal) {
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(MainActivity.appContext);
        try {
            // first() gives null when the page has no "huzas" element, and the
            // NullPointerException on the next line ends in the catch below.
            Element huzas = Jsoup.connect(LottoDatabaseUpdate.siteUrl(MOBIL_URLSTRING + oldal)).get()
                    .getElementsByClass("huzas").first();
            int ev = Integer.parseInt(huzas.attr("data-ev"));
            int het = Integer.parseInt(huzas.attr("data-het"));
            String datum = huzas.attr("data-datum");
            // The order of the texts must match the data class constructor's parameters; too few
            // texts throw ArrayIndexOutOfBoundsException, which is caught below.
            String[] d = huzas.getElementsByClass("dij").eachText().stream().map(MobilLetoltes::dij).toArray(String[]::new);
            int[] n = huzas.getElementsByClass("szam").eachText().stream().mapToInt(Integer::parseInt).toArray();
            // Opened only after the page has been read and parsed.
            db.open();
            // The fixed "yyyy.MM.dd." form makes string order equal date order. An equal date is
            // skipped, so a repeated run adds no duplicate, and when the game has no draw yet any
            // non-empty date is newer than "".
            if (datum.compareTo(db.getLastHuzasByTipus(tipus).getUhd()) > 0) {
                switch (tipus) {
                    case 5:
                        db.insertOtosData(Collections.singletonList(new DataOtos(ev, het, datum,
                                d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], n[0], n[1], n[2], n[3], n[4])));
                        break;
                    case 6:
                        db.insertHatosData(Collections.singletonList(new DataHatos(ev, het, datum,
                                d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], d[8], d[9],
                                n[0], n[1], n[2], n[3], n[4], n[5], n[6])));
                        break;
                    case 7:
                        db.insertHetesData(Collections.singletonList(new DataHetes(ev, het, datum,
                                d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7],
                                n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7], n[8], n[9], n[10], n[11], n[12], n[13])));
                        break;
                    case 8:
                        db.insertJokerData(Collections.singletonList(new DataJoker(ev, het, datum,
                                d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], d[8], d[9],
                                n[0], n[1], n[2], n[3], n[4], n[5])));
                        break;
                    case 9:
                        db.insertEuroData(Collections.singletonList(new DataEuro(ev, het, datum,
                                d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], d[8], d[9], d[10], d[11],
                                d[12], d[13], d[14], d[15], d[16], d[17], d[18], d[19], d[20], d[21], d[22], d[23],
                                n[0], n[1], n[2], n[3], n[4], n[5], n[6])));
                        break;
                }
                LottoDatabaseUpdate.CSVdebugWriteForMobile(oldal + ": új húzás " + datum);
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "*** LOG " + oldal + " mobil letöltés hiba: " + e.getMessage());
            LottoDatabaseUpdate.CSVdebugWriteForMobile(oldal + " mobil letöltés hiba: " + e.getMessage());
        } finally {
            // Runs on every path, including when the database was never opened.
            db.close();
        }
    }
}
