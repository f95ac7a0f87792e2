/*
 * Image view that is always exactly as tall as it is wide.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ImageViewSqr extends AppCompatImageView {

    public ImageViewSqr(Context context) {
        super(context);
    }

    public ImageViewSqr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewSqr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height from the first pass is dropped; only the measured width, set by the parent's
        // spec and the image, decides both sides, so 200 by 90 becomes 200 by 200.
        final int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

}
