/*
 * Adapts the platform's channel template to a mainland SDK. Almost every template operation is
 * forwarded to one MainlandSdk instance, and its login and pay results come back through the
 * listeners passed in initSDK and are relayed to the inherited callback. Those outcomes are
 * relayed only once initSDK has handed the listeners over. The inherited activity, platformInfo,
 * gameInfo, launch and callback fields are shared state read throughout. Beyond forwarding, the
 * class reads the channel id from an asset properties file, maps a configured track type to a
 * tracking id, and offers a review dialog on exit.
 */
package com.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sdk.mainland.core.MainlandSdk;
import com.sdk.mainland.core.impl.MainlandSdkImpl;
import com.sdk.mainland.dialog.ReviewDialog;
import com.sdk.mainland.extensions.MediaTracker;
import com.sdk.mainland.extensions.TapTapReview;
import com.sdk.official.base.listener.OnInitListener;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.PropertiesKit;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.entity.TrackType;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Update;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class TemplateImpl extends BaseTemplate {
    /**
     * A single SDK instance is created with the template, and every forwarded call and both init
     * listeners go through it, so its state lasts as long as the template does.
     */
    private final MainlandSdk mainlandSdk = new MainlandSdkImpl();

    @Override
    public boolean pullingUpdate(Activity activity, PlatformInfo platformInfo, Update update) {
        return mainlandSdk.pullingUpdate(activity, platformInfo, update);
    }

    @Override
    protected void initSDK(Properties channelProperties,
                           Map<String, String> eventProperties) throws Exception {
        // Review support is initialized before the SDK's own init, using the same activity and
        // platformInfo.
        TapTapReview.initReview(activity, platformInfo);
        mainlandSdk.init(activity, platformInfo, gameInfo, launch, new OnInitListener() {
            @Override
            public void onInit(boolean isSuccess, String message) {
                // A failed init logs the message and rethrows it as a RuntimeException from inside
                // the listener, so initSuccess is never reported for that attempt.
                if (!isSuccess) {
                    PlatformLog.e("初始化失败：" + message);
                    throw new RuntimeException(message);
                }
                callback.initSuccess();
            }

            @Override
            public void onShowPrivacy() {
                SdkPlatform.api().showTerms("PRIVACY_POLICY");
            }

            @Override
            public void onShowTerms() {
                SdkPlatform.api().showTerms("TERMS_OF_USE");
            }

            @Override
            public void onBindSuccess(String message) {
            }

            @Override
            public void onLoginSuccess(long openId, String openToken) {
                // openId is stored as a long under "openId" and the token as a string under
                // "openToken", so readers of the bundle must use these keys and types.
                Bundle bundle = new Bundle();
                bundle.putLong("openId", openId);
                bundle.putString("openToken", openToken);
                callback.loginSuccess(bundle);
            }

            @Override
            public void onLoginCancel() {
                callback.loginCancel();
            }
        }, new OnPayListener<String>() {
            @Override
            public void onPaySuccess(String message) {
                callback.paySuccess(message);
            }

            @Override
            public void onPayCancel() {
                callback.payCancel();
            }

            @Override
            public void onPayFailed(String message) {
                callback.payFailed(message);
            }
        });
    }

    @Override
    public void login(JSONObject args) {
        mainlandSdk.login();
    }

    @Override
    public String channelId() {
        try {
            // The path is built with File.separator, giving
            // platform/sdk_platform_channel.properties inside assets, and the value comes from its
            // official_channel_id key.
            return PropertiesKit.loadAssetsProperties("platform" + File.separator + "sdk_platform_channel.properties").getProperty("official_channel_id");
        } catch (Exception e) {
            // Only an exception while loading falls back to "jx"; a file that loads but lacks
            // official_channel_id returns null instead.
            return "jx";
        }
    }

    @Override
    public String channelVersion() {
        return "1.0.6";
    }

    @Override
    public void pay(OrderPay orderPay) {
        mainlandSdk.pay(orderPay);
    }

    @Override
    public void logout() {
        mainlandSdk.logout();
        // The callback is told of logout right after the SDK call returns, without waiting for any
        // SDK result.
        callback.logout();
    }

    @Override
    public boolean exitGame() {
        // The dialog is offered only when review is supported, and the method then returns true;
        // otherwise nothing is shown and it returns false.
        if (TapTapReview.isSupportReview(this.activity)) {
            FuncManager funcManager = PlatformHolder.getFuncManager();
            // The show event is sent before the dialog appears, while the click event is sent only
            // after the review has been launched from the dialog button.
            funcManager.eventClient("sdk_tap_review_show", "");
            ReviewDialog reviewDialog = new ReviewDialog(this.activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TapTapReview.showReview(activity);
                    funcManager.eventClient("sdk_tap_review_click", "");
                }
            });
            reviewDialog.show();
            // The review is marked as shown as soon as the dialog opens, whether or not the user
            // clicks.
            TapTapReview.showed(activity);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, and then the SDK receives the same result.
        super.onActivityResult(requestCode, resultCode, data);
        mainlandSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainlandSdk.onDestroy();
    }

    @Override
    public boolean shareAvailable() {
        return mainlandSdk.shareAvailable();
    }

    @Override
    public List<String> shareMethods() {
        return mainlandSdk.shareMethods();
    }

    @Override
    public void share(String media, String subject, String message,
                      String local, String remote) {
        mainlandSdk.share(media, subject, message, local, remote);
    }

    @Override
    public String trackId() {
        String trackTypeName = this.platformInfo.getLocalParams().getProperty("track_type");
        // A missing or empty track_type selects TrackType.none. Any other value must match an enum
        // constant name exactly, or valueOf throws IllegalArgumentException.
        TrackType trackType = TextUtils.isEmpty(trackTypeName) ? TrackType.none : TrackType.valueOf(trackTypeName);
        return MediaTracker.trackId(activity, trackType);
    }

    @Override
    public boolean qrLoginAvailable() {
        return mainlandSdk.qrLoginAvailable();
    }

    @Override
    public void qrLogin() {
        mainlandSdk.qrLogin();
    }

    @Override
    public boolean customerAvailable() {
        return mainlandSdk.customerAvailable();
    }

    @Override
    public void customer(String token) {
        // Base handling runs before the same token is passed to the SDK.
        super.customer(token);
        mainlandSdk.customer(token);
    }

    @Override
    public void del() {
        // Deletion is delegated wholly to the SDK, and unlike logout, the callback is not notified
        // here.
        mainlandSdk.delete();
    }
}
