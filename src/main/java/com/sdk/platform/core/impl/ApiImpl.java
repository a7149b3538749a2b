/*
 * Exposes the SDK's public API by turning each game call into work for the channel template, the
 * server, function, plugin and pay managers, and sends results back through one shared
 * CallbackImpl. Most action methods post their body through UILooper.runOnUiThread, refuse with a
 * toast until PlatformHolder reports initialization, log, report an internal sdk_ event and then
 * delegate. Login, game-start and role-update calls fill the shared GameInfo, which later gates
 * pay and the cd-key feature. Pay chains order creation in PayManager into a choice between
 * third-party and native purchase. The boolean availability queries run directly on the caller's
 * thread and only log and return.
 */
package com.sdk.platform.core.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.api.ApiInterface;
import com.sdk.platform.api.PlatformCallback;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.common.ShareKit;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.manager.AdvertisingManager;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.manager.InitManager;
import com.sdk.platform.core.manager.PayManager;
import com.sdk.platform.core.manager.PluginManager;
import com.sdk.platform.core.manager.ServerManager;
import com.sdk.platform.core.manager.impl.InitManagerImpl;
import com.sdk.platform.core.manager.impl.PayManagerImpl;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.core.other.PlatformHolderDelegate;
import com.sdk.platform.core.other.looper.UILooper;
import com.sdk.platform.core.other.looper.UIRunnable;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.Share;
import com.sdk.platform.model.dialog.Dialogs;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.other.SyncLock;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能流程
 */
public class ApiImpl implements ApiInterface {

    /**
     * Guards pay requests: when lock() reports true, pay() refuses the new request with the
     * "operation frequent" message instead of starting another order flow.
     */
    private final SyncLock payLock = new SyncLock();

    /**
     * 渠道接口
     */
    private final BaseTemplate template;
    /**
     * 游戏服务器接口
     */
    private final ServerManager serverManager;
    /**
     * 初始化流程的管理者
     */
    private final InitManager initManager;
    /**
     * 功能类
     */
    private final FuncManager funcManager;
    /**
     * 渠道sdk调用功能类，例如 Admob
     */
    private final PluginManager pluginManager;
    /**
     * 支付流程管理器
     */
    private final PayManager payManager;
    /**
     * 游戏数据保存类
     */
    private final GameInfo gameInfo;
    /**
     * 平台数据保存类
     */
    private final PlatformInfo platformInfo;
    /**
     * 平台回调实现
     */
    private final CallbackImpl callback;

    /**
     * Builds its own InitManagerImpl and PayManagerImpl from the injected parts;
     * advertisingManager is handed only to the init manager and is not kept as a field here.
     */
    public ApiImpl(BaseTemplate template,
                   ServerManager serverManager,
                   AdvertisingManager advertisingManager,
                   FuncManager funcManager,
                   PluginManager pluginManager,
                   GameInfo gameInfo,
                   PlatformInfo platformInfo,
                   CallbackImpl callback) {
        this.template = template;
        this.serverManager = serverManager;
        this.initManager = new InitManagerImpl(template,
                serverManager,
                platformInfo,
                gameInfo,
                advertisingManager,
                funcManager,
                pluginManager,
                callback);
        this.funcManager = funcManager;
        this.pluginManager = pluginManager;
        this.payManager = new PayManagerImpl(template, platformInfo, callback);
        this.gameInfo = gameInfo;
        this.platformInfo = platformInfo;
        this.callback = callback;
    }

