/*
 * Drives the launcher screen. onCreate shows the stored jackpots and ötös frequencies at once,
 * then queues a jackpot refresh and one download per game with the service. A Messenger on the
 * main looper brings the service's messages to uzenetKezel, which rewrites the status text and
 * reloads both views after each finished game. The static helpers keep per-game first-update flags
 * and refresh times in the shared preferences, so they need LottoRadarApplication to have set
 * sharedPreferences and appContext first.
 */
package com.evdevo.lotto.radar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher screen: starts the jackpot refresh and the update of the five games, shows the
 * service's messages, the expected jackpots and the ötös hot/cold list. Its statics are the app's
 * settings ("LottoRadar" preferences) that the service and the dialog read; LottoRadarApplication
 * sets them when the process starts.
 */
public class MainActivity extends Activity {

    /** The expected jackpots are fetched again only after this many minutes. */
    static final int VARHATO_FRISSITES_PERC = 60;
    /** Game names by file index 0–4. */
    private static final String[] JATEKOK = {"Ötöslottó", "Hatoslottó", "Skandináv lottó", "Joker", "Eurojackpot"};
    /**
     * Preference keys of the saved jackpot texts, with the same index as JATEKOK.
     */
    private static final String[] VARHATO_KULCSOK = {"OtosVarhato", "HatosVarhato", "HetesVarhato", "JokerVarhato", "EuroVarhato"};

    static Context appContext;
    public static SharedPreferences sharedPreferences;
    public static boolean DebugForMobile = BuildConfig.DEBUG;
    public static boolean UPDATEINPROGRESS = false;
    public static boolean cbNotifyErtesitBoolean = true;

    private TextView tvStatusz;
    private TextView tvVarhato;
    /**
     * Holds only finished lines; progress text is shown after it but never added to it.
     */
    private final StringBuilder naplo = new StringBuilder();
    private final ArrayList<DataHotCold> hotCold = new ArrayList<>();
    private CustomAdapterHotCold hotColdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // From API 33 posting notifications needs this runtime permission. The request does not
        // wait for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);

        tvStatusz = findViewById(R.id.tvStatusz);
        tvVarhato = findViewById(R.id.tvVarhato);
        hotColdAdapter = new CustomAdapterHotCold(this, hotCold);
        ((ListView) findViewById(R.id.lvHotCold)).setAdapter(hotColdAdapter);
        // Shows the stored values before any download finishes.
        varhatoMutat();
        hotColdFrissit();

