/*
 * Keeps a local database of lottery draw results up to date for five game types, indexed 0 to 4
 * here and stored under game codes 5 to 9 (index plus 5). The static start helpers queue intents,
 * and onHandleIntent dispatches each one on the service's worker thread. A download runs
 * downloadFile, which copies a CSV into a private file, then updateDatabase, which inserts only
 * the rows dated after the last stored draw, then MegjatszottNyeroszamEllenor, which matches
 * stored played tickets against the new draws and raises a dialog for fresh wins. A separate
 * action scrapes the expected jackpot amounts into preferences. State is shared through the static
 * ctx, which the start helpers set and the dialog and debug-file code need, and through the static
 * log text szovegWrite, which is written to a debug file when a download fails.
 */
package com.evdevo.lotto.radar;

import android.Manifest;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Scanner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * As an IntentService it queues start commands and handles them one at a time on a single worker
 * thread, so instance fields such as messenger, lottoType and backupDownloadInProgress keep their
 * values from one intent to the next and are reassigned at the top of each handled action.
 */
public class LottoDatabaseUpdate extends IntentService {

    /**
     * Indexed by the type index 0..4, which is also the value of EXTRA_PARAM1. Each name serves
     * both as the last part of the primary download address and as the name of the private local
     * copy that updateDatabase reads and then deletes.
     */
    private static final String[] FILENEVEK = {"otos.csv", "hatos.csv", "skandi.csv", "joker.csv", "eurojackpot.csv"};
    /**
     * downloadFile appends FILENEVEK[tipus] to this base, so the files must sit directly under
     * this path; siteUrl may swap its scheme and host.
     */
    private static final String URLSTRING = "https://bet.szerencsejatek.hu/cmsfiles/";
    /**
     * Backup addresses, one per type in the same order as FILENEVEK, so index 4 here pairs with
     * "eurojackpot.csv". downloadFile uses them only while backupDownloadInProgress is true.
     */
    private static final String[] BACKUP_URLSTRING = {"https://drive.google.com/uc?export=download&id=DRIVE_FILE_ID_OTOS",
                                                        "https://drive.google.com/uc?export=download&id=DRIVE_FILE_ID_HATOS",
                                                        "https://drive.google.com/uc?export=download&id=DRIVE_FILE_ID_SKANDI",
                                                        "https://drive.google.com/uc?export=download&id=DRIVE_FILE_ID_JOKER",
                                                        "https://drive.google.com/uc?export=download&id=DRIVE_FILE_ID_EURO"};

    /**
     * Interactive download: the caller's Messenger travels in the "handler" extra and receives
     * progress, data, error and done messages.
     */
    private static final String ADATLETOLTES = "com.evdevo.lotto.radar.action.ADATLETOLTES";
    /**
     * Silent download: messenger is cleared, so sendMessage sends nothing and only notifications
     * and toasts report the outcome.
     */
    private static final String SILENT_ADATLETOLTES = "com.evdevo.lotto.radar.action.BAZ";              //a receiver specifikus változat
    /**
     * Same as the silent download except that onHandleIntent sets backupDownloadInProgress, so
     * downloadFile fetches from BACKUP_URLSTRING instead of the primary site.
     */
    private static final String SILENT_ADATLETOLTES_FROM_BACKUP = "com.evdevo.lotto.radar.action.BAZ_BACKUP";
    /**
     * Refreshes only the expected jackpot amounts; it carries no extras.
     */
    private static final String VARHATO_NYEREMENYEK_UPDATE = "com.evdevo.lotto.radar.action.VARHATONYEREMENYUPDATE";

    /**
     * PARAM1 holds the type index 0..4 and is read with -1 as the default, which downloadFile then
     * treats as out of range; PARAM2 is a string passed along with it.
     */
    private static final String EXTRA_PARAM1 = "com.evdevo.lotto.radar.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.evdevo.lotto.radar.extra.PARAM2";

    /**
     * Set by the three download start helpers and by MegjatszottNyeroszamEllenor.
     * makeDialogMessage and the debug-file methods read it, so they need one of those calls to
     * have run first in the process.
     */
    private static Context ctx;
    /**
     * Stream on the private CSV copy, opened by updateDatabase and read through a Scanner.
     */
    private static FileInputStream inputFile;
    /**
     * Stream into the private CSV copy, opened and closed inside downloadFile.
     */
    private static FileOutputStream outputFile;

    /**
     * Cleared at the start of each downloadFile and filled on failure; handleActionFileLetolt puts
     * it into the failure notification.
     */
    private static String downloadErrorMessage = "";
    /**
     * Static log text that grows across calls for the life of the process; connectionIsAcceptable
     * and downloadFile append to it, and downloadFile writes all of it to the debug file whenever
     * a download fails.
     */
    private static String szovegWrite = "";


    static final String LOG_TAG = "LottoDatabaseUpdate";

    /**
     * Name of the debug file in the public Downloads folder; getFile, debugFileIsExists and the
     * permission checks look it up by this name.
     */
    private static String debugFileName = "LottoRadarDebug.txt";

    /**
     * Filled from the "cbNotifyErtesit" preference (default true) by initNotificationWorker.
     */
    private boolean needNotification;

    /**
     * Reply channel to the activity for the intent being handled; it is null for the silent and
     * backup actions, which makes sendMessage a no-op.
     */
    Messenger messenger;
    /**
     * Type index 0..4 of the current download; it is sent with progress and done messages and
     * picks the label in getTipusSzoveg.
     */
    int lottoType;
    /**
     * Byte count of the last completed download, reported in the "updateDone" message.
     */
    int downloadedData;
    URL url = null;
    /**
     * Set by updateDatabase to true only when at least one newer row was inserted; it decides
     * whether the backup re-fetch and the MobilLetoltes fallbacks run.
     */
    private boolean databaseUpdated;
    /**
     * While true, downloadFile reads from BACKUP_URLSTRING, and updateDatabase does not start a
     * further backup fetch, which keeps its recursive call to one level.
     */
    private boolean backupDownloadInProgress = false;       //a google drive helyreállítási szándék jelzése

    /**
     * Starts an interactive download of type index param1. Storing the context in ctx here lets
     * MegjatszottNyeroszamEllenor and the debug writes use it later on the worker thread.
     */
    public static void startActionLetolt(Context context, int param1, String param2, Messenger messengerFromActivity) {
        Intent intent = new Intent(context, LottoDatabaseUpdate.class);
        intent.setAction(ADATLETOLTES);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        intent.putExtra("handler", messengerFromActivity);
        ctx = context;

        context.startService(intent);
    }
    /**
     * Starts a download with no Messenger; results appear only as notifications and toasts.
     */
    public static void startSilentActionLetolt(Context context, int param1, String param2) {
        Intent intent = new Intent(context, LottoDatabaseUpdate.class);
        intent.setAction(SILENT_ADATLETOLTES);
        //innentől az intent az Extrákkal
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        ctx = context;

        context.startService(intent);
    }

    /**
     * Starts a silent download that fetches from the backup address list instead of the primary
     * site.
     */
    public static void startSilentActionLetoltFromBackup(Context context, int param1, String param2) {
        Intent intent = new Intent(context, LottoDatabaseUpdate.class);
        intent.setAction(SILENT_ADATLETOLTES_FROM_BACKUP);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        ctx = context;

        context.startService(intent);
    }


    /**
     * Unlike the download helpers it leaves ctx unchanged; the jackpot path only uses the
     * service's own context and MainActivity.sharedPreferences.
     */
    public static void startVarhatoNyeremenyUpdate(Context context){
        Intent intent = new Intent(context, LottoDatabaseUpdate.class);
        intent.setAction(VARHATO_NYEREMENYEK_UPDATE);
        context.startService(intent);

    }

    /**
     * The name is given to the IntentService's worker thread.
     */
    public LottoDatabaseUpdate() {
        super("LottoDatabaseUpdate");
    }

    //*****************************************************************************************************
    //******************************************* publikus Metódusok **************************************
    //*****************************************************************************************************

    //******************** Segédmetódusok kezdete ******************************************************



    static String getDateByWeekZsolt(int tipus, int ev, int het) {
        // Maps game code 5..9 to its draw weekday; codes 5 and 8 share Saturday, and any other
        // code leaves nap at 0. The date is then resolved from year, week number and weekday. For
        // example, code 6 gives Sunday, so a week's Sunday is formatted as "yyyy.MM.dd.".
        int nap = 0;

        switch (tipus) {
            case 5:                 //az 5-ös - Otos
            case 8:                 //a 8-as - Joker
                nap = Calendar.SATURDAY;
                break;

            case 6:                 //hatos
                nap = Calendar.SUNDAY;
                break;

            case 7:                 //hetes
                nap = Calendar.WEDNESDAY;
                break;

            case 9:                 //eurojackpot
                nap = Calendar.FRIDAY;
                break;
        }


        String option =  "yyyy.MM.dd.";
        GregorianCalendar cal;
        cal = (GregorianCalendar) GregorianCalendar.getInstance();
        // Monday as first day with at least four days in week 1 is the ISO 8601 week rule, so a
        // week that straddles New Year belongs to the year holding its Thursday.
        cal.setMinimalDaysInFirstWeek(4);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(option, Locale.getDefault());

        // Clearing drops the current time fields, so the calendar resolves the date from YEAR,
        // WEEK_OF_YEAR and DAY_OF_WEEK alone and the result falls at midnight.
        cal.clear();
        cal.set(Calendar.YEAR, ev);
        cal.set(Calendar.WEEK_OF_YEAR, het);

        Date date;

        // DAY_OF_WEEK is set last, so together with WEEK_OF_YEAR it takes precedence when getTime
        // resolves the fields.
        cal.set(Calendar.DAY_OF_WEEK, nap);
        date = cal.getTime();

        return simpleDateFormat.format(date);
    }

