package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * WcwLetterHud için dokunma olayı wrapper view'ı.
 * <p>
 * Tüm dokunma olaylarını bağlı {@link WcwLetterHud}'a iletir.
 *
 * @see WcwLetterHud
 */
public class WcwLetterHudTouchView extends RelativeLayout  {
    public WcwLetterHudTouchView(Context context) {
        super(context);
        init();
    }

    public WcwLetterHudTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WcwLetterHudTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WcwLetterHud hud = null;

    /**
     * Dokunma olaylarını bağlı WcwLetterHud'a iletir.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // hud is assigned by WcwLetterHud.createLetters; until then false is returned and Android
        // stops sending this gesture here.
        if(hud == null) return false;
        // The hud's result is passed back as is, so its false on ACTION_DOWN drops the whole
        // gesture.
        return hud.onTouchEvent(event);
    }

    private void init(){ }
}
