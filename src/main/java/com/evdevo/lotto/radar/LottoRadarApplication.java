/*
 * Runs before any activity or service of the process, so the statics that MainActivity's helpers,
 * the service and the dialog read are already set when they start.
 */
package com.evdevo.lotto.radar;

import android.app.Application;
import android.content.Context;

/**
 * Sets MainActivity's statics (the app's context and its "LottoRadar" settings) when the process
 * starts, so the silent updates, the jackpot refresh and the dialog also run with no activity.
 */
public class LottoRadarApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MainActivity.appContext = getApplicationContext();
        MainActivity.sharedPreferences = getSharedPreferences("LottoRadar", Context.MODE_PRIVATE);
        // Defaults to true when the setting has never been saved.
        MainActivity.cbNotifyErtesitBoolean = MainActivity.sharedPreferences.getBoolean("cbNotifyErtesit", true);
    }
}
