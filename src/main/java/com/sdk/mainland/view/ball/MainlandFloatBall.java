/*
 * Builds the views of a floating ball on top of BaseFloatBall: a logo button at rest, plus a menu
 * strip for each side holding a logo button and a QR button. A QR click reports onQrcode to the
 * listener and then closes the menu. The logo image depends on the brand type passed to the
 * constructor. The drag, shrink, reset and close hooks move, scale, rotate and fade the logo view.
 * baseButton and rightLayout are set by getLogoView and getRightView and read by the shrink hooks,
 * so those two builders must have run first.
 */
package com.sdk.mainland.view.ball;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.widget.DotImageButton;
import com.sdk.platform.widget.ball.BaseFloatBall;

public class MainlandFloatBall extends BaseFloatBall {
    private final OnFloatBallListener listener;
    private DotImageButton baseButton;

    public MainlandFloatBall(Context context, OnFloatBallListener listener, String brandType) {
        super(context, brandType);
        this.listener = listener;
    }

    @Override
    public void leftViewOpened(View view) {
    }

    @Override
    public void rightViewOpened(View view) {
    }

    /**
     * Every menu button is a borderless 40dp square with no padding, so the icon fills it; the
     * given listener becomes its click handler.
     */
    private ImageButton createButton(int resId, View.OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        int size = DisplayKit.dip2px(40f);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(listener);
        button.setBackground(null);
        button.setImageResource(resId);
        return button;
    }

    private LinearLayout rightLayout;

    @Override
    protected View getLeftView(LayoutInflater inflater, View.OnTouchListener touchListener) {
        // Padding goes only on the end away from the logo, after the QR button.
        int paddingRight = DisplayKit.dip2px(10f);
        LinearLayout leftLayout = new LinearLayout(inflater.getContext());
        leftLayout.setBackgroundResource(ResKit.getDrawable("platform_shape_float_bg"));
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER);
        leftLayout.setPadding(0, 0, paddingRight, 0);
        DotImageButton logoButton = new DotImageButton(inflater.getContext());
        logoButton.setImageResource(getLogoImage());
        leftLayout.addView(logoButton);
        // Only the strip's logo gets the supplied touch listener; the QR button handles plain
        // clicks.
        logoButton.setOnTouchListener(touchListener);
        ImageButton qrButton = createButton(ResKit.getDrawable("ic_platform_float_qr"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onQrcode();
                // The menu closes after onQrcode returns, so the listener runs while the menu is
                // still shown.
                closeMenu();
            }
        });
        leftLayout.addView(qrButton);
        return leftLayout;
    }

    @Override
    protected View getRightView(LayoutInflater inflater, View.OnTouchListener touchListener) {
        int paddingLeft = DisplayKit.dip2px(10f);

        // Kept in a field, unlike the left strip, because shrinkRightLogoView walks its children
        // later.
        rightLayout = new LinearLayout(inflater.getContext());
        rightLayout.setBackgroundResource(ResKit.getDrawable("platform_shape_float_bg"));
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER);
        rightLayout.setPadding(paddingLeft, 0, 0, 0);

        DotImageButton closeButton = new DotImageButton(inflater.getContext());
        closeButton.setImageResource(getLogoImage());
        closeButton.setOnTouchListener(touchListener);

        ImageButton qrButton = createButton(ResKit.getDrawable("ic_platform_float_qr"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onQrcode();
                closeMenu();
            }
        });
        // Children go in the opposite order to the left strip, QR button first and logo last, and
        // the padding moves to the left end to match.
        rightLayout.addView(qrButton);
        rightLayout.addView(closeButton);

        return rightLayout;
    }

    @Override
    protected View getLogoView(LayoutInflater inflater) {
        // Kept in a field so both shrink hooks can call showRight on it.
        baseButton = new DotImageButton(inflater.getContext());
        baseButton.setImageResource(getLogoImage());
        baseButton.setPadding(0, 0, 0, 0);
        return baseButton;
    }

    /**
     * The brand match ignores case, so "wanda" and "WANDA" pick the same image. Any other value,
     * null included, gets the default logo.
     */
    private int getLogoImage() {
        String brandType = getBrandType();
        if ("WANDA".equalsIgnoreCase(brandType)) {
            return ResKit.getDrawable("ic_platform_float_main_wanda");
        } else if ("HULAI".equalsIgnoreCase(brandType)) {
            return ResKit.getDrawable("ic_platform_float_main_hulai");
        }
        return ResKit.getDrawable("ic_platform_float_main");
    }

    @Override
    protected void onDestroy() {
        // Dismisses only when the ball is an application dialog and its context is an Activity;
        // otherwise onDestroy does nothing.
        if (isApplicationDialog()) {
            if (getContext() instanceof Activity) {
                dismiss();
            }
        }
    }

    @Override
    protected void resetLogoViewSize(int currDirection, View view) {
        // The running animation is cleared first so it can't reapply a transform after the reset.
        // Translation, scale and alpha return to rest; rotation stays at the value
        // draggingLogoViewOffset last set.
        view.clearAnimation();
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1f);
    }

    @Override
    protected void draggingLogoViewOffset(View view, boolean initDrag, boolean expand, float offsetX) {
        // Shrinks only at the start of a drag with a positive offset, for example offsetX 0.25
        // gives scale 0.75. Every other call restores full size and removes any translation.
        if (initDrag && offsetX > 0) {
            view.setScaleX(1 - offsetX);
            view.setScaleY(1 - offsetX);
        } else {
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }
        // Rotation follows the offset on every call: offsetX 0.25 turns the logo 90 degrees, and 1
        // turns it a full 360.
        float rotation = offsetX * 360f;
        view.setRotation(rotation);
    }

    @Override
    public void shrinkLeftLogoView(View view) {
        // Slides the logo left by half its width (an 80px view moves -40px) and dims it to 0.7.
        // The left side passes true to showRight, the right side false.
        view.setTranslationX(-view.getWidth() / 2f);
        baseButton.showRight(true);
        view.setAlpha(0.7f);
    }

    @Override
    public void shrinkRightLogoView(View view) {
        view.setTranslationX(view.getWidth() / 2f);
        baseButton.showRight(false);
        view.setAlpha(0.7f);

        // Besides baseButton, every DotImageButton in the right strip (its logo) also gets
        // showRight(false); rightLayout is only set once getRightView has run.
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View child = rightLayout.getChildAt(i);
            if (child instanceof DotImageButton) {
                ((DotImageButton) child).showRight(false);
            }
        }
    }

    @Override
    public void leftOrRightViewClosed(View view) {
        // Only alpha is restored here; the half-width translation from the shrink hooks stays
        // until resetLogoViewSize or a drag clears it.
        view.setAlpha(1f);
    }
}
