/*
 * Stores the draws of five games in per-game tables whose columns are built from the arrays below,
 * and checks played tickets against them. The insert methods turn each data object into
 * ContentValues through huzasSor, which maps the prize strings by position onto DIJ_OSZLOPOK, and
 * each batch is written in one transaction. getNyertesSorokJava reads the draws in a ticket's week
 * range, counts hits by the game's rule and keeps a row only where the table has the matching ft
 * column. Every query uses the db field that open() sets, and a game code 5–9 indexes the arrays
 * as tipus - 5.
 */
package com.evdevo.lotto.radar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The app's SQLite database: one draw table per game code 5–9 and the played tickets
 * (megjatszott). open() must come before any query, close() after.
 */
public class DBAdapter_SzerencseMoncsi {

    static final String DATABASE_NAME = "SzerencseMoncsi.db";
    static final int DATABASE_VERSION = 1;

    /**
     * Index tipus-5 in every array below. A draw table holds _id, ev, het, datum, the count/prize
     * strings of its data class in their order, then szam1… the drawn numbers in the CSV's order.
     * A prize level's amount column is "ft" and its hits ("ft5" is five hits), for Eurojackpot
     * "ft" and the main and euro hits ("ft52" is 5+2), so a hit count wins only where its column
     * exists.
     */
    static final String[] TABLAK = {"otos", "hatos", "hetes", "joker", "euro"};
    /**
     * Position i of a data class's prize array is written to column i here, so changing one order
     * without the other stores amounts under the wrong prize level.
     */
    private static final String[][] DIJ_OSZLOPOK = {
            {"db5", "ft5", "db4", "ft4", "db3", "ft3", "db2", "ft2"},
            {"db6", "ft6", "db51", "ft51", "db5", "ft5", "db4", "ft4", "db3", "ft3"},
            {"db7", "ft7", "db6", "ft6", "db5", "ft5", "db4", "ft4"},
            {"db6", "ft6", "db5", "ft5", "db4", "ft4", "db3", "ft3", "db2", "ft2"},
            {"db52", "dbhun52", "ft52", "db51", "dbhun51", "ft51", "db50", "dbhun50", "ft50",
                    "db42", "dbhun42", "ft42", "db41", "dbhun41", "ft41", "db40", "dbhun40", "ft40",
                    "db32", "dbhun32", "ft32", "db31", "dbhun31", "ft31", "db22", "dbhun22", "ft22",
                    "db30", "dbhun30", "ft30", "db12", "dbhun12", "ft12", "db21", "dbhun21", "ft21"}};
    /**
     * Number of szam columns per table; it also sizes the drawn-number array in
     * getNyertesSorokJava. Skandináv's 14 hold the machine draw in szam1–7 and the hand draw in
     * szam8–14, as insertHetesData passes them.
     */
    private static final int[] HUZOTT_SZAMOK = {5, 7, 14, 6, 7};
    /** How many numbers a ticket of the game plays (Eurojackpot: 5 + 2). */
    private static final int[] TIPPEK = {5, 6, 7, 6, 5};
    /**
     * Indexed by hit count; no comparison looks at more than seven numbers, so 7 is the largest
     * index reached.
     */
    private static final String[] TALALAT_NEVEK = {"", "", "kettes", "hármas", "négyes", "ötös", "hatos", "hetes"};

    /**
     * The played tickets. MegjatszottNyeroszamEllenor reads them by index: 1 tipus, 3 het, 4 ev,
     * 7 hetekSzama, 9–15 the played numbers, 18 ertesitesDb, 21 jokerSzam.
     */
    static final String MEGJATSZOTT = "megjatszott";
    /**
     * The column order fixes the cursor indices listed above; a column added anywhere but at the
     * end shifts them.
     */
    private static final String MEGJATSZOTT_CREATE = "CREATE TABLE megjatszott (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "tipus INTEGER, nev TEXT, het INTEGER, ev INTEGER, rogzitve TEXT, megjegyzes TEXT, hetekSzama INTEGER, "
            + "szelvenyAr TEXT, szam1 INTEGER, szam2 INTEGER, szam3 INTEGER, szam4 INTEGER, szam5 INTEGER, szam6 INTEGER, "
            + "szam7 INTEGER, nyeremeny TEXT, nyeremenyOsszeg TEXT, ertesitesDb INTEGER DEFAULT 0, jokerJatszik INTEGER, "
            + "szelvenySzam TEXT, jokerSzam TEXT)";

