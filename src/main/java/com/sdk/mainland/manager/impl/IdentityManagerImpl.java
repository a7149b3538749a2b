/*
 * Checks a player's identity status after login and routes each server answer to a dialog or a
 * callback. It also keeps a periodic heartbeat running for accounts flagged by that check. init
 * stores the callback, builds the real-name dialog and starts the scheduler once. query records
 * the open ID and token that the heartbeat and the cancellation request reuse. logout and
 * onDestroy clear the flag that gates the heartbeat, which network callbacks write and the
 * scheduler thread reads.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.sdk.mainland.dialog.RealNameDialog;
import com.sdk.mainland.manager.IdentityManager;
import com.sdk.mainland.manager.callback.OnIdentityCallback;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.other.OncePlatformConfig;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IdentityManagerImpl implements IdentityManager, Runnable {
    private OnIdentityCallback callback;
    private RealNameDialog realNameDialog;
    /**
     * Set only when the status check succeeds with a value under 18; while it is true, each
     * scheduled run sends a heartbeat.
     */
    private volatile boolean underage = false;
    /**
     * Hold the last open ID and token from query; the heartbeat and delCancel read these fields
     * rather than the OpenData passed in.
     */
    private volatile long openId = 0;
    private volatile String openToken;
    private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);

    @Override
    public void init(Activity activity, OnIdentityCallback callback) {
        // Only the first init takes effect, so later calls keep the first callback and activity
        // and the heartbeat is scheduled once.
        if (this.callback == null) {
            this.callback = callback;
            realNameDialog = new RealNameDialog(activity, callback);
            executorService.scheduleWithFixedDelay(this, 10, 20, TimeUnit.SECONDS);
        }
    }

    @Override
    public void query(final OpenData openData) {
        // init must have run before query, since the result handler reads callback and
        // realNameDialog.
        openId = openData.getOpenId();
        openToken = openData.getOpenToken();
        OncePlatformConfig.getInstance().setRegisterType(openData.getOpenType());
        NetAccount.identityStatus(openId, openToken, null, new OkResultListener<Integer, Object>() {
            @Override
            public void onResult(OKR<Integer, Object> okr) {
                String msg = okr.getMsg();
                if (okr.ok()) {
                    // A successful result of 18 or more enters the game directly. A lower value
                    // shows the server message first, enters the game only when it is dismissed,
                    // and turns on the heartbeat.
                    if (okr.getData() >= 18) {
                        callback.onEnterGame(openData);
                        return;
                    }
                    MsgDialog.show(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onEnterGame(openData);
                        }
                    });
                    underage = true;
                } else if (CODE_ANTI == okr.getCode()) {
                    realNameDialog.toRealName(openData, okr.getMsg());
                    realNameDialog.show();
                } else if (CODE_CANCELLATION_WAITING == okr.getCode()) {
                    final MsgDialog dialog = new MsgDialog();
                    dialog.setCancelable(false);
                    dialog.setMsg(msg).setOk(R.string.del_cancel_login_button, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callback.onLogout();
                            callback.onCancel();
                        }
                    }).setCancel(R.string.del_cancel_del_button, new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            NetAccount.delCancel(openId, openToken, new OkResultListener<Object, Object>() {
                                @Override
                                public void onResult(OKR<Object, Object> okr) {
                                    if (okr.ok()) {
                                        dialog.dismiss();
                                        query(openData);
                                    } else {
                                        Toaster.makeText(v.getContext(), okr.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                } else if (CODE_CANCELLATION_DONE == okr.getCode()) {
                    MsgDialog.show(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onLogout();
                            callback.onCancel();
                            callback.onCancellationDone(openId);
                        }
                    });
                } else if (okr.isApi()) {
                    MsgDialog.show(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onTokenExpired();
                        }
                    });
                } else {
                    Toaster.makeText(realNameDialog.getActivity(), okr.getMsg(), Toast.LENGTH_LONG).show();
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void logout() {
        underage = false;
    }

    @Override
    public void onDestroy() {
        underage = false;
        // Stops future heartbeat runs; init ignores repeat calls, so this instance cannot restart
        // them.
        executorService.shutdown();
    }

    @Override
    public void run() {
        // An exception that escapes a scheduleWithFixedDelay task would cancel all later runs, so
        // it is caught and logged here.
        try {
            if (underage) {
                NetAccount.identityHeartbeat(openId, openToken, new OkResultListener<Object, Object>() {
                    @Override
                    public void onResult(OKR<Object, Object> okr) {
                        PlatformLog.d("RealName heartbeat : " + okr.getMsg());
                        // Only an API-level failure stops the game; other failures are just logged
                        // and tried again on the next run. The flag is cleared first, so no
                        // further heartbeats or dialogs follow, and confirming the dialog kills
                        // the game.
                        if (!okr.ok() && okr.isApi()) {
                            underage = false;
                            MsgDialog.show(okr.getMsg(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SdkPlatform.api().killGame();
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            PlatformLog.e("RealName heartbeat Error : " + e);
        }
    }
}
