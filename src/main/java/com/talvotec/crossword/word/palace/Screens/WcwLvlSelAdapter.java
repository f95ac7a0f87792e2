/*
 * Builds the rows of a level-selection list, one per set from zero up to the database's highest
 * set number, and each row holds five level buttons styled by the player's progress. The
 * constructor reads the player's furthest set and level once. getView compares each button's set
 * and level against that pair to mark the button as played, current or locked. A click passes the
 * zero-based set and level to the owning WcwLvlSel screen, and each row's preview image is filled
 * in shortly after the row is built.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Components.AppCompatTextViewSqr;
import com.talvotec.crossword.word.palace.Components.LvlSelButton;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;
import com.talvotec.crossword.word.palace.R;

public class WcwLvlSelAdapter extends BaseAdapter {

    Context context;
    WcwLvlSel levelSel;

    /**
     * Row count: the highest set number plus one, because sets are numbered from zero.
     */
    int setCount = 0;
    /**
     * The player's furthest set and the level reached in it are read only in the constructor, so
     * later progress shows only in a newly built adapter.
     */
    int userSetNoMax = 0;
    int userLevelNoMax = 0;

    public WcwLvlSelAdapter(Context ppContext, WcwLvlSel ppLvlSel) {

        context = ppContext;
        levelSel = ppLvlSel;

        setCount = AppDelegate.dbHelper.getMaxSetNo() + 1;

        userSetNoMax = WcwHelper.getUserMaxSetNo();
        userLevelNoMax = WcwHelper.getLevelNoForSet(userSetNoMax);

    }

    @Override
    public int getCount() {
        return setCount;
    }

    /**
     * No item object or id is supplied, and the row position alone serves as the set number in
     * getView.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int setNo, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call, and the passed-in view is not reused.
        View rowView = inflater.inflate(R.layout.row_lvl_sel, parent, false);

        TextView tvLSelRowHeader = rowView.findViewById(R.id.tvLSelRowHeader);
        tvLSelRowHeader.setText("Set " + String.valueOf(setNo + 1));

        // The buttons are labelled ix + 1, while levelNo keeps the zero-based ix that is sent on
        // click.
        for(int ix = 0; ix < 5; ix++){

            final LvlSelButton btnLvl = rowView.findViewById(getLvlButtonId(ix));
            AppCompatTextViewSqr lvlButtonTextView = rowView.findViewById(getLvlTextView(ix));

            if (btnLvl != null) {

                lvlButtonTextView.setTextColor(Color.WHITE);
                lvlButtonTextView.setShadowLayer(1.0f, -1.0f, -1.0f, Color.argb(127, 0, 0, 0));
                lvlButtonTextView.setText(String.valueOf(ix + 1));

                btnLvl.setNo = setNo;
                btnLvl.levelNo = ix;

                // Example with furthest set 2 and level 3: sets 0 and 1, and levels 0 to 2 of set
                // 2, get the played background; set 2 level 3 is yellow; set 2 level 4 and every
                // later set are locked with a blank label.
                if(!(setNo < userSetNoMax || (setNo == userSetNoMax && ix < userLevelNoMax))){

                    if(setNo == userSetNoMax && ix == userLevelNoMax){
                        btnLvl.setBackgroundResource(R.mipmap.cell_bg_yellow);
                    }else {

                        btnLvl.setBackgroundResource(R.mipmap.cell_bg_locked);
                        lvlButtonTextView.setText(" ");
                    }
                }else{
                    btnLvl.setBackgroundResource(R.mipmap.cell_bg_played);
                }

                btnLvl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBtnLvlClick(btnLvl);
                    }
                });
            }
        }

        // The preview is for the level that WcwHelper reports for this row's set, not for a
        // clicked button.
        final int levelForSet = WcwHelper.getLevelNoForSet(setNo);

        final ImageView ivLSelRowLevel = rowView.findViewById(R.id.ivLSelRowLevel);
        // Posting 10 ms later on the current thread's Handler lets the row be returned before its
        // 256 by 256 default-size preview bitmap is loaded.
        new Handler().postDelayed(new Runnable(){
            public void run() {

                PointF pDefaultSize = new PointF(256, 256);
                Bitmap bMap = WcwHelper.getPrevImageForLevel(context, setNo, levelForSet, pDefaultSize);
                ivLSelRowLevel.setImageBitmap(bMap);

            }
        }, 10);

        return rowView;
    }

    private void onBtnLvlClick(LvlSelButton pBtn){
        levelSel.onLevelClick(pBtn.setNo, pBtn.levelNo);
    }

    /**
     * Maps indices 0 to 4 to the button ids and returns -1 for any other index; getView only asks
     * for 0 to 4.
     */
    private int getLvlButtonId(int pIx){

        switch(pIx) {
            case 0:
                return R.id.btnLSelRowLvl0;

            case 1:
                return R.id.btnLSelRowLvl1;

            case 2:
                return R.id.btnLSelRowLvl2;

            case 3:
                return R.id.btnLSelRowLvl3;

            case 4:
                return R.id.btnLSelRowLvl4;

        }

        return -1;
    }

    private int getLvlTextView(int pIx){

        switch(pIx) {
            case 0:
                return R.id.tvLSelRowLvl0;

            case 1:
                return R.id.tvLSelRowLvl1;

            case 2:
                return R.id.tvLSelRowLvl2;

            case 3:
                return R.id.tvLSelRowLvl3;

            case 4:
                return R.id.tvLSelRowLvl4;

        }

        return -1;

    }
}
