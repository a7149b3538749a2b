/*
 * Stand-in for androidx.core's TextViewCompat: the auto-size calls delegate to TextView itself.
 */
package androidx.core.widget;

import android.widget.TextView;

public final class TextViewCompat {

    public static final int AUTO_SIZE_TEXT_TYPE_UNIFORM = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;

    /**
     * Delegates on every API level, while androidx delegates only from API 27 and otherwise uses
     * AutoSizeableTextView.
     */
    public static void setAutoSizeTextTypeWithDefaults(TextView textView, int autoSizeTextType) {
        textView.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
    }

    public static void setAutoSizeTextTypeUniformWithConfiguration(TextView textView, int autoSizeMinTextSize,
                                                                   int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize,
                autoSizeStepGranularity, unit);
    }
}
