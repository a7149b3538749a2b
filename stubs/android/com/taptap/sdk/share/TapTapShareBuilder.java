/*
 * Stand-in for com.taptap.sdk.share.TapTapShareBuilder (TapTap share SDK): share(activity) answers -1
 * when the TapTap app is not installed (as here), else sends the title, contents and images to it.
 */
package com.taptap.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taptap.sdk.share.utils.TapTapShareUtil;

import java.util.ArrayList;

public class TapTapShareBuilder {

    private final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage("com.taptap").setType("image/*");

    public TapTapShareBuilder addTitle(String title) {
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        intent.putExtra(Intent.EXTRA_TEXT, contents);
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> uris) {
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return this;
    }

    public Share build() {
        return new Share(intent);
    }

    public static class Share {

        private final Intent intent;

        private Share(Intent intent) {
            this.intent = intent;
        }

        public int share(Activity activity) {
            if (!TapTapShareUtil.checkTapTapInstall(activity)) {
                return -1;
            }
            activity.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            return 0;
        }
    }
}