    /**
     * Returns {year, week} of the next draw for game code 5..9, with draw day numbered 1 = Monday
     * through 7 = Sunday plus a draw time. For code 6 (day 7, 14:30): on Sunday at 15:10 the hour
     * is already past, so one week is added; at 14:45 the hours match and 30 < 45 adds a week; at
     * exactly 14:30 the current week stays. An unknown code leaves nextGameDay at 0, so every
     * weekday is "after" it and a week is always added.
     */
    static int[] getNextGameWeek(int tipus){
        Calendar calendar;
        int nextGameDay = 0, nextGameHour = 0, nextGameMinute = 0;
        int gameDay;
        //0-val feltöltött tömb hibakezelésre
        int[] nextGameWeek = {0, 0};
        switch (tipus) {
            case 5:                 //az 5-ös - Otos
            case 8:                 //a 8-as - Joker
                nextGameDay = 6;
                nextGameHour = 17;
                nextGameMinute = 30;
                break;
            case 6:                 //hatos
                nextGameDay = 7;
                nextGameHour = 14;
                nextGameMinute = 30;
                break;
            case 7:                 //hetes
                nextGameDay = 3;
                nextGameHour = 17;
                nextGameMinute = 00;
                break;
            case 9:                 //eurojackpot
                nextGameDay = 5;
                nextGameHour = 19;
                nextGameMinute = 00;
                break;
        }

        // The German locale gives Monday as first day and a minimum of four days in week 1, so
        // WEEK_OF_YEAR follows ISO numbering, the same rule getDateByWeekZsolt sets by hand.
        calendar = GregorianCalendar.getInstance(Locale.GERMANY);

        // DAY_OF_WEEK runs 1 = Sunday to 7 = Saturday; subtracting 1 makes Monday 1 through
        // Saturday 6, so Wednesday (4) becomes 3 and matches code 7's draw day.
        gameDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (gameDay == 0) gameDay = 7; //mert a naptár a vasárnaptól számít
        // Once today is past the draw day of the current week, the next draw falls in the
        // following week.
        if ((gameDay > nextGameDay) && (gameDay <= 7)){
            calendar.add(Calendar.WEEK_OF_YEAR,1);
        }
        // On the draw day itself the hour decides first, then the minute; a matching minute keeps
        // the current week.
        if (gameDay == nextGameDay){
            if (nextGameHour < calendar.get(Calendar.HOUR_OF_DAY)) calendar.add(Calendar.WEEK_OF_YEAR, 1);
            if (nextGameHour == calendar.get(Calendar.HOUR_OF_DAY)){
                if (nextGameMinute < calendar.get(Calendar.MINUTE)){
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                }
            }
        }

        // The week is read before the year is fixed, because near New Year the calendar year of
        // today can differ from the year the ISO week belongs to.
        nextGameWeek[1] = calendar.get(Calendar.WEEK_OF_YEAR);
        // az év végi héten visszalép a hét hétfőjére, hogy az év helyes legyen
        if (nextGameWeek[1] > 51) {
            // Stepping back to Monday lands in the year that owns a late week. If week 53 began on
            // 28 December and today is 1 January, Monday falls in the earlier year, which is the
            // one returned.
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY){
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
            }
        }
        // az első héten előrelép a hét vasárnapjára, hogy az év helyes legyen
        if (nextGameWeek[1] == 1){
            // Stepping forward to Sunday, the last day of a Monday-first week, lands in the new
            // year. If today is 31 December but already in week 1, that week's Sunday falls in
            // January, so the year returned is the next one.
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        // Read after the shifts above, so it pairs the week with the year the week belongs to.
        nextGameWeek[0] = calendar.get(Calendar.YEAR);
        return nextGameWeek;
    }

