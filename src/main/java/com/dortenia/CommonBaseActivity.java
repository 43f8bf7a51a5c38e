/*
 * Acts as the Unity player activity that answers the ISDK calls made from Unity, and sends results
 * back through U3DInterface. On creation it gathers device identifiers (serial or ANDROID_ID,
 * Wi-Fi MAC, model, OS version) into public fields. If no device hash is stored in the
 * "isfirstenter" preferences, it posts those identifiers once on a background thread and stores
 * the hash only on a "success" reply. Init reports the network type and device info to Unity,
 * registers a connectivity receiver and starts PullService; onStop, onResume and onDestroy mark
 * background state and save the last login time through that service. Role fields are filled from
 * space-separated strings, and dialogs are posted to the UI thread of UnityPlayer.currentActivity.
 */
package com.dortenia;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zhwq.jyjh.ISDK;
import com.zhwq.jyjh.MessageType;
import com.zhwq.jyjh.PullService;
import com.zhwq.jyjh.U3DInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CommonBaseActivity extends UnityPlayerActivity implements ISDK {
    /**
     * Role fields hold these defaults until CreateRole or UpdatePlayerInfo overwrites them from
     * the space-separated string Unity sends.
     */
    public String roleId = "0";
    public String roleName = "";
    public String roleLevel = "1";
    public String zoneId = "1";
    public String zoneName = "测试服";
    public String vip = "0";
    public String balance = "0";
    public String partyName = "无";
    protected boolean isOpenExit = false;
    public String roleCTime;//角色创建时间
    /**
     * Static, so one switch gates Print for every instance; while true, all Print calls reach
     * logcat under the tag "lylx".
     */
    private static boolean isDebug = true;
    private Activity mActivity;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private String textReslut;
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private String mEngineType = "cloud";

    // 日志输出
    public static void Print(String t) {
        if (isDebug) Log.d("lylx", t);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Print("CommanBaseActivity.onCreate");
        super.onCreate(bundle);
        // Must run before sendphonedate below, because the upload body and the device hash are
        // built from imei, MAC, sys_model and sys_version set here.
        Initmobileinfo();
        mActivity = this;
        mContext = this;
        sp=getSharedPreferences("isfirstenter",Activity.MODE_PRIVATE);
        // An empty value means no upload has yet got a "success" reply, so every launch retries
        // the upload until one does.
        devicemd5 =  sp.getString("devicemd5","");
        Print("记录的custom_devicemd5 :" + devicemd5);
        if (TextUtils.isEmpty(devicemd5)){
            Print("first enter");
            sendphonedate("101");
        }else {
            Print("no isfirst enter");
        }
        // Stored in seconds: 12345678 ms becomes "12345". CreateRole and UpdatePlayerInfo later
        // replace it with their ninth field.
        roleCTime = String.valueOf(System.currentTimeMillis() / 1000);
        mSharedPreferences=getSharedPreferences("com.zhwq.jyjh.xfyy", Activity.MODE_PRIVATE);
    }
    public void Initmobileinfo() {
        // CheckValue turns an empty or "null" id into "0", so imei is never empty after this line.
        imei = CheckValue(getTOtelId(this));
        sys_model = Build.MODEL;
        sys_version = Build.VERSION.RELEASE;
        WifiManager wifi = ((WifiManager) getSystemService(
                Context.WIFI_SERVICE));
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info != null)
            MAC = info.getMacAddress();
        // The wlan0 interface reading replaces any value taken from getConnectionInfo above; when
        // wlan0 gives nothing, MAC ends up as "0".
        MAC = CheckValue(getWifiMacAddress());
    }
    @Override
    protected void onDestroy() {
        SaveLastLoginTime();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag set by Init guards this call.
        if (receiverRegistered) unregisterReceiver(unityBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void Init() {
        Print("CommanBaseActivity.Init");
        // Sends the current network type to Unity at once, so Unity has a value before any
        // connectivity broadcast arrives.
        GetNetState();
        GetMobileInfo();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the first Init call and unregistered at destroy. It reports
        // the network state to Unity only when the network type changes.
        if (!receiverRegistered) registerReceiver(unityBroadcastReceiver, filter);
        receiverRegistered = true;
        Intent intent = new Intent(this, PullService.class);
        // getClass() gives the runtime class, so a subclass passes its own name rather than
        // CommonBaseActivity.
        intent.putExtra("mainActivityName", getClass().getName());
        startService(intent);
    }

    @Override
    public void Login() {
        // Login, Login(String), LoginOut, ShowCenter and Pay only write a log line here.
        Print("CommanBaseActivity.Login");
    }

    public void Login(String x) {
        Print("CommanBaseActivity.LoginBylatform");
    }

    public void LoginOut() {
        Print("CommanBaseActivity.LoginOut");
    }

    /**
     * Expects at least nine space-separated fields in this order: id, name, level, zone id, zone
     * name, balance, vip, party, creation time. With "7 Hero 3 2 S2 100 1 Guild 1234", roleId is
     * "7", partyName "Guild" and roleCTime "1234". Fewer fields throw
     * ArrayIndexOutOfBoundsException, and a space inside a value shifts every later field.
     */
    public void CreateRole(String jsons) {
        Print("CommanBaseActivity.CreateRole--" + jsons);
        String[] st=jsons.split(" ");
        roleId=st[0];
        roleName=st[1];
        roleLevel=st[2];
        zoneId=st[3];
        zoneName=st[4];
        balance=st[5];
        vip=st[6];
        partyName=st[7];
        roleCTime=st[8];
    }

    /**
     * Same nine-field layout and the same preconditions as CreateRole.
     */
    public void UpdatePlayerInfo(String jsons) {
        Print("CommanBaseActivity.UpdatePlayerInfo--" + jsons);
        String[] st=jsons.split(" ");
        roleId=st[0];
        roleName=st[1];
        roleLevel=st[2];
        zoneId=st[3];
        zoneName=st[4];
        balance=st[5];
        vip=st[6];
        partyName=st[7];
        roleCTime=st[8];
    }

    public void UpdateLevel(int lv) {
        Print("CommanBaseActivity.UpdateLevel:" + lv + "," + roleName);
        // Only the level changes, e.g. 15 becomes "15"; roleName is read just for the log.
        roleLevel = String.valueOf(lv);
    }

    public void ShowCenter() {
        Print("CommanBaseActivity.ShowCenter");
    }

    public void OpenAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 routes the pick to the matching branch in onActivityResult.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data is handled; a cancelled pick does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri path = data.getData();
            final String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Queries the DATA column of the picked image to learn its file path; only the first
            // row is read.
            Cursor cursor = getContentResolver().query(path,filePathColumn, null,null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Log.e("lylx","上传头像地址 : " + picturePath);

            // The copy lands in the app's external Pictures folder under the picked file's last
            // path segment, e.g. ".../DCIM/a.jpg" gives "<Pictures dir>/a.jpg".
            String filePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + picturePath.split("\\/")[picturePath.split("\\/").length-1];
            try {
                // The bytes come from the content URI stream, not from picturePath; picturePath
                // only supplies the file name.
                if (copyFile(picturePath,filePath,(FileInputStream) getContentResolver().openInputStream(path))) {
                    Log.e("lylx", "上传头像 androidQ 图片保存成功");
                    // Unity receives the copied path only when copyFile returns true.
                    U3DInterface.Call("OnOpenAlbum", filePath);
                    File fil = new File(filePath);
                    Log.e("lylx",  "file2:"+ fil.exists() + "   " + fil.canRead());
                }
            }catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies fis into newPath in 1024-byte chunks, overwriting any existing file, then closes both
     * streams and returns true. Any exception prints its trace and gives false.
     */
    public boolean copyFile(String oldPath, String newPath, FileInputStream fis) {
        try {
            FileOutputStream fos = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            Log.e("lylx", "copyFile:  finish ");
            fis.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void Exit() {
        // isOpenExit stops a second exit dialog from being stacked. It is set before the dialog is
        // posted to the UI thread and cleared only by "cancel".
        if (isOpenExit == false){
            isOpenExit = true;
            Print("CommanBaseActivity.Exit");
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Not cancelable, so the back key cannot close it; only the two buttons end
                    // the dialog.
                    AlertDialog dia = new AlertDialog.Builder(CommonBaseActivity.this).setTitle("退出").setMessage("確定要退出遊戲嗎？").setCancelable(false)
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The listener is optional and runs before System.exit, giving
                                    // other code a last step; when it is null the exit goes ahead
                                    // without it.
                                    if(exitListener!=null)
                                        exitListener.onSureExit();
                                    dialog.dismiss();
                                    // Ends the whole process, which is why this branch never
                                    // resets isOpenExit.
                                    System.exit(0);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Clearing the flag lets the next Exit call show the dialog
                                    // again.
                                    isOpenExit = false;
                                }
                            })
                            .create();
                    dia.show();
                }
            });
        }
    }

    @Override
    public void Pay(String x) {
        Print("CommanBaseActivity.Pay: " + x);
    }

    @Override
    public void PopupDialog(String jsons) {
        // The runnable reads this field when it runs, not the argument, so a second call made
        // before the first runnable runs replaces the text both dialogs show.
        dialogData = jsons;

        Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects "button message": the first token labels the button and the second is
                // the message, e.g. "Retry Offline" shows "Offline" with a "Retry" button. Tokens
                // after the second are dropped, so the message cannot contain spaces.
                String[] str = dialogData.split(" ");
                String buttonText = str[0];
                String message = str[1];
                CommonBaseActivity.Print("CommanBaseActivity.PopupDialog: " + buttonText + "-" + message);
                AlertDialog mDialog =
                        new AlertDialog.Builder(currentActivity).setTitle("提示").setCancelable(false)
                                .setMessage(message).setPositiveButton(buttonText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        CommonBaseActivity.Print("CommanBaseActivity.PopupDialog: onClick");
                                        dialog.dismiss();
                                        // Tells Unity the button was pressed; the payload is
                                        // empty.
                                        U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY, "");
                                        dialogData = null;
                                    }
                                }).create();
                // Above other windows only where the user lets the app draw over them; else a plain dialog.
                if (android.provider.Settings.canDrawOverlays(currentActivity))
                    mDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                mDialog.show();

            }
        });
    }

    /**
     * Maps the text "null" and the empty string to "0" and returns any other value unchanged;
     * value must not be a null reference.
     */
    public static String CheckValue(String value) {
        if (value.equals("null") || value.equals("")) {
            return "0";
        }
        return value;
    }

    /**
     * Shared between PopupDialog and its UI-thread runnable; the button click sets it back to
     * null.
     */
    String dialogData;

    private void GetMobileInfo() {
        // Fields are joined with "~" in a fixed order: model, OS version, MAC, available memory in
        // MB, id, device hash. On a first launch the hash is already present, because
        // sendphonedate sets it on this thread before its upload finishes.
        String data = sys_model + "~" + sys_version + "~" + MAC + "~" + GetAvailMemory() + "~" + imei + "~" + devicemd5;
        U3DInterface.SendMessage(MessageType.ON_GET_INFO, data);
    }

    /**
     * The prefix records the source: "s|" plus the serial, else "a|" plus ANDROID_ID (e.g.
     * "a|abc123"), else "0".
     */
    public String getTOtelId(Context context) {
        // Prefer the device serial number
        String serial = getDeviceSerial();
        // getDeviceSerial returns "null" on failure, so that value counts as no serial here.
        if (!serial.equals("unknown") && !serial.equals("") && !serial.equals("null")) {
            return "s|" + serial;
        }
        // Otherwise fall back to ANDROID_ID
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (!androidId.equals("null") && !androidId.equals("")) {
            return "a|" + androidId;
        }
        return "0";
    }

    // Reads ro.serialno through the hidden Build.getString method
    public static String getDeviceSerial() {
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", String.class);
            if (!get.isAccessible()) {
                // The method is not public, so access must be opened before invoke.
                get.setAccessible(true);
            }
            return (String) get.invoke(new android.os.Build(), "ro.serialno");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any caught reflection failure yields the text "null", which makes getTOtelId fall back
        // to ANDROID_ID.
        return "null";
    }

    /**
     * Returns the MAC of the interface named wlan0 (matched in any case) as colon-separated
     * lowercase hex, or "" when there is no such interface, no hardware address, or any exception.
     */
    private String getWifiMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Formatter treats a negative byte as unsigned, so 0xAB prints as "ab"; bytes
                    // 0x1a, 0x2b, 0xab build "1a:2b:ab:".
                    buf.append(String.format("%02x:", b));
                }
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Returns and also sends to Unity one of "wifi", "2g", "3g", "4g" or "null". "null" covers no
     * network, a network that is not connected, mobile subtypes not listed, and connection types
     * other than Wi-Fi and mobile.
     */
    public String GetNetState() {
        String t = "null";
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Both isConnected and the CONNECTED state must hold; a connecting network still
            // reports "null".
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        t = "wifi";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        switch (networkInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                t = "2g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                t = "3g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                t = "4g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                t = "3g";
                                break;
                            default:
                                t = "null";
                                break;
                        }
                        break;
                }
            }
        }
        Print("CommanBaseActivity.GetNetState: " + t);
        U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, t);
        return t;
    }

    @Override
    public void ShieldPush(String t) {
        Print("CommanBaseActivity.ShieldPush: " + t);
        // "true" in any case turns push off (IsPush(false)) and any other text turns it on;
        // nothing happens until the service instance exists.
        if (PullService.GetInstance() != null) PullService.GetInstance().IsPush(!t.equalsIgnoreCase("true"));
    }


    /**
     * The last reported connection type, where -1 means no active network. Starting at -1 makes
     * the first broadcast with a network always report.
     */
    int lastType = -1;
    private boolean receiverRegistered = false;
    private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Print("CommanBaseActivity.onReceive" + intent.getAction());
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network, or background data switched off, counts as offline; this is
            // reported only on the change into that state, e.g. Wi-Fi to none sends "null" once
            // and later offline broadcasts send nothing.
            if (manager.getActiveNetworkInfo() == null || manager.getBackgroundDataSetting() == false) {
                if (lastType != -1) {
                    lastType = -1;
                    GetNetState();
                }
                return;
            }
            // Only a change of type reports, so reconnecting Wi-Fi, or moving from 3G to 4G within
            // mobile, sends no update.
            if (lastType != manager.getActiveNetworkInfo().getType()) {
                lastType = manager.getActiveNetworkInfo().getType();
                GetNetState();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The static flag on PullService is true from onStop until the next onResume.
        PullService.isAppOnBackgound = true;
        // Saves on every stop as well as at destroy, so the time is recorded when the app goes to
        // the background.
        SaveLastLoginTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PullService.isAppOnBackgound = false;
    }

    /**
     * Calls the running service directly when it exists; otherwise starts it with the current time
     * in milliseconds under "lastLoginTime".
     */
    private void SaveLastLoginTime() {
        if (PullService.GetInstance() != null) PullService.GetInstance().SaveLastLoginTime();
        else {
            Intent intent = new Intent(this, PullService.class);
            intent.putExtra("lastLoginTime", System.currentTimeMillis());
            startService(intent);
        }
    }

    private long GetAvailMemory() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Bytes to whole megabytes by integer division: 3221225472 bytes gives 3072.
        return mi.availMem / (1024 * 1024);
    }

    /**
     * Reads the first line of /proc/meminfo, e.g. "MemTotal:  3956112 kB", splits it on whitespace
     * and divides the second token by 1024, giving 3863 MB. Any exception leaves the result at 0.
     */
    private long GetTotalMemory() {
        long t = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String i = localBufferedReader.readLine();
            String[] str = i.split("\\s+");
            for (String num : str) {
                Log.i(i, num + "\t");

            }
            t = Integer.parseInt(str[1]) / 1024;
            localBufferedReader.close();

        } catch (Exception e) {
        }
        return t;
    }

    /**
     * Reads a meta-data value from the application entry of the manifest and returns it as text,
     * so an integer value 5 comes back as "5". Returns null when the key is absent or the package
     * is not found.
     */
    public static String getManifestMeta(Context context, String key) {
        try {
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
            if (value == null) {
                Print("not found meta key = " + key);
                return null;
            }
            return value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Print("NameNotFoundException : not found meta key = " + key);
            return null;
        }
    }

    /**
     * cpackage and channel_2 are sent as empty strings unless assigned before sendphonedate runs;
     * an empty noticurl disables the upload.
     */
    public String imei = "", device = "", sys_model = "", sys_version = "", MAC = "", devicemd5 = "", cpackage = "", channel_2 = "", noticurl = "http://device-report.example/single/device/run";
    /**
     * Holds the "isfirstenter" preferences opened in onCreate.
     */
    private SharedPreferences sp;

    public void sendphonedate(String location) {
        if (noticurl.equals(""))
            Print("noticurl null");
        else {
            // Set on the calling thread before the upload starts, so GetMobileInfo sees the hash
            // even when the upload fails; it is saved only on success.
            devicemd5 = md5(imei);
            // Form body for the POST; each value is joined as it is, with no URL encoding.
            String message ="func=device&device=" + imei + "&package=" + cpackage + "&channel=" + channel_2
                    + "&location=" + location + "&mac=" + MAC + "&sys_model=" + sys_model + "&sys_version=" + sys_version + "&custom_device=" + devicemd5;
            Print("sendphonedate :" + message + "    " + noticurl);
            // Network work runs off the main thread, where Android would throw
            // NetworkOnMainThreadException.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String t = transport(noticurl,   message);
                    Print("sendphonedate :" + t);
                    // Only a reply body of exactly "success" is stored. transport returns "" on
                    // failure, so nothing is saved and the next onCreate uploads again.
                    if (t.equals("success")) {
                        Print("game enter upload success");
                        // Writes to the same "isfirstenter" file that onCreate reads; commit
                        // writes synchronously, which is acceptable on this worker thread.
                        SharedPreferences.Editor editor = getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE).edit();
                        editor.putString("devicemd5", devicemd5);
                        editor.commit();
                    }
                }
            }).start();

        }
    }

    /**
     * MD5 hex digest
     */
    public static String md5(String input) {
        // Empty or null input gives ""; any other input gives 32 lowercase hex characters, e.g.
        // "abc" gives "900150983cd24fb0d6963f7d28e17f72". getBytes uses the platform default
        // charset.
        if (TextUtils.isEmpty(input)) return "";
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(input.getBytes());
            StringBuilder md5code = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff".
                String b16 = Integer.toHexString(b & 0xff);
                // Pads single digits, so 0x0a becomes "0a" and every byte adds exactly two
                // characters.
                if (b16.length() == 1) b16 = "0" + b16;
                md5code.append(b16);
            }
            return md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * POSTs params as a UTF-8 form body with 10-second connect and read timeouts. It returns the
     * response lines joined without line breaks; on any exception it logs the message and returns
     * what was read so far, usually "".
     */
    public String transport(String strUrl, String params) {
        StringBuffer bufResult = new StringBuffer();
        try {
            URL url = new URL(strUrl);
            HttpURLConnection rqConnection = (HttpURLConnection) url.openConnection();
            rqConnection.setRequestMethod("POST");
            rqConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            rqConnection.setRequestProperty("charset", "UTF-8");
            rqConnection.setDoOutput(true);
            rqConnection.setDoInput(true);
            rqConnection.setReadTimeout(10000);
            rqConnection.setConnectTimeout(10000);
            OutputStream out = rqConnection.getOutputStream();
            DataOutputStream wr = new DataOutputStream(out);
            wr.write(params.getBytes("utf-8"));
            wr.flush();
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    rqConnection.getInputStream(), "utf-8"));
            String line;


            while ((line = reader.readLine()) != null) {
                bufResult.append(line);
            }
            reader.close();
        } catch (Exception e) {
            String strExc = e.getMessage();
            Print(strExc);
        }
        return bufResult.toString();
    }

    int versioncode;

    /**
     * Stores the version code in versioncode; if the package is not found, the field keeps its
     * earlier value, 0 at first.
     */
    public void getVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }

    /**
     * Starts this package's launcher activity with CLEAR_TOP, then kills the current process.
     */
    public void reStartApp() {
        Print("重启app");
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void getPackage() {
        // Sends the expected main expansion-file name and the OBB directory, separated by "|".
        // With version code 12 this gives "main.12.com.dortenia.obb|<obb dir>".
        U3DInterface.Call("onPackage", "main."+getversion()+"." + getPackageName() + ".obb|" + getObbDir().getAbsolutePath());
    }

    /**
     * Returns 0 when the package info cannot be found, so getPackage would then build
     * "main.0.<package>.obb".
     */
    public int getversion() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }



    /**
     * Runs on the UI thread and replaces the primary clip with plain text labelled "data".
     */
    protected void setClipboard (final String text){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("data", text));
            }
        });
    }

    /**
     * Reads the whole asset in one buffer sized by available() and decodes it as UTF-8; any
     * exception prints its trace and returns "".
     */
    public String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStream mInput = getResources().getAssets().open(fileName);
            int size = mInput.available();
            byte[] buffer = new byte[size];
            mInput.read(buffer);
            mInput.close();
            Result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }
    int ret = 0;
    /**
     * Without RECORD_AUDIO, this only asks for the permission with request code 1 and returns; the
     * caller must call again after the grant to reach the start branch.
     */
    public void onBeginSpeaking() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
        } else {
            Print("语音SDK----开始说话");
        }
    }

    /**
     * Only logs; no recording state is held here.
     */
    public void onStopSpeaking() {
        Print("语音SDK----录音结束");
    }
    /**
     * Callback that Exit's confirm button runs on the UI thread just before System.exit(0).
     */
    public interface OnSureExitListener {
        public void onSureExit();
    }
    /**
     * Null unless assigned; Exit skips the callback when it is null.
     */
    public OnSureExitListener exitListener;
}