    @Override
    public void initSDK(PlatformCallback callback) {
        // Initialization itself is not guarded by PlatformHolder.isInitialized(), unlike the other
        // entry points, since it is the call that brings the SDK up.
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                initManager.initSDK(activity, callback);
            }
        });
    }

    @Override
    public void login() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("Login()");

                // Same guard as most entry points: before initialization the call only shows a
                // long toast and returns, without invoking any callback.
                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }

                // The internal flag is true so that this sdk_-prefixed key passes the prefix check
                // in eventClient().
                SdkPlatform.api().eventClient(true, "sdk_login_call_outflow", "");

                // The channel decides whether a pre-login server request is needed. A non-null map
                // is sent through loginBefore and the template logs in with the server's data. A
                // null map skips the request and logs in with an empty JSONObject.
                Map<String, Object> param = template.preLogin();
                if (param != null) {
                    NetPlatform.me().loginBefore(param, new OkResultListener<JSONObject, Object>() {
                        @Override
                        public void onResult(OKR<JSONObject, Object> okr) {
                            if (okr.ok()) {
                                template.login(okr.getData());
                            } else {
                                // A failed pre-login request ends the flow here: the template is
                                // never asked to log in, and the game receives the server message
                                // through loginFailed.
                                ApiImpl.this.callback.loginFailed(okr.getMsg());
                            }
                        }
                    });
                } else {
                    template.login(new JSONObject());
                }
            }
        });
    }

    @Override
    public void servers() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {

                PlatformLog.d("servers()");

                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }

                SdkPlatform.api().eventClient(true, "sdk_servers_call_outflow", "");

                // The server list is passed to the game callback unchanged; this method does no
                // filtering or caching of the array.
                serverManager.servers(new ServerManager.OnServersListener() {
                    @Override
                    public void onServers(JSONArray array) {
                        callback.servers(array);
                    }
                });
            }
        });
    }

    @Override
    public void server(final int serverId) {

        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("server():" + serverId);

                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }
                SdkPlatform.api().eventClient(true, "sdk_server_call_outflow", "");

                // On selection the game callback runs first and the function module is told the
                // chosen id afterwards, so both see the same serverId captured by this call.
                serverManager.server(serverId, new ServerManager.OnServerListener() {
                    @Override
                    public void onServer(JSONObject object) {

                        // 给用户回调
                        callback.server(object);

                        // 通知功能模块
                        funcManager.server(serverId);
                    }
                });
            }
        });
    }

    @Override
    public void roles() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("roles()");

                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }

                // Role lookup reports no event and has no failure callback to the game. Instead,
                // an error shows a retry dialog whose click calls roles() again, which re-posts
                // the whole guarded flow.
                NetPlatform.me().roles(new OkResultListener<JSONArray, Object>() {
                    @Override
                    public void onResult(OKR<JSONArray, Object> okr) {
                        if (okr.ok()) {
                            callback.roles(okr.getData());
                        } else {
                            MsgDialog.retry(okr.getMsg(), true, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    roles();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void gameStarted(final boolean newRole,
                            final String roleId,
                            final String roleName,
                            final int roleLevel,
                            final int vipLevel,
                            final String roleCreateTime,
                            final String roleData) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }

                PlatformLog.d(String.format(Locale.getDefault(), "gameStarted() newRole: %s, roleId: %s, roleName: %s, roleLevel: %d, vipLevel: %d, roleCreateTime: %s, roleData: %s",
                        newRole, roleId, roleName, roleLevel, vipLevel, roleCreateTime, roleData));

                SdkPlatform.api().eventClient(true, "sdk_game_started_call_outflow", "");

                // roleCreateTime comes as text. A value that is not a whole number, for example
                // "abc" or null, is only logged, and GameInfo keeps whatever creation time it
                // already had; the other role fields are still stored.
                try {
                    gameInfo.setRoleCreateTime(Long.parseLong(roleCreateTime));
                } catch (Exception e) {
                    PlatformLog.e("角色时间异常" + e.getMessage() + ":" + roleCreateTime);
                }
                gameInfo.setRoleId(roleId);
                gameInfo.setRoleName(roleName);
                gameInfo.setRoleLevel(roleLevel);
                gameInfo.setVipLevel(vipLevel);
                gameInfo.setRoleData(roleData);

                // Creation is announced before the game-start notice, so listeners of gameStarted
                // already see the role as created when newRole is true.
                if (newRole) {
                    PlatformHolderDelegate.roleCreate();
                }

                PlatformHolderDelegate.gameStarted();
            }
        });
    }

    @Override
    public void roleUpdate(final String roleName,
                           final int roleLevel,
                           final int vipLevel,
                           final String roleData) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }

                PlatformLog.d(String.format(Locale.getDefault(),
                        "roleUpdate() roleName: %s, roleLevel: %d, vipLevel: %d, roleData: %s",
                        roleName, roleLevel, vipLevel, roleData));

                // The comparison must happen before setRoleLevel overwrites the stored level. With
                // a stored level of 10, an update to 12 fires roleUpgrade while an update to 10 or
                // 8 only stores the new values.
                boolean roleUpgrade = roleLevel > gameInfo.getRoleLevel();

                gameInfo.setRoleName(roleName);
                gameInfo.setRoleLevel(roleLevel);
                gameInfo.setVipLevel(vipLevel);
                gameInfo.setRoleData(roleData);

                if (roleUpgrade) {
                    PlatformLog.d(String.format(Locale.getDefault(),
                            "roleUpgrade() newRoleLevel: %d", roleLevel));
                    PlatformHolderDelegate.roleUpgrade();
                }
            }
        });
    }

    @Override
    public void renewPay() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }

                PlatformLog.d("renewPay()");

                // Re-delivery of earlier purchases is left entirely to the channel template; no
                // lock, login or data check is applied here.
                template.renewPay();
            }
        });
    }

    @Override
    public void pay(final String data) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }

                PlatformLog.d(String.format(Locale.getDefault(), "pay() data: %s", data));
                SdkPlatform.api().eventClient(true, "sdk_pay_call", "");

                // Checks run in a fixed order: login, then non-empty data, then the frequency
                // lock, so payLock is only consulted once the request is otherwise valid.
                if (!gameInfo.isLogin()) {
                    callback.payFailed("Not login yet, please login first");
                    return;
                }

                if (TextUtils.isEmpty(data)) {
                    callback.payFailed("The data of pay cannot be empty");
                    return;
                }

                if (payLock.lock()) {
                    callback.payFailed(ResKit.getRString("platform_operation_frequent"));
                    return;
                }

                // Runs once PayManager has created an order. Native purchase is chosen when the
                // order carries no cash-register method (null register, null method or empty
                // method) or when the platform is in app review; otherwise the third-party path is
                // tried first.
                PayManager.OnPayListener onPayListener = new PayManager.OnPayListener() {
                    @Override
                    public void onPay(OrderPay preOrder) {

                        PlatformLog.d("order success start template pay midashi available:" + funcManager.midasAvailable());
                        // 根据优先级，执行函数
                        if(preOrder.getCashRegister() == null
                                || preOrder.getCashRegister().getMethod() == null
                                || preOrder.getCashRegister().getMethod().isEmpty()
                                || platformInfo.isAppReview()){
                            PlatformLog.d("getCashRegister() === null");
                            startNativePay(preOrder);

                        }else{
                            PlatformLog.d("getCashRegister() != null");
                            startThirdPay(preOrder);
                        }
                    }
                };

                // Only the outer characters decide the route: a value such as {"id":1} is treated
                // as client order data, while any other non-empty string goes to server-side
                // ordering.
                if (data.startsWith("{") && data.endsWith("}")) {
                    payManager.clientPay(data, onPayListener);
                } else {
                    payManager.serverPay(data, onPayListener);
                }
            }
        });
    }

    /**
     * Third-party purchase runs only when the plugin manager reports it available; otherwise the
     * same order falls back to the native path, so every created order reaches one of the two
     * purchase routes.
     */
    private void startThirdPay(OrderPay preOrder){
        // 三方支付下单
        PlatformLog.d("ApiImpl startThird Pay");

        if (pluginManager.thirdPayAvailable()){
            PlatformLog.d("third pay order");
            PlatformHolderDelegate.startThirdPay(preOrder);
        }else{
            PlatformLog.d("switch native pay order");
            startNativePay(preOrder);

        }
    }
    /**
     * Native purchase prefers the function manager's midas flow, passing it the template, and uses
     * the template's own pay only when midas is unavailable.
     */
    private void startNativePay(OrderPay preOrder){
        // 内购下单
        if(funcManager.midasAvailable()){
            funcManager.midasPay(template ,preOrder);
        } else{
            template.pay(preOrder);
        }
    }
    @Override
    public void products() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("products()");

                if (!PlatformHolder.isInitialized()) {
                    Toaster.makeText(activity, "Not initialized yet, please initialize SDK first", Toast.LENGTH_LONG).show();
                    return;
                }

                // The product list is produced by the channel template; results reach the game
                // through the template, not through a return value here.
                template.products();
            }
        });
    }

    @Override
    public void logout() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("logout()");
                // Local game state is cleared first, then the channel, the function module and the
                // plugins are logged out in that order. There is no initialization check, so
                // logout proceeds even before init.
                gameInfo.logout();
                // 登出渠道
                template.logout();
                funcManager.logout();
                // 登出渠道sdk例如Admob
                pluginManager.logout();
            }
        });
    }

    @Override
    public void exitGame() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("exitGame()");
                // 渠道未处理退出时，显示默认退出对话框
                if (!template.exitGame()) {
                    Dialogs.me().exit();
                }
            }
        });
    }

    @Override
    public void bind() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("bind()");
                // Binding is delegated without an initialization check; callers can consult
                // bindAvailable() first, which asks the same template.
                template.bind();
            }
        });
    }

    @Override
    public boolean bindAvailable() {
        // Runs on the caller's thread, not posted to the UI looper, so the template's answer must
        // be safe to read from wherever the game calls it.
        boolean result = template.bindAvailable();
        PlatformLog.d("bindAvailable()" + result);
        return result;
    }

    @Override
    public void del() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("del()");
                // Deletion is delegated without an initialization check, mirroring bind();
                // delAvailable() reports whether the template supports it.
                template.del();
            }
        });
    }

    @Override
    public boolean delAvailable() {
        boolean result = template.delAvailable();
        PlatformLog.d("delAvailable()" + result);
        return result;
    }

    @Override
    public void customer(final String param) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("customer() : " + param);

                SdkPlatform.api().eventClient(true, "sdk_customer_call", param);

                // Plugins take priority over the channel template. When neither offers customer
                // service, the request is only logged as an error and the game receives no
                // callback.
                if (pluginManager.customerAvailable()) {
                    pluginManager.customer(param);
                } else if (template.customerAvailable()) {
                    template.customer(param);
                } else {
                    PlatformLog.e("Customer not available : " + param);
                }
            }
        });
    }

    @Override
    public boolean customerAvailable() {
        // True when either side can serve the request, which matches the fallback order used in
        // customer().
        boolean result = template.customerAvailable() || pluginManager.customerAvailable();
        PlatformLog.d("customerAvailable()" + result);
        return result;
    }

    @Override
    public void placard() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("placard()");
                // Reuses placardAvailable(), so an unavailable placard shows a short "Not
                // Available" toast and no open event is reported.
                if (placardAvailable()) {
                    SdkPlatform.api().eventClient(true, "sdk_open_placard", "");
                    funcManager.placardList();
                } else {
                    Toaster.makeText(activity, "Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean placardAvailable() {
        boolean available = funcManager.placardAvailable();
        PlatformLog.d("placardAvailable()" + available);
        return available;
    }

    @Override
    public boolean placardUpdated() {
        // Short-circuits: when placards are unavailable, funcManager.placardUpdated() is never
        // called and the result is false.
        boolean updated = placardAvailable() && funcManager.placardUpdated();
        PlatformLog.d("placardUpdated()" + updated);
        return updated;
    }

    @Override
    public void cdKey() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {

                PlatformLog.d("cdKey()");

                // Checks availability again at run time, because app-review or in-game state may
                // have changed since the game last asked cdKeyAvailable().
                if (cdKeyAvailable()) {
                    funcManager.cdKey();
                } else {
                    Toaster.makeText(activity, "Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean cdKeyAvailable() {
        // Requires both conditions: the platform is not in app review and GameInfo says the player
        // is in game; either one failing disables the cd-key feature.
        boolean result = !platformInfo.isAppReview() && gameInfo.isInGame();
        PlatformLog.d("cdKeyAvailable()" + result);
        return result;
    }

    @Override
    public void survey(final String code) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("survey() code=" + code);
                // The survey code is passed through unchanged; whether that code exists is decided
                // by funcManager, which callers can ask first via surveyAvailable().
                funcManager.surveyOpen(code);
            }
        });
    }

    @Override
    public boolean surveyAvailable(String code) {
        boolean result = funcManager.surveyAvailable(code);
        PlatformLog.d("surveyAvailable() code=" + code + " : " + result);
        return result;
    }

    @Override
    public void share(final String method, final String json) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                SdkPlatform.api().eventClient(true, "sdk_share_call", method);
                PlatformLog.d(String.format(Locale.getDefault(), "share() method: %s, json: %s, ", method, json));

                // Any failure in this block, such as a missing title, content or imagePath key, or
                // an image that BitmapFactory cannot decode (it then returns null and getWidth
                // throws), ends in the "Share Error" toast and no share call.
                try {
                    JSONObject object = new JSONObject(json);
                    final String title = object.getString("title");
                    final String content = object.getString("content");
                    final String imagePath = object.getString("imagePath");

                    final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    // The server is asked for share data sized to the decoded image. A QR code is
                    // embedded only when both the QR content and click URL come back non-null;
                    // otherwise the bitmap is recycled and the original image is shared with an
                    // empty link.
                    NetPlatform.me().share(width, height, new OkResultListener<Share, Object>() {
                        @Override
                        public void onResult(OKR<Share, Object> okr) {

                            String qrContent = null;
                            String clickUrl = null;

                            if (okr.ok()) {
                                Share data = okr.getData();
                                qrContent = data == null ? null : data.getQr();
                                clickUrl = data == null ? null : data.getUrl();
                            }

                            if (qrContent != null && clickUrl != null) {
                                // When ShareKit returns an empty path, the original image is
                                // shared, but the click URL from the server is still passed on.
                                final String qrResourcePath = ShareKit.qrAppend(activity, bitmap, imagePath, qrContent);
                                if (TextUtils.isEmpty(qrResourcePath)) {
                                    template.share(method, title, content, imagePath, clickUrl);
                                } else {
                                    template.share(method, title, content, qrResourcePath, clickUrl);
                                }
                            } else {
                                // 二维码请求失败后，需要回收资源
                                bitmap.recycle();
                                template.share(method, title, content, imagePath, "");
                            }

                        }
                    });
                } catch (Exception e) {
                    Toaster.makeText(activity, "Share Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public String shareMethods() {
        // Joins the template's methods with commas, so a list of "a" and "b" becomes "a,b" and an
        // empty list yields an empty string.
        return TextUtils.join(",", template.shareMethods());
    }

    @Override
    public boolean shareAvailable() {
        boolean result = template.shareAvailable();
        PlatformLog.d("shareAvailable() " + result);
        return result;
    }

    @Override
    public void showTerms(final String termsType) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                PlatformLog.d("showTerms() termsType: " + termsType);
                funcManager.termsOpen(termsType);
            }
        });
    }

    @Override
    public void killGame() {

        // With no current Activity the process exits at once. Otherwise the task is finished first
        // and exit is delayed 800 ms on the holder's Handler, so finishAndRemoveTask() has time to
        // run before the process ends.
        Activity activity = PlatformHolder.getActivity();
        Handler handler = PlatformHolder.getHandler();

        if (activity == null) {
            System.exit(0);
            return;
        }

        activity.finishAndRemoveTask();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 800);
    }

    @Override
    public void showToast(final String text) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                // Runs on the UI looper so that callers on any thread can show a toast, using the
                // Activity handed in by UIRunnable.
                Toaster.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void eventClient(boolean internal, String eventKey, String eventValue) {
        PlatformLog.d(String.format(Locale.getDefault(), "eventClient() eventKey: %s eventValue: %s", eventKey, eventValue));

        // Game-reported keys may not use the SDK's own prefix, in any case: with internal false,
        // "SDK_Login" lowers to "sdk_login" and is dropped with a log line. Internal calls from
        // this class pass true and skip the check.
        if (!internal && eventKey.toLowerCase().startsWith("sdk_")) {
            PlatformLog.d("Please do not report events starting with sdk_ , Error eventKey : " + eventKey);
            return;
        }

        funcManager.eventClient(eventKey, eventValue);
    }

    @Override
    public void eventTripartite(String eventKey, String eventValue) {
        PlatformLog.d(String.format(Locale.getDefault(), "eventTripartite() eventKey: %s, eventValue: %s", eventKey, eventValue));
        // The same event goes to all three receivers, in order: the channel template, the function
        // module and the plugins. None is skipped based on another's result.
        template.eventTripartite(eventKey, eventValue);
        funcManager.eventTripartite(eventKey, eventValue);
        pluginManager.eventTripartite(eventKey, eventValue);
    }

    @Override
    public void logger(final String level, final String tag, final String log) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                // Logging is posted to the UI looper, so entries are forwarded to funcManager in
                // the order the calls were posted.
                funcManager.logger(level, tag, log);
            }
        });
    }

    @Override
    public void webview(final String url, final String params) {
        // The request is logged on the caller's thread before posting, so the log line appears
        // even if the UI work runs later.
        PlatformLog.d(String.format(Locale.getDefault(), "webView() url: %s, params: %s", url, params));

        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                funcManager.webview(url, params);
            }
        });
    }

    @Override
    public boolean webviewAvailable(String url) {
        // Lets the game ask funcManager whether a URL can be opened before calling webview().
        boolean result = funcManager.webviewAvailable(url);
        PlatformLog.d(String.format(Locale.getDefault(), "webViewAvailable() url: %s %b", url, result));
        return result;
    }

    @Override
    public void qrLogin() {
        PlatformLog.d("qrLogin()");
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                // The QR login flow belongs to the channel template; there is no initialization
                // check here, and qrLoginAvailable() reports whether the template supports it.
                template.qrLogin();
            }
        });
    }

    @Override
    public boolean qrLoginAvailable() {
        boolean result = template.qrLoginAvailable();
        PlatformLog.d(String.format(Locale.getDefault(), "qrLoginAvailable() url: %b", result));
        return result;
    }

    @Override
    public String specialValue(String configKey) {
        PlatformLog.d(String.format(Locale.getDefault(), "specialValue() key: %s", configKey));
        // Only the key "TEST", in any letter case, is answered, and it is echoed back exactly as
        // passed in; every other key, including null, yields an empty string.
        if ("TEST".equalsIgnoreCase(configKey)) {
            return configKey;
        }
        return "";
    }

    @Override
    public void admobLoad(final String adUnitIds) {

        PlatformLog.d(String.format(Locale.getDefault(), "admobLoad() adUnitIds: %s", adUnitIds));

        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                // The comma-free string is handed to the plugin manager as given; any splitting of
                // several unit ids happens there.
                pluginManager.loadReward(adUnitIds);
            }
        });
    }

    @Override
    public void admobShow(final String unitId) {

        PlatformLog.d(String.format(Locale.getDefault(), "admobShow() unitId: %s", unitId));

        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                // Showing a reward ad is posted to the UI looper and delegated to the plugin
                // manager with the single unit id.
                pluginManager.showReward(unitId);
            }
        });
    }

    @Override
    public boolean admobAvailable() {
        // Ad availability is answered by the plugin manager alone, on the caller's thread.
        boolean result = pluginManager.admobAvailable();
        PlatformLog.d("admobAvailable()" + result);
        return result;
    }

}
