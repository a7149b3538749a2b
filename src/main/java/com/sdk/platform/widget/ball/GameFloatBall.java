/*
 * Builds the views of a floating ball: a logo button, and a left and a right row. Each row holds a
 * home button and four menu buttons, for placard, survey, cd-key and customer service, with the
 * right row in mirrored order. The overridden getLeftView, getRightView and getLogoView create
 * these views and keep them in fields. The rows must exist before the show methods or the shrink
 * methods are used. Menu clicks are routed by each button's type to the matching OnFloatListener
 * callback, and onViewUpdate is sent when a row opens or the logo shrinks left.
 */
package com.sdk.platform.widget.ball;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sdk.platform.common.ResKit;
import com.sdk.platform.widget.DotImageButton;

public class GameFloatBall extends BaseFloatBall {

    /**
     * The index into this array is also the button type. The order therefore fixes the mapping 0
     * placard, 1 survey, 2 cd-key and 3 customer, which the click switch and show both rely on.
     */
    public static final String[] menus = new String[]{
            "ic_platform_float_placard",
            "ic_platform_float_survey",
            "ic_platform_float_cdkey",
            "ic_platform_float_customer"
    };

    private final OnFloatListener floatListener;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    /**
     * This is the logo button. It is null until getLogoView runs, which is why dot checks it.
     */
    private DotImageButton baseButton;

    protected GameFloatBall(Context context, OnFloatListener listener) {
        super(context);
        this.floatListener = listener;
    }

