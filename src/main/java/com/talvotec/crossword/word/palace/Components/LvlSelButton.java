/*
 * Square button that carries two public integers, a set number and a level number, both zero until
 * assigned.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class LvlSelButton extends AppCompatButton {
    public int setNo = 0;
    public int levelNo = 0;

    public LvlSelButton(Context context) {
        super(context);
    }

    public LvlSelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LvlSelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is reused as the height spec, so the height is bound by the same size as
        // the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
