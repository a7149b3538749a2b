/*
 * Wraps a header view: it looks up the logo, title text and back and close buttons once by id,
 * then lets callers configure them through chained setters. Back and close start hidden and appear
 * only when a click listener is attached. Setting a title, by text or resource id, always hides
 * the logo.
 */
package com.sdk.official.base.helper;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.official.base.R;

/**
 * 标题
 */
public class HeaderLayoutHelper {

    private final ImageView imageLogo;
    private final TextView textHeader;
    private final ImageButton backButton;
    private final ImageButton closeButton;

    /**
     * The passed view must contain btn_header_back and btn_header_close, or the setVisibility
     * calls below fail on a null result.
     */
    public HeaderLayoutHelper(View view) {
        imageLogo = view.findViewById(R.id.image_logo);
        textHeader = view.findViewById(R.id.text_header);
        backButton = view.findViewById(R.id.btn_header_back);
        closeButton = view.findViewById(R.id.btn_header_close);
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    public ImageView getImageLogo() {
        return imageLogo;
    }

    public TextView getTextView() {
        return textHeader;
    }

    public HeaderLayoutHelper hideLogo() {
        imageLogo.setVisibility(View.GONE);
        return this;
    }

    public HeaderLayoutHelper setTitle(CharSequence title) {
        textHeader.setText(title);
        // Title and logo share the header, so a title replaces the logo; nothing here shows the
        // logo again.
        imageLogo.setVisibility(View.GONE);
        return this;
    }

    public HeaderLayoutHelper setTitle(int titleId) {
        textHeader.setText(titleId);
        imageLogo.setVisibility(View.GONE);
        return this;
    }

    public HeaderLayoutHelper setOnBackClickListener(View.OnClickListener listener) {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(listener);
        return this;
    }

    public HeaderLayoutHelper setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(listener);
        return this;
    }
}
