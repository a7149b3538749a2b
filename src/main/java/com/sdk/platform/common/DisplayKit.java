/*
 * Screen-size and window-layout helpers for dialogs and views. Two size readers return pixel
 * dimensions, using window metrics on API 30 and above and Display calls below. The windowSize and
 * dialogWidth methods copy a window's attributes, centre it and resize it from fractions, pixels
 * or dp. Other helpers convert dp and sp to pixels, toggle immersive or cutout layout, pad a view
 * clear of cutouts and set up text auto-sizing.
 */
package com.sdk.platform.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;

import androidx.core.widget.TextViewCompat;

public class DisplayKit {

    public static Point screenRealSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        // On API 30 and above, the current window bounds are used. Below that, the display's real
        // size including system bars is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
            Rect rect = windowMetrics.getBounds();

            size = new Point(rect.width(), rect.height());
        } else {
            wm.getDefaultDisplay().getRealSize(size);
        }

        return size;
    }

    public static Point screenAvailableSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        // Maximum window bounds minus the cutout's safe insets. For example, 1080x2400 with a top
        // inset of 80 gives 1080x2320.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = wm.getMaximumWindowMetrics();

            DisplayCutout displayCutout = windowMetrics.getWindowInsets().getDisplayCutout();
            Rect rect = windowMetrics.getBounds();

            if (displayCutout != null) {
                int safeTop = displayCutout.getSafeInsetTop();
                int safeBottom = displayCutout.getSafeInsetBottom();
                int safeLeft = displayCutout.getSafeInsetLeft();
                int safeRight = displayCutout.getSafeInsetRight();

                size = new Point(rect.width() - safeLeft - safeRight, rect.height() - safeTop - safeBottom);
            } else {
                size = new Point(rect.width(), rect.height());
            }
        } else {
            // Below API 30, Display.getSize is used. It reports the app-usable size, excluding
            // system decorations.
            Display display = wm.getDefaultDisplay();
            display.getSize(size);
        }

        return size;
    }

    public static boolean isLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int ori = configuration.orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Uses the system display metrics and truncates the result. At density 2.75, 10dp gives 27.5,
     * which becomes 27px.
     */
    public static int dip2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * sizes the window; negative values are raw layout constants,
     * values up to 1 are fractions of the available screen, larger values are pixels.
     */
    public static void windowSize(Window window, double width, double height) {
        if (window != null) {
            // Fractions are measured against the available size, after cutout insets, not the real
            // screen size.
            Point point = DisplayKit.screenAvailableSize(window.getContext());

            int winWidth = point.x;
            int winHeight = point.y;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying keeps every other attribute the window already has. Only gravity, width and
            // height change.
            params.copyFrom(window.getAttributes());

            params.gravity = Gravity.CENTER;

            int heightInt;

            if (height <= 1) {
                // A negative height also reaches this branch, for example -2 times 2000. That
                // value is discarded on the params.height line, which uses the raw negative
                // instead.
                heightInt = (int) (winHeight * height);
            } else {
                heightInt = (int) height;
            }

            int widthInt;

            // Negatives are kept unchanged, so layout constants such as MATCH_PARENT (-1) pass
            // through as they are.
            if (width < 0) {
                widthInt = (int) width;
            } else if (width <= 1) {
                // For example, width 0.8 with an available width of 1080 gives 864px. Exactly 1
                // means the full available width.
                widthInt = (int) (winWidth * width);
            } else {
                widthInt = (int) width;
            }

            params.width = widthInt;
            params.height = height < 0 ? (int) height : heightInt;

            window.setAttributes(params);
        }
    }

    /**
     * Java picks this overload for int arguments, and it reads them as dp. windowSize(w, 1, 1)
     * therefore means 1dp by 1dp. Pass doubles to use fractions.
     */
    public static void windowSize(Window window, int width, int height) {
        if (window != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());

            params.gravity = Gravity.CENTER;

            params.width = DisplayKit.dip2px(width);
            params.height = DisplayKit.dip2px(height);

            window.setAttributes(params);
        }
    }

    public static void hideNavigation(Window window) {
        if (window != null) {
            // Immersive flags hide the navigation and status bars while keeping the layout stable.
            // These flags are cleared again when the user swipes the bars in.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public static void fullscreen(Window window) {
        // Does nothing below Android P. Short-edges mode lets content extend into the cutout area.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * Does nothing below Android P or when the window is null. When the insets have no cutout, the
     * view's padding is left unchanged.
     */
    public static void fitSafeView(Window window, View view) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    DisplayCutout cutout = insets.getDisplayCutout();

                    if (cutout != null) {
                        int left = cutout.getSafeInsetLeft();
                        int top = cutout.getSafeInsetTop();
                        int right = cutout.getSafeInsetRight();
                        int bottom = cutout.getSafeInsetBottom();

                        // Padding is made symmetric by taking the larger side. A right inset of
                        // 100 and a left inset of 0 give 100 on both sides, so content stays
                        // centred.
                        int lr = Math.max(left, right);
                        int tb = Math.max(top, bottom);

                        view.setPadding(lr, tb, lr, tb);
                    }

                    // Insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
        }
    }

    public static void layoutClickForeground(View view) {
        TypedArray typedArray = view.getContext().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackground});
        // The drawable must be read before recycle(), because a recycled TypedArray cannot be
        // used.
        Drawable drawable = typedArray.getDrawable(0);

        typedArray.recycle();

        view.setForeground(drawable);
    }

    public static float screenHeightDp() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float scale = displayMetrics.density;
        // Pixel height divided by density. For example, 2400px at density 3 gives 800dp.
        return displayMetrics.heightPixels / scale;
    }

    public static float screenWidthDp() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float scale = displayMetrics.density;
        return displayMetrics.widthPixels / scale;
    }

    public static void dialogWidth(Window window, float width) {
        if (window != null) {
            int widthInt = dip2px(width);

            int winWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());

            params.gravity = Gravity.CENTER;

            // The dp width is clamped to the screen width. 400dp at density 3 is 1200px, so on a
            // 1080px screen the width becomes 1080.
            params.width = Math.min(widthInt, winWidth);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Lays out within the screen and clears no-limits, so the dialog cannot extend
            // off-screen.
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

            // Set both on the window and in params, so the pan mode stays in place once the
            // attributes are applied.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            window.setAttributes(params);
        }
    }

    public static void buttonAutoSize(Button view, int max) {
        try {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            // The minimum is half of max, using integer division, so max 15 gives a range of 7 to
            // 15dp in steps of 1dp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, max / 2, max, 1,
                    TypedValue.COMPLEX_UNIT_DIP);

            view.setMaxLines(2);
        } catch (Exception | Error ignore) {
        }
    }
}
