/*
 * This level selection screen shows a list of levels and, above it, the localized app name spelled
 * in animated crossword cells. The title is built on the first focus change, once the viewer has
 * been measured, and replayed every 2000 ms until the screen finishes. onLevelClick compares the
 * chosen level with the stored progress. It opens WcwLevel only for a level that is not past that
 * progress. The back key returns to language selection instead of closing the app.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.WcwCrossCell;
import com.talvotec.crossword.word.palace.Components.WcwCrossViewer;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;
import com.talvotec.crossword.word.palace.R;

import java.util.ArrayList;

// Activity
public class WcwLvlSel extends WcwBaseActivity {
    LinearLayout llMainContent, llBanner;

    Boolean isInitCompleted = false;
    ArrayList<WcwCrossCell> arrCrossCell = new ArrayList<WcwCrossCell>();
    WcwCrossViewer viewer;


    // CONTROLS //
    ListView lvLvlSel;
    WcwLvlSelAdapter lvlSelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcw_lvl_sel);

        llMainContent = findViewById(R.id.llMainContent);
        llBanner = findViewById(R.id.llBanner);

        AppDelegate.adMngr.addBannerToLinearLayout(llBanner, llMainContent);

        lvLvlSel = findViewById(R.id.lvLvlSel);

        // The adapter receives this activity as well as the base context.
        lvlSelAdapter = new WcwLvlSelAdapter(getBaseContext(), this);
        lvLvlSel.setAdapter(lvlSelAdapter);

        viewer = findViewById(R.id.viewerLngSel);
        // invalidate asks the viewer to redraw after isSquare changes.
        viewer.isSquare = false;
        viewer.invalidate();

        // INIT //
        isInitCompleted = false;
    }


    public void onLevelClick(int setNo, int lvlNo) {
        int maxSetNo = WcwHelper.getUserMaxSetNo();
        int maxLevelNo_MaxSet = WcwHelper.getLevelNoForSet(maxSetNo);

        // Set and level are turned into one running number. For example, with 10 levels per set
        // and progress at set 2 level 3, maxLvlCnt is 23. Set 2 level 4 gives 24 and is refused,
        // while set 1 level 9 gives 19 and opens.
        int maxLvlCnt = maxSetNo * WcwHelper.levelCountPerSet + maxLevelNo_MaxSet;
        int lvlSelCnt = setNo * WcwHelper.levelCountPerSet + lvlNo;

        // Equality is allowed, so the current unsolved level stays playable.
        if (lvlSelCnt > maxLvlCnt) {
            // USER SELECTED LEVEL IS LOCKED.
            return;
        }

        Intent intent = new Intent(getBaseContext(), WcwLevel.class);
        intent.putExtra("setNo", setNo);
        intent.putExtra("levelNo", lvlNo);
        startActivity(intent);
        // This screen closes behind the level screen; the level flow returns to it only through
        // language selection.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Only the first back event is handled here. Because super is skipped, back always
            // leads to language selection.
            finishAndShowLngSel();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void finishAndShowLngSel() {
        Intent main = new Intent(getBaseContext(), WcwLngSel.class);
        startActivity(main);
        finish();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The title needs the viewer's measured width and height, which are only known once the
        // window has focus.
        initScr();
    }

    private void initScr() {
        if (isInitCompleted) return;
        isInitCompleted = true;

        arrCrossCell = new ArrayList<WcwCrossCell>();

        // GET MESSAGE //
        // The title cells spell the localized app name.
        String strMsg = LngMngr.localizatedString(R.string.app_name);

        // GET SIZE RECT //
        int cellContW = viewer.getWidth();
        int cellContH = viewer.getHeight();

        // The app name must be non-empty. For example, a 720-wide, 100-high viewer with a
        // 12-character name gives cells of min(60, 100) = 60, no side padding and a top padding of
        // 20.
        int cellSiz = Math.min(cellContW / strMsg.length(), cellContH);

        int extraXSpace = cellContW - strMsg.length() * cellSiz;
        int leftXPadding = extraXSpace / 2;

        int extraYSpace = cellContH - cellSiz * 1;
        int topYPadding = extraYSpace / 2;

        // BUILD CROSS CELLS //
        int letterAnimDelayIndex = 0;
        for (int i = 0; i < strMsg.length(); i++) {
            String strLetter = String.valueOf(strMsg.charAt(i));

            // A skipped space keeps its empty slot, because the margin below uses i, but it adds
            // no step to the animation delay.
            if (strLetter.equals(" ")) continue;

            WcwCrossCell cell = new WcwCrossCell(viewer.getContext());

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cellSiz, cellSiz);
            // Cells are placed by margins, which assumes the viewer lays out its children like a
            // RelativeLayout.
            lp.leftMargin = cellSiz * i + leftXPadding;
            lp.topMargin = topYPadding;
            cell.setLayoutParams(lp);

            viewer.addView(cell);
            cell.tvLetter.setText(strLetter);

            cell.ivCoin.setVisibility(View.GONE);
            cell.setSelectedBg();

            // STAGGERED REVEAL //
            long delayTime = WcwCrossCell.letterAnimFirstDelayTime + WcwCrossCell.letterAnimDelayTime * letterAnimDelayIndex;
            // Each visible letter starts one letterAnimDelayTime after the one before it.
            cell.startFirstRevealAnim(delayTime);
            letterAnimDelayIndex++;

            arrCrossCell.add(cell);
        }
        ////////////////////////


        // FIRST ANIMATION - DELAY EXISTS BTW CELLS //
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                animateCrossCells();
            }
        };
        // After 2000 ms the title reveal is replayed. animateCrossCells schedules itself again
        // each time, so it repeats every 2000 ms until the screen finishes.
        handler.postDelayed(runnable, 2000); // FIRST ANIMATION USES THIS VALUE
    }
    private void animateCrossCells() {
        // The replays end with the screen.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrCrossCell.size(); i++) {
                    // Index i counts only the non-space cells, so each replay keeps the stagger
                    // set up in initScr.
                    arrCrossCell.get(i).startFirstRevealAnim(WcwCrossCell.letterAnimFirstDelayTime + WcwCrossCell.letterAnimDelayTime * i);
                }

                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        animateCrossCells();
                    }
                };
                // The replay schedules itself again, and the isFinishing check ends the chain.
                handler.postDelayed(runnable, 2000);
            }
        });
    }
}
