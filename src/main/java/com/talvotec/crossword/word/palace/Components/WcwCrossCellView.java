/*
 * Touch layer inside a crossword cell that reports touches to its owning cell and does no child
 * layout of its own.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class WcwCrossCellView extends RelativeLayout {
    public WcwCrossCell cell = null;

    public WcwCrossCellView(Context context) {
        super(context);
    }
    public WcwCrossCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WcwCrossCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an owning cell it behaves as a plain relative layout.
        if (this.cell == null) return super.onTouchEvent(event);
        this.cell.onCellClick();
        // Returning false declines the gesture, so after the down event this view gets no more
        // events from it.
        return false;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // children are intentionally not laid out
    }
}
