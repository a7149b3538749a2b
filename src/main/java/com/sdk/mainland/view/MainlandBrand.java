package com.sdk.mainland.view;

import android.view.View;
import android.widget.ImageView;

import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;

/**
 * Singleton that keeps a brand type string and restyles a header's logo from it. Two known types
 * swap the drawable, HIDE hides the logo and shows a login title, and any other type leaves the
 * layout's own logo.
 */
public class MainlandBrand {

    private static final MainlandBrand INSTANCE = new MainlandBrand();

    private String type;


    public static MainlandBrand getInstance() {
        return INSTANCE;
    }

    /**
     * A null argument is ignored, so the earlier type is kept; it returns this so calls can be
     * chained.
     */
    public MainlandBrand setType(String type) {
        if (type != null) {
            this.type = type;
        }
        return this;
    }

    public void showLogo(HeaderLayoutHelper headerHelper) {
        ImageView imageView = headerHelper.getImageLogo();
        try {
            // Matching ignores case, e.g. "hide" becomes HIDE. If no non-null type was ever set,
            // the call on null throws, and the catch logs it and leaves the header unchanged.
            switch (type.toUpperCase()) {
                case "HULAI":
                    imageView.setImageResource(ResKit.getDrawable("ic_header_logo_hl"));
                    break;
                case "WANDA":
                    imageView.setImageResource(ResKit.getDrawable("ic_header_logo_wd"));
                    break;
                case "HIDE":
                    imageView.setVisibility(View.INVISIBLE);
                    headerHelper.setTitle(ResKit.getString("login"));
                    break;
                default:
                    PlatformLog.d("Sandbox logo use default");
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }
}
