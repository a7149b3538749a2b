/*
 * Shows the mainland privacy notice, whose message text gets four clickable, orange,
 * non-underlined ranges that forward taps to an OnPrivacyClickListener. The dialog starts in
 * informational mode with a single OK button that just dismisses it. setPrivacyAgreeListener
 * switches to confirm/cancel buttons plus a warning text, and back press is then ignored so the
 * user must choose.
 */
package com.sdk.platform.model.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sdk.platform.R;

public class PrivacyMainlandDialog extends BasePrivacyDialog {

    private final View okButton;
    private final View buttonLayout;
    private final View warnTextView;

    /**
     * The listener is called directly from the spans, so it must be non-null.
     */
    public PrivacyMainlandDialog(Activity activity, OnPrivacyClickListener listener) {
        super(activity);

        setContentView(R.layout.platform_dialog_privacy_mainland);
        okButton = findViewById(R.id.ok_button);
        buttonLayout = findViewById(R.id.layout_button);
        warnTextView = findViewById(R.id.text_msg_warn);

        TextView textView = findViewById(R.id.text_msg);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        CharSequence string = textView.getText();
        // LinkMovementMethod is required for ClickableSpan taps to be delivered; the transparent
        // highlight hides the default tap tint.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);

        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // Offsets are character positions in the layout's text and must match it. The ranges are
        // [42,48), [48,54), [54,62) and [62,75), adjacent and non-overlapping, so the text needs
        // at least 75 characters.
        span(builder, 42, 6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTermsOfUse();
            }
        });
        span(builder, 48, 6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrivacyPolicy();
            }
        });
        span(builder, 54, 8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrivacyChildren();
            }
        });
        span(builder, 62, 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSharedList();
            }
        });
        textView.setText(builder);

        // Informational mode by default: only the OK button is visible.
        buttonLayout.setVisibility(View.GONE);
        warnTextView.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // OK button visibility doubles as the mode flag; while it is visible, BaseDialog's back
        // handling applies, which honours setCancelable.
        if (okButton.getVisibility() != View.GONE) {
            super.onBackPressed();
        }
    }

    /**
     * Marks [start, start + count) with a ClickableSpan that delegates to clickListener and with a
     * platform_color_orange colour span. Exclusive flags stop both from spreading to text inserted
     * at either edge.
     */
    private void span(SpannableStringBuilder builder, int start, int count, final View.OnClickListener clickListener) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint paint) {
                // Drops the default link underline; the colour comes from the separate foreground
                // span.
                paint.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                clickListener.onClick(widget);
            }
        };
        int end = start + count;
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.platform_color_orange)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void setPrivacyAgreeListener(OnPrivacyAgreeListener listener) {
        okButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        warnTextView.setVisibility(View.VISIBLE);
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice is reported to the listener before the dialog closes.
                listener.onAgree();
                dismiss();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDisagree();
                dismiss();
            }
        });
    }
}
