/*
 * Tests what MainActivity does at startup: it queues one jackpot update and one download per game,
 * then shows status, jackpots and a hot/cold list once they have run. The tests also cover the
 * static flag and preference helpers, the date helpers in MainActivity and LottoDatabaseUpdate,
 * how notifications are posted and cancelled, and the two forms of BackgroundAlertDialog. Apart
 * from the first test, each test starts through startApp, which drops the queued services so that
 * each test runs only what it starts.
 */
package com.evdevo.lotto.radar;

import static lottosite.AndroidHost.nextAppActivity;
import static lottosite.AndroidHost.runServices;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lottosite.AndroidHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsUpdatesJackpotsAndHotCold() {
        AndroidHost.wifi();
        // The activity is built directly rather than through startApp, so the services it queued
        // are kept and inspected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
        assertEquals(6, started.size());
        assertEquals("com.evdevo.lotto.radar.action.VARHATONYEREMENYUPDATE", started.get(0).getAction());
        for (int i = 0; i < 5; i++) {
            assertEquals("com.evdevo.lotto.radar.action.ADATLETOLTES", started.get(i + 1).getAction());
            assertEquals(i, started.get(i + 1).getIntExtra("com.evdevo.lotto.radar.extra.PARAM1", -1));
            // Each download carries a handler extra through which the service reports back to the
            // activity.
            assertNotNull(started.get(i + 1).getParcelableExtra("handler"));
        }
        // Each intent is handled synchronously. Idling the main looper then delivers the messages
        // posted back to the activity.
        for (Intent i : started) Robolectric.buildIntentService(LottoDatabaseUpdate.class, i).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        String statusz = ((TextView) main.findViewById(R.id.tvStatusz)).getText().toString();
        assertTrue(statusz, statusz.contains("Ötöslottó: kész (1274 byte)"));
        assertTrue(statusz, statusz.endsWith("Eurojackpot: kész (1502 byte)\n"));
        String varhato = ((TextView) main.findViewById(R.id.tvVarhato)).getText().toString();
        assertTrue(varhato, varhato.contains("Ötöslottó: 2,4 milliárd Ft") && varhato.contains("Eurojackpot: 46,5 milliárd Ft"));
        ListView hotCold = main.findViewById(R.id.lvHotCold);
        DataHotCold fejlec = (DataHotCold) hotCold.getAdapter().getItem(0);
        DataHotCold elso = (DataHotCold) hotCold.getAdapter().getItem(1);
        // Item 0 is the header row, and item 1 is the most frequent number overall (8, drawn three
        // times).
        assertEquals(0, fejlec.allSorsz);
        assertEquals("8", elso.allNum);
        assertEquals("3 db", elso.allDb);
        // Once all five downloads have succeeded, no game is on its first update any more.
        assertArrayEquals(new boolean[5], MainActivity.isFirstUpdate());
    }

    @Test
    public void firstUpdateAndJackpotFreshnessRules() {
        startApp();
        assertArrayEquals(new boolean[]{true, true, true, true, true}, MainActivity.isFirstUpdate());
        // Game code 7 clears index 2, since codes 5 to 9 map to indexes 0 to 4.
        MainActivity.firstUpdateIsOk(7);
        assertArrayEquals(new boolean[]{true, true, false, true, true}, MainActivity.isFirstUpdate());

        assertTrue("never refreshed", MainActivity.varhatoNotFreshedInXMinutes());
        MainActivity.saveVarhatoRefreshTimeToPreferences(new Date().getTime());
        assertFalse("fresh", MainActivity.varhatoNotFreshedInXMinutes());
        // A time one minute past VARHATO_FRISSITES_PERC counts as stale.
        MainActivity.saveVarhatoRefreshTimeToPreferences(new Date().getTime() - (MainActivity.VARHATO_FRISSITES_PERC + 1) * 60_000L);
        assertTrue("stale", MainActivity.varhatoNotFreshedInXMinutes());
    }

    @Test
    public void dateHelpers() {
        assertEquals("péntek", MainActivity.getAktNapFromHuzasDatum("2024.05.10."));
        assertEquals("kedd", MainActivity.getAktNapFromHuzasDatum("2026.12.15."));
        // A date that cannot be parsed gives an empty day name.
        assertEquals("", MainActivity.getAktNapFromHuzasDatum("nincs"));

        // The draw date in the given week is returned with ISO-style weeks. Week 1 of 2021 starts
        // on Monday 2021.01.04, so the ötös Saturday is 2021.01.09. The hatos Sunday of week 1 of
        // 2026 is 2026.01.04, and the hetes Wednesday of week 53 of 2026 is 2026.12.30.
        assertEquals("2021.01.09.", LottoDatabaseUpdate.getDateByWeekZsolt(5, 2021, 1));
        assertEquals("2026.01.04.", LottoDatabaseUpdate.getDateByWeekZsolt(6, 2026, 1));
        assertEquals("2026.12.30.", LottoDatabaseUpdate.getDateByWeekZsolt(7, 2026, 53));

        // The German locale numbers weeks from Monday, as the helper expects. The comparison uses
        // year*100+week, so it holds across a year's end.
        Calendar most = Calendar.getInstance(Locale.GERMANY);
        int ezAHet = most.getWeekYear() * 100 + most.get(Calendar.WEEK_OF_YEAR);
        most.add(Calendar.WEEK_OF_YEAR, 1);
        int jovoHet = most.getWeekYear() * 100 + most.get(Calendar.WEEK_OF_YEAR);
        int[] kovetkezo = LottoDatabaseUpdate.getNextGameWeek(9);
        int het = kovetkezo[0] * 100 + kovetkezo[1];
        // Depending on whether this week's draws are already past, the next euro week is either
        // this week or the next one.
        assertTrue(het + " " + ezAHet, het == ezAHet || het == jovoHet);
    }

    @Test
    public void notificationsArePostedAndCancelled() {
        startApp();
        LottoDatabaseUpdate.startSilentActionLetolt(app, 0, "");
        runServices();
        // Together with the success notification from the download, this makes two notifications.
        LottoDatabaseUpdate.sendStaticWinnerNotificationMessage(app, "2026.12.05. 49. hét - Két találat");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(2, posted.size());
        List<String> szovegek = new ArrayList<>();
        for (Notification n : posted) {
            szovegek.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        assertTrue(szovegek.toString(), szovegek.contains("Lottó figyelő: 5-ös adatbázis frissítés sikeres!"));
        assertTrue(szovegek.toString(), szovegek.contains("Nyertes szelvény!: 2026.12.05. 49. hét - Két találat"));

        LottoDatabaseUpdate.staticNotificationCanceller(app);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void winDialogFromTheTicketCheckClosesWithEitherButton() {
        startApp();
        LottoDatabaseUpdate.startSilentActionLetolt(app, 0, "");
        runServices();
        // The ticket hits 8 and 13 of the 2026.12.05. draw, which is two hits at the CSV's "2 840
        // Ft".
        ticket(5, 49, 2026, 1, 8, 13, 1, 2, 3);
        LottoDatabaseUpdate.MegjatszottNyeroszamEllenor(app);
        Intent nyertes = nextAppActivity();

        for (int gomb : new int[]{R.id.btBezar, R.id.btBezar2}) {
            // The same intent opens a fresh dialog for each button, and both buttons finish it.
            ActivityController<BackgroundAlertDialog> dialog =
                    Robolectric.buildActivity(BackgroundAlertDialog.class, nyertes).setup();
            assertEquals("Gratulálunk!\nNyertes szelvényt találtunk az 5-ös lottón!\n\n2026.12.05. 49. hét \n Két találat: 2,840 Ft.\n",
                    ((TextView) dialog.get().findViewById(R.id.tvSzoveg)).getText().toString());
            dialog.get().findViewById(gomb).performClick();
            assertTrue(dialog.get().isFinishing());
        }
        // The ticket check queued only one dialog.
        assertNull(nextAppActivity());
    }

    @Test
    public void warningDialogShowsItsTextUnderFigyelem() {
        Intent figyelmeztetes = new Intent(app, BackgroundAlertDialog.class)
                .putExtra("nyeremeny", "a-b").putExtra("tipus", 9).putExtra("Figyelmeztetes", true);
        BackgroundAlertDialog dialog = Robolectric.buildActivity(BackgroundAlertDialog.class, figyelmeztetes).setup().get();
        assertEquals("FIGYELEM!", ((TextView) dialog.findViewById(R.id.dialogheader)).getText().toString());
        assertEquals("a-b", ((TextView) dialog.findViewById(R.id.tvSzoveg)).getText().toString());
        assertEquals(30, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }
}
