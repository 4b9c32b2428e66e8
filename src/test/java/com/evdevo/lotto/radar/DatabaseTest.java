/*
 * Tests how downloads are parsed into one table per game and how only draws newer than those
 * stored are added. They also cover how played tickets are matched with winning rows and how often
 * numbers were drawn. Data arrives either through the update service (startSilentActionLetolt,
 * then runServices to run it) or through the adapter's insert methods, and is read back with row
 * and rows. Download indexes 0 to 4 and ticket codes 5 to 9 both stand for ötös, hatos, hetes,
 * joker and euro in that order.
 */
package com.evdevo.lotto.radar;

import static lottosite.AndroidHost.nextAppActivity;
import static lottosite.AndroidHost.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseTest extends AppTestBase {

    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    /**
     * row returns the first matching row's columns joined with ";", or an empty string when
     * nothing matches. A NULL column joins as "null", which is why a losing ticket reads "null;0".
     */
    private String row(String table, String where, String... columns) {
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(app).open();
        Cursor c = db.db.query(table, columns, where, null, null, null, null);
        List<String> values = new ArrayList<>();
        if (c.moveToFirst()) for (int i = 0; i < columns.length; i++) values.add(c.getString(i));
        c.close();
        db.close();
        return String.join(";", values);
    }

    @Test
    public void eachGameIsParsedIntoItsTable() {
        startApp();
        // Indexes 0 to 4 fill the otos, hatos, hetes, joker and euro tables in that order.
        for (int i = 0; i < 5; i++) LottoDatabaseUpdate.startSilentActionLetolt(app, i, "");
        runServices();
        // the sample CSV's draws and the mobile page's latest one; the ötös has a row without a date
        assertEquals(12 + 1 + 1, rows("otos"));
        assertEquals(6 + 1, rows("hatos"));
        assertEquals(6 + 1, rows("hetes"));
        assertEquals(6 + 1, rows("joker"));
        assertEquals(6 + 1, rows("euro"));
        // Amounts are stored with commas and without the currency: "1 828 004 Ft" in the CSV
        // becomes "1,828,004".
        assertEquals("2026;49;1,828,004;8;75", row("otos", "datum = '2026.12.05.'", "ev", "het", "ft4", "szam1", "szam5"));
        assertEquals("2003.01.11.;2;85", row("otos", "ev = 2003", "datum", "szam1", "szam5"));
        assertEquals("45,000,000;35", row("hatos", "datum = '2026.12.06.'", "ft51", "szam7"));
        assertEquals("35", row("hatos", "datum = '2026.11.29.'", "szam7"));   // the 6+1 column kept from the row before
        assertEquals("2;34;10;25", row("hetes", "datum = '2026.12.02.'", "szam1", "szam7", "szam8", "szam14"));
        assertEquals("2,000;9;1", row("joker", "datum = '2026.12.05.'", "ft2", "szam1", "szam6"));
        // A fractional amount keeps its decimal part, as in "654,321.5".
        assertEquals("-1;0;120,000,000;654,321.5;24,000,000;4;8",
                row("euro", "datum = '2026.12.11.'", "db52", "dbhun52", "ft52", "ft51", "ft50", "szam1", "szam7"));
    }

    @Test
    public void onlyNewerRowsAreAddedAndHeaderAndShortLinesSkipped() throws Exception {
        Files.createDirectories(site.getRoot().toPath().resolve("cmsfiles"));
        Path otos = site.getRoot().toPath().resolve("cmsfiles/otos.csv");
        // Lines run newest first. The header, the two-field line "ez;nem" and the empty line are
        // all skipped, which leaves the two draws.
        Files.write(otos, Arrays.asList(
                "Év;Hét;Húzásdátum;5 találat (db);5 találat (Ft);4 találat (db);4 találat (Ft);3 találat (db);3 találat (Ft);2 találat (db);2 találat (Ft);1;2;3;4;5",
                "2026;49;2026.12.05.;0;0 Ft;29;1 828 004 Ft;3333;20 791 Ft;62373;2 840 Ft;8;13;47;69;75",
                "ez;nem",
                "",
                "2026;48;2026.11.28.;0;0 Ft;33;1 078 634 Ft;2176;27 104 Ft;73702;2 071 Ft;8;12;31;55;71"));
        serve(site.getRoot().toPath());
        startApp();
        LottoDatabaseUpdate.startSilentActionLetolt(app, 0, "");
        runServices();
        assertEquals(2, rows("otos"));

        // the same file brings nothing new, so the mobile page's newer draw is taken
        Files.createDirectories(site.getRoot().toPath().resolve("mobil"));
        // The mobile page's draw is dated 2026.12.12., later than the CSV's newest draw, so it is
        // added as row 3.
        Files.copy(Paths.get("stubs/site/mobil/otoslotto"), site.getRoot().toPath().resolve("mobil/otoslotto"));
        LottoDatabaseUpdate.startSilentActionLetolt(app, 0, "");
        runServices();
        assertEquals(3, rows("otos"));
        assertEquals("2026.12.12.", row("otos", "_id = 3", "datum"));

        // Inserting week 51 just under the header makes it the newest line. Only that line goes
        // in, and the two older draws are not added again.
        List<String> lines = new ArrayList<>(Files.readAllLines(otos));
        lines.add(1, "2026;51;2026.12.19.;0;0 Ft;30;1 500 000 Ft;3000;20 000 Ft;60000;2 500 Ft;1;2;3;4;5");
        Files.write(otos, lines);
        LottoDatabaseUpdate.startSilentActionLetolt(app, 0, "");
        runServices();
        assertEquals(4, rows("otos"));
    }

    @Test
    public void winningTicketsOfEachGameGetTheirTextCountAndOneDialog() {
        startApp();
        for (int i = 0; i < 5; i++) LottoDatabaseUpdate.startSilentActionLetolt(app, i, "");
        runServices();
        // Dialogs queued by the downloads are drained so that only the ticket check's dialogs are
        // counted below.
        while (nextAppActivity() != null) { }
        // There is one winning ticket per game code from 5 to 9. For example, the ötös ticket hits
        // 8, 13 and 47 of the 2026.12.05. draw, which gives three hits at the CSV's "20 791 Ft",
        // stored as "20,791 Ft".
        long[] ids = {
                ticket(5, 49, 2026, 1, 8, 13, 47, 1, 2),
                ticket(6, 49, 2026, 1, 1, 10, 12, 17, 2, 3),
                ticket(7, 49, 2026, 1, 2, 3, 7, 10, 12, 16, 17),
                ticket(8, 49, 2026, 1, 0, 0, 0, 5, 1, 1),
                ticket(9, 50, 2026, 1, 4, 9, 27, 10, 12, 2, 8)};
        long vesztes = ticket(5, 49, 2026, 1, 1, 2, 3, 4, 5);
        LottoDatabaseUpdate.MegjatszottNyeroszamEllenor(app);

        String[] szovegek = {
                "2026.12.05. 49. hét - Három találat: 20,791 Ft.",
                "2026.12.06. 49. hét - Négy találat: 30,000 Ft.",
                "2026.12.02. 49. hét - Négy találat: 2,000 Ft.\n2026.12.02. 49. hét - Négy találat: 2,000 Ft.",
                "2026.12.05. 49. hét - Három találat: 20,000 Ft.",
                "2026.12.08. 50. hét kedd - 2+1: 9,123\n2026.12.11. 50. hét péntek - 3+1: 269,067"};
        // ertesitesDb counts the winning lines in the text. The hetes ticket wins twice in its
        // week, and the euro ticket wins on both the Tuesday and the Friday draw, so both counts
        // are 2.
        int[] darab = {1, 1, 2, 1, 2};
        Map<Integer, String> dialogok = new HashMap<>();
        for (Intent dialog; (dialog = nextAppActivity()) != null; ) {
            // Asserting null on put checks that each game raises at most one dialog.
            assertNull(dialogok.put(dialog.getIntExtra("tipus", 0), dialog.getStringExtra("nyeremeny")));
        }
        assertEquals(5, dialogok.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(szovegek[i] + ";" + darab[i], row("megjatszott", "_id = " + ids[i], "nyeremeny", "ertesitesDb"));
            assertEquals(szovegek[i], dialogok.get(5 + i));
        }
        assertEquals("null;0", row("megjatszott", "_id = " + vesztes, "nyeremeny", "ertesitesDb"));

        // A second check raises no new dialog and leaves the count at 2, so wins already recorded
        // are not counted again.
        LottoDatabaseUpdate.MegjatszottNyeroszamEllenor(app);
        assertNull(nextAppActivity());
        assertEquals(szovegek[4] + ";2", row("megjatszott", "_id = " + ids[4], "nyeremeny", "ertesitesDb"));
    }

    /**
     * Column 0 is the number and column 1 how often it was drawn, written as "number:count" in
     * cursor order.
     */
    private static String counts(Cursor c) {
        List<String> sorok = new ArrayList<>();
        while (c.moveToNext()) sorok.add(c.getString(0) + ":" + c.getString(1));
        return String.join(" ", sorok);
    }

    /**
     * Columns 14, 5 and 6 give the draw date, the tier name and its amount, as the assertions
     * below show.
     */
    private static List<String> nyeremenyek(Cursor c) {
        List<String> sorok = new ArrayList<>();
        while (c.moveToNext()) sorok.add(c.getString(14) + " " + c.getString(5) + " " + c.getString(6));
        return sorok;
    }

    @Test
    public void winningRowsFollowEachGamesRules() {
        startApp();
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(app).open();
        db.insertHatosData(Arrays.asList(
                new DataHatos(2025, 51, "2025.12.21.", "0", "6a", "0", "51a", "0", "5a", "0", "4a", "0", "3a", 1, 2, 3, 4, 5, 6, 7),
                new DataHatos(2025, 52, "2025.12.28.", "0", "6b", "0", "51b", "0", "5b", "0", "4b", "0", "3b", 1, 2, 3, 4, 5, 6, 7),
                new DataHatos(2026, 2, "2026.01.11.", "0", "6c", "0", "51c", "0", "5c", "0", "4c", "0", "3c", 1, 2, 3, 4, 5, 40, 7),
                new DataHatos(2026, 3, "2026.01.18.", "0", "6d", "0", "51d", "0", "5d", "0", "4d", "0", "3d", 1, 2, 3, 4, 5, 6, 7)));
        // weeks 2025/52 to 2026/2 across the year's end; five hits are the ötös, not the 5+1
        assertEquals(Arrays.asList("2025.12.28. hatos 6b", "2026.01.11. ötös 5c"),
                nyeremenyek(db.getNyertesSorokJava(6, 52, 2025, 3, new int[]{1, 2, 3, 4, 5, 6, 0})));
        // Matching only 1 and 2 reaches no hatos tier, since the lowest tier is three hits.
        assertEquals(Arrays.asList(), nyeremenyek(db.getNyertesSorokJava(6, 52, 2025, 1, new int[]{1, 2, 30, 31, 32, 33, 0})));

        db.insertJokerData(Arrays.asList(new DataJoker(2026, 10, "2026.03.07.",
                "0", "6", "0", "5", "0", "4", "0", "3", "0", "2", 1, 2, 3, 4, 5, 6)));
        // The digits are compared from the end. 9,9,9,0,5,6 against 1 to 6 matches only the last
        // two digits (5 and 6), which is the "kettes" tier.
        assertEquals(Arrays.asList("2026.03.07. kettes 2"),
                nyeremenyek(db.getNyertesSorokJava(8, 10, 2026, 1, new int[]{9, 9, 9, 0, 5, 6, 0})));
        // 1,2,3,4,5,0 matches five digits at the front but ends in 0 instead of 6, so it wins
        // nothing.
        assertEquals(Arrays.asList(), nyeremenyek(db.getNyertesSorokJava(8, 10, 2026, 1, new int[]{1, 2, 3, 4, 5, 0, 0})));

        db.insertEuroData(Arrays.asList(new DataEuro(2026, 10, "2026.03.06.", "0", "52", "0", "51", "0", "50", "0", "42",
                "0", "41", "0", "40", "0", "32", "0", "31", "0", "22", "0", "30", "0", "12", "0", "21", 1, 2, 3, 4, 5, 1, 2)));
        // One main number (1) plus both extra numbers (1 and 2) give the "1+2" tier, which carries
        // the amount "12".
        assertEquals(Arrays.asList("2026.03.06. 1+2 12"),
                nyeremenyek(db.getNyertesSorokJava(9, 10, 2026, 1, new int[]{1, 20, 30, 40, 50, 1, 2}, "1234567")));
        // Two main numbers and no extra numbers give no tier.
        assertEquals(Arrays.asList(), nyeremenyek(db.getNyertesSorokJava(9, 10, 2026, 1, new int[]{1, 2, 30, 40, 50, 10, 11}, "")));
        db.close();
    }

    @Test
    public void hotColdCountsTheLastAndAllDraws() {
        startApp();
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(app).open();
        db.insertOtosData(Arrays.asList(
                new DataOtos(2026, 1, "2026.01.03.", "", "", "", "", "", "", "", "", 1, 2, 3, 4, 5),
                new DataOtos(2026, 2, "2026.01.10.", "", "", "", "", "", "", "", "", 1, 2, 3, 4, 6),
                new DataOtos(2026, 3, "2026.01.17.", "", "", "", "", "", "", "", "", 9, 2, 3, 7, 8)));
        // With 2, only the last two draws (weeks 2 and 3) are counted; with -1, all draws are
        // counted. The results are ordered by count descending and then by number ascending, so 5,
        // which appears only in week 1, is missing from the first list.
        Cursor utolso = db.getOtosGyakorisag(2);
        Cursor osszes = db.getOtosGyakorisag(-1);
        assertEquals("2:2 3:2 1:1 4:1 6:1 7:1 8:1 9:1", counts(utolso));
        assertEquals("2:3 3:3 1:2 4:2 5:1 6:1 7:1 8:1 9:1", counts(osszes));
        db.close();
    }

    @Test
    public void cursorRowDump() {
        startApp();
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(app).open();
        Cursor c = db.db.rawQuery("SELECT 7 AS a, x'00' AS b, NULL AS c", null);
        c.moveToFirst();
        // A blob column is written as "<blob>" and a NULL column as "null", each as "name:
        // value;".
        assertEquals("{ a: 7; b: <blob>; c: null; }", LottoDatabaseUpdate.debugCursor(c));
        c.close();
        db.close();
    }
}
