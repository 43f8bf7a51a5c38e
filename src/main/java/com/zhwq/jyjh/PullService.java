/*
 * Values reach the private "PullService" preferences file by two paths: start intents carry the
 * main activity name and last login time, while callers holding the service through GetInstance
 * write the login time and push setting directly. GetInstance returns non-null only between
 * onCreate and onDestroy, so the direct path works only while the service runs.
 */
package com.zhwq.jyjh;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/**
 * Keeps what the activity hands it (the main activity's class name, the last login time in ms and
 * whether push is on) in its SharedPreferences.
 */
public class PullService extends Service {
    public static boolean isAppOnBackgound = false;
    private static PullService instance;

    public static PullService GetInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart delivers a null intent. Only the extras that are present get
        // written, so a missing one keeps its stored value.
        if (intent != null) {
            SharedPreferences.Editor editor = prefs().edit();
            if (intent.hasExtra("mainActivityName"))
                editor.putString("mainActivityName", intent.getStringExtra("mainActivityName"));
            if (intent.hasExtra("lastLoginTime"))
                editor.putLong("lastLoginTime", intent.getLongExtra("lastLoginTime", 0));
            // commit writes synchronously, so the values are on disk before onStartCommand
            // returns.
            editor.commit();
        }
        return START_STICKY;
    }

    public void SaveLastLoginTime() {
        prefs().edit().putLong("lastLoginTime", System.currentTimeMillis()).commit();
    }

    public void IsPush(boolean push) {
        prefs().edit().putBoolean("isPush", push).commit();
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("PullService", MODE_PRIVATE);
    }
}
