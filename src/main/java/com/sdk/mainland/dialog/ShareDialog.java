/*
 * Shows a fullscreen translucent share picker whose channel buttons appear only for the keys that
 * ShareManager reports as available. A caller passes the share data through show(title, content,
 * imagePath, targetUrl), which stores it in fields and opens the dialog only if title, content and
 * imagePath are non-null. A tap on a channel button passes the stored fields and that channel's
 * key to ShareManager.share. The extra button falls back to ShareKit.share, and every tap closes
 * the dialog.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.sdk.mainland.manager.ShareManager;
import com.sdk.official.mainland.R;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.ShareKit;
import com.sdk.platform.widget.Toaster;

import java.util.HashSet;
import java.util.Set;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final ShareManager shareManager;
    private final Button btnWxFriend;
    private final Button btnWxTimeline;
    private final Button btnQqFriend;
    private final Button btnQqZone;
    private final Button btnTapTap;
    private final Button btnWeibo;
    private final Button btnXhs;
    private final Button btnMore;
    /**
     * Share data kept between show(...) and a later click. Only show(...) sets these, so a plain
     * show() reuses whatever the last call stored, and all four start as null.
     */
    private String title;
    private String content;
    private String imagePath;
    private String targetUrl;

    public ShareDialog(Activity activity, ShareManager shareManager) {
        // The fullscreen translucent theme with no title bar makes the dialog's layout cover the
        // whole screen over the activity.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.shareManager = shareManager;
        this.setContentView(R.layout.official_dialog_share);
        this.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
        this.btnWxFriend = this.findViewById(R.id.btn_share_wx_friend);
        this.btnWxTimeline = this.findViewById(R.id.btn_share_wx_timeline);
        this.btnQqFriend = this.findViewById(R.id.btn_share_qq_friend);
        this.btnQqZone = this.findViewById(R.id.btn_share_qq_zone);
        this.btnTapTap = this.findViewById(R.id.btn_share_tap_tap);
        this.btnWeibo = this.findViewById(R.id.btn_share_weibo);
        this.btnXhs = this.findViewById(R.id.btn_share_xhs);
        this.btnMore = this.findViewById(R.id.btn_share_more);
        // Keys from availableMethods() are copied into a HashSet for lookups. Each channel button
        // is VISIBLE only when its exact key is present and GONE otherwise. btnMore gets no
        // visibility check here, so it keeps its layout state even when the set is empty.
        Set<String> funcSet = new HashSet<>(shareManager.availableMethods());
        this.btnWxFriend.setVisibility(funcSet.contains("wx_friend") ? View.VISIBLE : View.GONE);
        this.btnWxTimeline.setVisibility(funcSet.contains("wx_timeline") ? View.VISIBLE : View.GONE);
        this.btnQqFriend.setVisibility(funcSet.contains("qq_friend") ? View.VISIBLE : View.GONE);
        this.btnQqZone.setVisibility(funcSet.contains("qq_zone") ? View.VISIBLE : View.GONE);
        this.btnTapTap.setVisibility(funcSet.contains("tap_tap") ? View.VISIBLE : View.GONE);
        this.btnWeibo.setVisibility(funcSet.contains("weibo") ? View.VISIBLE : View.GONE);
        this.btnXhs.setVisibility(funcSet.contains("xhs") ? View.VISIBLE : View.GONE);
        // This dialog is the one listener for all eight buttons, and onClick tells them apart by
        // reference.
        this.btnWxFriend.setOnClickListener(this);
        this.btnWxTimeline.setOnClickListener(this);
        this.btnQqFriend.setOnClickListener(this);
        this.btnQqZone.setOnClickListener(this);
        this.btnTapTap.setOnClickListener(this);
        this.btnWeibo.setOnClickListener(this);
        this.btnXhs.setOnClickListener(this);
        this.btnMore.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Navigation is hidden each time the window attaches. On API 28 (P) and later the window
        // may also extend into the display cutout on its short edges, so the fullscreen content is
        // not kept clear of a notch.
        DisplayKit.hideNavigation(this.getWindow());
        Window window = this.getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.btnWxFriend) {
            this.shareManager.share(this.activity, "wx_friend", this.title, this.content, this.imagePath, this.targetUrl);
        } else if (v == this.btnWxTimeline) {
            this.shareManager.share(this.activity, "wx_timeline", this.title, this.content, this.imagePath, this.targetUrl);
        } else if (v == this.btnQqFriend) {
            this.shareManager.share(this.activity, "qq_friend", this.title, this.content, this.imagePath, this.targetUrl);
        } else if (v == this.btnQqZone) {
            // The qq_zone channel needs a non-empty targetUrl. With a null or empty URL it only
            // shows a toast, and the dialog is still dismissed below.
            if (TextUtils.isEmpty(this.targetUrl)) {
                Toaster.makeText(this.activity, "QQ空间暂时未支持，请更换其他方式", Toast.LENGTH_SHORT).show();
            } else {
                this.shareManager.share(this.activity, "qq_zone", this.title, this.content, this.imagePath, this.targetUrl);
            }
        } else if (v == this.btnTapTap) {
            this.shareManager.share(this.activity, "tap_tap", this.title, this.content, this.imagePath, this.targetUrl);
        } else if (v == this.btnWeibo) {
            this.shareManager.share(this.activity, "weibo", this.title, this.content, this.imagePath, this.targetUrl);
        } else if (v == this.btnXhs) {
            this.shareManager.share(this.activity, "xhs", this.title, this.content, this.imagePath, this.targetUrl);
        } else {
            // Any other clicked view goes here; in practice that is btnMore, since the close
            // button has its own listener. Only title and imagePath are passed on, and content and
            // targetUrl are dropped.
            ShareKit.share(this.activity, this.title, this.imagePath);
        }
        // Runs after every branch, including the qq_zone toast, so one tap always closes the
        // dialog.
        this.dismiss();
    }

    public void show(String title, String content, String imagePath, String targetUrl) {
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
        this.targetUrl = targetUrl;
        this.show();
    }

    @Override
    public void show() {
        // Guard for both show paths. targetUrl may be null, but a null title, content or imagePath
        // shows a toast and keeps the dialog hidden. Empty strings pass this check.
        if (this.title == null || this.content == null || this.imagePath == null) {
            Toaster.makeText(this.activity, "分享标题、内容、图片路径不能为空", Toast.LENGTH_SHORT).show();
        } else {
            super.show();
        }
    }
}
