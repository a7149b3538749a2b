/*
 * Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager (served only as an AAR):
 * in-process broadcasts matched by IntentFilter and delivered on the main looper. One instance per
 * Application.
 */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the manager and drops its receivers, whereas
        // androidx keeps the first instance for the whole process.
        if (instance == null || instance.appContext != app) {
            instance = new LocalBroadcastManager(app);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    public synchronized boolean sendBroadcast(Intent intent) {
        String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
        boolean matched = false;
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                    intent.getCategories(), "LocalBroadcastManager") >= 0) {
                BroadcastReceiver receiver = receivers.get(i);
                matched = true;
                handler.post(() -> {
                    if (isRegistered(receiver)) {
                        receiver.onReceive(appContext, intent);
                    }
                });
            }
        }
        return matched;
    }

    private synchronized boolean isRegistered(BroadcastReceiver receiver) {
        return receivers.contains(receiver);
    }
}
