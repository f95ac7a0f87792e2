/*
 * One square crossword cell built from an inflated layout holding a background image, a letter, a
 * coin icon and a touch view. The touch view keeps a back link to the cell and forwards touches to
 * onCellClick, which passes the cell to its viewer when one is set. The background methods swap
 * the image and letter colours for unrevealed, selected and revealed states, and the two animation
 * methods pop the cell past full size and back.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotec.crossword.word.palace.R;

public class WcwCrossCell extends RelativeLayout {
    public ImageView ivCoin;
    public ImageView imgBg;
    public TextView tvLetter;
    public WcwCrossCellView cellView;
    static public long firstRevealScaleDownAnimTime = 50;
    /**
     * Milliseconds for each phase of both pop animations, 150 up then 150 down.
     */
    static public long firstRevealScaleUpAnimTime = 150;

    static public long letterAnimFirstDelayTime = 100;
    static public long letterAnimDelayTime = 50;

    /**
     * Shared by all cells and decoded once, on the first call to getImgRevealedBg.
     */
    private static Bitmap imgRevealedBg_;

    /**
     * Receives cell taps; while it is null, taps are dropped.
     */
    public WcwCrossViewer viewer = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public WcwCrossCell(Context context) {
        super(context);
        init();
    }
    public WcwCrossCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public WcwCrossCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the returned view is this cell and the lookups
        // search its new children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.cross_cell, this, true);
        imgBg = v.findViewById(R.id.ivCcBg);
        tvLetter = v.findViewById(R.id.tvCcLetter);
        ivCoin = v.findViewById(R.id.ivCcCoin);
        cellView = v.findViewById(R.id.cvCc);
        // Back link that lets the touch view report taps to this cell.
        cellView.cell = this;
    }

    public static Bitmap getImgRevealedBg(Context context) {
        // The first call decodes with the given context's resources; later calls return the same
        // bitmap whatever context they pass.
        if (imgRevealedBg_ != null) return imgRevealedBg_;
        imgRevealedBg_ = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cell_bg_yellow);
        return imgRevealedBg_;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is replaced by the measured width, keeping every cell square.
        final int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    public void setRevealedBg() {
        imgBg.setImageResource(R.mipmap.cell_bg_yellow);
        tvLetter.setTextColor(Color.WHITE);
        // White letter with a half-transparent dark shadow one pixel up and to the left.
        tvLetter.setShadowLayer(1, -1, -1, Color.argb(127, 0, 0, 0));
    }

    public void setSelectedBg() {
        imgBg.setImageResource(R.mipmap.cell_bg_red);
        tvLetter.setTextColor(Color.WHITE);
        tvLetter.setShadowLayer(1, -1, -1, Color.argb(127, 0, 0, 0));
    }

    public void setUnrevealedBg() {
        imgBg.setImageResource(R.mipmap.cell_bg_white);
        // Half-transparent white letter with a fully opaque black shadow.
        tvLetter.setTextColor(Color.argb(125, 255, 255, 255));
        tvLetter.setShadowLayer(1, -1, -1, Color.argb(255, 0, 0, 0));;
    }

    public void startFirstRevealAnim(long delayTime) {
        final WcwCrossCell self = this;
        // Grows from 10% to 130% around the centre. The pivots are absolute, in pixels, read from
        // the current size, so before layout the pivot is the top-left corner.
        Animation scale = new ScaleAnimation(
                0.1f, 1.3f,
                0.1f, 1.3f,
                Animation.ABSOLUTE, this.getWidth()/2, Animation.ABSOLUTE, this.getHeight()/2);
        // Holds the 1.3 scale after the grow ends, so the shrink starts from where it stopped.
        scale.setFillAfter(true);
        scale.setDuration(firstRevealScaleUpAnimTime);
        // Delays only the grow phase, letting callers stagger cells; the shrink starts as soon as
        // the grow ends.
        scale.setStartOffset(delayTime);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Second phase, same duration, shrinks from 130% back to normal size and stays
                // there.
                Animation scale = new ScaleAnimation(
                        1.3f, 1f,
                        1.3f, 1f,
                        Animation.ABSOLUTE, getWidth()/2, Animation.ABSOLUTE, getHeight()/2);
                scale.setFillAfter(true);
                scale.setDuration(firstRevealScaleUpAnimTime);
                self.startAnimation(scale);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        self.startAnimation(scale);
    }

    public void startHudSelectedAnim() {
        final WcwCrossCell self = this;
        // Starts at full size and has no start offset, unlike the reveal animation.
        Animation scale = new ScaleAnimation(
                1, 1.3f,
                1, 1.3f,
                Animation.ABSOLUTE, this.getWidth()/2, Animation.ABSOLUTE, this.getHeight()/2);
        scale.setFillAfter(true);
        scale.setDuration(firstRevealScaleUpAnimTime);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Animation scale = new ScaleAnimation(
                        1.3f, 1f,
                        1.3f, 1f,
                        Animation.ABSOLUTE, getWidth()/2, Animation.ABSOLUTE, getHeight()/2);
                scale.setFillAfter(true);
                scale.setDuration(firstRevealScaleUpAnimTime);
                self.startAnimation(scale);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        self.startAnimation(scale);
    }


    public void onCellClick() {
        // With no viewer set, a tap does nothing.
        if (this.viewer == null) return;
        this.viewer.onCellClick(this);
    }

}
