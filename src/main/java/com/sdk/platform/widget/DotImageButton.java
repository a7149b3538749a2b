/*
 * Draws an image button with a transparent background and no padding, and can paint a filled red
 * dot over its top-right or top-left corner. showDot and showRight only change the flags that
 * onDraw reads, then call invalidate so the dot is redrawn at once.
 */
package com.sdk.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 图片角上可带一红点的按钮
 */

public class DotImageButton extends ImageButton {

    private static final int DOT_COLOR = Color.argb(255, 235, 68, 90);
    private boolean dotVisibility = false;
    /**
     * True puts the dot in the top-right corner and false in the top-left. It is read only in
     * onDraw.
     */
    private boolean right = true;
    private final Paint paint = new Paint();

    //按钮类型
    //0-公告    1-调查    2-兑换码    3-客服
    private int type = -1;

    public DotImageButton(Context context) {
        super(context);
        init();
    }

    public DotImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);

        paint.setColor(DOT_COLOR);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotVisibility) {
            // The dot is painted after super.onDraw, so it sits on top of the image. Its radius is
            // 5 dp: at density 2.0 that is 10 px, and with width 100 and no right padding the
            // centre is (90, 10). With right padding 20 the centre is (100 - 10 - 10, 10 + 10) =
            // (80, 20).
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            int width = getWidth();
            if (right) {
                canvas.drawCircle(width - getPaddingRight() / 2f - radius, getPaddingRight() / 2f + radius, radius, paint);
            } else {
                canvas.drawCircle(radius, radius, radius, paint);
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void showDot(boolean dotVisibility) {
        this.dotVisibility = dotVisibility;
        invalidate();
    }

    public void showRight(boolean right) {
        this.right = right;
        invalidate();
    }
}
