/*
 * Builds a vertical layout whose first row is a 44 dp title bar, followed by a 1 px light-grey
 * divider. The bar holds a back button, a centred single-line title and a close button. Both
 * buttons start invisible and appear only once a listener is set through setBackListener or
 * setCloseListener, or the back one through setBackButtonVisible. Content goes below the divider,
 * either in a ScrollView added by scrollView() or in children laid out with the static
 * fullWidthParams and fullHeightParams helpers.
 */
package com.sdk.platform.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.platform.common.DisplayKit;

/**
 * 通用的标题栏
 */

public class TitleLayout extends LinearLayout {

    /**
     * The minus sign negates the attribute, so this set matches whenever the view is not pressed.
     * StateListDrawable uses the first entry that matches, which is why this one is added before
     * the pressed entry.
     */
    private static final int[] STATE_NORMAL = new int[]{-android.R.attr.state_pressed};
    private static final int[] STATE_SELECTED = new int[]{android.R.attr.state_pressed};

    private final ImageButton backButton;
    private final TextView textView;
    private final ImageButton closeButton;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        //标题栏容器-横方向
        LinearLayout layout = new LinearLayout(getContext());
        // The row height comes from titleBarSize, which is always 44 dp, for example 132 px at density
        // 3.0.
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleBarSize(getContext())));
        layout.setOrientation(HORIZONTAL);

        //返回按钮
        backButton = imageButton("ic_platform_back");
        // INVISIBLE rather than GONE keeps the button's 44 dp slot. The weighted title therefore
        // stays centred between two equal slots even while no back action is set.
        backButton.setVisibility(View.INVISIBLE);
        layout.addView(backButton);

        //标题文本,居中
        textView = new TextView(context);
        // Zero width with weight 1 makes the title take all the width left between the two 44 dp
        // buttons.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        textParams.weight = 1;
        textView.setLayoutParams(textParams);
        textView.setText(android.R.string.dialog_alert_title);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.requestFocus();
            }
        });

        // Because it is set last, END is the truncation in effect: a title wider than its slot is
        // cut with a trailing ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(textView);

        //关闭按钮
        closeButton = imageButton("ic_platform_close");
        layout.addView(closeButton);
        closeButton.setVisibility(View.INVISIBLE);

        addView(layout);

        //分割线
        View view = new View(getContext());
        view.setBackgroundColor(Color.LTGRAY);
        // The divider is exactly one pixel high whatever the screen density.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(view);
    }

    public void setButtonPadding(int leftPadding, int rightPadding) {
        ViewGroup.LayoutParams layoutParams = backButton.getLayoutParams();
        // The values are applied as margins, not padding: leftPadding becomes the back button's
        // left margin and rightPadding the close button's right margin. The check always passes
        // for buttons made by imageButton, since their params are LinearLayout ones.
        // setLayoutParams is called again so the changed margin triggers a new layout.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams marginParams = (LayoutParams) layoutParams;
            marginParams.leftMargin = leftPadding;
            backButton.setLayoutParams(marginParams);
        }

        layoutParams = closeButton.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams marginParams = (LayoutParams) layoutParams;
            marginParams.rightMargin = rightPadding;
            closeButton.setLayoutParams(marginParams);
        }
    }

    /**
     * 获取标题的文本控件
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * 用户内容滚动布局
     */
    public ScrollView scrollView() {
        // Each call adds another ScrollView after the divider. Height 0 with weight 1 makes it
        // fill the height left below the title bar, so it should be called once, after
        // construction.
        ScrollView scrollView = new ScrollView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        scrollView.setLayoutParams(layoutParams);
        addView(scrollView);
        return scrollView;
    }

    public void setTitle(String title) {
        textView.setText(title);
    }

    public void setBackListener(OnClickListener clickListener) {
        // Setting a listener also makes the button visible. A later setBackButtonVisible(false)
        // uses GONE, which frees the 44 dp slot and moves the title off centre.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
    }

    public void setCloseListener(OnClickListener clickListener) {
        closeButton.setOnClickListener(clickListener);
        closeButton.setVisibility(View.VISIBLE);
    }

    private ImageButton imageButton(String resName) {
        ImageButton button = new ImageButton(getContext());
        button.setLayoutParams(new LayoutParams(titleBarSize(getContext()), titleBarSize(getContext())));
        int resId;
        // getIdentifier looks the drawable up by name in the host package and returns 0 when none
        // exists. In that case the system alert icon is shown instead.
        if (0 != (resId = getResources().getIdentifier(resName, "drawable", getContext().getPackageName()))) {
            button.setImageResource(resId);
        } else {
            button.setImageResource(android.R.drawable.ic_dialog_alert);
        }
        int[] attributes = new int[]{android.R.attr.selectableItemBackgroundBorderless};
        // Resolves the theme's borderless selectable background and uses it as the foreground for
        // touch feedback. The TypedArray is recycled right after reading, as the framework
        // requires.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributes);
        Drawable selectableBackground = typedArray.getDrawable(0);
        typedArray.recycle();
        button.setForeground(selectableBackground);
        StateListDrawable background = new StateListDrawable();
        background.addState(STATE_NORMAL, new ColorDrawable(Color.TRANSPARENT));
        background.addState(STATE_SELECTED, new ColorDrawable(0xffeeeeee));
        // Removing the state list animator leaves the press feedback to the foreground and the
        // grey pressed background, with no animated property change.
        button.setStateListAnimator(null);
        button.setBackground(background);
        return button;
    }

    private static int titleBarSize(Context context) {
        // Always converts the fixed 44 dp to pixels, truncating the result. The same size is used
        // for the row height and for each button's width and height.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
    }

    public static LinearLayout.LayoutParams fullWidthParams(int height) {
        // The height is given in dp and passed through DisplayKit.dip2px.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayKit.dip2px(height));
    }

    public static LinearLayout.LayoutParams fullHeightParams(int weight) {
        // Zero height with the given weight shares the parent's leftover vertical space in
        // proportion to weight. For example, children with weights 1 and 2 get one third and two
        // thirds.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = weight;
        return params;
    }

    /**
     * 设置标题栏返回按钮是否显示
     *
     * @param isVisible 是否显示
     */
    public void setBackButtonVisible(boolean isVisible) {
        backButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
