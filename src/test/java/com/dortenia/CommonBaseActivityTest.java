/*
 * Drives CommonBaseActivity on Robolectric and checks what it does through logs, preferences and
 * shadow state. setUp fixes the ANDROID_ID and starts a ReportServer on a free port, pointing
 * Java's HTTP proxy properties at it so the app's device report reaches it; tearDown stops the
 * server after each test. launch builds the activity from the launcher intent and keeps its
 * controller for the lifecycle tests; it can store a devicemd5 first so that no report is sent.
 * Messages to Unity are read back from the "Unity" log tag. Report replies come from the "lylx"
 * tag, which replies polls because they arrive on another thread.
 */
package com.dortenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Button;

import com.zhwq.jyjh.PullService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ReportServer server;
    private ActivityController<CommonBaseActivity> controller;

    @Before
    public void setUp() throws IOException {
        // Fixed so that every test can expect the device field "a|abc123".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        // Port 0 lets the system pick a free port, which port() reads back for the proxy setting
        // below.
        server = new ReportServer(0);
        // Only the proxy host and port change, so the request keeps its own URL and the server
        // still matches it by its /single/device/run path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the app as Android does; a device already reported sends no report. */
    private CommonBaseActivity launch(boolean reported) {
        // A stored devicemd5 is what makes a launch skip the report, as the second launch in the
        // first test shows. commit writes it before the activity is built.
        if (reported) prefs().edit().putString("devicemd5", "reported").commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.dortenia");
        // setup runs the whole sequence from create to resume. The controller is kept in a field
        // so later tests can pause, stop, restart and destroy the same activity.
        controller = Robolectric.buildActivity(CommonBaseActivity.class, launcher).setup();
        return controller.get();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE);
    }

    private static List<String> logs(String tag) {
        // Messages pile up across launches within a test until ShadowLog.clear, which several
        // tests call to drop launch-time output.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Waits for the report server's first n replies, as the app logs them. */
    private static List<String> replies(int n) throws InterruptedException {
        List<String> replies = List.of();
        // Polls every 50 ms for up to 200 rounds, about 10 s, and stops as soon as n replies are
        // seen. On timeout it returns what it has, so the caller's assertEquals fails instead of
        // hanging.
        for (int i = 0; i < 200 && replies.size() < n; i++) {
            Thread.sleep(50);
            // Lines containing func= are dropped so only the reply text remains: "sendphonedate
            // :success" yields "success", and a line with nothing after the colon yields "".
            replies = logs("lylx").stream().filter(m -> m.startsWith("sendphonedate :") && !m.contains("func="))
                    .map(m -> m.substring("sendphonedate :".length())).collect(Collectors.toList());
        }
        return replies;
    }

    private static NetworkInfo network(int type, int subtype, NetworkInfo.State state) {
        // The network is marked available; only type, subtype and state vary between the tests'
        // cases.
        return ShadowNetworkInfo.newInstance(null, type, subtype, true, state);
    }

    @Test
    public void firstLaunchReportsTheDeviceAndLaterLaunchesDoNot() throws Exception {
        // In seconds, to match roleCTime; the 5 s window absorbs the time launch takes.
        long now = System.currentTimeMillis() / 1000;
        CommonBaseActivity activity = launch(false);
        assertTrue(Math.abs(Long.parseLong(activity.roleCTime) - now) < 5);
        // With no stored devicemd5, the first launch posts one report, and the server answers it
        // with "success".
        assertEquals(List.of("success"), replies(1));
        assertEquals("a|abc123", server.reports.get(0).get("device"));
        assertEquals("101", server.reports.get(0).get("location"));
        // The activity stores this hash after a "success" reply, and the stored value is what
        // keeps the next launch from reporting.
        assertEquals("fa5c6c78a2a1e8669fafb8794e2d51bd", prefs().getString("devicemd5", ""));
        launch(false);
        assertTrue(logs("lylx").contains("no isfirst enter"));
        // Still one report, because the second launch only logged "no isfirst enter".
        assertEquals(1, server.reports.size());
    }

    /** A device on which reading the serial number fails. */
    @Implements(value = SystemProperties.class, isInAndroidSdk = false)
    public static class UnreadableSerial extends ShadowSystemProperties {
        @Implementation
        protected static String native_get(String key, String def) {
            // A read of ro.serialno throws SecurityException. Every other key goes through the
            // default shadow, so the rest of the device reads normally.
            if (key.equals("ro.serialno")) throw new SecurityException(key);
            return ShadowSystemProperties.native_get(key, def);
        }
    }

    @Test
    @Config(shadows = UnreadableSerial.class)
    public void unreadableSerialFallsBackToAndroidId() throws Exception {
        launch(false);
        assertEquals(List.of("success"), replies(1));
        // The device field matches the readable-serial case, so the report is built from the
        // ANDROID_ID set in setUp.
        assertEquals("a|abc123", server.reports.get(0).get("device"));
    }

    @Test
    public void reportWithNoServerIsSentAgainAtNextLaunch() throws Exception {
        // With the server down the POST fails: the app logs an empty reply, stores no devicemd5,
        // and so reports again on the next launch.
        server.stop();
        launch(false);
        assertEquals(List.of(""), replies(1));
        assertEquals("", prefs().getString("devicemd5", ""));
        launch(false);
        // Logs are not cleared between the two launches, so replies(2) sees both empty replies.
        assertEquals(List.of("", ""), replies(2));
    }

    @Test
    public void initReportsNetworkAndDeviceThenOnlyNetworkChanges() {
        CommonBaseActivity activity = launch(true);
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED);
        cm.setActiveNetworkInfo(wifi);
        cm.setBackgroundDataSetting(true); // as on a phone, where it is always true
        // The test expects Init to send the current network state first and the device info
        // second, and then to start PullService.
        activity.Init();
        List<String> unity = logs("Unity");
        assertEquals("SDK.ON_CHANGE_NET_STATE(wifi)", unity.get(0));
        // ON_GET_INFO carries tilde-separated fields. They end in the device id and in the
        // devicemd5 that launch(true) stored, here "reported".
        assertTrue(unity.get(1), unity.get(1).matches("SDK\\.ON_GET_INFO\\(robolectric~15~[^~]+~\\d+~a\\|abc123~reported\\)"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PullService.class.getName(), service.getComponent().getClassName());
        // PullService.onStartCommand saves this extra into its preferences.
        assertEquals(CommonBaseActivity.class.getName(), service.getStringExtra("mainActivityName"));

        // Clears Init's messages so that only the broadcasts' output is compared below.
        ShadowLog.clear();
        // Five states give three messages. The first wifi is sent even though Init already
        // reported wifi. The repeated wifi and the repeated null send nothing, and the LTE network
        // sends "4g".
        for (NetworkInfo info : new NetworkInfo[]{wifi, wifi, null, null,
                network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.State.CONNECTED)}) {
            cm.setActiveNetworkInfo(info);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs the receiver on the main looper before the next state is set; otherwise later
            // states would overwrite earlier ones unseen.
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(List.of("SDK.ON_CHANGE_NET_STATE(wifi)", "SDK.ON_CHANGE_NET_STATE(null)",
                "SDK.ON_CHANGE_NET_STATE(4g)"), logs("Unity"));
    }

    @Test
    public void netStateFollowsTypeAndSubtype() {
        CommonBaseActivity activity = launch(true);
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        int mobile = ConnectivityManager.TYPE_MOBILE;
        NetworkInfo[] networks = {
                network(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED),
                network(mobile, TelephonyManager.NETWORK_TYPE_EDGE, NetworkInfo.State.CONNECTED),
                network(mobile, TelephonyManager.NETWORK_TYPE_UMTS, NetworkInfo.State.CONNECTED),
                network(mobile, TelephonyManager.NETWORK_TYPE_HSDPA, NetworkInfo.State.CONNECTED),
                network(mobile, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.State.CONNECTED),
                network(mobile, TelephonyManager.NETWORK_TYPE_NR, NetworkInfo.State.CONNECTED),
                network(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.DISCONNECTED),
                null};
        // EDGE maps to "2g", UMTS and HSDPA to "3g", and LTE to "4g". An NR network, a
        // disconnected wifi network and no network at all give "null".
        String[] states = {"wifi", "2g", "3g", "3g", "4g", "null", "null", "null"};
        for (int i = 0; i < networks.length; i++) {
            cm.setActiveNetworkInfo(networks[i]);
            assertEquals(states[i], activity.GetNetState());
        }
        // The test expects each earlier call to have sent one message, the repeated "3g" included,
        // so the LTE case's "4g" is the fifth.
        assertEquals("SDK.ON_CHANGE_NET_STATE(4g)", logs("Unity").get(4));
    }

    @Test
    public void roleInfoTakesNineSpaceSeparatedFields() {
        CommonBaseActivity a = launch(true);
        // The fields are taken in order: roleId, roleName, roleLevel, zoneId, zoneName, balance,
        // vip, partyName, roleCTime.
        a.CreateRole("1001 李白 30 5 五區 888 3 青蓮 1700000000");
        assertEquals(List.of("1001", "李白", "30", "5", "五區", "888", "3", "青蓮", "1700000000"),
                List.of(a.roleId, a.roleName, a.roleLevel, a.zoneId, a.zoneName, a.balance, a.vip, a.partyName, a.roleCTime));
        // UpdatePlayerInfo takes the same nine-field format and overwrites every field, roleId
        // included.
        a.UpdatePlayerInfo("1001 杜甫 31 6 六區 999 4 浣花 1700000001");
        assertEquals(List.of("1001", "杜甫", "31", "6", "六區", "999", "4", "浣花", "1700000001"),
                List.of(a.roleId, a.roleName, a.roleLevel, a.zoneId, a.zoneName, a.balance, a.vip, a.partyName, a.roleCTime));
        // UpdateLevel takes an int and stores it as the roleLevel string.
        a.UpdateLevel(32);
        assertEquals("32", a.roleLevel);
    }

    /** Plays the media store: the DATA column and the picture's bytes. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before
         * registering the provider.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row holding a DATA path, whatever the projection. Its
            // file name, cat.jpg, is the name the copy is expected to have.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/storage/emulated/0/DCIM/cat.jpg"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves the temp file for any URI, so reading the picked content URI yields exactly
            // the bytes the test wrote.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPictureIsCopiedIntoPicturesAndSentToUnity() throws IOException {
        CommonBaseActivity activity = launch(true);
        activity.OpenAlbum();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album pick uses request code 1, and the results below are delivered to that request.
        assertEquals(1, pick.requestCode);

        // Five bytes that open with the JPEG start-of-image marker; the copy must match them byte
        // for byte.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        MediaStoreProvider.picture = File.createTempFile("picked", ".jpg");
        Files.write(MediaStoreProvider.picture.toPath(), bytes);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick sends nothing to Unity.
        assertEquals(List.of(), logs("Unity"));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Named after the last segment of the DATA path, inside the app's external Pictures
        // directory.
        File copy = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cat.jpg");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // Unity receives the copy's path through OnOpenAlbum.
        assertEquals(List.of("SDK.OnOpenAlbum(" + copy.getPath() + ")"), logs("Unity"));
    }

    @Test
    public void exitAsksOnceAndSureCallsTheListener() {
        CommonBaseActivity activity = launch(true);
        activity.Exit();
        activity.Exit();
        shadowOf(getMainLooper()).idle();
        // Two Exit calls made before the looper runs still show only one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the next Exit shows a second one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        activity.Exit();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The listener throws, so the System.exit that follows it does not end the test JVM.
        activity.exitListener = () -> {
            throw new IllegalStateException("onSureExit");
        };
        Button sure = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("確定", sure.getText().toString());
        // The listener's work runs when the looper idles, so its exception surfaces from idle on
        // the next line.
        sure.performClick();
        assertThrows("onSureExit", IllegalStateException.class, () -> shadowOf(getMainLooper()).idle());
    }

    @Test
    public void popupDialogRetrySendsUnityClickRetry() {
        CommonBaseActivity activity = launch(true);
        // The first space-separated word becomes the positive button's label, and the text after
        // it becomes the message.
        activity.PopupDialog("重試 網絡連接失敗");
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("網絡連接失敗", shadowOf(dialog).getMessage().toString());
        // Without leave to draw over other apps, a system window type would make show() fail.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
        Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("重試", retry.getText().toString());
        retry.performClick();
        shadowOf(getMainLooper()).idle();
        // Clicking retry sends ON_CLICK_RETRY with an empty argument.
        assertEquals(List.of("SDK.ON_CLICK_RETRY()"), logs("Unity"));

        // With overlay permission granted, the dialog switches to TYPE_APPLICATION_OVERLAY.
        ShadowSettings.setCanDrawOverlays(true);
        activity.PopupDialog("重試 網絡連接失敗");
        shadowOf(getMainLooper()).idle();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
    }

    @Test
    public void shieldPushTurnsPushOffAndOn() {
        CommonBaseActivity activity = launch(true);
        // Created so that PullService.GetInstance is non-null while ShieldPush runs.
        ServiceController<PullService> service = Robolectric.buildService(PullService.class).create();
        SharedPreferences push = service.get().getSharedPreferences("PullService", Activity.MODE_PRIVATE);
        activity.ShieldPush("true");
        // ShieldPush inverts its argument: "true" stores isPush false and "false" stores true.
        // Each default is the opposite of the expected value, so a missing write fails the check.
        assertFalse(push.getBoolean("isPush", true));
        activity.ShieldPush("false");
        assertTrue(push.getBoolean("isPush", false));
        // Destroying the service clears its static instance, so it doesn't carry into later tests.
        service.destroy();
    }

    @Test
    public void lifecycleMarksBackgroundAndSavesLoginTime() {
        long before = System.currentTimeMillis();
        launch(true);
        controller.pause().stop();
        // With no running service, stopping sets the background flag and starts PullService with a
        // lastLoginTime extra.
        assertTrue(PullService.isAppOnBackgound);
        assertTrue(shadowOf(app).getNextStartedService().getLongExtra("lastLoginTime", 0) >= before);
        controller.restart().resume();
        // Restarting and resuming the activity clears the flag again.
        assertFalse(PullService.isAppOnBackgound);

        // Once the service exists, the next stop saves the time straight into its preferences and
        // starts nothing.
        ServiceController<PullService> service = Robolectric.buildService(PullService.class).create();
        controller.pause().stop();
        SharedPreferences saved = service.get().getSharedPreferences("PullService", Activity.MODE_PRIVATE);
        assertTrue(saved.getLong("lastLoginTime", 0) >= before);
        assertNull(shadowOf(app).getNextStartedService());
        service.destroy();
        // With the service destroyed, destroying the activity again starts it with the
        // lastLoginTime extra.
        controller.destroy();
        assertTrue(shadowOf(app).getNextStartedService().getLongExtra("lastLoginTime", 0) >= before);
    }

    @Test
    public void packageAndVersionComeFromTheManifest() {
        CommonBaseActivity activity = launch(true);
        // Robolectric's device has no external storage until one is added.
        ShadowEnvironment.addExternalDir("sdcard");
        activity.getPackage();
        // The message joins the expansion-file name main.<versionCode>.<package>.obb and the OBB
        // directory with "|"; the manifest's versionCode is 12 here.
        assertEquals(List.of("SDK.onPackage(main.12.com.dortenia.obb|" + activity.getObbDir().getAbsolutePath() + ")"),
                logs("Unity"));
        assertEquals(12, activity.getversion());
        activity.getVersionCode(activity);
        // getVersionCode stores the same manifest versionCode in the versioncode field.
        assertEquals(12, activity.versioncode);
    }

    @Test
    public void reStartAppRelaunchesAndKillsItsProcess() {
        CommonBaseActivity activity = launch(true);
        activity.reStartApp();
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonBaseActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch targets this activity with FLAG_ACTIVITY_CLEAR_TOP, and the app then kills
        // its own process.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void setClipboardHoldsTheText() {
        CommonBaseActivity activity = launch(true);
        activity.setClipboard("邀請碼 A1B2");
        shadowOf(getMainLooper()).idle();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("邀請碼 A1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void getFromAssetsReadsTextOrEmpty() {
        CommonBaseActivity activity = launch(true);
        // The asset text comes back whole, trailing newline included. A missing asset gives ""
        // rather than an exception.
        assertEquals("hello asset\n", activity.getFromAssets("hello.txt"));
        assertEquals("", activity.getFromAssets("missing.txt"));
    }

    @Test
    public void speakingAsksForTheMicrophoneFirst() {
        CommonBaseActivity activity = launch(true);
        // Without RECORD_AUDIO the activity requests it with request code 1 and does not start
        // speaking.
        activity.onBeginSpeaking();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertFalse(logs("lylx").contains("语音SDK----开始说话"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onBeginSpeaking();
        activity.onStopSpeaking();
        // Once the permission is granted, both starting and stopping log their lines.
        assertTrue(logs("lylx").containsAll(List.of("语音SDK----开始说话", "语音SDK----录音结束")));
    }

    @Test
    public void manifestMetaIsValueOrNull() {
        CommonBaseActivity activity = launch(true);
        assertEquals("true", CommonBaseActivity.getManifestMeta(activity, "unityplayer.SkipPermissionsDialog"));
        // A key absent from the manifest's meta-data gives null.
        assertNull(CommonBaseActivity.getManifestMeta(activity, "absent"));
    }

    @Test
    public void channelHooksOnlyLog() {
        CommonBaseActivity activity = launch(true);
        // Clears launch output so that only the hooks' own log lines are compared.
        ShadowLog.clear();
        activity.Login();
        activity.Login("qq");
        activity.LoginOut();
        activity.ShowCenter();
        activity.Pay("648");
        assertEquals(List.of("CommanBaseActivity.Login", "CommanBaseActivity.LoginBylatform", "CommanBaseActivity.LoginOut",
                "CommanBaseActivity.ShowCenter", "CommanBaseActivity.Pay: 648"), logs("lylx"));
        // None of these hooks sends anything to Unity.
        assertEquals(List.of(), logs("Unity"));
    }
}
