/*
 * Button that forces its height to equal the width it measured.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonSqr extends AppCompatButton {

    public ButtonSqr(Context context) {
        super(context);
    }

    public ButtonSqr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonSqr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures normally first, then replaces the height with the measured width; a button
        // measured at 120 by 48 pixels ends up 120 by 120.
        final int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
