/*
 * Text view made square by measuring it under its width constraint in both directions.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AppCompatTextViewSqr extends AppCompatTextView {

    public AppCompatTextViewSqr(Context context) {
        super(context);
    }

    public AppCompatTextViewSqr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatTextViewSqr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec ties the height to the same limit; the text's
        // own height is not used.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