    private DotImageButton createButton(int type) {
        DotImageButton button = new DotImageButton(getContext());
        // type must be 0 to 3, or the array lookup throws. ResKit.getDrawable resolves the image
        // by its name.
        button.setImageResource(ResKit.getDrawable(menus[type]));
        button.setType(type);
        // The padding is in pixels, 5 on the left and 5 on the right.
        button.setPadding(5, 0, 5, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the callback runs. A type outside 0 to 3 falls through
                // the switch and only closes the menu.
                closeMenu();
                if (v instanceof DotImageButton) {
                    switch (((DotImageButton) v).getType()) {
                        case 0:
                            floatListener.onPlacard();
                            break;
                        case 1:
                            floatListener.onSurvey();
                            break;
                        case 2:
                            floatListener.onCdKey();
                            break;
                        case 3:
                            floatListener.onCustomer();
                            break;
                    }
                }
            }
        });
        return button;
    }

    /**
     * 悬浮球红点通知
     *
     * @param isVisibility 是否显示红点
     */
    public void dot(boolean isVisibility) {
        if (baseButton != null) {
            baseButton.showDot(isVisibility);
        }
    }

    /**
     * 通用显示
     *
     * @param index        type
     * @param isVisibility 隐藏或显示
     * @param isDot        红点提示
     */
    private void show(int index, boolean isVisibility, boolean isDot) {
        // Home buttons keep the default type -1, so only menu buttons can match. Each row has one
        // button per type, so the loop stops at the first match. Both rows are updated so the
        // state is the same whichever side opens.
        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            View view = leftLayout.getChildAt(i);
            if (view instanceof DotImageButton) {
                DotImageButton button = (DotImageButton) view;
                if (index == button.getType()) {
                    button.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                    button.showDot(isDot);
                    break;
                }
            }
        }

        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View view = rightLayout.getChildAt(i);
            if (view instanceof DotImageButton) {
                DotImageButton button = (DotImageButton) view;
                if (index == button.getType()) {
                    button.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                    button.showDot(isDot);
                    break;
                }
            }
        }
    }

    /**
     * 显示/隐藏 公告栏
     *
     * @param isVisibility 隐藏或显示
     * @param isDot        红点提示
     */
    public void showPlacard(boolean isVisibility, boolean isDot) {
        show(0, isVisibility, isDot);
    }

    /**
     * 显示/隐藏 调查按钮
     *
     * @param isVisibility 隐藏或显示
     * @param isDot        红点提示
     */
    public void showSurvey(boolean isVisibility, boolean isDot) {
        show(1, isVisibility, isDot);
    }

    /**
     * 显示/隐藏 兑换码按钮
     *
     * @param isVisibility 隐藏或显示
     * @param isDot        红点提示
     */
    public void showCdKey(boolean isVisibility, boolean isDot) {
        show(2, isVisibility, isDot);
    }

    /**
     * 显示/隐藏 客服按钮
     *
     * @param isVisibility 隐藏或显示
     * @param isDot        红点提示
     */
    public void showCustomer(boolean isVisibility, boolean isDot) {
        show(3, isVisibility, isDot);
    }

    @Override
    protected View getLeftView(LayoutInflater inflater, View.OnTouchListener touchListener) {
        leftLayout = new LinearLayout(inflater.getContext());
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER);

        DotImageButton homeButton = new DotImageButton(inflater.getContext());
        homeButton.setImageResource(ResKit.getDrawable("ic_platform_float_home"));
        leftLayout.addView(homeButton);

        // Left row order: home first, then types 0 to 3.
        for (int i = 0; i < menus.length; i++) {
            leftLayout.addView(createButton(i));
        }
        // Only the home button gets the touch listener passed in. Menu buttons respond through
        // their click listeners.
        homeButton.setOnTouchListener(touchListener);
        return leftLayout;
    }

    @Override
    protected View getRightView(LayoutInflater inflater, View.OnTouchListener touchListener) {
        rightLayout = new LinearLayout(inflater.getContext());
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER);

        DotImageButton homeButton = new DotImageButton(inflater.getContext());
        homeButton.setImageResource(ResKit.getDrawable("ic_platform_float_home"));

        // The right row mirrors the left: types 3 down to 0, then home added last at the right
        // end.
        for (int i = menus.length - 1; i >= 0; i--) {
            rightLayout.addView(createButton(i));
        }
        rightLayout.addView(homeButton);

        homeButton.setOnTouchListener(touchListener);
        return rightLayout;
    }

    @Override
    protected View getLogoView(LayoutInflater inflater) {
        baseButton = new DotImageButton(inflater.getContext());
        baseButton.setImageResource(ResKit.getDrawable("ic_platform_float_home"));
        baseButton.setPadding(0, 0, 0, 0);
        return baseButton;
    }

    @Override
    protected void resetLogoViewSize(int screenHeight, View logo) {
        logo.clearAnimation();
        logo.setTranslationX(0f);
        logo.setScaleX(1f);
        logo.setScaleY(1f);
    }

    @Override
    protected void draggingLogoViewOffset(View logo, boolean isLeft, boolean isRight, float offset) {
        // Scaling happens only when isLeft is set and the offset is positive. For example, offset
        // 0.25 gives scale 0.75 and a 90 degree rotation. Any other case resets scale and
        // translation, but the offset × 360 rotation is applied in every case.
        if (isLeft && offset > 0f) {
            float ratio = 1f - offset;
            logo.setScaleX(ratio);
            logo.setScaleY(ratio);
        } else {
            logo.setTranslationX(0f);
            logo.setScaleX(1f);
            logo.setScaleY(1f);
        }
        logo.setRotation(offset * 360f);
    }

    @Override
    public void shrinkLeftLogoView(View logo) {
        // Moves the logo left by half its width, for example -60 px for a 120 px logo, and dims it
        // to 70% opacity. The dots on the logo and on every button in the left row move to the
        // top-right corner.
        logo.setTranslationX(-logo.getWidth() / 2f);
        baseButton.showRight(true);
        logo.setAlpha(0.7f);

        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            View view = leftLayout.getChildAt(i);
            if (view instanceof DotImageButton) {
                DotImageButton button = (DotImageButton) view;
                button.showRight(true);
            }
        }
        floatListener.onViewUpdate(this);
    }

    @Override
    public void shrinkRightLogoView(View logo) {
        // Moves the logo right by half its width and dims it to 70% opacity. The dots on the logo
        // and on the right row's buttons move to the top-left corner.
        logo.setTranslationX(logo.getWidth() / 2f);
        baseButton.showRight(false);
        logo.setAlpha(0.7f);

        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View view = rightLayout.getChildAt(i);
            if (view instanceof DotImageButton) {
                DotImageButton button = (DotImageButton) view;
                button.showRight(false);
            }
        }
    }

    @Override
    public void leftViewOpened(View logo) {
        floatListener.onViewUpdate(this);
    }

    @Override
    public void rightViewOpened(View logo) {
        floatListener.onViewUpdate(this);
    }

    @Override
    public void leftOrRightViewClosed(View logo) {
        // Restores full opacity after the 0.7 alpha set while the logo was shrunk.
        logo.setAlpha(1f);
    }

    @Override
    protected void onDestroy() {
        // Dismisses only when isApplicationDialog() is true and the context is an Activity;
        // otherwise nothing happens here.
        if (isApplicationDialog() && getContext() instanceof Activity) {
            dismiss();
        }
    }
}
