/*
 * Runs the SDK's startup as a chain of callbacks. initSDK sets up image loading and networking,
 * then waits for privacy consent; once it is given, it collects tracking data and the device id
 * into platformInfo and waits for the advertising id before sending the launch request. A
 * successful launch feeds platformInfo, the core callback and the server manager. showInit may
 * then show a gateway routing dialog, and sdkInit hands the launch to the template, function
 * manager and plugin manager in that order. Each failure offers a retry that repeats only the
 * failed step, with the same arguments.
 */
package com.sdk.platform.core.manager.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sdk.library.imageloader.PlatformImageLoader;
import com.sdk.library.oaid.OnAdvertisingListener;
import com.sdk.platform.api.PlatformCallback;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.SysKit;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.entity.TrackHide;
import com.sdk.platform.core.entity.TrackType;
import com.sdk.platform.core.manager.AdvertisingManager;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.manager.InitManager;
import com.sdk.platform.core.manager.PluginManager;
import com.sdk.platform.core.manager.ServerManager;
import com.sdk.platform.core.manager.TrackManager;
import com.sdk.platform.core.other.DeviceIdentity;
import com.sdk.platform.core.other.DevicePrivacy;
import com.sdk.platform.model.bean.launch.Gateway;
import com.sdk.platform.model.bean.launch.Global;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.dialog.Dialogs;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

public class InitManagerImpl implements InitManager {

    private final BaseTemplate template;

    private final ServerManager serverManager;

    private final PlatformInfo platformInfo;

    private final GameInfo gameInfo;

    private final AdvertisingManager advertisingManager;

    private final FuncManager funcManager;

    private final PluginManager pluginManager;

    /**
     * Core callback that receives the launch together with the caller's PlatformCallback.
     * initSDK's parameter has the same name, which is why launchInit reaches this field through
     * InitManagerImpl.this.
     */
    private final CoreCallback callback;

    public InitManagerImpl(BaseTemplate template,
                           ServerManager serverManager, PlatformInfo platformInfo, GameInfo gameInfo,
                           AdvertisingManager advertisingManager, FuncManager funcManager,
                           PluginManager pluginManager, CoreCallback callback) {
        this.template = template;
        this.serverManager = serverManager;
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
        this.advertisingManager = advertisingManager;
        this.funcManager = funcManager;
        this.pluginManager = pluginManager;
        this.callback = callback;
    }

    @Override
    public void initSDK(Activity activity, PlatformCallback callback) {

        Log.d("SDKPlatform", this.platformInfo.toString());

        // Initialize the image loader
        PlatformImageLoader.init(activity, SysKit.isApkDebug(activity));

        // Initialize network
        PlatformHttp.me().initNetwork(activity, this.platformInfo, this.gameInfo);

        // The rest of startup runs only inside onAgreed, so tracking, the advertising id and the
        // launch request all wait for consent, while image loading and networking are already set
        // up.
        DevicePrivacy.initialize(activity, this.platformInfo.isOversea(), new DevicePrivacy.OnDevicePrivacyListener() {
            @Override
            public void onAgreed() {
                // The template hears of consent before any tracking value or device id is read.
                template.privacyPolicyAgreed();

                //1. track init
                TrackManager trackManager = new TrackManagerImpl(activity,
                        platformInfo.getLocalParams(), template);

                // Read once into finals so the log, platformInfo and the later launchInit call all
                // use the same device id.
                final String trackId = trackManager.trackId();
                final TrackType trackType = trackManager.trackType();
                final TrackHide trackHide = trackManager.trackHide();
                final String deviceId = DeviceIdentity.deviceId(activity);
                // Set track data
                Log.d("SDKPlatform", "deviceId=" + deviceId
                        + " trackId=" + trackId
                        + " trackType=" + trackType
                        + " trackHide=" + trackHide);
                // Stored on the shared platformInfo before the advertising lookup and the launch
                // request start.
                platformInfo
                        .setDeviceId(deviceId)
                        .setTrackId(trackId)
                        .setTrackType(trackType)
                        .setTrackHide(trackHide);

                //2. advertising id support
                advertisingManager.advertising(new OnAdvertisingListener() {
                    @Override
                    public void onAdvertisingId(final String advertisingId) {
                        Log.d("SDKPlatform", "advertisingId=" + advertisingId);
                        // launchInit is called only from here, so the launch waits for the
                        // advertising id, which is passed on unchanged.
                        platformInfo.setAdvertisingId(advertisingId);

                        //3.launch
                        launchInit(activity, callback, deviceId, advertisingId);
                    }
                });
            }
        });

    }

