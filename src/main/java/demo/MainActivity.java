/*
 * Hosts a LayaAir GameEngine view full screen and connects the game script to native services: ad
 * placements, WeChat login and sharing, install attribution, device identifiers, the clipboard and
 * an APK download with a progress bar. onCreate stores the activity in static fields, builds the
 * engine view and layout, then runs initData either at once or after the permission request is
 * answered. Native events reach the game through ConchJNI.RunJS calls on WxApi functions. The
 * public static methods work through the stored activity and the static ad objects, so they need
 * onCreate and initData to have run first.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.applog.AppLog;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.jiujiu.wsytk.game.R;
import com.jiujiu.wsytk.game.util.Accessibility;
import com.jiujiu.wsytk.game.wxapi.WechatShareManager;
import com.reyun.mobdna.MobMain;
import com.reyun.mobdna.RyInterface;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
    /**
     * Request code shared by the permission request, the network settings screen and
     * onActivityResult; a settings result with this code reruns the update check.
     */
    public static final int AR_CHECK_UPDATE = 1;
    public static SplashDialog mSplashDialog;
    /**
     * ShareMA and myActivity both point at the instance set in onCreate; every static helper below
     * reaches the activity through them, so calling one before onCreate throws
     * NullPointerException.
     */
    public static MainActivity ShareMA;
    public static IWXAPI mWXapi;

    public static String Reyun_Appkey = "YOUR_REYUN_APPKEY";
    public static String Reyun_Oid = "YOUR_REYUN_OID";
    public static String Reyun_channelId = "wsytk";
    public static String PckName = "com.jiujiu.wsytk.game";

    /**
     * OAID is filled by the MdidSdkHelper listener and MBToken by MyCallback; all three start as
     * empty strings.
     */
    public static String OAID = "";
    public static String MBToken = "";
    public static String WatchManToken = "";

    public static String Topon_Id = "YOUR_TOPON_APP_ID";
    public static String Topon_appkey = "YOUR_TOPON_APP_KEY";
    public static String Topon_VideoId = "YOUR_TOPON_VIDEO_PLACEMENT_ID";
    public static String Topon_InterstitialId = "YOUR_TOPON_INTERSTITIAL_PLACEMENT_ID";
    public static String Topon_BigBannerId = "YOUR_TOPON_BIG_BANNER_PLACEMENT_ID";
    public static String Topon_SmallBannerId = "YOUR_TOPON_SMALL_BANNER_PLACEMENT_ID";
    public static String Topon_FullVideoId = "YOUR_TOPON_FULL_VIDEO_PLACEMENT_ID";
    public static String Topon_SplashAdId = "YOUR_TOPON_SPLASH_PLACEMENT_ID";
    /**
     * Created in initData and shared with the static show and visibility methods, which assume
     * initData has already run.
     */
    public static ATRewardVideoAd mRewardVideoAd;
    public static ATInterstitial mInterstitialAd;
    public static ATBannerView mBannerView;
    public static ATBannerView mBigBannerView;

    private Switch installModeSwitch;
    private DownLoadService.DownloadBinder mDownloadBinder;
    private static ProgressBar mProgressBar;

    private Disposable mDisposable;

    public static Activity myActivity;

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    /**
     * isLoad turns true once initEngine has attached the engine view; the lifecycle methods check
     * it because mPlugin stays null until then.
     */
    boolean isLoad = false;
    boolean isExit = false;
    public String InviteCode = "";
    public String WX_APP_ID = "YOUR_WX_APP_ID";

    public int bannerH = 150;
    public int bigBannerH = 300;

    /**
     * Set by upgradeVersion before binding the download service; onServiceConnected reads it as
     * the URL to fetch, and onDestroy takes a non-empty value to mean the service was bound.
     */
    public String downloadUrl = "";

    private static WechatShareManager mShareManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        ShareMA = this;
        // Window features must be requested before any content view is set, which initEngine does
        // later in this method.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        JSBridge.mMainActivity = this;

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        // The native library is loaded before the certificate and SDK setup that follows.
        System.loadLibrary("nllvm1632808251147706677");
        // 初始化证书
        String pem = loadPemFromAssetFile(this, PckName + ".cert.pem");
        // The asset name is the package name plus ".cert.pem", e.g.
        // "com.jiujiu.wsytk.game.cert.pem"; if reading fails, an empty string is passed here.
        MdidSdkHelper.InitCert(this, pem);
        // 初始化 SDK
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier supplier) {
                // The value stays in the static field, and initData puts whatever is there at that
                // moment into the device report.
                final String oaid = supplier.getOAID();
                Log.v("MdidSdkHelper:",oaid);
                OAID = oaid;
            }
        });
        registerToWX();
        // initEngine must come before initData, because the banner setup looks up banner_container
        // views that exist only after setContentView inside initEngine.
        initEngine();


        // 申请读取手机状态权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            // Phone-state and storage permissions are requested together; initData then runs from
            // onRequestPermissionsResult rather than here, so it runs on exactly one of the two
            // paths.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    AR_CHECK_UPDATE);
        }else{
            // The permission is already held, so setup continues at once.
            initData();
        }

    }

    // 加载证书
    public static String loadPemFromAssetFile(Context ctx, String assetName){
        // Reads the asset line by line and appends '\n' after each line, so a file holding
        // "A\r\nB" comes back as "A\nB\n". On IOException it logs and returns "", and an error
        // while closing is ignored.
        InputStream in=null;
        try {
            in = ctx.getAssets().open(assetName);
            // Read the asset line by line.
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }
            return total.toString();
        } catch (IOException e) {
            Log.e("ContentValues","loadPemFromAssetFile failed");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every request code, whether granted or denied, leads to initData, so startup continues
        // without the permission; the device ID lookup inside initData handles a denial.
        switch (requestCode) {
            case AR_CHECK_UPDATE:
                // 拒绝时也初始化，initData 自己检查读取设备号的权限
                initData();
                break;
            default:
                initData();
                break;
        }
    }

    /**
     * Starts the ad SDK and its four placements, the attribution and analytics SDKs, and the
     * splash ad activity, then sends a device report to the game. It expects initEngine to have
     * set activity_main already.
     */
    public void initData(){



        ATSDK.setNetworkLogDebug(false);//日志控制
        Log.i("SDK", "TopOn SDK version: " + ATSDK.getSDKVersionName());
        // 展现SDK的集成测试结果
        ATSDK.integrationChecking(getApplicationContext());
        // SDK初始化
        // 参数1：Application
        // 参数2：App ID
        // 参数3：App KEY
        ATSDK.init(getApplicationContext(), Topon_Id, Topon_appkey);

        // The placements are created only after ATSDK.init, and both banner setups attach views to
        // containers from activity_main.
        initRewardAd();
        initInterstitialAd();
        initBanner();
        initBigBanner();


        OpenInstall.init(myActivity);

        MobMain mainObj = MobMain.getInstance();
        // When init returns true, cc() starts work whose result arrives in MyCallback, which tells
        // the game that init is complete. When it returns false, the game is told here instead.
        if (mainObj.init(getApplicationContext(), Reyun_channelId, Reyun_Oid, Reyun_Appkey, new MyCallback())) {
            mainObj.cc();
        } else {
            ConchJNI.RunJS("WxApi.setAndroidInitComplete()");
        }

        // The splash ad runs in a separate activity started on top of this one.
        startActivity(new Intent(this, SplashAdShowActivity.class));

        initOpeninstall();


        //deviceID
        String DeviceId = "";
        try{
            // Without READ_PHONE_STATE, DeviceId stays "". On API 26 and later getImei replaces
            // the getDeviceId value, and any exception from either call is swallowed, keeping the
            // value reached so far.
            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                DeviceId = tm.getDeviceId();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    DeviceId = tm.getImei();
                }
            }
        }catch (Exception e) {

        }

        // ANDROID_ID needs no runtime permission, so it is read outside the permission check.
        String androidId=  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        String OpenUdid=   AppLog.getOpenUdid();

        // A throwaway WebView is built only to read the default user agent string.
        WebView webview = new WebView(this);
        String MyUseragent=  webview.getSettings().getUserAgentString(); //得到userAgent字串。

        // The report is a JSON object with keys DeviceId, androidId, OpenUdid, useragent and OAID,
        // e.g. {"DeviceId":"","androidId":"a1",...}. Its text is wrapped in single quotes as the
        // argument of WxApi.reportHardWare.
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("DeviceId", DeviceId);
            deviceObj.put("androidId", androidId);
            deviceObj.put("OpenUdid", OpenUdid);
            deviceObj.put("useragent", MyUseragent);
            deviceObj.put("OAID", OAID);
            String DeviceData = deviceObj.toString();
            Log.v("DeviceData:",DeviceData);
            ConchJNI.RunJS("WxApi.reportHardWare('"+DeviceData+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the engine with RuntimeProxy as its runtime proxy and sets options so it runs the
     * bundled index.js before game_plugin_init. It then adds the engine view to game_container
     * inside activity_main. isLoad is set last, so lifecycle calls reach the plugin only after the
     * view is in place.
     */
    public void initEngine(){
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);

        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        View view = mPlugin.game_plugin_get_view();

        this.setContentView(R.layout.activity_main);
        FrameLayout container = (FrameLayout) this.findViewById(R.id.game_container);
        container.addView(view);
        isLoad = true;
    }

    /**
     * Reports a registration, checks the launch intent for wake-up data, and asks for install data
     * asynchronously.
     */
    public void initOpeninstall(){
        OpenInstall.reportRegister();
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                // Only the inviteCode field of the bound data is used. Data that is not JSON, or
                // that lacks the key, throws JSONException, which is printed and leaves InviteCode
                // unchanged.
                String channelCode = appData.getChannel();
                String bindData = appData.getData();
                try {
                    JSONObject dataObj = new JSONObject(bindData);
                    // InviteCode keeps the raw value; only the copy placed in the script is
                    // quoted, so ab"c becomes "ab\"c".
                    InviteCode = dataObj.getString("inviteCode");
                    // 邀请码来自外部数据，需转义后再拼接进JS
                    ConchJNI.RunJS("WxApi.setInstallInviteCode("+JSONObject.quote(InviteCode)+")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity is checked for wake-up data the same way
        // as the launch intent.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    /**
     * Only logs the channel and data. onDestroy sets this field to null.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    /**
     * Return the current static token values, which are "" until something sets them.
     */
    public static String getWatchManToken(){
        return WatchManToken;
    }
    public static String getMobDNAToken(){
        return MBToken;
    }

    /**
     * Returns the OS release name, such as "13", not the API level.
     */
    public static String getVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Static entry points forward to the instance stored in ShareMA.
     */
    public static void copyToBoard(String info){
        ShareMA.copyToBoardNotStatic(info);
    }

    public void copyToBoardNotStatic(String info){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The text replaces the current primary clip under the label "Label".
        ClipData clip = ClipData.newPlainText("Label",info);// A ClipData is copied to clipBoard.
        clipboard.setPrimaryClip(clip);
    }

    public static void jumpToWechat(){
        ShareMA.getWechatApi();
    }

    /**
     * Opens WeChat's launcher activity by its explicit component in a new task. When WeChat is not
     * installed, the ActivityNotFoundException becomes a toast.
     */
    public void getWechatApi() {
        try {

            Intent intent = new Intent(Intent.ACTION_MAIN);

            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(cn);

            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            showStrToast("检查到您手机没有安装微信，请安装后使用该功能");

        }

    }
    /**
     * Delegates to Accessibility.isAccessibilityEnabled using the stored activity.
     */
    public static boolean checkAccessibility(){
        return Accessibility.isAccessibilityEnabled(myActivity);
    }

    public static void startUpgrade(final String url){
        ShareMA.upgradeVersion(url);
    }

    /**
     * Shows the progress bar on the UI thread, then starts and binds the download service.
     * Starting it as well as binding keeps the service alive after onDestroy unbinds it.
     */
    public void upgradeVersion(final String url){
        Log.v("upgradeVersion:",url);
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // down_progress exists only because initEngine set activity_main.
                mProgressBar = (ProgressBar) findViewById(R.id.down_progress);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // Must be set before bindService, because onServiceConnected reads it.
        downloadUrl = url;
        Intent intent = new Intent(MainActivity.myActivity, DownLoadService.class);//启动服务
        MainActivity.this.startService(intent);

        bindService(intent, mConnection, BIND_AUTO_CREATE);//绑定服务
    }

    /**
     * On connect it keeps the binder, turns install mode off, starts the download and begins
     * polling with the returned id. On disconnect the binder is cleared, and the poll's filter
     * then skips ticks.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v("upgradeVersion:","onServiceConnected");
            mDownloadBinder = (DownLoadService.DownloadBinder) service;
            if(mDownloadBinder != null) {
                Log.v("upgradeVersion:","startDownload");
                mDownloadBinder.setInstallMode(false);
                // 开始下载
                long downloadId = mDownloadBinder.startDownload(downloadUrl);
                // 开始监听下载进度
                startCheckProgress(downloadId);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v("upgradeVersion:","onServiceDisconnected");
            mDownloadBinder = null;
        }
    };

    /**
     * Polls on an io thread, first after 100 ms and then every 200 ms. The filter checks the
     * field, while map calls the binder captured at start. takeUntil passes the first value of 100
     * or more and then completes, and distinct drops repeats, so reads of 10, 10, 25, 100 reach
     * the bar as 10, 25, 100 followed by onComplete.
     */
    private void startCheckProgress(final long downloadId) {
        final DownLoadService.DownloadBinder binder = mDownloadBinder;
        // 轮询下载进度
        Observable.interval(100, 200, TimeUnit.MILLISECONDS, Schedulers.io())
                .filter(aLong -> mDownloadBinder != null)
                .map(aLong -> binder.getProgress(downloadId))
                .takeUntil(integer -> integer >= 100)
                .distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver());
    }



    /**
     * Only logs the content under the "LayaBox log" tag; nothing is shown on screen.
     */
    public static void showAlert(final String content) {
        Log.v("LayaBox log",content);

    }

    /**
     * wxLogin and wxShare use mWXapi, so this runs early in onCreate, before the engine and the
     * ads are set up.
     */
    public void registerToWX(){
        Log.v("注册微信","注册微信");
        mWXapi = WXAPIFactory.createWXAPI(this,WX_APP_ID,false);
        mWXapi.registerApp(WX_APP_ID);
    }



    /**
     * Without the WeChat client installed it shows a toast and returns. Otherwise it sends an auth
     * request for the snsapi_userinfo scope with a fixed state string.
     */
    public static void wxLogin(final String content) {
        Log.v("调用登录","登录");
        if(!mWXapi.isWXAppInstalled()) {
            Toast.makeText(myActivity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "skit_wx_login";
        mWXapi.sendReq(req);
    }

    // 分享文本
    public static void wxShare(final String content){
        // The content is sent as a plain text object and is also used as the message description;
        // the request is tagged with an id from buildTransaction.
        Log.v("分享1",content);
        WXTextObject mTextObj = new WXTextObject();
        mTextObj.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mTextObj;
        msg.description = content;


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = MainActivity.buildTransaction("text");
        req.message = msg;

        mWXapi.sendReq(req);
    }


    /**
     * Appends the current time in milliseconds to the type, so "text" at time 12345 gives
     * "text12345"; a null type gives just "12345".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Logs the message and posts the toast to the UI thread, so callers on any thread can use it.
     */
    public static void showStrToast(final String msg){
        Log.v("Toast:",msg);
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(myActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Creates the rewarded placement, starts a load and maps each playback event to a WxApi call
     * in the game script.
     */
    public void initRewardAd(){
        mRewardVideoAd = new ATRewardVideoAd(this, Topon_VideoId);
        mRewardVideoAd.load();
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.v("mRewardVideoAd","视频加载成功");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.v("mRewardVideoAd",errorCode.toString());
                Log.v("mRewardVideoAd","视频加载失败");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                ConchJNI.RunJS("WxApi.playVideoSuccess()");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                ConchJNI.RunJS("WxApi.playVideoComplete()");

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                ConchJNI.RunJS("WxApi.closeVideo()");

                Log.v("mRewardVideoAd","视频播放失败");
                showStrToast("视频播放失败，请稍后再试");

            }

            @Override
            public void onRewardedVideoAdClosed(final ATAdInfo entity) {

                // Reloads before telling the game the video closed, so a later showRewardAd can
                // find an ad ready.
                mRewardVideoAd.load();
                ConchJNI.RunJS("WxApi.closeVideo()");


            }

            @Override
            public void onReward(final ATAdInfo entity) {
                Log.v("ATAdInfo",entity.toString());
                // The network id, placement id, eCPM and publisher revenue go to setToponAdData
                // before getVideoReward, so the game already holds them when it grants the reward,
                // e.g. {"firmId":8,"placementId":"p1","price":1.5,"revenue":0.0015}.
                int networkFirmId = entity.getNetworkFirmId();
                String placementId = entity.getNetworkPlacementId();
                double price = entity.getEcpm();
                double revenue = entity.getPublisherRevenue();

                JSONObject rewardData = new JSONObject();
                try {
                    rewardData.put("firmId", networkFirmId);
                    rewardData.put("placementId", placementId);
                    rewardData.put("price", price);
                    rewardData.put("revenue", revenue);
                    String AdData = rewardData.toString();
                    Log.v("rewardData:",AdData);
                    ConchJNI.RunJS("WxApi.setToponAdData('"+AdData+"')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ConchJNI.RunJS("WxApi.getVideoReward()");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            }


        });
    }

    /**
     * Shows the ad when one is loaded. Otherwise it only starts a load, so this call shows nothing
     * and a later call may succeed.
     */
    public static void showRewardAd(){
        if(mRewardVideoAd.isAdReady()){
                mRewardVideoAd.show(myActivity);
        }else{
            mRewardVideoAd.load();
        }

    }



    // 横幅广告
    public void initBanner(){
        // Sizes the small banner to the full screen width with a height of a quarter of the width,
        // so 1080 px wide gives 270 px. It then adds the banner to banner_container and loads it.
        Log.v("Banner","初始化banner");

        mBannerView = new ATBannerView(myActivity);
        mBannerView.setPlacementId(Topon_SmallBannerId);
        int width = this.getResources().getDisplayMetrics().widthPixels;

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (width / 4.0f));
        layoutParams.bottomMargin = 0;

        mBannerView.setLayoutParams(layoutParams);

        FrameLayout container = (FrameLayout) this.findViewById(R.id.banner_container);
        container.addView(mBannerView);




        // 开始加载和展示横幅广告
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.v("Banner","Banner加载完成");
                // Each successful load hides the banner with a zero bottom margin, so it stays
                // hidden until the game calls visibleBanner with v true.
                visibleBanner("{v:false,btm:0}");
            }

            @Override
            public void onBannerFailed(AdError errorCode) {
                Log.e("ContentValues", "onBannerFailed:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {

                //关闭时移除广告视图
                if(mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);

                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError errorCode) {
                Log.e("ContentValues", "onBannerAutoRefreshFail:" + errorCode.getFullErrorInfo());
            }
        });
        mBannerView.loadAd();
    }

    /**
     * Parses settings as JSON with an int btm and a boolean v, e.g. {"v":true,"btm":120} shows the
     * banner 120 px above the bottom. A missing key or bad text throws JSONException before any
     * view change, and the exception is printed. INVISIBLE keeps the banner's layout space, and
     * the work runs on the UI thread because it changes views.
     */
    public static void visibleBanner(final String settings){
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int bottom = 0;
                boolean visibility = false;
                try {
                    JSONObject jsonObj = new JSONObject(settings);
                    bottom = jsonObj.getInt("btm");
                    visibility = jsonObj.getBoolean("v");
                    FrameLayout.LayoutParams layoutParams =  (FrameLayout.LayoutParams) mBannerView.getLayoutParams();
                    layoutParams.bottomMargin = bottom;
                    mBannerView.setLayoutParams(layoutParams);
                    mBannerView.setVisibility(visibility?View.VISIBLE:View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as initBanner for the big placement, with a height of half the width (1080 px
     * gives 540 px), placed in banner_container1.
     */
    public void initBigBanner(){
        Log.v("Banner","初始化banner");


        mBigBannerView = new ATBannerView(myActivity);
        mBigBannerView.setPlacementId(Topon_BigBannerId);
        int width = this.getResources().getDisplayMetrics().widthPixels;

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (width / 2.0f));
        layoutParams.bottomMargin = 0;

        mBigBannerView.setLayoutParams(layoutParams);

        FrameLayout container = (FrameLayout) this.findViewById(R.id.banner_container1);
        container.addView(mBigBannerView);

        // 开始加载和展示横幅广告
        mBigBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.v("Banner","BigBanner加载完成");
                // Hidden after every load until the game shows it through visibleBigBanner.
                visibleBigBanner("{v:false,btm:0}");

            }

            @Override
            public void onBannerFailed(AdError errorCode) {
                Log.e("ContentValues", "onBannerFailed:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {

                //关闭时移除广告视图
                if(mBigBannerView != null && mBigBannerView.getParent() != null) {
                    ((ViewGroup) mBigBannerView.getParent()).removeView(mBigBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError errorCode) {
                Log.e("ContentValues", "onBannerAutoRefreshFail:" + errorCode.getFullErrorInfo());
            }
        });
        mBigBannerView.loadAd();
    }

    /**
     * Same parsing, example and UI-thread rule as visibleBanner, applied to the big banner.
     */
    public static void visibleBigBanner(final String settings){
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int bottom = 0;
                boolean visibility = false;
                try {
                    JSONObject jsonObj = new JSONObject(settings);
                    bottom = jsonObj.getInt("btm");
                    visibility = jsonObj.getBoolean("v");
                    FrameLayout.LayoutParams layoutParams =  (FrameLayout.LayoutParams) mBigBannerView.getLayoutParams();
                    layoutParams.bottomMargin = bottom;
                    mBigBannerView.setLayoutParams(layoutParams);
                    mBigBannerView.setVisibility(visibility?View.VISIBLE:View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The listener is set before the first load. Each close starts a new load, so an ad is being
     * fetched for the next showInterstitialAd.
     */
    public void initInterstitialAd(){
        mInterstitialAd = new ATInterstitial(this, Topon_InterstitialId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
            }

            @Override
            public void onInterstitialAdLoadFail(AdError errorCode) {
                Log.e("ContentValues", "onInterstitialAdLoadFail:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {

                mInterstitialAd.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError errorCode) {
                Log.e("ContentValues", "onInterstitialAdVideoError:" + errorCode.getFullErrorInfo());
            }
        });
        mInterstitialAd.load();
    }

    /**
     * Same rule as showRewardAd: show when ready, otherwise only start a load.
     */
    public static void showInterstitialAd(){
        if(mInterstitialAd.isAdReady()){
                mInterstitialAd.show(myActivity);
        }else{
            mInterstitialAd.load();
        }

    }


    public static void hadLogin(){
    }


    /**
     * Returns true for any context, so checkApkUpdate goes on to the config branch.
     */
    public boolean isOpenNetwork(Context context) {
        return true;
    }

    /**
     * Asks whether to open network settings. Yes opens wireless settings for a result with
     * reqCode, which onActivityResult turns into a new update check when it equals
     * AR_CHECK_UPDATE. No cancels the dialog and finishes the activity, and touches outside do not
     * dismiss it.
     */
    public void settingNetwork(Context context, int reqCode) {
        final Context con = context;
        final int requestCode = reqCode;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = null;
                    // Above API 10 the public settings action is used; older versions name the
                    // settings component directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) con).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) con).finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reads IsHandleUpdateAPK from config with a default of "0". Any other value hands the check
     * to AutoUpdateAPK, which forwards its result to callback, while "0" reports 1 at once. config
     * must already be initialized, as the one-argument overload does.
     */
    public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(context)) {
            String is = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
            if(!"0".equals(is)) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer integer) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(integer);
                    }
                });
            }else{
                // 不需要走升级流程直接通知  ok了
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    /**
     * Loads /assets/config.ini from the classpath into config before the check. A result of 1
     * builds the engine, and any other value finishes the activity.
     */
    public void checkApkUpdate(Context context) {
        InputStream is = MainActivity.class.getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(is);

        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer integer) {
                if(integer == 1){
                    initEngine();
                }else{
                    MainActivity.this.finish();
                }
            }
        });
    }

    /**
     * Only AR_CHECK_UPDATE results are handled; any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case AR_CHECK_UPDATE: {
                checkApkUpdate(this);
            }
            break;
        }
    }

    /**
     * The engine is paused and the game is notified only after initEngine has run; super.onPause
     * is called first.
     */
    @Override
    protected void onPause() {
        Log.v("onGame","pause");
        super.onPause();
        AppLog.onPause(this);
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
        if (isLoad) {

            ConchJNI.RunJS("WxApi.pauseGame()");
        }
    }

    /**
     * Mirrors onPause: the engine resumes and the game is told only once isLoad is true.
     */
    @Override
    protected void onResume() {
        Log.v("onGame","resume");
        super.onResume();
        AppLog.onResume(this);
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
        if (isLoad) {
            ConchJNI.RunJS("WxApi.resumeGame()");
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the progress poll first. The service is unbound only when downloadUrl is
        // non-empty, because upgradeVersion sets it before binding.
        if (mDisposable != null) mDisposable.dispose();
        if (!downloadUrl.isEmpty()) unbindService(mConnection);//upgradeVersion 绑定了下载服务
        super.onDestroy();
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
        // 释放资源
        wakeUpAdapter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Receives polled progress on the main thread; onSubscribe keeps the Disposable so onDestroy
     * can stop polling.
     */
    private class ProgressObserver implements Observer<Integer> {

        @Override
        public void onSubscribe(Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(Integer value) {
            mProgressBar.setProgress(value);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "出错", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            // Sets the bar to 100 explicitly and shows a completion toast.
            mProgressBar.setProgress(100);
            Toast.makeText(MainActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the MobMain result: the text "network error" clears MBToken, and any other text
     * becomes the token. Either way the game is then told that init is complete.
     */
    public class MyCallback implements RyInterface {
        @Override
        public void callbak(String Content) {
            Log.v("MobMain:",Content);
            if(Content.equals("network error")){
                MBToken = "";
            }else{
                MBToken = Content;
            }
            ConchJNI.RunJS("WxApi.setAndroidInitComplete()");
        }
    }
}