        // The service handles its intents in order, so the jackpots are fresh by the first updateDone.
        LottoDatabaseUpdate.startVarhatoNyeremenyUpdate(this);
        // A handler on the main looper makes uzenetKezel run on the UI thread, which the view
        // updates need.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::uzenetKezel));
        for (int i = 0; i < JATEKOK.length; i++) {
            LottoDatabaseUpdate.startActionLetolt(this, i, "", messenger);
        }
    }

    /** The service's messages: progress shows under the finished lines, the others are added to them. */
    private boolean uzenetKezel(Message msg) {
        Bundle adat = msg.getData();
        String tipus = adat.getString("messageType", "");
        if (tipus.equals("progress")) {
            // Because progress is not appended, each progress message replaces the previous one:
            // "Joker: 40%" is followed by "Joker: 60%" under the same finished lines.
            tvStatusz.setText(naplo + JATEKOK[adat.getInt("lottoType")] + ": " + adat.getString("progress") + "%");
            return true;
        }
        if (tipus.equals("updateDone")) {
            naplo.append(JATEKOK[adat.getInt("lottoType")]).append(": kész (")
                    .append(adat.getInt("downloadedSize")).append(" byte)\n");
            // Reloads after each game, since the finished update can change the stored draws and
            // jackpots.
            varhatoMutat();
            hotColdFrissit();
        } else {
            naplo.append(adat.getString("message")).append("\n");
        }
        tvStatusz.setText(naplo);
        return true;
    }

    private void varhatoMutat() {
        StringBuilder szoveg = new StringBuilder("Várható főnyeremények:");
        for (int i = 0; i < JATEKOK.length; i++) {
            // Shows "-" for a game whose jackpot was never saved.
            szoveg.append("\n").append(JATEKOK[i]).append(": ").append(sharedPreferences.getString(VARHATO_KULCSOK[i], "-"));
        }
        tvVarhato.setText(szoveg);
    }

    /** The ötös numbers by how often they were drawn in the last 10 and in all stored draws. */
    private void hotColdFrissit() {
        // Uses its own adapter instance and closes it once both cursors are read.
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(this);
        db.open();
        Cursor utolso = db.getOtosGyakorisag(10);
        Cursor osszes = db.getOtosGyakorisag(-1);
        hotCold.clear();
        hotCold.add(new DataHotCold(0, "Utolsó 10 húzás", "", 0, "Összes húzás", ""));
        // The loop follows the all-draws list, which holds every number seen in the last ten draws
        // as well. When the shorter list runs out, its side stays blank. An empty table leaves
        // only the heading row.
        for (int i = 1; osszes.moveToNext(); i++) {
            boolean vanUtolso = utolso.moveToNext();
            hotCold.add(new DataHotCold(i, vanUtolso ? utolso.getString(0) : "", vanUtolso ? utolso.getString(1) + " db" : "",
                    i, osszes.getString(0), osszes.getString(1) + " db"));
        }
        utolso.close();
        osszes.close();
        db.close();
        hotColdAdapter.notifyDataSetChanged();
    }

    /** Index 0–4 by file index: true until firstUpdateIsOk stored the game's first update. */
    public static boolean[] isFirstUpdate() {
        boolean[] elso = new boolean[5];
        for (int i = 0; i < elso.length; i++) {
            // Index i reads the key of game code i + 5, so index 0 reads "firstUpdateOk5", the key
            // that firstUpdateIsOk(5) writes.
            elso[i] = !sharedPreferences.getBoolean("firstUpdateOk" + (i + 5), false);
        }
        return elso;
    }

    /** tipus is the game code 5–9. */
    public static void firstUpdateIsOk(int tipus) {
        // commit() writes synchronously, so the flag is stored before the method returns.
        sharedPreferences.edit().putBoolean("firstUpdateOk" + tipus, true).commit();
    }

    /** True when the jackpots were last saved more than VARHATO_FRISSITES_PERC minutes ago; a time of 0 means never. */
    public static boolean varhatoNotFreshedInXMinutes() {
        long mentve = sharedPreferences.getLong("varhatoRefreshTime", 0);
        // 60 * 60 * 1000L is 3,600,000 ms, computed as a long. A stored 0 makes the difference the
        // whole epoch time, so the result is true.
        return new Date().getTime() - mentve > VARHATO_FRISSITES_PERC * 60 * 1000L;
    }

    /** Epoch milliseconds of the last database refresh, 0 after a failed one. */
    public static void saveDatabaseRefreshTimeToPreferences(long time) {
        sharedPreferences.edit().putLong("databaseRefreshTime", time).commit();
    }

    /** Epoch milliseconds of the last jackpot refresh, 0 after a failed one. */
    public static void saveVarhatoRefreshTimeToPreferences(long time) {
        sharedPreferences.edit().putLong("varhatoRefreshTime", time).commit();
    }

    public static void vibraCustom(int ms) {
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for ms milliseconds at the device's default strength.
        vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /** "2024.05.10." gives "péntek"; a date that does not parse gives "". */
    public static String getAktNapFromHuzasDatum(String huzasDatum) {
        try {
            // The day name is formatted with the Hungarian locale whatever the device's language
            // is.
            Date datum = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault()).parse(huzasDatum);
            return new SimpleDateFormat("EEEE", new Locale("hu")).format(datum);
        } catch (ParseException e) {
            return "";
        }
    }
}