    /**
     * Sends the launch request with the advertising id. On failure a dialog shows the server
     * message, and its OK button calls launchInit again with identical arguments, so retries
     * continue until a launch succeeds.
     */
    private void launchInit(Activity activity, PlatformCallback callback, String deviceId, String advertisingId) {
        NetPlatform.me().launch(advertisingId, new OkResultListener<Launch, Object>() {
            @Override
            public void onResult(OKR<Launch, Object> okr) {

                if (okr.ok()) {
                    final Launch launch = okr.getData();
                    Global global = launch.getGlobal();
                    Gateway gateway = launch.getGateway();

                    // Debug logging turns on if either flag is set; for example, clientLogger
                    // false with appDebug true still enables it.
                    PlatformLog.setDebugLog(global.isClientLogger() || gateway.isAppDebug());
                    PlatformLog.d(launch.toString());

                    // platformInfo is filled from the launch before the core callback and the
                    // server manager run; ServerManagerImpl.initialize reads the global settings
                    // from its PlatformInfo.
                    platformInfo.initialize(launch);

                    InitManagerImpl.this.callback.initialize(launch, callback);

                    serverManager.initialize();

                    // Runs last, so every component above is configured before the dialog or
                    // sdkInit.
                    showInit(activity, launch, deviceId);
                } else {
                    Dialogs.me().initialize(okr.getMsg(),
                            new Dialogs.OnOkListener() {
                                @Override
                                public void ok() {
                                    launchInit(activity, callback, deviceId, advertisingId);
                                }
                            });
                }
            }
        });
    }

    private void showInit(final Activity activity, final Launch launch, String deviceId) {

        // An app id of 10000 only adds a long toast pointing at the project's configuration file;
        // startup continues either way.
        if (10000 == platformInfo.getAppId()) {
            Toaster.makeText(activity, "当前为Demo参数，请检查工程配置文件：sdk_platform.properties", Toast.LENGTH_LONG)
                    .show();
        }

        Global global = launch.getGlobal();
        final Gateway gateway = launch.getGateway();

        // With gateway routing on, sdkInit waits until the user taps the dialog's button, which
        // shows the gateway name, gateway id and device id; otherwise it runs at once.
        if (global.isClientGateway()) {
            final MsgDialog msgDialog = new MsgDialog();
            msgDialog.setTitle("网关路由");
            String msg = "已开启调试设备网关路由！"
                    + "\n网关：" + gateway.getGatewayName()
                    + "(" + gateway.getGatewayId() + ")"
                    + "\n设备ID：" + deviceId;
            msgDialog.setMsg(msg);
            msgDialog.setOk("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                    sdkInit(launch);
                }
            });
            msgDialog.show();

        } else {
            sdkInit(launch);
        }
    }

    /**
     * Initializes the template, function manager and plugin manager in order. An exception from
     * any one skips the rest and shows a retry dialog whose button reruns all three from the
     * start, so a component that already succeeded is initialized again.
     */
    private void sdkInit(final Launch launch) {
        try {
            this.template.initSDK(launch);
            this.funcManager.initSDK(launch);
            this.pluginManager.initSDK(launch);
        } catch (Exception e) {
            e.printStackTrace();
            // Prefers the localized message and falls back to getMessage when it is null or empty;
            // both can be null for an exception without a message.
            String msg = TextUtils.isEmpty(e.getLocalizedMessage()) ?
                    e.getMessage() : e.getLocalizedMessage();

            MsgDialog.retry(msg, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sdkInit(launch);
                }
            });
        }
    }

}
