/*
 * Lets the image view measure as usual, then replaces the height with the measured width times the
 * stored ratio.
 */
package com.velrotor.reader.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width at the ratio set by setAspectRatio.
 */
public class AspectImageView extends ImageView {
    /**
     * Zero until setAspectRatio is called; while it is zero, the height from super.onMeasure is
     * kept.
     */
    private float heightPerWidth;

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        // Float division, e.g. width 4 and height 3 give 0.75. requestLayout makes the new ratio
        // take effect on the next measure pass.
        heightPerWidth = (float) height / width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightPerWidth > 0) {
            // E.g. a measured width of 400 and a ratio of 0.75 give a height of 300, rounded to
            // the nearest pixel.
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() * heightPerWidth));
        }
    }
}
