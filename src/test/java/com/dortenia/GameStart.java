package com.dortenia;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity game's part on Robolectric's device and prints the app's log, with
 * what reached Unity under the tag "Unity". Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void play() throws InterruptedException {
        ShadowLog.stream = System.out;
        // What a phone has and Robolectric's device lacks: an ANDROID_ID and external storage.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c2e1b7d4e60");
        ShadowEnvironment.addExternalDir("sdcard");
        // Android launches the app through its launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dortenia");
        CommonBaseActivity game = Robolectric.buildActivity(CommonBaseActivity.class, launch).setup().get();
        // The game's scripts then call:
        game.Init();
        game.getPackage();
        // The first-launch report answers on its own thread.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("lylx").stream()
                .noneMatch(l -> l.msg.startsWith("sendphonedate :") && !l.msg.contains("func=")); i++)
            Thread.sleep(50);
    }
}
