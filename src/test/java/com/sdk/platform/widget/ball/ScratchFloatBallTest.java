package com.sdk.platform.widget.ball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sdk.mainland.view.ball.MainlandFloatBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchFloatBallTest {
    @Test
    public void scratch() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        final int[] qr = {0};
        MainlandFloatBall ball = new MainlandFloatBall(c.get(), () -> qr[0]++, "WANDA");
        int before = android.view.WindowManagerGlobal.getInstance().getWindowViews().size();
        ball.show();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("views " + before + " -> " + android.view.WindowManagerGlobal.getInstance().getWindowViews().size());
        View root = android.view.WindowManagerGlobal.getInstance().getWindowViews().get(android.view.WindowManagerGlobal.getInstance().getWindowViews().size() - 1);
        android.view.ViewGroup g = (android.view.ViewGroup) root;
        View logo = g.getChildAt(0);
        System.out.println("logo vis " + logo.getVisibility() + " left " + g.getChildAt(1).getVisibility());
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        System.out.println("after tap logo vis " + logo.getVisibility() + " left " + g.getChildAt(1).getVisibility());
        ((android.view.ViewGroup) g.getChildAt(1)).getChildAt(1).performClick();
        System.out.println("qr " + qr[0] + " logo vis " + logo.getVisibility());
        ball.hide();
        System.out.println("hidden " + root.getVisibility());
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("views after destroy " + android.view.WindowManagerGlobal.getInstance().getWindowViews().size());
    }
}
