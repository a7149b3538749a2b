/*
 * Supports a splash screen: frameLayout builds a full-screen view showing the sdk_platform.png
 * asset, handleWindow makes the window transparent and edge-to-edge, and launchGame moves on to
 * the game's main activity. The oversea flag from PropertiesKit is passed along so the next
 * activity can read it under PLATFORM_SPLASH.
 */
package com.sdk.platform.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SplashKit {

    public static final String SPLASH_NAME = "sdk_platform.png";
    public static final String SPLASH_EXTRA = "PLATFORM_SPLASH";

    public static void launchGame(Activity activity) {
        boolean oversea = PropertiesKit.isOverseaFromProperties();
        Intent intent = new Intent();
        // Copying the incoming extras forwards launch data to the game activity, and the package
        // restriction keeps the action from resolving to other apps.
        intent.putExtras(activity.getIntent());
        intent.setPackage(activity.getPackageName());
        intent.setAction("game.action.Main");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(SPLASH_EXTRA, oversea);
        activity.startActivity(intent);
        // No enter animation and a fade-out for the splash replace the default transition.
        activity.overridePendingTransition(0, android.R.anim.fade_out);
    }

    public static void handleWindow(Window window) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayKit.hideNavigation(window);
            // The cutout mode field exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Returns null when the splash asset cannot be opened or decoded, so callers must handle a
     * missing splash. White shows through any transparent parts of the image.
     */
    public static FrameLayout frameLayout(Activity activity) {
        Bitmap bitmap = bitmap(activity);
        if (bitmap == null) {
            return null;
        }
        FrameLayout layout = new FrameLayout(activity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setBackgroundColor(Color.WHITE);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        layout.addView(image);
        return layout;
    }

    private static Bitmap bitmap(Activity activity) {
        try {
            InputStream in = activity.getResources().getAssets().open(SPLASH_NAME);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            PlatformLog.e("Open assets " + SPLASH_NAME + " error : " + e.getMessage());
            return null;
        }
    }

}
