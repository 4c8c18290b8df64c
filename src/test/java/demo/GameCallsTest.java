/*
 * Runs the Java entry points the game script calls under Robolectric, checking views, toasts,
 * started intents and the scripts logged under the ConchJNI tag. Most tests first launch with
 * permissions granted so initialisation has run, then call a static MainActivity method and idle
 * the main looper so that posted callbacks finish before the assertions. Shared static ad ids are
 * swapped inside try/finally and restored, so later tests see the original values. The helpers
 * idle, js, logs and launchGranted come from MainActivityTest.
 */
package demo;

import static demo.MainActivityTest.idle;
import static demo.MainActivityTest.js;
import static demo.MainActivityTest.launchGranted;
import static demo.MainActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jiujiu.wsytk.game.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The calls that the game's script makes into Java. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Robolectric's application for the current test. The clipboard, download manager and secure
     * settings are reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashAdScreenShowsAdThenFinishes() {
        SplashAdShowActivity activity = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        // Runs the posted load callback so the ad is in the container before the child count is
        // checked.
        idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splash_ad_container)).getChildCount());
        assertFalse(activity.isFinishing());
        // Advances the main looper's clock by three seconds. By then the ad is expected to have
        // been dismissed, which finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());

        String id = MainActivity.Topon_SplashAdId;
        // An empty splash id should make loading fail and finish the activity. The finally block
        // restores the id even if setup throws.
        MainActivity.Topon_SplashAdId = "";
        try {
            activity = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
            idle();
        } finally {
            MainActivity.Topon_SplashAdId = id;
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideSplashDismissesSplash() {
        launchGranted();
        // hideSplash dereferences JSBridge.mMainActivity, so it relies on the launch above having
        // set it.
        JSBridge.hideSplash();
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void rewardVideoPlaysThroughAndReloads() {
        launchGranted();
        // Clears launch logs so js() holds only the scripts from this playback.
        ShadowLog.clear();
        MainActivity.showRewardAd();
        idle();
        // Expected order is play success, revenue data with zero firm, price and revenue, reward,
        // completion, then close. The JSON carries the video placement id.
        assertEquals(Arrays.asList("WxApi.playVideoSuccess()",
                "WxApi.setToponAdData('{\"firmId\":0,\"placementId\":\"" + MainActivity.Topon_VideoId
                        + "\",\"price\":0,\"revenue\":0}')",
                "WxApi.getVideoReward()", "WxApi.playVideoComplete()", "WxApi.closeVideo()"), js());
        // After closing, the video is expected to have been loaded again.
        assertTrue(MainActivity.mRewardVideoAd.isAdReady());
    }

    @Test
    public void rewardVideoPlayFailureTellsGameAndUser() {
        MainActivity activity = launchGranted();
        // The activity is finished before showing, and playback is then expected to fail: only
        // closeVideo reaches the game, and the user gets the failure toast.
        activity.finish();
        ShadowLog.clear();
        MainActivity.showRewardAd();
        idle();
        assertEquals(Arrays.asList("WxApi.closeVideo()"), js());
        assertEquals("视频播放失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsThatAreNotReadyLoadAgain() {
        String video = MainActivity.Topon_VideoId;
        String interstitial = MainActivity.Topon_InterstitialId;
        // Empty ids make both ads fail to load at launch. They are restored in finally once launch
        // is done.
        MainActivity.Topon_VideoId = "";
        MainActivity.Topon_InterstitialId = "";
        try {
            launchGranted();
        } finally {
            MainActivity.Topon_VideoId = video;
            MainActivity.Topon_InterstitialId = interstitial;
        }
        MainActivity.showRewardAd();
        MainActivity.showInterstitialAd();
        idle();
        // Two failures each: one from the launch load and one from the reload caused by asking to
        // show an ad that is not ready.
        assertEquals(2, logs("mRewardVideoAd", "视频加载失败"));
        assertEquals(2, logs("ContentValues", "onInterstitialAdLoadFail"));
        // The script list is the failure message, so a failing run shows what was sent.
        assertTrue(js().toString(), !js().contains("WxApi.playVideoSuccess()"));
    }

    @Test
    public void interstitialIsShownAndReloadsOnClose() {
        launchGranted();
        MainActivity.showInterstitialAd();
        // Showing clears the ready flag at once. The close callback runs only on the next looper
        // idle, and readiness returns after the reload it triggers.
        assertFalse(MainActivity.mInterstitialAd.isAdReady());
        idle();
        assertTrue(MainActivity.mInterstitialAd.isAdReady());
    }

    @Test
    public void bannersFollowTheGamesSettings() {
        launchGranted();
        // Arguments are lenient JSON with unquoted keys. v sets visibility and btm sets the bottom
        // margin, applied unchanged (40 becomes 40).
        MainActivity.visibleBanner("{v:true,btm:40}");
        MainActivity.visibleBigBanner("{v:true,btm:60}");
        idle();
        assertEquals(View.VISIBLE, MainActivity.mBannerView.getVisibility());
        assertEquals(40, ((FrameLayout.LayoutParams) MainActivity.mBannerView.getLayoutParams()).bottomMargin);
        assertEquals(View.VISIBLE, MainActivity.mBigBannerView.getVisibility());
        assertEquals(60, ((FrameLayout.LayoutParams) MainActivity.mBigBannerView.getLayoutParams()).bottomMargin);

        // Text that does not parse leaves the banner as it was.
        MainActivity.visibleBanner("not json");
        idle();
        assertEquals(View.VISIBLE, MainActivity.mBannerView.getVisibility());
        MainActivity.visibleBanner("{v:false,btm:10}");
        idle();
        // v false gives INVISIBLE, not GONE, and the margin is still updated, here to 10.
        assertEquals(View.INVISIBLE, MainActivity.mBannerView.getVisibility());
        assertEquals(10, ((FrameLayout.LayoutParams) MainActivity.mBannerView.getLayoutParams()).bottomMargin);
    }

    @Test
    public void copyToBoardSetsPrimaryClip() {
        launchGranted();
        MainActivity.copyToBoard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weChatLauncherLoginAndShare() {
        launchGranted();
        // Drops intents started during launch so the next started activity is the WeChat launcher.
        shadowOf(app).clearNextStartedActivities();
        MainActivity.jumpToWechat();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"),
                shadowOf(app).getNextStartedActivity().getComponent());

        // With activity checking on, the WeChat launcher cannot be resolved, so starting it fails
        // and the not-installed toast is expected.
        shadowOf(app).checkActivities(true);
        MainActivity.jumpToWechat();
        idle();
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
        // Turned off again so the share intent below is recorded without a resolvable target.
        shadowOf(app).checkActivities(false);

        MainActivity.wxLogin("login");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        MainActivity.wxShare("hello");
        // The request is rebuilt from the started intent's extras with the SDK's fromBundle, to
        // check the text survives the bundle.
        Intent sent = shadowOf(app).getNextStartedActivity();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(sent.getExtras());
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
    }

    @Test
    public void accessibilityCheckFollowsTheSetting() {
        launchGranted();
        // The setting starts unset and reads false. Writing 1 should flip the result to true.
        assertFalse(MainActivity.checkAccessibility());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        assertTrue(MainActivity.checkAccessibility());
    }

    @Test
    public void toastsAndValues() {
        launchGranted();
        MainActivity.showStrToast("hello player");
        idle();
        assertEquals("hello player", ShadowToast.getTextOfLatestToast());
        MainActivity.showAlert("alert text");
        // The alert is checked through its log entry under the LayaBox log tag.
        assertEquals(1, logs("LayaBox log", "alert text"));
        assertEquals(Build.VERSION.RELEASE, MainActivity.getVersion());
        assertEquals("", MainActivity.getWatchManToken());
        // Only checked not to throw.
        MainActivity.hadLogin();
    }

    @Test
    public void upgradeDownloadsFollowsProgressAndInstalls() throws Exception {
        MainActivity activity = launchGranted();
        // The service is built directly and its binder is registered for binds to DownLoadService,
        // so the activity's upgrade talks to this instance.
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(activity, DownLoadService.class), service.onBind(null));

        MainActivity.startUpgrade("http://localhost/game.apk");
        idle();
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.down_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one download is expected to be enqueued.
        assertEquals(1, downloads.getRequestCount());
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        // The download id is read back from the manager's query, not from the binder.
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertEquals("http://localhost/game.apk", request.getUri().toString());

        // With a total of 200 and 100 bytes done, getProgress gives 100*100/200 = 50.
        request.setTotalSize(200);
        request.setBytesSoFar(100);
        waitFor(bar, 50);
        request.setBytesSoFar(200);
        // The success status is expected to end the progress display with the completion toast.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(bar, 100);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());

        shadowOf(app).clearNextStartedActivities();
        // The id matches the one startDownload stored, so the receiver builds the install intent.
        // Any other id would be ignored.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI is the one DownloadManager gives for the finished download.
        assertEquals("content://downloads/all_downloads/" + id, install.getData().toString());
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each time so
     * posted progress updates are applied, then asserts the exact value.
     */
    private static void waitFor(ProgressBar bar, int progress) throws InterruptedException {
        for (int i = 0; i < 100 && bar.getProgress() != progress; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(progress, bar.getProgress());
    }
}
