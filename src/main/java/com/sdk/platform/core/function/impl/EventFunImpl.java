/*
 * Reports lifecycle events and online presence through NetPlatform. A single-thread scheduler
 * calls online() 5 seconds after construction and again 30 seconds after each run ends. It only
 * sends while the app is resumed and the player is in game. event() reports only after initSDK has
 * run. logout and onDestroy report offline, and onDestroy also stops the scheduler.
 */
package com.sdk.platform.core.function.impl;

import android.text.TextUtils;

import com.sdk.platform.base.BaseFunc;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.function.EventFun;
import com.sdk.platform.model.network.NetPlatform;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 事件实现类
 */
public class EventFunImpl extends BaseFunc implements EventFun {
    // SDK 是否准备好
    private boolean ready = false;
    // 是否初始化
    private boolean initialized = false;
    // 线程池
    private final ScheduledExecutorService executorService;

    public EventFunImpl(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback coreCallback) {
        super(platformInfo, gameInfo, coreCallback);
        // Fixed-delay scheduling on one thread means heartbeat runs never overlap.
        this.executorService = Executors.newScheduledThreadPool(1);
        this.executorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                online();
            }
        }, 5L, 30L, TimeUnit.SECONDS);
    }

    @Override
    public void initSDK() throws Exception {
        PlatformLog.d("EventFunImpl initSDK");
        // Repeat calls do nothing; initialized is the flag event() checks before sending anything.
        if (initialized) {
            return;
        }
        initialized = true;
    }

    @Override
    public void logout() {
        super.logout();
        offline();
    }

    @Override
    public void gameStarted() {
        super.gameStarted();
        online();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlatformLog.d("EventFunImpl onResume");
        event("sdk_active", "");
        // Set after the active event, so the heartbeat only resumes once the app is in the
        // foreground.
        ready = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        PlatformLog.d("EventFunImpl onPause");
        event("sdk_background", "");
        // Cleared after the background event, which stops heartbeats while paused.
        ready = false;
    }

    @Override
    public void event(String eventKey, String eventValue) {
        JSONObject jsonObject = new JSONObject();
        if (!initialized) {
            PlatformLog.e("未完成初始化 无法上报 eventKey：" + eventKey + " eventValue:" + eventValue);
            return;
        }
        try {
            String userId = gameInfo.getUserId();
            int serverId = gameInfo.getServerId();
            String roleId = gameInfo.getRoleId();

            if (!TextUtils.isEmpty(userId)) {
                jsonObject.put("userId", userId);
            }

            // serverId is only added together with roleId, so a user without a role is reported
            // with userId alone.
            if (!TextUtils.isEmpty(roleId)) {
                jsonObject.put("serverId", serverId);
                jsonObject.put("roleId", roleId);
            }
            jsonObject.put("eventKey", eventKey);
            jsonObject.put("eventValue", eventValue);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        // Still sent if building the payload threw, carrying whatever fields were put before the
        // failure.
        NetPlatform.me().eventReport(jsonObject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        offline();
        executorService.shutdown();
    }

    // 上线
    private void online() {
        try {
            // Exceptions are caught here because an uncaught one would make the
            // ScheduledExecutorService suppress every later heartbeat run.
            if (ready && gameInfo.isInGame()) {
                NetPlatform.me().eventOnline(gameInfo.getUserId(), gameInfo.getOpenId(), gameInfo.getServerId(), gameInfo.getRoleId());
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    // 下线
    private void offline() {
        NetPlatform.me().eventOffline();
    }
}
