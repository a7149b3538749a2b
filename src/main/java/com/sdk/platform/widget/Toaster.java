/*
 * Shows and builds toasts whose whole text is set to 14 dp. When no context is given, it uses the
 * application context taken from PlatformHolder. show picks the duration itself from the text
 * length. The makeText overloads take the duration from the caller and return the toast without
 * showing it.
 */
package com.sdk.platform.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Toast;

import com.sdk.platform.core.other.PlatformHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom Toast <br>
 * <br>
 * 统一SDK对外Toast开放效果<br>
 */
public class Toaster {

    /**
     * Toast类参考
     */
    public static final int LENGTH_SHORT = 0;
    /**
     * These match Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so they are passed to Toast.makeText
     * unchanged.
     */
    public static final int LENGTH_LONG = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public static void show(int resId) {
        show(PlatformHolder.getApplication().getApplicationContext().getString(resId));
    }

    public static void show(String text) {
        Context context = PlatformHolder.getApplication().getApplicationContext();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // The text must not be null, because its length bounds the span. The true flag makes the
        // size 14 dip rather than 14 pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length(), 0);

        // Texts of 49 characters or fewer get the short duration, and texts of 50 or more the long
        // one.
        int duration = text.length() < (5 * 10) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        Toast.makeText(context, spannableString, duration).show();
    }

    public static Toast makeText(Context context, String text, @Duration int duration) {
        Context application;
        if (context == null) {
            application = PlatformHolder.getApplication().getApplicationContext();
        } else {
            // Even a passed-in context is replaced by its application context, so the toast is
            // built with that rather than with an Activity.
            application = context.getApplicationContext();
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length(), 0);
        return Toast.makeText(application, spannableString, duration);
    }

    public static Toast makeText(Context context, int resId, @Duration int duration) {
        Context application;
        if (context == null) {
            application = PlatformHolder.getApplication().getApplicationContext();
        } else {
            application = context.getApplicationContext();
        }
        String text = application.getString(resId);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length(), 0);
        return Toast.makeText(application, spannableString, duration);
    }
}