    private final DatabaseHelper dbHelper;
    /**
     * Null until open() runs, and every query method uses it directly.
     */
    SQLiteDatabase db;

    public DBAdapter_SzerencseMoncsi(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * SQLiteOpenHelper calls onCreate only when getWritableDatabase finds no database file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // For otos this yields _id, ev, het, datum, db5…ft2 as TEXT and szam1–szam5 as
            // INTEGER. nyertesSor reads _id, ev, het and datum by positions 0–3, so those four
            // columns must stay first.
            for (int t = 0; t < TABLAK.length; t++) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLAK[t]
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ev INTEGER, het INTEGER, datum TEXT");
                for (String oszlop : DIJ_OSZLOPOK[t]) sql.append(", ").append(oszlop).append(" TEXT");
                for (int i = 1; i <= HUZOTT_SZAMOK[t]; i++) sql.append(", szam").append(i).append(" INTEGER");
                db.execSQL(sql.append(")").toString());
            }
            db.execSQL(MEGJATSZOTT_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DBAdapter_SzerencseMoncsi open() {
        // Creates the database file on first use; returning this lets a caller chain a query onto
        // open().
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closes the helper's database; db still points at it, so open() must run again before
        // further queries.
        dbHelper.close();
    }

    /** The newest stored draw of a game code 5–9. */
    public static class UtolsoHuzas {
        private final String uhd;

        UtolsoHuzas(String uhd) {
            this.uhd = uhd;
        }

        /** The draw's date as stored ("yyyy.MM.dd."), "" when the game has no draw yet. */
        public String getUhd() {
            return uhd;
        }
    }

    public UtolsoHuzas getLastHuzasByTipus(int tipus) {
        // datum is a zero-padded "yyyy.MM.dd." text, so its string maximum is also the latest
        // date. On an empty table MAX still returns one row holding NULL, hence the isNull check.
        Cursor c = db.rawQuery("SELECT MAX(datum) FROM " + TABLAK[tipus - 5], null);
        String uhd = c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        c.close();
        return new UtolsoHuzas(uhd);
    }

    public void insertOtosData(List<DataOtos> adatok) {
        List<ContentValues> sorok = new ArrayList<>();
        for (DataOtos d : adatok) {
            // The eight strings follow DIJ_OSZLOPOK[0] (db5…ft2); the five numbers become szam1–5.
            sorok.add(huzasSor(5, d.ev, d.het, d.huzasDatum, new String[]{d.otTalDb, d.otTalFt, d.negyTalDb,
                    d.negyTalFt, d.haromTalDb, d.haromTalFt, d.kettoTalDb, d.kettoTalFt},
                    d.nyero1, d.nyero2, d.nyero3, d.nyero4, d.nyero5));
        }
        insertHuzasok(5, sorok);
    }

    public void insertHatosData(List<DataHatos> adatok) {
        List<ContentValues> sorok = new ArrayList<>();
        for (DataHatos d : adatok) {
            // The seven numbers fill szam1–7, but the hit count compares only the first six, since
            // TIPPEK for hatos is 6.
            sorok.add(huzasSor(6, d.ev, d.het, d.huzasDatum, new String[]{d.hatTalDb, d.hatTalFt, d.ot_1TalDb,
                    d.ot_1TalFt, d.otTalDb, d.otTalFt, d.negyTalDb, d.negyTalFt, d.haromTalDb, d.haromTalFt},
                    d.nyero1, d.nyero2, d.nyero3, d.nyero4, d.nyero5, d.nyero6, d.nyero7));
        }
        insertHuzasok(6, sorok);
    }

    public void insertHetesData(List<DataHetes> adatok) {
        List<ContentValues> sorok = new ArrayList<>();
        for (DataHetes d : adatok) {
            // The machine draw goes to szam1–7 and the hand draw to szam8–14, which
            // getNyertesSorokJava checks separately from offsets 0 and 7.
            sorok.add(huzasSor(7, d.ev, d.het, d.huzasDatum, new String[]{d.hetTalDb, d.hetTalFt, d.hatTalDb,
                    d.hatTalFt, d.otTalDb, d.otTalFt, d.negyTalDb, d.negyTalFt},
                    d.nyeroA1, d.nyeroA2, d.nyeroA3, d.nyeroA4, d.nyeroA5, d.nyeroA6, d.nyeroA7,
                    d.nyeroB1, d.nyeroB2, d.nyeroB3, d.nyeroB4, d.nyeroB5, d.nyeroB6, d.nyeroB7));
        }
        insertHuzasok(7, sorok);
    }

    public void insertJokerData(List<DataJoker> adatok) {
        List<ContentValues> sorok = new ArrayList<>();
        for (DataJoker d : adatok) {
            // The digits keep their draw order; the Joker check compares them position by position
            // from the last one.
            sorok.add(huzasSor(8, d.ev, d.het, d.huzasDatum, new String[]{d.hatTalDb, d.hatTalFt, d.otTalDb,
                    d.otTalFt, d.negyTalDb, d.negyTalFt, d.haromTalDb, d.haromTalFt, d.kettoTalDb, d.kettoTalFt},
                    d.nyero1, d.nyero2, d.nyero3, d.nyero4, d.nyero5, d.nyero6));
        }
        insertHuzasok(8, sorok);
    }

    public void insertEuroData(List<DataEuro> adatok) {
        List<ContentValues> sorok = new ArrayList<>();
        for (DataEuro d : adatok) {
            // The 36 strings follow DIJ_OSZLOPOK[4]. The five main numbers become szam1–5 and the
            // two euro numbers szam6–7, which the euro check reads from offset 5.
            sorok.add(huzasSor(9, d.ev, d.het, d.huzasDatum, new String[]{
                    d._5_2TALDB, d._5_2TALDBHUN, d._5_2TALEUR, d._5_1TALDB, d._5_1TALDBHUN, d._5_1TALEUR,
                    d._5_0TALDB, d._5_0TALDBHUN, d._5_0TALFT, d._4_2TALDB, d._4_2TALDBHUN, d._4_2TALFT,
                    d._4_1TALDB, d._4_1TALDBHUN, d._4_1TALFT, d._4_0TALDB, d._4_0TALDBHUN, d._4_0TALFT,
                    d._3_2TALDB, d._3_2TALDBHUN, d._3_2TALFT, d._3_1TALDB, d._3_1TALDBHUN, d._3_1TALFT,
                    d._2_2TALDB, d._2_2TALDBHUN, d._2_2TALFT, d._3_0TALDB, d._3_0TALDBHUN, d._3_0TALFT,
                    d._1_2TALDB, d._1_2TALDBHUN, d._1_2TALFT, d._2_1TALDB, d._2_1TALDBHUN, d._2_1TALFT},
                    d.nyeroA1, d.nyeroA2, d.nyeroA3, d.nyeroA4, d.nyeroA5, d.nyeroB1, d.nyeroB2));
        }
        insertHuzasok(9, sorok);
    }

    /**
     * dijak[i] goes under column i of the game's prize list, so a longer array throws
     * ArrayIndexOutOfBoundsException and a shorter one leaves the remaining prize columns NULL.
     * Each szamok[i] becomes szam(i+1).
     */
    private static ContentValues huzasSor(int tipus, int ev, int het, String datum, String[] dijak, int... szamok) {
        ContentValues sor = new ContentValues();
        sor.put("ev", ev);
        sor.put("het", het);
        sor.put("datum", datum);
        for (int i = 0; i < dijak.length; i++) sor.put(DIJ_OSZLOPOK[tipus - 5][i], dijak[i]);
        for (int i = 0; i < szamok.length; i++) sor.put("szam" + (i + 1), szamok[i]);
        return sor;
    }

    private void insertHuzasok(int tipus, List<ContentValues> sorok) {
        // All rows of the batch commit together. If an exception escapes the loop, endTransaction
        // runs without setTransactionSuccessful and rolls the batch back. An empty list commits
        // nothing.
        db.beginTransaction();
        try {
            for (ContentValues sor : sorok) db.insert(TABLAK[tipus - 5], null, sor);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Cursor getAllMegjatszott() {
        // Rows come in _id order, which is entry order; the caller owns the cursor and must close
        // it.
        return db.query(MEGJATSZOTT, null, null, null, null, null, "_id");
    }

    public void updateMegjatszottNyeremeny(long id, String nyeremeny, int ertesitesDb) {
        ContentValues sor = new ContentValues();
        sor.put("nyeremeny", nyeremeny);
        sor.put("ertesitesDb", ertesitesDb);
        // An id that matches no row changes nothing.
        db.update(MEGJATSZOTT, sor, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The ticket's winning rows: the game's draws in the hetekSzama weeks from week het of year ev
     * (ISO weeks, as getNextGameWeek counts them), oldest first, one row per prize won. Columns:
     * 0 _id, 1 tipus, 2 ev, 3 het, 4 talalat, 5 nev, 6 ft (the draw's prize text), 7–13 szam1–7
     * (the draw's numbers), 14 datum.
     */
    public Cursor getNyertesSorokJava(int tipus, int het, int ev, int hetekSzama, int[] szamok) {
        MatrixCursor nyertes = new MatrixCursor(new String[]{"_id", "tipus", "ev", "het", "talalat", "nev", "ft",
                "szam1", "szam2", "szam3", "szam4", "szam5", "szam6", "szam7", "datum"});
        // Locale.GERMANY gives Monday-first weeks with at least four days, which are ISO weeks.
        // clear() drops the current time so that only setWeekDate decides the date.
        GregorianCalendar cal = new GregorianCalendar(Locale.GERMANY);
        cal.clear();
        cal.setWeekDate(ev, het, Calendar.MONDAY);
        // Moves to the last week covered. With hetekSzama 1 the range is the start week alone;
        // with 0 the end falls before the start and BETWEEN matches nothing.
        cal.add(Calendar.WEEK_OF_YEAR, hetekSzama - 1);
        // getWeekYear is used instead of YEAR because a week at the turn of the year can belong to
        // the other year, and ev*100+het keeps the order across it: week 51 plus 3 weeks gives
        // Y*100+51 up to (Y+1)*100+1 or +2, depending on the year's week count. rawQuery binds its
        // arguments as text, and an integer expression never equals text in SQLite, so the CAST is
        // what makes the range match.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLAK[tipus - 5]
                        + " WHERE ev * 100 + het BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER) ORDER BY datum, _id",
                new String[]{String.valueOf(ev * 100 + het),
                        String.valueOf(cal.getWeekYear() * 100 + cal.get(Calendar.WEEK_OF_YEAR))});
        while (c.moveToNext()) {
            // A fresh array per draw, sized by the game's szam column count.
            int[] huzott = new int[HUZOTT_SZAMOK[tipus - 5]];
            for (int i = 0; i < huzott.length; i++) huzott[i] = c.getInt(c.getColumnIndexOrThrow("szam" + (i + 1)));
            int talalat;
            switch (tipus) {
                case 7:     // the machine and the hand draw are checked apart
                    // A single skandináv draw can add two rows, one for the machine draw and one
                    // for the hand draw.
                    talalat = talalat(szamok, 0, 7, huzott, 0);
                    nyertesSor(nyertes, c, tipus, huzott, talalat, "" + talalat, TALALAT_NEVEK[talalat]);
                    talalat = talalat(szamok, 0, 7, huzott, 7);
                    nyertesSor(nyertes, c, tipus, huzott, talalat, "" + talalat, TALALAT_NEVEK[talalat]);
                    break;
                case 8:     // equal digits counted from the last one backwards
                    talalat = 0;
                    while (talalat < 6 && szamok[5 - talalat] == huzott[5 - talalat]) talalat++;
                    nyertesSor(nyertes, c, tipus, huzott, talalat, "" + talalat, TALALAT_NEVEK[talalat]);
                    break;
                case 9:
                    talalat = talalat(szamok, 0, 5, huzott, 0);
                    // szamok[5..6] are compared with huzott[5..6]. 5 main and 2 euro hits give
                    // level "52" (column ft52); 0 and 1 give "01", which has no column, so no row
                    // is added.
                    int euroTalalat = talalat(szamok, 5, 2, huzott, 5);
                    nyertesSor(nyertes, c, tipus, huzott, talalat, "" + talalat + euroTalalat, talalat + "+" + euroTalalat);
                    break;
                default:
                    // Ötös compares 5 played numbers with szam1–5, and hatos 6 with szam1–6.
                    talalat = talalat(szamok, 0, TIPPEK[tipus - 5], huzott, 0);
                    nyertesSor(nyertes, c, tipus, huzott, talalat, "" + talalat, TALALAT_NEVEK[talalat]);
            }
        }
        c.close();
        return nyertes;
    }

    /** Eurojackpot's form: the ticket's Joker number takes no part in the winning rows. */
    public Cursor getNyertesSorokJava(int tipus, int het, int ev, int hetekSzama, int[] szamok, String jokerSzama) {
        return getNyertesSorokJava(tipus, het, ev, hetekSzama, szamok);
    }

    /** How many of the db numbers from szamok[honnan] are among the db drawn from huzott[huzottHonnan]. */
    private static int talalat(int[] szamok, int honnan, int db, int[] huzott, int huzottHonnan) {
        // Both ranges are db long. Example: played 1 2 3 4 5 against drawn 5 9 1 7 3 gives 3. The
        // break stops a repeated drawn number from counting one played number twice.
        int talalat = 0;
        for (int i = honnan; i < honnan + db; i++) {
            for (int j = huzottHonnan; j < huzottHonnan + db; j++) {
                if (szamok[i] == huzott[j]) {
                    talalat++;
                    break;
                }
            }
        }
        return talalat;
    }

    /** Adds a row when the draw's table has the prize level's amount column "ft" + szint. */
    private static void nyertesSor(MatrixCursor nyertes, Cursor huzas, int tipus, int[] huzott, int talalat,
                                   String szint, String nev) {
        // getColumnIndex returns -1 for a missing column, so a hit count with no prize level (for
        // example ötös with 1 hit, column ft1) never reaches the cursor.
        int ft = huzas.getColumnIndex("ft" + szint);
        if (ft < 0) return;
        // Positions 0–3 depend on onCreate putting _id, ev, het and datum first. The szam slots
        // default to 0.
        Object[] sor = {huzas.getLong(0), tipus, huzas.getInt(1), huzas.getInt(2), talalat, nev, huzas.getString(ft),
                0, 0, 0, 0, 0, 0, 0, huzas.getString(3)};
        // At most seven drawn numbers are copied: ötös leaves szam6–7 at 0, and skandináv copies
        // szam1–7.
        for (int i = 0; i < 7 && i < huzott.length; i++) sor[7 + i] = huzott[i];
        nyertes.addRow(sor);
    }

    /**
     * How often each ötös number was drawn in the newest huzasokSzama draws (-1: all), most
     * frequent first. Columns: szam, db.
     */
    public Cursor getOtosGyakorisag(int huzasokSzama) {
        // In SQLite a LIMIT of -1 means no limit, so -1 counts every draw. UNION ALL keeps
        // repeated numbers, which the COUNT needs. A number never drawn does not appear, and ties
        // are ordered by the number, ascending.
        return db.rawQuery("WITH h AS (SELECT * FROM otos ORDER BY datum DESC LIMIT ?) "
                        + "SELECT szam, COUNT(*) AS db FROM (SELECT szam1 AS szam FROM h UNION ALL SELECT szam2 FROM h "
                        + "UNION ALL SELECT szam3 FROM h UNION ALL SELECT szam4 FROM h UNION ALL SELECT szam5 FROM h) "
                        + "GROUP BY szam ORDER BY db DESC, szam",
                new String[]{String.valueOf(huzasokSzama)});
    }
}
