/*
 * Defines the base for a platform channel integration: login, logout, payment, product listing,
 * sharing and Activity lifecycle forwarding. The expected order is initializeVariables to supply
 * platform and game data and the callback, then the attach methods to store the Application and
 * Activity, then initSDK(Launch). initSDK(Launch) passes local and remote parameters into the
 * subclass's initSDK. Optional features pair an action method with an xxxAvailable() flag, so
 * callers can check support first. products() fetches the product list through product(), converts
 * prices into display JSON and hands the result to callback.products.
 */
package com.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.platform.common.ResKit;
import com.sdk.platform.common.ShareKit;
import com.sdk.platform.core.callback.SdkCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.IapProduct;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.bean.launch.Update;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * base template.
 */
public abstract class BaseTemplate {

    /**
     * Null until initializeVariables runs. initSDK(Launch) reads it, so that call must come first.
     */
    protected PlatformInfo platformInfo;
    protected GameInfo gameInfo;
    /**
     * Receives the product JSON from products(). It must be set before a product request
     * completes.
     */
    protected SdkCallback callback;
    /**
     * Set only by initSDK(Launch).
     */
    protected Launch launch;
    /**
     * Set only by attachAppBaseContext(Context, Application).
     */
    protected Application application;
    /**
     * Set only by attachBaseContext(Context, Activity). share() passes it on, so sharing before
     * attach passes null.
     */
    protected Activity activity;

    /**
     * base template.
     */
    protected BaseTemplate() {
    }

    /**
     * app onCreate.
     */
    public void onAppCreate() {
    }

    /**
     * app attach.
     *
     * @param context base context
     */
    public final void attachAppBaseContext(Context context, Application application) {
        // Stored before the hook runs, so an overriding attachAppBaseContext(Context) can already
        // use application.
        this.application = application;
        attachAppBaseContext(context);
    }

    /**
     * app attach.
     *
     * @param context base context
     */
    protected void attachAppBaseContext(Context context) {
    }

    /**
     * activity attach.
     *
     * @param context base context
     */
    public final void attachBaseContext(Context context, Activity activity) {
        // Same order as the app attach: activity is assigned before the subclass hook sees the
        // context.
        this.activity = activity;
        attachBaseContext(context);
    }

    /**
     * activity attach.
     *
     * @param context base context
     */
    protected void attachBaseContext(Context context) {
    }

    /**
     * initialize platform channel variables.
     *
     * @param platformInfo platform info
     * @param gameInfo game info
     * @param callback sdk callback
     */
    public void initializeVariables(PlatformInfo platformInfo, GameInfo gameInfo, SdkCallback callback) {
        // Plain assignment with no null checks. Calling it again replaces all three values.
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
        this.callback = callback;
    }

    /**
     * ios、android channel id.
     *
     * @return channel single id
     */
    public abstract String channelId();

    /**
     * ios、android channel version
     *
     * @return channel version
     */
    public String channelVersion() {
        // Empty by default. With channelId "abc", channelVersionInfo() then returns "abc/".
        return "";
    }

    /**
     * ios、android platform version
     *
     * @return android platform version
     */
    public String commonVersion() {
        // Fixed string, not read from build data. commonVersionInfo() builds on it.
        return "1.0.8";
    }

    /**
     * channel info version
     *
     * @return channel info
     */
    public String channelVersionInfo() {
        // Always has the form "id/version", even when the version is empty.
        return this.channelId() + "/" + this.channelVersion();
    }

    /**
     * platform version
     *
     * @return platform version
     */
    public String commonVersionInfo() {
        // With the default commonVersion this yields "platform/1.0.8".
        return "platform" + "/" + this.commonVersion();
    }

    /**
     * third-party sdk version.
     *
     * @return third-party sdk version
     */
    public int sdkVersion() {
        // 0 is what a channel that does not override this reports.
        return 0;
    }

    /**
     * stores the launch data and initializes with local and remote params.
     */
    public final void initSDK(Launch launch) throws Exception {
        this.launch = launch;

        // platformInfo must already be set by initializeVariables, otherwise this line throws
        // NullPointerException. launch must be non-null as well.
        initSDK(platformInfo.getLocalParams(), launch.getRemoteParams());
    }

    /**
     * initialization.
     *
     * @param platformParams platform params
     * @param configParams remote config params
     * @throws Exception e
     */
    protected abstract void initSDK(Properties platformParams, Map<String, String> configParams) throws Exception;

    /**
     * create.
     *
     * @param savedInstanceState bundle
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * resume.
     */
    public void onResume() {
    }

    /**
     * start.
     */
    public void onStart() {
    }

    /**
     * game began.
     */
    public void gameStarted() {
    }

    /**
     * pause.
     */
    public void onPause() {
    }

    /**
     * stop.
     */
    public void onStop() {
    }

    /**
     * restart.
     */
    public void onRestart() {
    }

    /**
     * destroy.
     */
    public void onDestroy() {
    }

    /**
     * activity result.
     *
     * @param requestCode request code
     * @param resultCode result code
     * @param data intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * new intent.
     *
     * @param intent intent
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * save bundle.
     *
     * @param outState bundle
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * @param savedInstanceState bundle
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * @param newConfig configuration
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * permission result.
     *
     * @param requestCode request code
     * @param permissions permissions
     * @param grantResults grant results
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * trackId
     *
     * @return trackId
     */
    public String trackId() {
        // null means the channel supplies no track id.
        return null;
    }

    /**
     * pre login.
     *
     * @return pre login params
     */
    public Map<String, Object> preLogin() {
        // null means the channel adds no extra login parameters.
        return null;
    }