    //friss nyeremény alapján ellenőrzi, hogy hogyan sikerült a megjátszott játék
    public static void MegjatszottNyeroszamEllenor(Context context){  //ez akkor fut le, ha az adatbázis friss lett
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(context);
        ctx = context;
        // Slots 0 to 4 are refilled for every ticket; slots 5 and 6 are written only by the codes
        // that use six or seven numbers.
        int[] nyeroszamok = {0,0,0,0,0,0,0};          //használja majd ezt a getNyertesSorok
        db.open();

        Cursor cursor = db.getAllMegjatszott();
        // moveToFirst returns false for an empty result, so with no played tickets only the cursor
        // and database are closed.
        if (cursor.moveToFirst())
        {
            do{
                //annyiszor fut végig, ahány megjátszottat talál
                long id = cursor.getLong(0);
                int tipus, het, ev, hetekSzama;
                // Column layout used here: 0 id, 1 game code, 3 week, 4 year, 7 number of weeks, 9
                // to 15 the chosen numbers, 18 announced-win count, and for code 9 a string in 21.
                tipus = cursor.getInt(1);
                het = cursor.getInt(3);
                ev = cursor.getInt(4);
                hetekSzama = cursor.getInt(7);
                nyeroszamok[0] = cursor.getInt(9);
                nyeroszamok[1] = cursor.getInt(10);
                nyeroszamok[2] = cursor.getInt(11);
                nyeroszamok[3] = cursor.getInt(12);
                nyeroszamok[4] = cursor.getInt(13);
                int ertesitesDb = cursor.getInt(18);

                // Collects the message for one ticket; a fresh builder per ticket keeps texts from
                // mixing between tickets.
                StringBuilder sb = new StringBuilder(300);
                switch (tipus){
                    case 5:
                    /***************************** 5-ös *****************************/
                        Cursor ot = db.getNyertesSorokJava(tipus, het, ev, hetekSzama, nyeroszamok);
                        // New wins are the returned rows minus those already announced. With 3
                        // rows and 2 announced this gives 1, so the dialog shows all three lines
                        // and the stored count becomes 3; with 2 rows and 2 announced it gives 0,
                        // and the text is refreshed while the count stays.
                        int nyDarab = ot.getCount() - ertesitesDb;
                        if (ot.moveToFirst()){
                            // The loop is bounded by getCount and advances with moveToNext at the
                            // end, so a newline goes in only when another row follows and the text
                            // has no trailing newline.
                            for (int i = 0; i < ot.getCount(); i++){
                                // In each winning row, column 5 names the prize class, 6 the prize
                                // amount, 14 the draw date and 3 the week.
                                String nyNevBetu = ot.getString(5);
                                sb.append(ot.getString(14)).append(" ");        //húzás dátuma
                                sb.append(ot.getString(3)).append(". hét - ");    //hét
                                // A class name matching none of the branches still yields the date
                                // and week and the " Ft." suffix, but no prize text.
                                if (nyNevBetu.equals("ötös")){
                                    sb.append("Öt találat: ").append(ot.getString(6));
                                }
                                else if (nyNevBetu.equals("négyes")){
                                    sb.append("Négy találat: ").append(ot.getString(6));
                                }
                                else if (nyNevBetu.equals("hármas")){
                                    sb.append("Három találat: ").append(ot.getString(6));
                                }
                                else if (nyNevBetu.equals("kettes")){
                                    sb.append("Két találat: ").append(ot.getString(6));
                                }
                                sb.append(" Ft.");
                                if (ot.moveToNext()) sb.append("\n");
                            }
                            // When there are new wins, the count saved is the full row count, so
                            // the next run compares against all wins found so far.
                            if (nyDarab > 0){
                                db.updateMegjatszottNyeremeny(id,sb.toString(), ot.getCount());
                                makeDialogMessage(sb.toString(), tipus);
                            }else{
                                db.updateMegjatszottNyeremeny(id, sb.toString(), ertesitesDb);
                            }
                        }
                        ot.close();
                        break;

                    case 6:
                    /***************************** 6-os *****************************/
                        nyeroszamok[5] = cursor.getInt(14);

                        Cursor hat = db.getNyertesSorokJava(tipus, het, ev, hetekSzama, nyeroszamok);
                        nyDarab = hat.getCount() - ertesitesDb;
                        if (hat.moveToFirst()){
                            for (int i = 0; i < hat.getCount(); i++){
                                String nyNevBetu = hat.getString(5);
                                sb.append(hat.getString(14)).append(" "); //húzás dátuma
                                sb.append(hat.getString(3)).append(". hét - ");    //hét
                                if (nyNevBetu.equals("hatos")){
                                    sb.append("Hat találat: ").append(hat.getString(6));
                                }
                                else if (nyNevBetu.equals("ötös")){
                                    sb.append("Öt találat: ").append(hat.getString(6));
                                }
                                else if (nyNevBetu.equals("négyes")){
                                    sb.append("Négy találat: ").append(hat.getString(6));
                                }
                                else if (nyNevBetu.equals("hármas")){
                                    sb.append("Három találat: ").append(hat.getString(6));
                                }
                                sb.append(" Ft.");
                                if (hat.moveToNext()) sb.append("\n");
                            }
                            if (nyDarab > 0){
                                db.updateMegjatszottNyeremeny(id,sb.toString(), hat.getCount());
                                makeDialogMessage(sb.toString(), tipus);
                            }else{
                                db.updateMegjatszottNyeremeny(id, sb.toString(), ertesitesDb);
                            }
                        }
                        hat.close();
                        break;

                    case 7:
                    /***************************** 7-es *****************************/
                        nyeroszamok[5] = cursor.getInt(14);
                        nyeroszamok[6] = cursor.getInt(15);

                        Cursor het_sor = db.getNyertesSorokJava(tipus, het, ev, hetekSzama, nyeroszamok);
                        nyDarab = het_sor.getCount() - ertesitesDb;
                        if (het_sor.moveToFirst()){
                            for (int i = 0; i < het_sor.getCount(); i++){
                                String nyNevBetu = het_sor.getString(5);
                                sb.append(het_sor.getString(14)).append(" "); //húzás dátuma
                                sb.append(het_sor.getString(3)).append(". hét - ");    //hét
                                if (nyNevBetu.equals("hetes")){
                                    sb.append("Hét találat: ").append(het_sor.getString(6));
                                }
                                else if (nyNevBetu.equals("hatos")){
                                    sb.append("Hat találat: ").append(het_sor.getString(6));
                                }
                                else if (nyNevBetu.equals("ötös")){
                                    sb.append("Öt találat: ").append(het_sor.getString(6));
                                }
                                else if (nyNevBetu.equals("négyes")){
                                    sb.append("Négy találat: ").append(het_sor.getString(6));
                                }
                                sb.append(" Ft.");
                                if (het_sor.moveToNext()) sb.append("\n");
                            }
                            if (nyDarab > 0){
                                db.updateMegjatszottNyeremeny(id,sb.toString(), het_sor.getCount());
                                makeDialogMessage(sb.toString(), tipus);
                            }else{
                                db.updateMegjatszottNyeremeny(id, sb.toString(), ertesitesDb);
                            }
                        }
                        het_sor.close();
                        break;

                    case 8:
                    /***************************** 8-as *****************************/
                        nyeroszamok[5] = cursor.getInt(14);

                        Cursor joker = db.getNyertesSorokJava(tipus, het, ev, hetekSzama, nyeroszamok);
                        nyDarab = joker.getCount() - ertesitesDb;
                        if (joker.moveToFirst()){
                            for (int i = 0; i < joker.getCount(); i++){
                                String nyNevBetu = joker.getString(5);
                                sb.append(joker.getString(14)).append(" "); //húzás dátuma
                                sb.append(joker.getString(3)).append(". hét - ");    //hét
                                if (nyNevBetu.equals("hatos")){
                                    sb.append("Hat találat: ").append(joker.getString(6));
                                }
                                else if (nyNevBetu.equals("ötös")){
                                    sb.append("Öt találat: ").append(joker.getString(6));
                                }
                                else if (nyNevBetu.equals("négyes")){
                                    sb.append("Négy találat: ").append(joker.getString(6));
                                }
                                else if (nyNevBetu.equals("hármas")){
                                    sb.append("Három találat: ").append(joker.getString(6));
                                }
                                else if (nyNevBetu.equals("kettes")){
                                    sb.append("Kettő találat: ").append(joker.getString(6));
                                }
                                sb.append(" Ft.");
                                if (joker.moveToNext()) sb.append("\n");
                            }
                            if (nyDarab > 0){
                                db.updateMegjatszottNyeremeny(id,sb.toString(), joker.getCount());
                                makeDialogMessage(sb.toString(), tipus);
                            }else{
                                db.updateMegjatszottNyeremeny(id, sb.toString(), ertesitesDb);
                            }
                        }
                        joker.close();
                        break;
                    case 9:
                    /***************************** EuroJackpot *****************************/
                        nyeroszamok[5] = cursor.getInt(14);
                        nyeroszamok[6] = cursor.getInt(15);
                        // Code 9 also passes the string in column 21 to the overload of
                        // getNyertesSorokJava that takes it.
                        String jokerSzama = cursor.getString(21);

                        Cursor euro = db.getNyertesSorokJava(tipus, het, ev, hetekSzama, nyeroszamok, jokerSzama);
                        nyDarab = euro.getCount() - ertesitesDb;
                        if (euro.moveToFirst()){
                            for (int i = 0; i < euro.getCount(); i++){
                                String nyNevBetu = euro.getString(5);
                                sb.append(euro.getString(14)).append(" "); //húzás dátuma
                                sb.append(euro.getString(3)).append(". hét ");    //hét
                                // Code 9 lines also carry a day name derived from the draw date by
                                // MainActivity, and they have no " Ft." suffix.
                                sb.append(MainActivity.getAktNapFromHuzasDatum(euro.getString(14)) + " - ");
                                // Here the class name itself, such as "5+2", is the label, so the
                                // label always matches the class stored in column 5.
                                if (nyNevBetu.equals("5+2")){
                                    sb.append("5+2: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("5+1")){
                                    sb.append("5+1: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("5+0")){
                                    sb.append("5+0: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("4+2")){
                                    sb.append("4+2: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("4+1")){
                                    sb.append("4+1: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("4+0")){
                                    sb.append("4+0: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("3+2")){
                                    sb.append("3+2: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("2+2")){
                                    sb.append("2+2: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("3+1")){
                                    sb.append("3+1: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("3+0")){
                                    sb.append("3+0: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("1+2")){
                                    sb.append("1+2: ").append(euro.getString(6));
                                }
                                else if (nyNevBetu.equals("2+1")){
                                    sb.append("2+1: ").append(euro.getString(6));
                                }
                                if (euro.moveToNext()) sb.append("\n");
                            }
                            if (nyDarab > 0){
                                db.updateMegjatszottNyeremeny(id,sb.toString(), euro.getCount());
                                makeDialogMessage(sb.toString(), tipus);
                            }else{
                                db.updateMegjatszottNyeremeny(id, sb.toString(), ertesitesDb);
                            }
                        }

                        euro.close();
                        break;
                }
            }while (cursor.moveToNext());
        }
        // The per-type cursors are closed inside the switch; the outer cursor is closed before the
        // database.
        cursor.close();
        db.close();
    }

    /**
     * Expects at least five strings in the order five-number, six-number, seven-number, joker and
     * euro, and writes them under fixed keys. MainActivity.sharedPreferences must already be
     * initialised; commit writes synchronously on the calling worker thread.
     */
    public static void SaveVarhatoToPreference(String[] nyeremeny){
        SharedPreferences.Editor spEditor = MainActivity.sharedPreferences.edit();
        spEditor.putString("OtosVarhato", nyeremeny[0]);
        spEditor.putString("HatosVarhato", nyeremeny[1]);
        spEditor.putString("HetesVarhato", nyeremeny[2]);
        spEditor.putString("JokerVarhato", nyeremeny[3]);
        spEditor.putString("EuroVarhato", nyeremeny[4]);
        spEditor.commit();
    }

    /**
     * Opens BackgroundAlertDialog with the win text and game code, with the warning flag off. It
     * uses the static ctx, so a preceding call must have set it.
     */
    private static void makeDialogMessage(String uzenet, int tipus){
        Intent newIntent = new Intent(ctx, BackgroundAlertDialog.class);
        newIntent.putExtra("nyeremeny", uzenet);
        newIntent.putExtra("tipus", tipus);
        newIntent.putExtra("Figyelmeztetes", false);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // need this because of calling from service
        ctx.startActivity(newIntent);
    }

    /**
     * Writes only when MainActivity.DebugForMobile is on, prefixing each entry with a newline and
     * a timestamp to the second.
     */
    protected static void CSVdebugWriteForMobile(String szoveg){
        if (MainActivity.DebugForMobile){
            String s = "\n" + new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss").format(new Date()) + " - " + szoveg;

            CSVdebugWrite(s);
        }
    }

    /**
     * Appends text to the debug file in Downloads, but only when checkFileAccessPermission passes.
     * On API 30 and later a missing file is first created through MediaStore as a plain-text
     * Downloads entry, and an existing one is addressed by a file Uri; below that a file Uri to
     * the fixed path is always used.
     */
    protected static void CSVdebugWrite(String szoveg){

        Log.d(LOG_TAG, "****** LOG: CSVdebugWrite true, elindult az eljárás");

        if (checkFileAccessPermission()){
            Uri fileUri;

            // SDK_INT greater than Q means API 30 and up, where writes to shared storage go
            // through MediaStore.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), LottoDatabaseUpdate.debugFileName);

                if (! file.exists()){
                    // ***Uri create if not exists
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, "LottoRadarDebug");
                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
                    values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                    // Uses the static ctx, so ctx must be set before any debug write.
                    fileUri = ctx.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                }
                else{
                    fileUri = Uri.fromFile(file);
                }
            } else {
                Log.d(LOG_TAG, "****** LOG: CSVdebugWrite File Q alatti régi módszer");

                final String target = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

                fileUri = Uri.fromFile(new File(target + File.separator + "LottoRadarDebug.txt"));
            }

            // Both branches end here, so all writes share the append logic in
            // csvDebugOutputStream.
            csvDebugOutputStream(fileUri, szoveg);
        }else {
            Log.d(LOG_TAG, "CSVdebugWrite - Nincs jogosultsága a külső tároló írásához!");
        }
    }

    /**
     * Returns null for a null name, and otherwise a File in the public Downloads folder, whether
     * or not it exists.
     */
    public static File getFile(String fileName) {
        return fileName != null ? new File(Environment.getExternalStoragePublicDirectory (
                Environment.DIRECTORY_DOWNLOADS), fileName) : null;
    }
    public static Uri getFileUri(File file) {
        return Uri.fromFile(file);
    }
    public static Uri getFileUri(String fileName) {
        return Uri.fromFile(getFile(fileName));
    }

    /**
     * True when the debug file already exists in Downloads; checkFileAccessPermission uses it on
     * API 30 and up.
     */
    private static boolean debugFileIsExists(){
        return getFile(debugFileName).exists();
    }

    /**
     * Below API 30 the runtime write permission decides. From API 30 on, the result is true when
     * the debug file does not exist yet, since CSVdebugWrite then creates it through MediaStore;
     * when it exists, the file must open for reading.
     */
    public static boolean checkFileAccessPermission() {
        Log.d(LOG_TAG, "permission vizsgálat indul");
        boolean permission = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Log.d(LOG_TAG, "API 30 alatti vizsgálat indul");

            permission = checkFileAccessPermissionUnderApi30();
        } else {
            if(debugFileIsExists()){
                permission = checkFileAccessPermissionAboveApi29();
            }
        }
        return permission;
    }
    /**
     * Needs ctx to be set; true only when WRITE_EXTERNAL_STORAGE is granted.
     */
    private static boolean checkFileAccessPermissionUnderApi30() {
        Log.d(LOG_TAG, "bent: checkFileAccessPermissionBelowApi30");

        boolean permission = ContextCompat.checkSelfPermission (
                ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        Log.d(LOG_TAG, "**** LOG: checkPermission RETURN ="+permission);
        return permission;
    }
    /**
     * Tests access by opening the existing debug file and closing it at once; any IOException
     * while opening, including FileNotFoundException, yields false.
     */
    private static boolean checkFileAccessPermissionAboveApi29() {
        Log.d(LOG_TAG, "bent: checkFileAccessPermissionAboveApi29");

        boolean permission = false;

        InputStream inputStream = null;
        Uri fileUri = getFileUri(LottoDatabaseUpdate.debugFileName);

        try {
            inputStream = ctx.getContentResolver().openInputStream(fileUri);
            inputStream.close();

            permission = true;
            Log.d(LOG_TAG, "fájl megnyitása sikeres");
        } catch (IOException e) {

            Log.d(LOG_TAG, "fájl megnyitása sikertelen");
        }
        return permission;
    }

    /**
     * Mode "rwa" opens for appending, so each call adds to the end of the file. The text is
     * encoded in the platform default charset, which is UTF-8 on Android, and failures are only
     * logged.
     */
    private static void csvDebugOutputStream(Uri fileUri, String szoveg){

        OutputStream outputStream;

        try {
            outputStream = ctx.getContentResolver().openOutputStream(fileUri, "rwa");

            outputStream.write( szoveg.getBytes() );
            outputStream.flush();
            outputStream.close();

            Log.d(LOG_TAG, "csvDebugWrite "+fileUri.getPath()+" fájl kiírása sikeres");

        } catch(IOException e) {
            Log.d(LOG_TAG, "csvDebugWrite "+fileUri.getPath()+" fájl kiírása sikertelen");
        }
    }



//*************************************************************************************************************************
    // sorra próbálja a lekérdezési módokat, amíg az egyik nem dob kivételt
    static String getValue(Cursor cursor, int columnIndex) {
        // Returns the first getter result that does not throw: text, then "<blob>" as a
        // placeholder, then double, float, int, long, short. For example, a column whose getString
        // fails but whose getBlob works gives "<blob>". If all seven attempts throw, the loop ends
        // and returns "not found".
        int type = 0;
        while (type < 7) {
            try {
                String value;
                switch (type) {
                    case 0:
                        value = cursor.getString(columnIndex);
                        break;
                    case 1:
                        cursor.getBlob(columnIndex);
                        value = "<blob>";
                        break;
                    case 2:
                        value = "" + cursor.getDouble(columnIndex);
                        break;
                    case 3:
                        value = "" + cursor.getFloat(columnIndex);
                        break;
                    case 4:
                        value = "" + cursor.getInt(columnIndex);
                        break;
                    case 5:
                        value = "" + cursor.getLong(columnIndex);
                        break;
                    case 6:
                        value = "" + cursor.getShort(columnIndex);
                        break;
                    default:
                        value = "not found";
                }
                return value;
            } catch (Throwable th) {
                // Any Throwable, including unchecked cursor exceptions, moves on to the next
                // getter.
                type++;
            }
        }
        return "not found";
    }

    /**
     * Formats the cursor's current row as "{ name: value; ... }" using getValue, so the cursor
     * must already sit on a row.
     */
    static String debugCursor(Cursor cursor){

            StringBuffer str = new StringBuffer("{ ");
            for ( String column : cursor.getColumnNames() ) {
                int columnIndex = cursor.getColumnIndex(column);
                str.append(column).append(": ").append(getValue(cursor, columnIndex)).append("; ");
            }
            str.append("}");

            return str.toString();
        }


    //*****************************************************************************************************
    //******************************************* Lokális futtató Metódusok *******************************
    //*****************************************************************************************************

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored. Each download branch reassigns messenger and
        // backupDownloadInProgress, because this instance may handle several intents in turn and
        // those fields persist. Only the interactive action reads the "handler" extra, and it
        // expects extras to be present.
        if (intent != null) {
            final String action = intent.getAction();
            if (ADATLETOLTES.equals(action)) {
                final int tip = intent.getIntExtra(EXTRA_PARAM1, -1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                Bundle bundle = intent.getExtras();
                messenger = (Messenger) bundle.get("handler");
                backupDownloadInProgress = false;

                handleActionFileLetolt(tip, param2);
            }else if (SILENT_ADATLETOLTES.equals(action)) {
                final int tip = intent.getIntExtra(EXTRA_PARAM1, -1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                messenger = null;
                backupDownloadInProgress = false;

                handleActionFileLetolt(tip, param2);
            }else if (SILENT_ADATLETOLTES_FROM_BACKUP.equals(action)) {
                final int tip = intent.getIntExtra(EXTRA_PARAM1, -1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                messenger = null;
                backupDownloadInProgress = true;

                handleActionFileLetolt(tip, param2);
            }
            else if (VARHATO_NYEREMENYEK_UPDATE.equals(action)) {
                handleGetVarhatoFonyeremeny();
            }

        }

    }

    /**
     * Created as the service is constructed, which happens on the main thread, so runnables posted
     * to it, such as the toasts, run on the main looper instead of the worker thread.
     */
    private Handler lduHandler = new Handler();

    /**
     * Runs one download for type index 0..4. It checks the connection, marks the update as in
     * progress, stores the refresh time, then needs both the download and the database update to
     * succeed before reporting success and checking tickets. Whatever the path, it clears the
     * in-progress flag and sends "done" at the end.
     */
    private void handleActionFileLetolt(int tipus, String param2) {

        lottoType = tipus;                  //ezt a handler üzenetekben is jelzem
        if(connectionIsAcceptable()) {

            MainActivity.UPDATEINPROGRESS = true;
            // The refresh time is stored before downloading; on failure it is overwritten with 0
            // further down.
            saveDatabaseRefreshTime(true);
            // Short-circuit evaluation means updateDatabase runs only after a successful download,
            // so it never parses a partial or missing file from this run.
            if(downloadFile(tipus) && updateDatabase(tipus)){

                sendNotificationMessage(getTipusSzoveg() + " frissítés sikeres!");
                // Uses the static ctx set by the start helper, which is also where the win dialogs
                // are launched from.
                MegjatszottNyeroszamEllenor(ctx);
                // isFirstUpdate is indexed by type 0..4, while firstUpdateIsOk takes the game
                // code, so the switch adds 5; index 2, for example, becomes 7.
                if (MainActivity.isFirstUpdate()[lottoType])
                {
                    switch (lottoType)
                    {
                        case 0: MainActivity.firstUpdateIsOk(5); break;
                        case 1: MainActivity.firstUpdateIsOk(6); break;
                        case 2: MainActivity.firstUpdateIsOk(7); break;
                        case 3: MainActivity.firstUpdateIsOk(8); break;
                        case 4: MainActivity.firstUpdateIsOk(9); break;
                        default:
                            Log.d(LOG_TAG, "*** LOG: Ajjaj, valami baj történt :-(");
                    }
                }

            }else{                 //Ha valami baj történt


                sendMessage("error", getResources().getString(R.string.downloadError));
                sendNotificationMessage(getTipusSzoveg() + " frissítés sikertelen: \n" +downloadErrorMessage);
                // Storing false saves 0 as the refresh time, replacing the time stored before the
                // download.
                saveDatabaseRefreshTime(false);
            }
        }else{                  //nincs megfelelő kapcsolat
            // Without a messenger nobody is listening for messages, so the silent actions report
            // via notification and the interactive one via an error message.
            if (messenger == null) sendNotificationMessage(getString(R.string.noUpdatePossible));
            else
                sendMessage("error", getResources().getString(R.string.noUpdatePossible));
        }
        // Reached on every path, so a listening activity always receives "updateDone" along with
        // the byte count.
        MainActivity.UPDATEINPROGRESS = false;
        sendMessage("done", "");
    }


    /**
     * Fetches jackpot amounts only when MainActivity reports them as stale and the connection
     * passes the Wi-Fi rule; the refresh time stored is now on success and 0 on failure.
     */
    private void handleGetVarhatoFonyeremeny(){
        if (MainActivity.varhatoNotFreshedInXMinutes()){
            if(connectionIsAcceptable()) {
                if (GetVarhatoFonyeremeny()) saveVarhatoRefreshTime(true);
                else saveVarhatoRefreshTime(false);
            }
        }
    }


    /**
     * While false, neither backup re-fetch branch in updateDatabase runs, and the backup list is
     * used only through the SILENT_ADATLETOLTES_FROM_BACKUP action.
     */
    private boolean useGoogleDriveDataSource = false;

    /**
     * The JVM setting lotto.site (e.g. "http://127.0.0.1:8765"), when set, takes the place of the
     * address's scheme and host, so every fetch goes to that site. Unset, the address stays.
     */
    static String siteUrl(String address) {
        String site = System.getProperty("lotto.site");
        // The regex replaces the scheme and host up to the first slash after them and keeps the
        // path and query, so a file path stays the same on the substitute site.
        return site == null ? address : address.replaceFirst("^https?://[^/]+", site);
    }


    /**
     * Copies the file for type index 0..4 into a private file of the same name, sending a progress
     * percentage after each chunk of up to 1024 bytes. Success requires that the byte count reach
     * the reported Content-Length. Any IOException, including one thrown by getInputStream for an
     * error status, gives false, and every failure flushes szovegWrite to the debug file.
     */
    private boolean downloadFile(int tipus){
        downloadErrorMessage = "";

        boolean letoltottSiker = true;
        boolean eredmeny = false;
        // An out-of-range type still downloads index 0 so the code below has a valid name, but the
        // result is forced to false.
        if ((tipus <= -1) || (tipus >= FILENEVEK.length)) {
            tipus = 0;
            letoltottSiker = false;
        }
        int totalFileSize;
        HttpURLConnection urlConnection = null;

        // Timestamps the start of this attempt within the shared log text.
        String rec = "\nIdő: " + new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss").format(new Date());

        szovegWrite += rec;

        try {
            // The source is chosen per call from backupDownloadInProgress; the same index selects
            // the primary file or the backup address.
            if (!backupDownloadInProgress) {
                url = new URL(siteUrl(URLSTRING + FILENEVEK[tipus]));
            } else {
                url = new URL(siteUrl(BACKUP_URLSTRING[tipus]));
            }

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.connect();

            int i = 0;
            // While the status is not 200, it reconnects up to five more times, disconnecting each
            // time, so there are at most six attempts in all.
            while ((urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) && (i < 5)) {
                urlConnection.disconnect();
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();
                i++;
            }

            if (i > 5) {
                downloadErrorMessage = "A letöltéshez a kapcsolat létrehozása sikertelen!";
            }

            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                downloadErrorMessage = "A letöltési kapcsolat felépítése során az alábbi hiba jelentkezett: \n";
                downloadErrorMessage += urlConnection.getResponseMessage();
            }

            // HttpURLConnection throws an IOException here for error statuses, which the catch
            // below turns into a false result.
            InputStream inputStream = urlConnection.getInputStream();
            totalFileSize = urlConnection.getContentLength();
            // An unknown length (-1) is replaced by 1, so the percentage becomes the byte count
            // times 100; 2048 bytes gives 204800, so any non-empty body passes the 100 percent
            // check.
            if (totalFileSize <= 0) {
                szovegWrite += "Fájl mérete nem megállapítható, a letöltés helyessége kétséges!";
                totalFileSize = 1;
            }
            byte[] buffer = new byte[1024];

            // MODE_PRIVATE replaces any earlier copy, so updateDatabase always parses this
            // download's bytes.
            outputFile = openFileOutput(FILENEVEK[tipus], Context.MODE_PRIVATE);

            int bufferlength = 1024;
            int downloadedSize = 0;
            float percent = 0;

            while ((bufferlength = inputStream.read(buffer)) > 0)
            {
                outputFile.write(buffer, 0, bufferlength);
                downloadedSize += bufferlength;

                // Example: 512000 of 1024000 bytes gives 50.0; the message carries the rounded
                // value, while the check below uses the unrounded float.
                percent = (downloadedSize * 100f / totalFileSize);
                sendMessage("progress", Integer.toString(Math.round(percent)));
            }
            downloadedData = downloadedSize;
            szovegWrite += "\nA fájl neve " + FILENEVEK[tipus];
            outputFile.flush();
            outputFile.close();
            // A body shorter than Content-Length, say 99.6 percent, fails the download even though
            // the partial file stays on disk until updateDatabase runs.
            if (percent < 100){
                letoltottSiker = false;
                downloadErrorMessage = "Frissítési hiba!\n A fájl letöltése csak " + percent + "%-ban sikerült!";
            }

            szovegWrite += "\nA fájl letöltése " + percent + "%-ban sikerült";
            szovegWrite += "\nElvárt méret (webcímtől kapott): " + totalFileSize + " byte";
            szovegWrite += "\nLetöltött adatmennyiség (számított): " + downloadedSize + " byte";

            inputStream.close();

            eredmeny = letoltottSiker;
        } catch (MalformedURLException ex) {
            Log.d(LOG_TAG, "MalformedURLException: " + ex.getMessage());
            szovegWrite += "\nMalformedURLException: " + ex.getLocalizedMessage();

            ex.printStackTrace();
        } catch (IOException e) {
            Log.d(LOG_TAG, "IOException: " + e.getMessage());
            szovegWrite += "\nIOException: " + e.getLocalizedMessage();
            szovegWrite += urlConnection.toString();

            e.printStackTrace();
        } finally {
            // The finally block runs on every path, so the output stream is closed and the
            // connection released even after an exception; closing an already closed
            // FileOutputStream has no effect.
            try {
                if (outputFile != null) outputFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        szovegWrite += "\nLetöltés kész, eredmény: " + eredmeny + "\n\n";

        // Only failures are written out, and the whole accumulated szovegWrite text goes with
        // them.
        if (!eredmeny) {
            CSVdebugWrite(szovegWrite);             //ha sikertelen, akkor ki kell írni a teljes szöveget a file-ba
        }

        return eredmeny;
    }

    /**
     * Reads the last stored draw date for game code tipus+5 and parses the local CSV copy, keeping
     * only rows dated strictly later. Those rows are cleaned, parsed into records of the matching
     * type and inserted in one batch. Afterwards it records the update time, deletes the copy, and
     * may start a backup re-fetch or a MobilLetoltes call. It returns false for an invalid type, a
     * missing file, or a bad five-number row.
     */
    public boolean updateDatabase(int tipus){
        Context ctx = getApplicationContext();

        DBAdapter_SzerencseMoncsi myDB = new DBAdapter_SzerencseMoncsi(ctx);

        myDB.open();

        // A date like "yyyy.MM.dd." keeps only its digits and becomes an eight-digit yyyyMMdd
        // number, so numeric comparison follows date order.
        String sDate = myDB.getLastHuzasByTipus(tipus+5).getUhd();       //utolsó ismert húzás dátuma az adatbázisból
        sendMessage("data", "utolsó frissítés ideje: "+sDate);

        String sDateFormatted = sDate.replaceAll("\\D", "").replaceAll("\\s+","");

        ArrayList<DataOtos>  otos = new ArrayList<>();
        ArrayList<DataHatos> hatos = new ArrayList<>();
        ArrayList<DataHetes> hetes = new ArrayList<>();
        ArrayList<DataJoker> joker = new ArrayList<>();
        ArrayList<DataEuro>  euro = new ArrayList<>();

        boolean eredmeny = false;
        int fajlIndex = 0;     //a beolvasott fájl indexe
            int i;

            // An invalid type still reads and deletes the index-0 file, but the result stays
            // false.
            if ((tipus > -1) && (tipus < FILENEVEK.length)) {
                eredmeny = true;
                fajlIndex = tipus;
            }

            Scanner sorolvaso = null;

            try
            {
                // The file was written by downloadFile under the same name; a missing file jumps
                // to the FileNotFoundException catch.
                inputFile = openFileInput(FILENEVEK[fajlIndex]);
                int lastDBRecordsDate;
                int result;

                sorolvaso = new Scanner(inputFile);

                int xDate;
                // An unparsable stored date becomes 0, so every dated row in the file counts as
                // newer.
                try {
                    result = Integer.parseInt(sDateFormatted);
                }   catch (NumberFormatException e) {
                    result = 0;
                    e.printStackTrace();
                }
                lastDBRecordsDate = result;

                // Thousands grouping follows the default locale's separators; f2 also keeps up to
                // two decimal places, so 1234.5 formats as 1,234.5 in an English locale.
                DecimalFormat f = new DecimalFormat("###,###,###,###");
                DecimalFormat f2 = new DecimalFormat("###,###,###,###.##");

                DataOtos rekordOtos = null;
                DataHatos rekordHatos = null;
                DataHetes rekordHetes = null;
                DataJoker rekordJoker = null;
                DataEuro rekordEuro = null;

                String s;
                String delimiters = ";";
                // Starts as "0" so a six-number row without a 6+1 column before any row that has
                // one gets 0.
                String sorPontos = "0";      //a hatos 6+1 oszlopának utolsó ismert értéke

                String[] stringTomb;

                // hasNext skips trailing whitespace, so a file ending in blank lines stops the
                // loop without reading an empty final line.
                while (sorolvaso.hasNext()) {
                    s = sorolvaso.nextLine();

                    // For type 4, field 2 is removed and appended at the end while the later
                    // fields shift left: a row a;b;c;d;e becomes a;b;d;e;c.
                    if (tipus == 4) { //az eurojackpot sorában a dátum oszlop a sor végére kerül
                        String[] dataSTR = s.split(";");
                        stringTomb = new String[dataSTR.length];
                        String Va = "";
                        int szamlal = 0;
                        if (dataSTR.length > 3) {

                            for (i = 0; i < stringTomb.length; i++) {
                                if (i != 2) {
                                    stringTomb[szamlal] = dataSTR[i];
                                    szamlal++;
                                } else {
                                    Va = dataSTR[i];
                                }
                            }

                            i = szamlal;
                            stringTomb[i] = Va;
                        }
                    } else {
                        stringTomb = s.split(delimiters);
                    }

                    // Rows with three or fewer fields, such as headers or blank lines, are
                    // skipped; a blank line splits into a single empty field.
                    if (stringTomb.length > 3) {  //a rövidebb sorok nem adatsorok

                        // With an empty date field, a database whose last date is below 20041201
                        // gets a date from the year and week via getDateByWeek; otherwise the
                        // fixed value 19570101 is set, which can never exceed a last date of at
                        // least 20041201, so the row is dropped.
                        if (stringTomb[2].length() == 0) {
                            if (lastDBRecordsDate < 20041201) {
                                stringTomb[2] = getDateByWeek(tipus, stringTomb[0], stringTomb[1]);
                            } else {
                                stringTomb[2] = "19570101";
                            }
                        }
                        // The same digit-only conversion as for the stored date, so both sides
                        // compare as yyyyMMdd numbers.
                        String stringDate = stringTomb[2].replaceAll("\\D","").replaceAll("\\s+", "");
                        if (stringTomb[1].length() == 1) {
                            stringTomb[1] = "0" + stringTomb[1]; //egyjegyű hét elé nulla
                        }

                        try {
                            result = Integer.parseInt(stringDate);
                        } catch (NumberFormatException e) {
                            result = 0;
                            e.printStackTrace();
                        }

                        xDate = result;
                        // Strictly greater: a row dated the same day as the last stored draw is
                        // skipped, so re-reading the same file inserts nothing twice.
                        if (xDate > lastDBRecordsDate) {
                            // For types 0 to 3, every field except the date loses all non-digits,
                            // so "1 234 Ft" becomes "1234". Type 4 keeps fields 2, 4 and 6 apart
                            // from that: in 4 and 6 letters are dropped and the decimal comma
                            // becomes a dot, so "12,50 Ft" ends as "12.50" once whitespace is
                            // removed.
                            for (int ii = 0; ii < stringTomb.length; ii++) {        //eltűnteti az illegális karaktereket
                                int uu = 0;
                                if (tipus == 4) {
                                    uu = ii;
                                    if ((uu == 2) || (uu == 4) || (uu == 6)) {  //a dátum és a tizedes mezők kivételével
                                    } else {
                                        stringTomb[ii] = stringTomb[ii].replaceAll("\\D", "");
                                    }
                                    if ((uu == 4) || (uu == 6)) {
                                        stringTomb[ii] = stringTomb[ii].replaceAll("[A-Za-z]","");      //a betűk, pl. Ft törlése
                                        stringTomb[ii] = stringTomb[ii].replaceAll(",", ".");      //tizedesvessző helyett pont
                                    }
                                } else {
                                    if (ii != 2) {
                                        stringTomb[ii] = stringTomb[ii].replaceAll("\\D", "");
                                    }
                                }
                                stringTomb[ii] = stringTomb[ii].replaceAll("\\s+","");
                            }

                            // Five-number rows need at least 16 fields: year, week, date, eight
                            // prize fields (the second parsed as a long) and the five drawn
                            // numbers in 11 to 15.
                            if (tipus == 0) {       //otos
                                try {
                                    int xx = Integer.parseInt(stringTomb[0]);             //leellenőrzöm, hogy az első karakter szám volt-e
                                    int yy = Integer.parseInt(stringTomb[1]);
                                    String zz = stringTomb[2];
                                    String f01 = String.valueOf(f.format(Integer.parseInt(stringTomb[3])));
                                    String f02 = String.valueOf(f.format(Long.parseLong(stringTomb[4])));
                                    String f03 = String.valueOf(f.format(Integer.parseInt(stringTomb[5])));
                                    String f04 = String.valueOf(f.format(Integer.parseInt(stringTomb[6])));
                                    String f05 = String.valueOf(f.format(Integer.parseInt(stringTomb[7])));
                                    String f06 = String.valueOf(f.format(Integer.parseInt(stringTomb[8])));
                                    String f07 = String.valueOf(f.format(Integer.parseInt(stringTomb[9])));
                                    String f08 = String.valueOf(f.format(Integer.parseInt(stringTomb[10])));
                                    int ux = Integer.parseInt(stringTomb[11]);
                                    int uy = Integer.parseInt(stringTomb[12]);
                                    int uz = Integer.parseInt(stringTomb[13]);
                                    int uw = Integer.parseInt(stringTomb[14]);
                                    int uv = Integer.parseInt(stringTomb[15]);
                                    rekordOtos = new DataOtos(xx, yy, zz, f01, f02, f03, f04, f05, f06, f07, f08, ux, uy, uz, uw, uv);
                                    otos.add(rekordOtos);
                                } catch (NumberFormatException e) {
                                    // In this branch a bad row also makes the method return false;
                                    // the other types only drop the row.
                                    eredmeny = false;
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    eredmeny = false;
                                    e.printStackTrace();
                                    Log.d("debugger", "****** LOG toFormattedString exception " + e.getMessage());
                                }
                            } else if (tipus == 1) {        //hatos
                                try {
                                    // A row with 20 fields updates the remembered 6+1 value from
                                    // field 19; a shorter row reuses the last value seen in the
                                    // file, for example 0 until the first full row.
                                    if (stringTomb.length == 20) { //ha az utolsó, 6+1 oszlop üres, marad az előző érték
                                        sorPontos = stringTomb[19];
                                    }

                                    int xx = Integer.parseInt(stringTomb[0]);             //leellenőrzöm, hogy az első karakter szám volt-e
                                    int yy = Integer.parseInt(stringTomb[1]);
                                    String zz = stringTomb[2];
                                    String f01 = String.valueOf(f.format(Integer.parseInt(stringTomb[3])));
                                    String f02 = String.valueOf(f.format(Long.parseLong(stringTomb[4])));
                                    String f03 = String.valueOf(f.format(Integer.parseInt(stringTomb[5])));
                                    String f04 = String.valueOf(f.format(Integer.parseInt(stringTomb[6])));
                                    String f05 = String.valueOf(f.format(Integer.parseInt(stringTomb[7])));
                                    String f06 = String.valueOf(f.format(Integer.parseInt(stringTomb[8])));
                                    String f07 = String.valueOf(f.format(Integer.parseInt(stringTomb[9])));
                                    String f08 = String.valueOf(f.format(Integer.parseInt(stringTomb[10])));
                                    String f09 = String.valueOf(f.format(Integer.parseInt(stringTomb[11])));
                                    String f10 = String.valueOf(f.format(Integer.parseInt(stringTomb[12])));
                                    int ux = Integer.parseInt(stringTomb[13]);
                                    int uy = Integer.parseInt(stringTomb[14]);
                                    int uz = Integer.parseInt(stringTomb[15]);
                                    int uw = Integer.parseInt(stringTomb[16]);
                                    int uv = Integer.parseInt(stringTomb[17]);
                                    int uu = Integer.parseInt(stringTomb[18]);

                                    // The remembered value goes into the record's last parameter,
                                    // so consecutive rows can share it.
                                    int lastFourDigits = Integer.parseInt(sorPontos);
                                    rekordHatos = new DataHatos(xx, yy, zz, f01, f02, f03
                                            , f04, f05, f06, f07, f08, f09, f10, ux, uy, uz, uw, uv, uu, lastFourDigits);
                                    hatos.add(rekordHatos);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (tipus == 2) {     //hetes
                                // Seven-number rows need 25 fields: eight prize fields, then two
                                // sets of seven drawn numbers in 11 to 17 and 18 to 24.
                                try {
                                    int xx = Integer.parseInt(stringTomb[0]);             //leellenőrzöm, hogy az első karakter szám volt-e
                                    int yy = Integer.parseInt(stringTomb[1]);
                                    String zz = stringTomb[2];
                                    String f01 = String.valueOf(f.format(Integer.parseInt(stringTomb[3])));
                                    String f02 = String.valueOf(f.format(Long.parseLong(stringTomb[4])));
                                    String f03 = String.valueOf(f.format(Integer.parseInt(stringTomb[5])));
                                    String f04 = String.valueOf(f.format(Integer.parseInt(stringTomb[6])));
                                    String f05 = String.valueOf(f.format(Integer.parseInt(stringTomb[7])));
                                    String f06 = String.valueOf(f.format(Integer.parseInt(stringTomb[8])));
                                    String f07 = String.valueOf(f.format(Integer.parseInt(stringTomb[9])));
                                    String f08 = String.valueOf(f.format(Integer.parseInt(stringTomb[10])));
                                    int ex1 = Integer.parseInt(stringTomb[11]);
                                    int ey1 = Integer.parseInt(stringTomb[12]);
                                    int ez1 = Integer.parseInt(stringTomb[13]);
                                    int ew1 = Integer.parseInt(stringTomb[14]);
                                    int ev1 = Integer.parseInt(stringTomb[15]);
                                    int eu1 = Integer.parseInt(stringTomb[16]);
                                    int et1 = Integer.parseInt(stringTomb[17]);
                                    int ex2 = Integer.parseInt(stringTomb[18]);
                                    int ey2 = Integer.parseInt(stringTomb[19]);
                                    int ez2 = Integer.parseInt(stringTomb[20]);
                                    int ew2 = Integer.parseInt(stringTomb[21]);
                                    int ev2 = Integer.parseInt(stringTomb[22]);
                                    int eu2 = Integer.parseInt(stringTomb[23]);
                                    int et2 = Integer.parseInt(stringTomb[24]);
                                    rekordHetes = new DataHetes(xx, yy, zz, f01, f02, f03, f04, f05, f06, f07, f08,
                                            ex1, ey1, ez1, ew1, ev1, eu1, et1, ex2, ey2, ez2, ew2, ev2, eu2, et2);
                                    hetes.add(rekordHetes);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (tipus == 3) {     //joker
                                // Joker rows need 19 fields: ten prize fields in 3 to 12 and six
                                // digits in 13 to 18.
                                try {
                                    int xx = Integer.parseInt(stringTomb[0]);             //leellenőrzöm, hogy az első karakter szám volt-e
                                    int yy = Integer.parseInt(stringTomb[1]);
                                    String zz = stringTomb[2];
                                    String f01 = String.valueOf(f.format(Integer.parseInt(stringTomb[3])));
                                    String f02 = String.valueOf(f.format(Long.parseLong(stringTomb[4])));
                                    String f03 = String.valueOf(f.format(Integer.parseInt(stringTomb[5])));
                                    String f04 = String.valueOf(f.format(Integer.parseInt(stringTomb[6])));
                                    String f05 = String.valueOf(f.format(Integer.parseInt(stringTomb[7])));
                                    String f06 = String.valueOf(f.format(Integer.parseInt(stringTomb[8])));
                                    String f07 = String.valueOf(f.format(Integer.parseInt(stringTomb[9])));
                                    String f08 = String.valueOf(f.format(Integer.parseInt(stringTomb[10])));
                                    String f09 = String.valueOf(f.format(Integer.parseInt(stringTomb[11])));
                                    String f10 = String.valueOf(f.format(Integer.parseInt(stringTomb[12])));
                                    int ex = Integer.parseInt(stringTomb[13]);
                                    int ey = Integer.parseInt(stringTomb[14]);
                                    int ez = Integer.parseInt(stringTomb[15]);
                                    int ew = Integer.parseInt(stringTomb[16]);
                                    int ev = Integer.parseInt(stringTomb[17]);
                                    int eu = Integer.parseInt(stringTomb[18]);
                                    rekordJoker = new DataJoker(xx, yy, zz, f01, f02, f03, f04, f05, f06, f07, f08, f09, f10,
                                            ex, ey, ez, ew, ev, eu);
                                    joker.add(rekordJoker);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            } else if (tipus == 4) {     //eurojackpot
                                // Euro rows need 34 fields after reordering: fields 4 and 6 are
                                // decimals formatted with f2, field 8 is a long, 15 to 26 hold
                                // twelve more counts and 27 to 33 the seven drawn numbers.
                                try {
                                    int xx = Integer.parseInt(stringTomb[0]);             //leellenőrzöm, hogy az első karakter szám volt-e
                                    int yy = Integer.parseInt(stringTomb[1]);
                                    String zz = stringTomb[2];
                                    String f01 = String.valueOf(f.format(Integer.parseInt(stringTomb[3])));
                                    String f02 = String.valueOf(f2.format(Double.parseDouble(stringTomb[4])));
                                    String f03 = String.valueOf(f.format(Integer.parseInt(stringTomb[5])));
                                    String f04 = String.valueOf(f2.format(Double.parseDouble(stringTomb[6])));
                                    String f05 = String.valueOf(f.format(Integer.parseInt(stringTomb[7])));
                                    String f06 = String.valueOf(f.format(Long.parseLong(stringTomb[8])));
                                    String f07 = String.valueOf(f.format(Integer.parseInt(stringTomb[9])));
                                    String f08 = String.valueOf(f.format(Integer.parseInt(stringTomb[10])));
                                    String f09 = String.valueOf(f.format(Integer.parseInt(stringTomb[11])));
                                    String f10 = String.valueOf(f.format(Integer.parseInt(stringTomb[12])));
                                    String f11 = String.valueOf(f.format(Integer.parseInt(stringTomb[13])));
                                    String f12 = String.valueOf(f.format(Integer.parseInt(stringTomb[14])));
                                    String q01 = String.valueOf(f.format(Integer.parseInt(stringTomb[15])));
                                    String q02 = String.valueOf(f.format(Integer.parseInt(stringTomb[16])));
                                    String q03 = String.valueOf(f.format(Integer.parseInt(stringTomb[17])));
                                    String q04 = String.valueOf(f.format(Integer.parseInt(stringTomb[18])));
                                    String q05 = String.valueOf(f.format(Integer.parseInt(stringTomb[19])));
                                    String q06 = String.valueOf(f.format(Integer.parseInt(stringTomb[20])));
                                    String q07 = String.valueOf(f.format(Integer.parseInt(stringTomb[21])));
                                    String q08 = String.valueOf(f.format(Integer.parseInt(stringTomb[22])));
                                    String q09 = String.valueOf(f.format(Integer.parseInt(stringTomb[23])));
                                    String q10 = String.valueOf(f.format(Integer.parseInt(stringTomb[24])));
                                    String q11 = String.valueOf(f.format(Integer.parseInt(stringTomb[25])));
                                    String q12 = String.valueOf(f.format(Integer.parseInt(stringTomb[26])));
                                    int ex = Integer.parseInt(stringTomb[27]);
                                    int ey = Integer.parseInt(stringTomb[28]);
                                    int ez = Integer.parseInt(stringTomb[29]);
                                    int ew = Integer.parseInt(stringTomb[30]);
                                    int ev = Integer.parseInt(stringTomb[31]);
                                    int eu = Integer.parseInt(stringTomb[32]);
                                    int et = Integer.parseInt(stringTomb[33]);
                                    rekordEuro = new DataEuro(xx, yy, zz, f01, f02, f03, f04, f05, f06, f07, f08, f09, f10, f11, f12,
                                            q01, q02, q03, q04, q05, q06, q07, q08, q09, q10, q11, q12,
                                            ex, ey, ez, ew, ev, eu, et);
                                    euro.add(rekordEuro);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Because tipus sends every row into one branch, at most one list is filled; the
                // chain inserts it, closes the database on every branch, and sets databaseUpdated
                // only when something was inserted.
                databaseUpdated = false;
                if (otos.size() > 0) {
                    myDB.insertOtosData(otos);
                    myDB.close();
                    databaseUpdated = true;
                } else if (hatos.size() > 0) {
                    myDB.insertHatosData(hatos);
                    myDB.close();
                    databaseUpdated = true;
                } else if (hetes.size() > 0) {
                    myDB.insertHetesData(hetes);
                    myDB.close();
                    databaseUpdated = true;
                } else if (joker.size() > 0) {
                    myDB.insertJokerData(joker);
                    myDB.close();
                    databaseUpdated = true;
                } else if (euro.size() > 0) {
                    myDB.insertEuroData(euro);
                    myDB.close();
                    databaseUpdated = true;
                } else {
                    myDB.close();
                }

                sorolvaso.close();
            }catch (FileNotFoundException e){
                e.printStackTrace();
                eredmeny = false;
            }


        // The last-update time is written whether or not new rows were found.
        spLastUpdateTime();

        // Deletes the file that was actually read, so an invalid type removes the index-0 copy.
        deleteFile(FILENEVEK[fajlIndex]);

        //ha google táblához fordulik:
        if (useGoogleDriveDataSource && MainActivity.isFirstUpdate()[tipus] && !backupDownloadInProgress){
            // The flag is set before the recursive call, so the nested updateDatabase skips this
            // branch and the next one, limiting the re-fetch to one level; the nested results come
            // back only through databaseUpdated.
            backupDownloadInProgress = true;
            downloadFile(tipus);
            updateDatabase(tipus);
        }

        if (useGoogleDriveDataSource && !databaseUpdated && !backupDownloadInProgress){
            backupDownloadInProgress = true;
            downloadFile(tipus);
            updateDatabase(tipus);
        }
        else{
            // Resetting the flag lets a later call on this instance start a fresh backup attempt.
            backupDownloadInProgress = false;
        }

        // When nothing new was inserted and this is not the first update for the type, the
        // per-type MobilLetoltes method is called as a further source.
        if (!databaseUpdated && !MainActivity.isFirstUpdate()[tipus]) {       //ha google is hibát dobott, mehet másra!
            switch (tipus) {
                case 0: MobilLetoltes.GetLastOtosFromMobile(); break;
                case 1: MobilLetoltes.GetLastHatosFromMobile(); break;
                case 2: MobilLetoltes.GetLastHetesFromMobile(); break;
                case 3: MobilLetoltes.GetLastJokerFromMobile(); break;
                case 4: MobilLetoltes.GetLastEuroFromMobile(); break;
            }
        }

        // On a first update that did insert rows, the same per-type MobilLetoltes method is also
        // called.
        if (MainActivity.isFirstUpdate()[tipus] && databaseUpdated) {
            switch (tipus) {
                case 0: MobilLetoltes.GetLastOtosFromMobile(); break;
                case 1: MobilLetoltes.GetLastHatosFromMobile(); break;
                case 2: MobilLetoltes.GetLastHetesFromMobile(); break;
                case 3: MobilLetoltes.GetLastJokerFromMobile(); break;
                case 4: MobilLetoltes.GetLastEuroFromMobile(); break;
            }
        }
        return eredmeny;
    }


    /**
     * Does nothing without a messenger. It builds one Bundle per message: "progress" and "done"
     * include lottoType, "done" also includes downloadedData, and "data" and "error" carry the
     * text under "message". An unknown type sends an empty bundle.
     */
    private void sendMessage(String messType, String value)
    {
        if (messenger != null){
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            if (messType.equals("progress")) {
                bundle.putString("progress", value);
                bundle.putString("messageType", "progress");
                bundle.putInt("lottoType", lottoType);
            }
            else if (messType.equals("data")) {
                bundle.putString("message", value);
                bundle.putString("messageType", "printString");
            }
            else if (messType.equals("done")) {
                bundle.putString("messageType", "updateDone");
                bundle.putInt("lottoType", lottoType);
                bundle.putInt("downloadedSize", downloadedData);
            }
            else if (messType.equals("error")) {
                bundle.putString("message", value);
                bundle.putString("messageType", "error");
            }
            msg.setData(bundle);
            try {
                // A RemoteException, for example when the receiving side is gone, is only printed
                // and the service carries on.
                messenger.send(msg);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Instance variant of getDateByWeekZsolt that takes type index 0..4 and the raw year and week
     * strings; index 3 and unknown values fall back to Saturday. Non-numeric strings throw
     * NumberFormatException from parseInt.
     */
    String getDateByWeek(int tipus, String ev, String het){
        int nap = 0;
        int nEv = Integer.parseInt(ev);
        int nHet = Integer.parseInt(het);

        switch (tipus){
            case 0:
                nap = Calendar.SATURDAY;
                break;

            case 1:
                nap = Calendar.SUNDAY;
                break;

            case 2:
                nap = Calendar.WEDNESDAY;
                break;

            case 4:
                nap = Calendar.FRIDAY;
                break;

            default:
                nap = Calendar.SATURDAY;
                break;
        }


        String option =  "yyyy.MM.dd.";

        GregorianCalendar cal;
        cal = (GregorianCalendar) GregorianCalendar.getInstance();
        // Same ISO week rule as getDateByWeekZsolt; updateDatabase later strips the "yyyy.MM.dd."
        // result to yyyyMMdd digits.
        cal.setMinimalDaysInFirstWeek(4);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(option, Locale.getDefault());

        cal.clear();
        cal.set(Calendar.YEAR, nEv);
        cal.set(Calendar.WEEK_OF_YEAR, nHet);

        Date date;

        cal.set(Calendar.DAY_OF_WEEK, nap);
        date = cal.getTime();

        return simpleDateFormat.format(date);
    }


    /**
     * Stores the current time to the minute under "frissitesIdeje" in the "LottoRadar"
     * preferences; commit writes synchronously.
     */
    private void spLastUpdateTime(){
        SharedPreferences sp = this.getSharedPreferences("LottoRadar", Context.MODE_PRIVATE); // a 2.paramater:láthatóság
        SharedPreferences.Editor spEditor = sp.edit();
        GregorianCalendar cal;
        cal = (GregorianCalendar) GregorianCalendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd. HH:mm", Locale.getDefault());
        String datumSzoveg = simpleDateFormat.format(cal.getTime());
        spEditor.putString("frissitesIdeje", datumSzoveg);
        spEditor.commit();
    }

    /**
     * Same as spLastUpdateTime but under the key "varhatofrissitesIdeje".
     */
    private void varhatoLastUpdateTime(){
        SharedPreferences sp = this.getSharedPreferences("LottoRadar", Context.MODE_PRIVATE); // a 2.paramater:láthatóság
        SharedPreferences.Editor spEditor = sp.edit();
        GregorianCalendar cal;
        cal = (GregorianCalendar) GregorianCalendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd. HH:mm", Locale.getDefault());
        String datumSzoveg = simpleDateFormat.format(cal.getTime());
        spEditor.putString("varhatofrissitesIdeje", datumSzoveg);
        spEditor.commit();
    }

    /**
     * Loads the betting site's mobile page (via siteUrl) with jsoup and takes, for menu ids 4, 6,
     * 8, 14 and 10, the text of the price elements under the first element with that id. The order
     * matches the slots SaveVarhatoToPreference expects. If an id is missing, first() returns null
     * and the resulting exception stops everything before saving, so preferences change only when
     * all five were found.
     */
    public boolean GetVarhatoFonyeremeny() {
        String[] nyeremeny = new String[5];        //mentesi tomb

        boolean eredmeny = false;

        try {
            Document jsoup;
            Elements elements;
            try {
                jsoup = Jsoup.connect(siteUrl("https://bet.szerencsejatek.hu/mobil")).get();
                try{
                    // Elements.text() joins the text of all matches with spaces, and an empty
                    // match gives an empty string rather than an error.
                    elements = jsoup.getElementsByAttributeValue("data-menu-id", "4").first()
                            .getElementsByAttributeValue("class", "upper-menu__sub-list-price");
                    nyeremeny[0] = elements.text();
                    elements = jsoup.getElementsByAttributeValue("data-menu-id", "6").first()
                            .getElementsByAttributeValue("class", "upper-menu__sub-list-price");
                    nyeremeny[1] = elements.text();
                    elements = jsoup.getElementsByAttributeValue("data-menu-id", "8").first()
                            .getElementsByAttributeValue("class", "upper-menu__sub-list-price");
                    nyeremeny[2] = elements.text();
                    elements = jsoup.getElementsByAttributeValue("data-menu-id", "14").first()
                            .getElementsByAttributeValue("class", "upper-menu__sub-list-price");
                    nyeremeny[3] = elements.text();
                    elements = jsoup.getElementsByAttributeValue("data-menu-id", "10").first()
                            .getElementsByAttributeValue("class", "upper-menu__sub-list-price");
                    nyeremeny[4] = elements.text();
                    // Reached only after all five lookups succeed, which is the sole case where
                    // the method returns true.
                    SaveVarhatoToPreference(nyeremeny);
                    eredmeny = true;
                }   catch(Exception e){
                    Log.d(LOG_TAG, "*** LOG getVarhatoFonyeremeny exception : " + e.getMessage());
                }

            }catch (IOException e){
                Log.d(LOG_TAG, "*** LOG Parse exception: lekérdezés hiba  https://bet.szerencsejatek.hu/mobil" + e.getMessage());
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "*** LOG getVarhatoFonyeremeny exception run()  " + e.getMessage());
        }
        return eredmeny;
    }


    /**
     * Accepts a connected active network, and with the "cbWifiFrissit" preference (default true)
     * only a Wi-Fi one. On mobile data it returns false with the preference on and true with it
     * off. The findings are appended to szovegWrite.
     */
    public boolean connectionIsAcceptable(){
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean aktKapcsolat = (activeNetwork != null) && (activeNetwork.isConnected());
        SharedPreferences sp = this.getSharedPreferences("LottoRadar", Context.MODE_PRIVATE); // a 2.paramater:láthatóság
        boolean setupWifi = sp.getBoolean("cbWifiFrissit", true);  //csak wifin frissítsen-e
        // With aktKapcsolat false, the && short-circuits before activeNetwork.getType() runs, so a
        // null network is never dereferenced here.
        boolean wifiCsatRendben = aktKapcsolat && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || !setupWifi);
        szovegWrite += "\nkapcsolat létezik: " + aktKapcsolat;
        if (aktKapcsolat){
            try{
                szovegWrite += "\nkapcsolat típusa: " + activeNetwork.getTypeName();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return aktKapcsolat && wifiCsatRendben;
    }

    /**
     * Reads the "cbNotifyErtesit" preference (default true) into needNotification and builds a
     * PendingIntent that would reopen MainActivity with CLEAR_TOP.
     */
    public void initNotificationWorker(){

        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences sp = getSharedPreferences("LottoRadar", Context.MODE_PRIVATE); // a 2.paramater:láthatóság
        needNotification = sp.getBoolean("cbNotifyErtesit", true);

    }

    /**
     * Sends the text through the NotifyMgr singleton and posts a toast to the main thread through
     * lduHandler, because onHandleIntent runs on a worker thread.
     */
    public void sendNotificationMessage(String message) {
        NotifyMgr notifyMgr = NotifyMgr.getInstance();
        notifyMgr.sendMessage(message);
        lduHandler.post(new SendToastMessages(this, message, Toast.LENGTH_LONG));
    }

    /**
     * Cancels every notification through the NotifyMgr singleton.
     */
    public static void staticNotificationCanceller(Context context) {
        NotifyMgr.getInstance().cancelAll(context);
    }
    /**
     * Posts a notification titled with the nyertesErtesites string and carrying the given message.
     */
    public static void sendStaticWinnerNotificationMessage(Context ctx, String message) {
        NotifyMgr.getInstance().post(ctx, ctx.getString(R.string.nyertesErtesites), message);
    }

    /**
     * Runnable that shows a toast on the main looper with the given text and duration.
     */
    private class SendToastMessages implements Runnable {

        private final Context stmContext;
        int duration;
        String message;
        public SendToastMessages(Context context, String text, int duration) {
            stmContext = context;
            this.duration = duration;
            this.message = text;
        }
        @Override
        public void run() {
            // The flag is read when the runnable runs, not when it is posted, so a setting changed
            // meanwhile takes effect.
            if (MainActivity.cbNotifyErtesitBoolean) {
                Toast toast = Toast.makeText(stmContext, message, duration);
                toast.show();
            }
        }
    }

    /**
     * Builds the label for the current lottoType; any value outside 0..4 gives an empty string, so
     * messages then start with the rest of the text.
     */
    public String getTipusSzoveg(){
        String tipusSzoveg = "";
        switch (lottoType){
            case 0: tipusSzoveg = "5-ös adatbázis"; break;
            case 1: tipusSzoveg = "6-os adatbázis"; break;
            case 2: tipusSzoveg = "7-es adatbázis"; break;
            case 3: tipusSzoveg = "JOK. adatbázis"; break;
            case 4: tipusSzoveg = "EuroJackpot adatbázis"; break;

        }
        return tipusSzoveg;
    }

    /**
     * Stores the current epoch milliseconds on success and 0 on failure through MainActivity.
     */
    private void saveDatabaseRefreshTime(boolean siker){
        long time = 0;
        if (siker) {
            Date datumOra = new Date();
            time = datumOra.getTime();
        }
        MainActivity.saveDatabaseRefreshTimeToPreferences(time);
    }

    /**
     * Same as saveDatabaseRefreshTime but for the jackpot amounts' refresh time.
     */
    private void saveVarhatoRefreshTime(boolean siker){
        long time = 0;
        if (siker) {
            Date datumOra = new Date();
            time = datumOra.getTime();
        }
        MainActivity.saveVarhatoRefreshTimeToPreferences(time);
    }
}
