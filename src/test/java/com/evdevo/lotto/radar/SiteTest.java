/*
 * Tests the update service against HTTP sites, covering progress and done messages, silent and
 * backup updates, and the Wi-Fi rule. It also covers failed downloads and the debug log, jackpot
 * refresh timing, and single-draw fetches from the mobile pages. Results are read from the
 * messages collected by messenger, from posted notifications, from table row counts and from
 * MainActivity.sharedPreferences. A test that calls serve with an empty temporary folder points
 * the app at a site where every request fails.
 */
package com.evdevo.lotto.radar;

import static lottosite.AndroidHost.nextAppActivity;
import static lottosite.AndroidHost.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lottosite.AndroidHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SiteTest extends AppTestBase {

    @Rule
    public TemporaryFolder emptySite = new TemporaryFolder();

    private final List<Bundle> uzenetek = new ArrayList<>();
    /**
     * The handler runs on the main looper and stores a copy of each message's data, because a
     * Message is recycled after it is handled.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        uzenetek.add(new Bundle(msg.getData()));
        return true;
    }));

    private List<String> notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    @Test
    public void updateReportsDataProgressAndDone() throws Exception {
        startApp();
        LottoDatabaseUpdate.startActionLetolt(app, 3, "", messenger);
        runServices();
        assertEquals("progress", uzenetek.get(0).getString("messageType"));
        // The last three messages are the 100% progress report for the joker (type 3), the
        // last-update text and then updateDone with the downloaded size.
        Bundle progress = uzenetek.get(uzenetek.size() - 3);
        assertEquals("100", progress.getString("progress"));
        assertEquals(3, progress.getInt("lottoType"));
        assertEquals("utolsó frissítés ideje: ", uzenetek.get(uzenetek.size() - 2).getString("message"));
        Bundle done = uzenetek.get(uzenetek.size() - 1);
        assertEquals("updateDone", done.getString("messageType"));
        assertEquals(680, done.getInt("downloadedSize"));
        assertEquals(6 + 1, rows("joker"));
        assertFalse(MainActivity.isFirstUpdate()[3]);
        assertTrue(MainActivity.sharedPreferences.getLong("databaseRefreshTime", 0) > 0);

        // a new row with a blank count is left out, and the row before it goes in once
        String sor = ";0 Ft;2;2 000 000 Ft;20;200 000 Ft;200;20 000 Ft;2000;2 000 Ft;1;2;3;4;5;6\n";
        Path cmsfiles = emptySite.newFolder("cmsfiles").toPath();
        // Because of where the strings join, the week 52 line gets the count "0", but the week 51
        // line starts ";;0 Ft" with an empty count. Only week 52 is added.
        Files.write(cmsfiles.resolve("joker.csv"), ("2026;52;2026.12.26.;0" + sor + "2026;51;2026.12.19.;" + sor)
                .getBytes(StandardCharsets.UTF_8));
        serve(emptySite.getRoot().toPath());
        LottoDatabaseUpdate.startActionLetolt(app, 3, "", messenger);
        runServices();
        assertEquals(6 + 1 + 1, rows("joker"));
    }

    @Test
    public void silentAndBackupUpdatesInsertTheirDraws() {
        AndroidHost.wifi();   // the app closed: no MainActivity
        LottoDatabaseUpdate.startSilentActionLetolt(app, 1, "");
        LottoDatabaseUpdate.startSilentActionLetoltFromBackup(app, 4, "");
        runServices();
        assertEquals(6 + 1, rows("hatos"));
        // The backup is read here in place of a download, and it adds three draws.
        assertEquals(3 + 1, rows("euro"));   // the backup copy holds the three newest draws
        assertEquals(2, notifications().size());
        // This is read straight from the "LottoRadar" preferences file, since the test starts no
        // activity.
        assertTrue(app.getSharedPreferences("LottoRadar", Context.MODE_PRIVATE).getLong("databaseRefreshTime", 0) > 0);
    }

    @Test
    public void noWifiMeansNoUpdateUnlessAnyNetworkIsAllowed() {
        startApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is active instead of Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        LottoDatabaseUpdate.startActionLetolt(app, 0, "", messenger);
        LottoDatabaseUpdate.startSilentActionLetolt(app, 0, "");
        runServices();
        String nincs = app.getString(R.string.noUpdatePossible);
        // The update with a messenger reports an error and then updateDone, while the silent one
        // posts the same text as a notification; no rows are added.
        assertEquals("error", uzenetek.get(0).getString("messageType"));
        assertEquals(nincs, uzenetek.get(0).getString("message"));
        assertEquals("updateDone", uzenetek.get(1).getString("messageType"));
        assertTrue(notifications().contains(nincs));
        assertEquals(0, rows("otos"));

        // Clearing "cbWifiFrissit" lets the silent update run on the mobile network.
        MainActivity.sharedPreferences.edit().putBoolean("cbWifiFrissit", false).commit();
        LottoDatabaseUpdate.startSilentActionLetolt(app, 0, "");
        runServices();
        assertEquals(12 + 1 + 1, rows("otos"));
    }

    @Test
    public void failedDownloadReportsErrorZeroTimeAndDebugLog() throws Exception {
        startApp();
        serve(emptySite.getRoot().toPath());
        LottoDatabaseUpdate.startSilentActionLetolt(app, 2, "");   // a new debug log goes through MediaStore
        runServices();
        // The log file is written before the second failing run, and the run appends to it rather
        // than overwriting it, as the final assertion checks.
        File log = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LottoRadarDebug.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "korábbi\n".getBytes(StandardCharsets.UTF_8));
        // A non-zero refresh time shows that the failure resets it to 0.
        MainActivity.saveDatabaseRefreshTimeToPreferences(12345L);
        LottoDatabaseUpdate.startActionLetolt(app, 2, "", messenger);
        runServices();
        assertEquals("error", uzenetek.get(uzenetek.size() - 2).getString("messageType"));
        assertEquals(app.getString(R.string.downloadError), uzenetek.get(uzenetek.size() - 2).getString("message"));
        assertEquals(0, MainActivity.sharedPreferences.getLong("databaseRefreshTime", -1));
        // Index 2 is the hetes, which the notification calls "7-es".
        assertTrue(notifications().get(0).startsWith("7-es adatbázis frissítés sikertelen"));
        // A failed download leaves the game on its first update.
        assertTrue(MainActivity.isFirstUpdate()[2]);
        String naplo = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(naplo, naplo.startsWith("korábbi\n") && naplo.contains("Letöltés kész, eredmény: false"));
    }

    @Test
    public void jackpotsAreSavedFromThePageAndSkippedWhileFresh() throws Exception {
        AndroidHost.wifi();
        LottoDatabaseUpdate.startVarhatoNyeremenyUpdate(app);
        runServices();
        assertEquals("2,4 milliárd Ft", MainActivity.sharedPreferences.getString("OtosVarhato", ""));
        assertEquals("46,5 milliárd Ft", MainActivity.sharedPreferences.getString("EuroVarhato", ""));
        long mentve = MainActivity.sharedPreferences.getLong("varhatoRefreshTime", 0);
        // The time was saved within the last minute.
        assertTrue(new Date().getTime() - mentve < 60_000);

        serve(emptySite.getRoot().toPath());
        // The refresh time is still fresh, so the update is skipped and the failing site is never
        // asked; the time stays the same.
        LottoDatabaseUpdate.startVarhatoNyeremenyUpdate(app);
        runServices();
        assertEquals(mentve, MainActivity.sharedPreferences.getLong("varhatoRefreshTime", 0));

        MainActivity.saveVarhatoRefreshTimeToPreferences(1L);
        // A time of 1 ms makes the jackpots stale. The attempt fails and resets the time to 0, but
        // the saved jackpot texts are kept.
        LottoDatabaseUpdate.startVarhatoNyeremenyUpdate(app);
        runServices();
        assertEquals(0, MainActivity.sharedPreferences.getLong("varhatoRefreshTime", -1));
        assertEquals("2,4 milliárd Ft", MainActivity.sharedPreferences.getString("OtosVarhato", ""));
    }

    @Test
    public void mobilePageAddsOnlyANewerDrawAndLogsAMissingPage() throws Exception {
        startApp();
        MobilLetoltes.GetLastEuroFromMobile();
        assertEquals(1, rows("euro"));
        // Fetching the same euro draw again does not add a second row.
        MobilLetoltes.GetLastEuroFromMobile();
        assertEquals(1, rows("euro"));

        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(app).open();
        assertEquals("654,321.5 24,000,000", DatabaseUtils.stringForQuery(db.db, "SELECT ft51 || ' ' || ft50 FROM euro", null));
        // Storing a joker draw dated 2026.12.19. means the mobile page's draw is not newer, so the
        // fetch adds nothing.
        db.insertJokerData(Collections.singletonList(new DataJoker(2026, 51, "2026.12.19.",
                "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", 1, 2, 3, 4, 5, 6)));
        db.close();
        MobilLetoltes.GetLastJokerFromMobile();
        assertEquals(1, rows("joker"));

        File log = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LottoRadarDebug.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[0]);
        serve(emptySite.getRoot().toPath());
        // The static debug flag is turned off in a finally block so it cannot carry over into
        // other tests.
        MainActivity.DebugForMobile = true;
        try {
            MobilLetoltes.GetLastOtosFromMobile();
        } finally {
            MainActivity.DebugForMobile = false;
        }
        // The missing page adds no row and writes an error line to the emptied log instead.
        assertEquals(0, rows("otos"));
        String naplo = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(naplo, naplo.contains(" - otoslotto mobil letöltés hiba: HTTP error fetching URL"));
    }
}
