/*
 * Relative layout that takes its height constraint from its width constraint, giving a square box.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelLaySqr extends RelativeLayout {

    public RelLaySqr(Context context) {
        super(context);
    }

    public RelLaySqr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelLaySqr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children aligned to the bottom see the width as the available height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
