/*
 * A floating ball in its own window over the game: a logo that the user drags and that docks at
 * the nearer side edge, and a menu row per side that the subclass builds. A tap on the logo opens
 * the row of its side; a tap on a row's logo closes it again. The views are built on the first
 * show(), after the context and brand type are stored. hide() only hides the window's view,
 * dismiss() removes the window; onDestroy() runs when the hosting activity is destroyed.
 */
package com.sdk.platform.widget.ball;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseFloatBall {

    private final Context context;
    private final String brandType;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private FrameLayout rootView;
    private View logoView;
    private View leftView;
    private View rightView;
    private boolean added;
    /**
     * The side the ball is docked at; a tap opens this side's row.
     */
    private boolean left = true;

    public BaseFloatBall(Context context) {
        this(context, null);
    }

    public BaseFloatBall(Context context, String brandType) {
        this.context = context;
        this.brandType = brandType;
    }

    public Context getContext() {
        return context;
    }

    public String getBrandType() {
        return brandType;
    }

    /**
     * An activity hosts the ball as an application window; any other context needs an overlay.
     */
    public boolean isApplicationDialog() {
        return context instanceof Activity;
    }

    public void show() {
        if (rootView == null) {
            create();
        }
        if (!added) {
            windowManager.addView(rootView, params);
            added = true;
        }
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        if (added) {
            windowManager.removeView(rootView);
            added = false;
        }
    }

    public void closeMenu() {
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        logoView.setVisibility(View.VISIBLE);
        leftOrRightViewClosed(logoView);
    }

    private void openMenu() {
        logoView.setVisibility(View.GONE);
        if (left) {
            leftView.setVisibility(View.VISIBLE);
            leftViewOpened(logoView);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightViewOpened(logoView);
        }
    }

    private void create() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View.OnTouchListener touchListener = new DragListener();
        logoView = getLogoView(inflater);
        logoView.setOnTouchListener(touchListener);
        leftView = getLeftView(inflater, touchListener);
        rightView = getRightView(inflater, touchListener);
        rootView = new FrameLayout(context);
        rootView.addView(logoView);
        rootView.addView(leftView);
        rootView.addView(rightView);
        closeMenu();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                isApplicationDialog() ? WindowManager.LayoutParams.TYPE_APPLICATION
                        : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.y = context.getResources().getDisplayMetrics().heightPixels / 3;

        if (isApplicationDialog()) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(new DestroyCallbacks());
        }
    }

    /**
     * Drags the ball, docks it at the nearer edge when let go, and treats a touch that did not
     * move as a tap.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = left ? params.x : width - rootView.getWidth();
                    startY = params.y;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(context).getScaledTouchSlop()) {
                        return true;
                    }
                    if (!moved) {
                        moved = true;
                        closeMenu();
                        resetLogoViewSize(context.getResources().getDisplayMetrics().heightPixels, logoView);
                    }
                    params.gravity = Gravity.START | Gravity.TOP;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(rootView, params);
                    // How far the logo is pushed past a side edge, as a share of its width.
                    int logoWidth = Math.max(1, logoView.getWidth());
                    float over = Math.max(-params.x, params.x + logoWidth - width);
                    draggingLogoViewOffset(logoView, params.x < 0, params.x + logoWidth > width,
                            Math.max(0f, Math.min(1f, over / logoWidth)));
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        if (logoView.getVisibility() == View.VISIBLE) {
                            openMenu();
                        } else {
                            closeMenu();
                        }
                        return true;
                    }
                    left = params.x + rootView.getWidth() / 2 < width / 2;
                    // Docked at the right edge the window grows leftwards, so an opened row stays on screen.
                    params.gravity = (left ? Gravity.START : Gravity.END) | Gravity.TOP;
                    params.x = 0;
                    windowManager.updateViewLayout(rootView, params);
                    resetLogoViewSize(context.getResources().getDisplayMetrics().heightPixels, logoView);
                    if (left) {
                        shrinkLeftLogoView(logoView);
                    } else {
                        shrinkRightLogoView(logoView);
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Runs onDestroy once the hosting activity is destroyed.
     */
    private class DestroyCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == context) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                onDestroy();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    protected abstract View getLeftView(LayoutInflater inflater, View.OnTouchListener touchListener);

    protected abstract View getRightView(LayoutInflater inflater, View.OnTouchListener touchListener);

    protected abstract View getLogoView(LayoutInflater inflater);

    protected abstract void resetLogoViewSize(int screenHeight, View logo);

    protected abstract void draggingLogoViewOffset(View logo, boolean isLeft, boolean isRight, float offset);

    protected abstract void onDestroy();

    protected void shrinkLeftLogoView(View logo) {
    }

    protected void shrinkRightLogoView(View logo) {
    }

    protected void leftViewOpened(View logo) {
    }

    protected void rightViewOpened(View logo) {
    }

    protected void leftOrRightViewClosed(View logo) {
    }
}
