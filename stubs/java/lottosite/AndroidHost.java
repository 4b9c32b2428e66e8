// Stand-in for the Android host, for the README's start: it starts LottoSiteStub on a free port over
// the folder given, points the app at it (lotto.site), and under Robolectric does the host's part
// only: a phone at home on Wi-Fi, MainActivity created, each service intent the app starts handed to
// LottoDatabaseUpdate until none is left, each activity it starts opened. It prints what the screens
// and the notifications show, then ends.
package lottosite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevo.lotto.radar.BackgroundAlertDialog;
import com.evdevo.lotto.radar.LottoDatabaseUpdate;
import com.evdevo.lotto.radar.MainActivity;
import com.evdevo.lotto.radar.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidHost {

    public static void main(String[] args) throws Exception {
        HttpServer site = LottoSiteStub.start(Paths.get(args[0]), 0);
        System.setProperty("lotto.site", "http://127.0.0.1:" + site.getAddress().getPort());
        Result result = JUnitCore.runClasses(AndroidHost.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Sets the phone on a connected Wi-Fi network. */
    public static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Hands each started service intent to LottoDatabaseUpdate, then lets the main thread run. */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent service; (service = app.getNextStartedService()) != null; ) {
            // Every started service intent is handed to LottoDatabaseUpdate, whatever component it
            // names, unlike Android, which starts the service the intent points at. The main
            // looper is idled after each one so that work posted to the main thread runs before
            // the next intent.
            Robolectric.buildIntentService(LottoDatabaseUpdate.class, service).handleIntent();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the app started, passing over the system's own (such as a permission request). */
    public static Intent nextAppActivity() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component are dropped here, whereas Android would resolve such
            // implicit intents to a matching activity or system screen.
            if (started.getComponent() != null) return started;
        }
        return null;
    }

    @Test
    public void run() {
        wifi();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runServices();

        System.out.println("===== MainActivity =====");
        System.out.println(((TextView) main.findViewById(R.id.tvStatusz)).getText());
        System.out.println(((TextView) main.findViewById(R.id.tvVarhato)).getText());
        ListView hotCold = main.findViewById(R.id.lvHotCold);
        for (int i = 0; i < hotCold.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) hotCold.getAdapter().getView(i, null, hotCold);
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                line.append(String.format("%-16s", ((TextView) row.getChildAt(c)).getText()));
            }
            System.out.println(line.toString().trim());
        }

        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = nextAppActivity()) != null; ) {
            // Every activity the app starts is built as BackgroundAlertDialog, whatever class the
            // intent names, unlike Android.
            Activity dialog = Robolectric.buildActivity(BackgroundAlertDialog.class, started).setup().get();
            System.out.println("===== BackgroundAlertDialog =====");
            System.out.println(((TextView) dialog.findViewById(R.id.dialogheader)).getText());
            System.out.println(((TextView) dialog.findViewById(R.id.tvSzoveg)).getText());
        }

        System.out.println("===== Notifications =====");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