    /**
     * pre pay.
     *
     * @param cpInfo cpInfo
     * @return pre pay params
     */
    public Map<String, Object> prePay(JSONObject cpInfo, String serverId, int platformSeq) {
        // null means the channel adds no extra payment parameters.
        return null;
    }

    /**
     * users agree to the privacy agreement.
     */
    public void privacyPolicyAgreed() {
    }

    /**
     * login.
     *
     * @param cpInfo cp登录信息
     */
    public abstract void login(JSONObject cpInfo);

    /**
     * login successful.
     *
     * @param newUser whether the account was just created
     * @param loginDays the account's login days
     */
    public void loginSuccess(boolean newUser, int loginDays) {
    }

    /**
     * login failed.
     *
     * @param stopLogin stop logging in to the platform SDK
     * @param status status
     * @param message message
     */
    public void loginFailed(boolean stopLogin, int status, String message) {
    }

    /**
     * create character.
     */
    public void roleCreate() {
    }

    /**
     * character level up.
     */
    public void roleUpgrade() {
    }

    /**
     * log out.
     */
    public abstract void logout();

    /**
     * Empty default for channels that need no renewal step.
     */
    public void renewPay() {
    }

    /**
     * payment.
     *
     * @param orderPay pay params
     */
    public abstract void pay(OrderPay orderPay);

    /**
     * payment succeeded.
     *
     * @param sandbox whether the order was paid in the sandbox
     * @param orderId platform order id
     * @param priceInCNY convert price
     * @param platformProduct platform product
     */
    public void paySuccess(boolean sandbox, String orderId, int priceInCNY, PlatformProduct platformProduct) {
    }

    /**
     * platform exit.
     *
     * @return platform exit
     */
    public abstract boolean exitGame();

    /**
     * update.
     *
     * @param activity activity
     * @param platformInfo platform info
     * @param update update msg
     * @return has build in device update
     */
    public boolean pullingUpdate(Activity activity, PlatformInfo platformInfo, Update update) {
        // Returning false tells the caller the channel has no update flow of its own.
        return false;
    }

    /**
     * product list.
     */
    public void products() {
        // The anonymous listener converts the fetched list and delivers it through callback, so
        // the caller gets its result asynchronously rather than from this method.
        product(new OnProductsListener() {
            @Override
            public void onProductsResult(List<PlatformProduct> platformProducts) {
                JSONArray array = new JSONArray();

                for (PlatformProduct product : platformProducts) {
                    // Prices are read as integer hundredths, then divided by 100.0. For example,
                    // 1299 gives "￥12.99" for display and "12.99" as the plain value. 600 gives
                    // "￥6.0", because double-to-string keeps one decimal place.
                    array.put((new IapProduct(product.getGameProductId(), product.getProductType(),
                            "￥" + product.getProductPrice().intValue() / 100.0, "RMB",
                            product.getProductName(), product.getProductPrice().intValue() / 100.0 + "")
                    ).toJson());
                }

                // callback must be non-null here. An empty product list still delivers an empty
                // array.
                callback.products(array);
            }
        });
    }

    /**
     * Subclasses can override this to fetch products another way. products() relies only on the
     * listener being called with a list.
     */
    protected void product(final OnProductsListener listener) {
        NetPlatform.me().orderProducts(new OkResultListener<List<PlatformProduct>, Object>() {
            @Override
            public void onResult(OKR<List<PlatformProduct>, Object> okr) {
                if (okr.ok()) {
                    listener.onProductsResult(okr.getData());
                } else {

                    // The retry calls products(), not product(listener). A retry therefore always
                    // restarts the whole conversion-and-callback flow, even when a subclass passed
                    // its own listener.
                    MsgDialog.retry(okr.getMsg(), false, v -> products());
                }
            }
        });
    }

    /**
     * date deletion request.
     */
    public void del() {
        // Default only shows the deletion-request message from resources. No request is sent.
        MsgDialog.show(ResKit.getRString("platform_del_dialog_msg"));
    }

    /**
     * whether data deletion is supported.
     *
     * @return whether data deletion is supported
     */
    public boolean delAvailable() {
        // true matches the default del(), which always shows its message.
        return true;
    }

    /**
     * customer—service entry.
     *
     * @param code code
     */
    public void customer(String code) {
    }


    public boolean customerAvailable() {
        // false matches the empty customer() default.
        return false;
    }

    /**
     * platform binding.
     */
    public void bind() {
    }

    /**
     * whether platform binding is supported.
     *
     * @return whether platform binding is supported
     */
    public boolean bindAvailable() {
        // false matches the empty bind() default.
        return false;
    }

    /**
     * third-party data collection.
     *
     * @param eventName event name
     * @param eventParams event parameters
     */
    public void eventTripartite(String eventName, String eventParams) {
    }

    /**
     * qr login.
     */
    public void qrLogin() {
    }

    /**
     * whether qr login is supported.
     *
     * @return whether qr login is supported
     */
    public boolean qrLoginAvailable() {
        // false matches the empty qrLogin() default.
        return false;
    }

    /**
     * share way.
     *
     * @return share type
     */
    public List<String> shareMethods() {
        // An empty list here, while shareAvailable() stays true.
        return Collections.emptyList();
    }

    /**
     * share.
     *
     * @param platform share platform
     * @param title title
     * @param content content
     * @param link link
     * @param imagePath image path
     */
    public void share(String platform, String title, String content, String link, String imagePath) {
        // The default passes only activity, title and link on to ShareKit.
        ShareKit.share(activity, title, link);
    }

    /**
     * whether sharing is supported.
     *
     * @return whether sharing is supported
     */
    public boolean shareAvailable() {
        return true;
    }

    /**
     * Callback type used by product() to hand the fetched list to products().
     */
    protected interface OnProductsListener {
        void onProductsResult(List<PlatformProduct> platformProducts);
    }
}
