/*
 * Before each test, the base class points the app's "lotto.site" system property at a local HTTP
 * server that serves stubs/site. That server is started once and shared by every test. serve
 * switches the property to a server over another folder for one test and stops that server
 * afterwards. startApp, rows and ticket give tests a running MainActivity on Wi-Fi, table row
 * counts and inserted played tickets, each opening and closing DBAdapter_SzerencseMoncsi itself.
 */
package com.evdevo.lotto.radar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import lottosite.AndroidHost;
import lottosite.LottoSiteStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric against the site stand-in over stubs/site. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The field is static, so one server on one port serves every test in the run, and it is never
     * stopped.
     */
    private static HttpServer sampleSite;
    private HttpServer ownSite;
    Application app;

    @Before
    public void pointAtSampleSite() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which the next line reads back into the URL.
        if (sampleSite == null) sampleSite = LottoSiteStub.start(Paths.get("stubs/site"), 0);
        // The property is reset before every test so a folder set by serve in an earlier test does
        // not carry over.
        System.setProperty("lotto.site", "http://127.0.0.1:" + sampleSite.getAddress().getPort());
    }

    @After
    public void stopOwnSite() {
        // Only the server started by serve is stopped; the shared sample server stays up.
        if (ownSite != null) ownSite.stop(0);
    }

    /** Points the app at a site over folder. */
    void serve(Path folder) throws IOException {
        ownSite = LottoSiteStub.start(folder, 0);
        System.setProperty("lotto.site", "http://127.0.0.1:" + ownSite.getAddress().getPort());
    }

    /** The app's start on Wi-Fi; the service intents it queued are dropped. */
    MainActivity startApp() {
        // Wi-Fi is set before the activity is built, because the updates it queues check the
        // network type (see SiteTest).
        AndroidHost.wifi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up the activity queues its own update services. Dropping them means a test runs
        // only the services it starts itself.
        shadowOf(app).clearStartedServices();
        return main;
    }

    long rows(String table) {
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(app).open();
        long rows = DatabaseUtils.queryNumEntries(db.db, table);
        db.close();
        return rows;
    }

    /** A played ticket: game code, first week, its year, weeks played, numbers, Joker number. */
    long ticket(int tipus, int het, int ev, int hetek, int... szamok) {
        ContentValues sor = new ContentValues();
        sor.put("tipus", tipus);
        sor.put("het", het);
        sor.put("ev", ev);
        sor.put("hetekSzama", hetek);
        // The numbers fill szam1, szam2 and so on in order; any columns past the given count are
        // left unset.
        for (int i = 0; i < szamok.length; i++) sor.put("szam" + (i + 1), szamok[i]);
        // Every ticket gets the same Joker string.
        sor.put("jokerSzam", "1234567");
        DBAdapter_SzerencseMoncsi db = new DBAdapter_SzerencseMoncsi(app).open();
        // Returns the new row's id, or -1 if the insert fails.
        long id = db.db.insert(DBAdapter_SzerencseMoncsi.MEGJATSZOTT, null, sor);
        db.close();
        return id;
    }
}
