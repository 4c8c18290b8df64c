/*
 * Tests MainActivity's launch, permission handling, initialisation, lifecycle forwarding and
 * network prompt under Robolectric, and supplies the static helpers that GameCallsTest imports.
 * Scripts sent to the game show up as log entries under the ConchJNI tag, and engine lifecycle
 * shows up under GameEngine, so tests clear ShadowLog before the step they check. launchGranted
 * grants the permissions up front so initialisation runs during onCreate. Tests that build the
 * activity directly see the permission request instead. MBToken is static and is reset before each
 * test.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jiujiu.wsytk.game.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The scripts that the app handed to the game's JS, in order. */
    static List<String> js() {
        // Kept in log order, so index 0 is the first script sent since the last ShadowLog.clear.
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * Counts entries under the tag whose message contains msg as a substring, so a function-name
     * prefix matches every call to that function.
     */
    static int logs(String tag, String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(msg)) count++;
        }
        return count;
    }

    /**
     * Runs the tasks currently due on the paused main looper, including any they post. Delayed
     * tasks wait until the clock reaches them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity launched with READ_PHONE_STATE already held, so initData runs in onCreate. */
    static MainActivity launchGranted() {
        // With both permissions already held there is no request. The helper then idles once so
        // posted ad loads and callbacks finish before returning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Before
    public void setUp() {
        // MBToken is static and survives between tests, so each test starts from empty.
        MainActivity.MBToken = "";
    }

    @Test
    public void launchShowsSplashAndEngineRegistersWeChatAndAsksPermission() {
        // Built without granted permissions, so launch stops at the permission request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.game_container);
        assertEquals(1, container.getChildCount());
        // The first broadcast sent is WeChat's app-register action.
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("", MainActivity.OAID);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission request reuses AR_CHECK_UPDATE as its request code.
        assertEquals(MainActivity.AR_CHECK_UPDATE, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // No hardware report yet, because initialisation waits for the permission result.
        assertEquals(0, logs("ConchJNI", "reportHardWare"));
    }

    @Test
    public void deniedPermissionStillRunsInitDataWithoutDeviceId() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Feeds a denial of both permissions straight into the callback. Initialisation should
        // still run, reporting an empty DeviceId.
        activity.onRequestPermissionsResult(MainActivity.AR_CHECK_UPDATE,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals(1, logs("ConchJNI", "WxApi.reportHardWare('{\"DeviceId\":\"\","));
        assertTrue(MainActivity.mRewardVideoAd.isAdReady());
    }

    @Test
    public void initDataReportsHardwareStartsSplashAdAndLoadsHiddenBanners() throws Exception {
        // Seeds ANDROID_ID so the report's androidId can be matched exactly.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        MainActivity activity = launchGranted();

        String report = js().get(0);
        assertTrue(report, report.startsWith("WxApi.reportHardWare('"));
        // The JSON is cut out of the script between its first '{' and last '}'.
        JSONObject device = new JSONObject(report.substring(report.indexOf('{'), report.lastIndexOf('}') + 1));
        assertEquals("a1b2c3", device.getString("androidId"));
        // OpenUdid is only checked to be non-empty, since the test does not fix its value.
        assertFalse(device.getString("OpenUdid").isEmpty());
        assertEquals("", device.getString("OAID"));
        assertTrue(device.has("useragent"));
        // The splash ad screen is expected to be the next activity started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), started.getComponent().getClassName());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner_container);
        ViewGroup bigBanner = (ViewGroup) activity.findViewById(R.id.banner_container1);
        assertEquals(MainActivity.mBannerView, banner.getChildAt(0));
        assertEquals(MainActivity.mBigBannerView, bigBanner.getChildAt(0));
        // Banners are added to their containers but stay INVISIBLE until the game asks for them.
        assertEquals(View.INVISIBLE, MainActivity.mBannerView.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.mBigBannerView.getVisibility());
        assertTrue(MainActivity.mRewardVideoAd.isAdReady());
        assertTrue(MainActivity.mInterstitialAd.isAdReady());
    }

    @Test
    public void riskTokenIsKeptAndGameToldInitComplete() {
        launchGranted();
        // The token must be exactly 64 lowercase hex digits. The message shows the actual token on
        // failure.
        assertTrue(MainActivity.getMobDNAToken(), MainActivity.getMobDNAToken().matches("[0-9a-f]{64}"));
        assertTrue(js().contains("WxApi.setAndroidInitComplete()"));
    }

    @Test
    public void riskTokenIsEmptyOnNetworkErrorAndInitRefusalTellsGame() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the token fetch should fail and clear the stale token to empty,
        // yet the game is still told init is complete.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity.MBToken = "old";
        launchGranted();
        assertEquals("", MainActivity.MBToken);
        assertTrue(js().contains("WxApi.setAndroidInitComplete()"));

        ShadowLog.clear();
        String oid = MainActivity.Reyun_Oid;
        // An empty Reyun_Oid should make initialisation refuse, leaving the old token untouched
        // while the game still hears init complete.
        MainActivity.Reyun_Oid = "";
        try {
            MainActivity.MBToken = "old";
            launchGranted();
        } finally {
            MainActivity.Reyun_Oid = oid;
        }
        assertEquals("old", MainActivity.MBToken);
        assertTrue(js().contains("WxApi.setAndroidInitComplete()"));
    }

    @Test
    public void installInviteCodeReachesGameQuotedBadDataIsSkippedAndWakeUpLogged() {
        // The invite code contains a single quote, to check it reaches the game inside a
        // double-quoted string.
        RuntimeEnvironment.getApplication().getSharedPreferences("openinstall", Context.MODE_PRIVATE).edit()
                .putString("channel", "c1").putString("data", "{\"inviteCode\":\"A'1\"}").commit();
        MainActivity activity = launchGranted();
        assertEquals("A'1", activity.InviteCode);
        assertTrue(js().contains("WxApi.setInstallInviteCode(\"A'1\")"));

        ShadowLog.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("openinstall", Context.MODE_PRIVATE).edit()
                .putString("data", "not json").commit();
        activity = launchGranted();
        assertEquals("", activity.InviteCode);
        assertEquals(0, logs("ConchJNI", "setInstallInviteCode"));
        assertEquals(1, logs("OpenInstall", "installData"));

        // A view intent whose query carries channel and data should be logged as wake-up data.
        Robolectric.buildActivity(MainActivity.class).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wsytk://open?channel=c2&data=d2")));
        assertEquals(1, logs("OpenInstall", "wakeupData = AppData{channel=c2, data=d2}"));
    }

    @Test
    public void pauseResumeAndCloseReachEngineAndGame() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Launch logs are cleared so js().get(0) is the pause script.
        ShadowLog.clear();
        controller.pause();
        assertEquals(1, logs("GameEngine", "paused"));
        assertEquals("WxApi.pauseGame()", js().get(0));
        controller.resume();
        assertEquals(1, logs("GameEngine", "resumed"));
        assertEquals("WxApi.resumeGame()", js().get(1));
        // The controller goes through pause and stop before destroy, in activity lifecycle order.
        controller.pause().stop().destroy();
        assertEquals(1, logs("GameEngine", "destroyed"));
    }

    @Test
    public void updateCheckResultSetsEngineUpAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeps the first engine view, so the test can check it is replaced rather than reused.
        View before = ((ViewGroup) activity.findViewById(R.id.game_container)).getChildAt(0);
        ShadowLog.clear();

        // An OK result for the update-check request code should set the engine up again, with a
        // new view in the container.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);

        assertEquals(1, logs("GameEngine", "init"));
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.game_container);
        assertEquals(1, container.getChildCount());
        assertFalse(before == container.getChildAt(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingNetworkDialogOpensWirelessSettingsOrFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt's positive button should open wireless settings for a result, using the same
        // request code.
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, result.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, result.requestCode);
        assertFalse(activity.isFinishing());

        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        // The negative button should finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
