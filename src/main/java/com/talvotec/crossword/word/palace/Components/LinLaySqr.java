/*
 * Linear layout made square by measuring it under its width spec in both directions.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinLaySqr extends LinearLayout {

    public LinLaySqr(Context context) {
        super(context);
    }

    public LinLaySqr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinLaySqr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children also get the width spec as their height limit, so they are fitted to the square
        // box.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
