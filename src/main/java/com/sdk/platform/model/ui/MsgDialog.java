/*
 * Builds an information dialog in code: a title bar, a scrolling message and a row holding an
 * optional cancel button and an optional confirm button. The constructor builds every view, with
 * both buttons hidden; the chained setters then fill in the text and show each button once it gets
 * a listener. show() re-centres or left-aligns the message after the first layout. The static show
 * and retry helpers move themselves onto the main thread, build a dialog on the holder's activity,
 * wire up dismissal and display it.
 */
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.platform.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.widget.TitleLayout;

/**
 * 消息对话框
 */
public class MsgDialog extends BaseDialog {


    /**
     * Upper limit in pixels for the dialog's content height, fixed at construction from the
     * orientation at that moment.
     */
    private final int maxHeight;
    private final TextView txtMsg;
    private final Button confirmButton;
    private final Button cancelButton;
    private final TitleLayout titleLayout;

    public MsgDialog() {
        this(null);
    }

    public MsgDialog(Activity activity) {
        super(activity == null ? PlatformHolder.getActivity() : activity);
        // 280 dp in landscape and 300 dp in portrait, converted to pixels; the dialog does not
        // recompute it if the orientation changes later.
        maxHeight = DisplayKit.dip2px(DisplayKit.isLandscape(getContext()) ? 280 : 300);

        titleLayout = new TitleLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Whatever height the parent offers, the layout measures with AT_MOST maxHeight,
                // so a long message never grows the dialog past the cap.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        titleLayout.setTitle(ResKit.getRString("platform_information"));
        setContentView(titleLayout);

        int padding = DisplayKit.dip2px(10);
        int padding_start = DisplayKit.dip2px(20);
        int padding_top = DisplayKit.dip2px(8);

        ScrollView scroller = new ScrollView(getContext());
        // Zero height with weight 1 lets the scroller take only the room left over inside the
        // capped height, so the button row stays visible and long text scrolls.
        LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lpv.weight = 1f;
        scroller.setLayoutParams(lpv);

        txtMsg = new TextView(getContext());
        txtMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txtMsg.setTextColor(Color.BLACK);
        // This starting gravity is only provisional; show() sets it again once the line count is
        // known.
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        txtMsg.setPadding(padding_start, padding_top, padding_start, 0);
        // Three times the 20 dp side padding, so even a one-line message gets a box 60 dp tall.
        txtMsg.setMinHeight(padding_start * 3);
        scroller.addView(txtMsg);
        titleLayout.addView(scroller);


        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.NO_GRAVITY);
        layout.setPadding(padding, padding, padding, padding);

        // Without this, the two buttons could be shifted vertically to line up their text
        // baselines.
        layout.setBaselineAligned(false);
        titleLayout.addView(layout);


        // Both buttons share this one params object. Each has weight 1 and width 0, so two visible
        // buttons split the row equally and a lone button fills it; changing the margins here
        // changes both buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DisplayKit.dip2px(40));
        lp.leftMargin = lp.rightMargin = padding;
        lp.weight = 1f;

        confirmButton = new Button(getContext());
        confirmButton.setBackgroundResource(R.drawable.platform_selector_btn_confirm);
        confirmButton.setLayoutParams(lp);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        confirmButton.setTextColor(Color.WHITE);
        // Stays GONE until setOk gives the button a label and a listener.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setAllCaps(false);
        // Removes the platform's press elevation animation, so only the selector background shows
        // the pressed state.
        confirmButton.setStateListAnimator(null);
        DisplayKit.buttonAutoSize(confirmButton, 16);


        cancelButton = new Button(getContext());
        cancelButton.setBackgroundResource(R.drawable.platform_selector_btn_cancel);
        cancelButton.setLayoutParams(lp);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setAllCaps(false);
        cancelButton.setStateListAnimator(null);
        DisplayKit.buttonAutoSize(cancelButton, 16);


        // Added before confirm, so cancel sits on the start side of the row.
        layout.addView(cancelButton);
        layout.addView(confirmButton);
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Copies the title into the custom title bar as well, since the window title set by super
        // is not what this layout displays.
        titleLayout.setTitle((String) title);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // Replaces the 20/8/20/0 dp padding that the constructor gave the message text.
        txtMsg.setPadding(left, top, right, bottom);
    }

    public MsgDialog setClose(View.OnClickListener listener) {
        titleLayout.setCloseListener(listener);
        return this;
    }

    public MsgDialog setMsg(int resId) {
        txtMsg.setText(resId);
        return this;
    }

    public MsgDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public MsgDialog setOk(int resId, final View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(resId);

        // The listener is attached as given, so pressing the button leaves the dialog open unless
        // the listener dismisses it.
        confirmButton.setOnClickListener(listener);

        return this;
    }

    public MsgDialog setOk(String text, final View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);

        confirmButton.setOnClickListener(listener);

        return this;
    }

    public MsgDialog setCancel(int resId, final View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(resId);
        cancelButton.setOnClickListener(listener);

        // A cancel by back key or outside touch is passed to the same listener with cancelButton
        // as the view, so it is handled the same way as a tap on the button. A later setCancel
        // call replaces both listeners.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClick(cancelButton);
            }
        });
        return this;
    }

    public MsgDialog setCancel(String text, final View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClick(cancelButton);
            }
        });
        return this;
    }

    public MsgDialog hideCancel() {
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The line count is known only after layout. The listener removes itself on its first
        // call, so it runs once per show(): more than two lines are left-aligned and one or two
        // lines stay centred.
        txtMsg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                txtMsg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                txtMsg.setGravity(txtMsg.getLineCount() > 2 ? Gravity.START : Gravity.CENTER);
            }
        });
    }

    public static void show(final String message) {
        show(message, null);
    }

    public static void show(final String message, final View.OnClickListener listener) {
        // Called off the main thread, the method posts itself to the holder's handler and returns;
        // the posted call then takes the else branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(message, listener);
                }
            });
        } else {
            final MsgDialog dialog = new MsgDialog();
            // Back and outside taps close the dialog only when a listener was supplied; without
            // one, OK is the only way out.
            dialog.setCancelable(listener != null);
            dialog.setTitle(R.string.platform_information);
            dialog.setMsg(message);

            // OK always dismisses first and then notifies the optional listener with the clicked
            // button.
            dialog.setOk(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onClick(v);
                }
            });

            dialog.show();
        }
    }

    /**
     * Shows a non-cancellable message with a retry button and a second button. exit=true labels
     * the second button as exit and calls killGame after dismissing; exit=false shows the system
     * cancel label and only dismisses.
     */
    public static void retry(final String message, final boolean exit, final View.OnClickListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    retry(message, exit, listener);
                }
            });
        } else {
            final MsgDialog dialog = new MsgDialog();
            dialog.setCancelable(false);
            dialog.setTitle(R.string.platform_information);
            dialog.setMsg(message);
            dialog.setOk(R.string.platform_retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Unlike show, this call needs a listener, because it is invoked on every
                    // retry tap.
                    listener.onClick(v);
                }
            });
            dialog.setCancel(exit ? R.string.platform_exit : android.R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (exit) SdkPlatform.api().killGame();
                }
            });

            dialog.show();
        }
    }
}
