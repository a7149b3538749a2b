/*
 * Detects a hidden tap gesture on a bound view and calls OnCustomListener.onShowCustom when it
 * completes. Within five seconds of the first tap, the user must tap twice, long-press, tap three
 * more times, then long-press again. Clicks count taps, long clicks check the count, and a delayed
 * main-thread reset clears all state when the window ends.
 */
package com.sdk.official.base.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sdk.official.base.listener.OnCustomListener;

/**
 * 自定义监听
 */
public class CustomHelper implements View.OnClickListener, View.OnLongClickListener, Runnable {

    private final OnCustomListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean running = false;
    private int counter = 0;
    private boolean check = false;

    public CustomHelper(OnCustomListener listener) {
        this.listener = listener;
    }

    public CustomHelper bindView(View view) {
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        if (!running) {
            running = true;
            // Posted once per window; later taps until the reset only add to counter.
            handler.postDelayed(this, 5000L);
        }
        counter++;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!check) {
            if (2 == counter) {
                check = true;
                counter = 0;
                // Returning true consumes the long press; a wrong count returns false and leaves
                // state unchanged.
                return true;
            }
        } else {
            if (counter == 3) {
                listener.onShowCustom();
                counter = 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public void run() {
        running = false;
        counter = 0;
        check = false;
    }
}
