package com.talvotec.crossword.word.palace.Screens;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvotec.crossword.word.palace.Components.IntPoint;
import com.talvotec.crossword.word.palace.Components.WcwCrossCell;
import com.talvotec.crossword.word.palace.Components.WcwLetterHud;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.R;
import com.talvotec.crossword.word.palace.TestApp;

import java.util.ArrayList;
import java.util.List;

/** Plays the level screen as a user does: through level selection, the hud's touch view and the grid. */
final class Play {
    private Play() {
    }

    /** Language selection, the language's button, then the level's button in level selection. */
    static WcwLevel openLevel(int languageButton, int setNo, int levelNo) {
        return openLevel(TestApp.startToLevelSelection(languageButton), setNo, levelNo);
    }

    static WcwLevel openLevel(Activity lvlSel, int setNo, int levelNo) {
        ListView list = lvlSel.findViewById(R.id.lvLvlSel);
        list.getChildAt(setNo).findViewById(TestApp.LEVEL_BUTTONS[levelNo]).performClick();
        WcwLevel level = (WcwLevel) TestApp.next(lvlSel);
        TestApp.idle(100);
        return level;
    }

    /** Touches down on the first cell, moves over the others and lifts on the last. */
    static void trace(WcwLevel level, List<IntPoint> cells) {
        View touchView = level.findViewById(R.id.letterHudLevTouchView);
        for (int i = 0; i < cells.size(); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(touchView, action, cells.get(i), level.letterHud);
        }
        touch(touchView, MotionEvent.ACTION_UP, cells.get(cells.size() - 1), level.letterHud);
        TestApp.idle(1000);
    }

    static void touch(View touchView, int action, IntPoint cell, WcwLetterHud hud) {
        WcwCrossCell view = hud.arrItem.get(cell.x).get(cell.y).cell;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f, 0);
        touchView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Traces the selected word along the cells the hud dealt it to. */
    static WcwWord traceSelectedWord(WcwLevel level) {
        WcwWord word = level.wordSelected;
        trace(level, new ArrayList<>(level.letterHud.arrItemOrder));
        return word;
    }

    /** Traces word after word until the level screen opens the game-end screen, and shows that. */
    static WcwGameEnd solve(WcwLevel level) {
        for (int i = 0; i < level.viewer.arrWord.size() && !level.viewer.isAllLettersRevealed(); i++) {
            traceSelectedWord(level);
        }
        return (WcwGameEnd) TestApp.next(level);
    }

    /** The grid cell at column x, row y of the level's crossword. */
    static WcwCrossCell cellAt(RelativeLayout viewer, int x, int y) {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
        for (int i = 0; i < viewer.getChildCount(); i++) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewer.getChildAt(i).getLayoutParams();
            left = Math.min(left, lp.leftMargin);
            top = Math.min(top, lp.topMargin);
        }
        for (int i = 0; i < viewer.getChildCount(); i++) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewer.getChildAt(i).getLayoutParams();
            if (lp.leftMargin == left + x * lp.width && lp.topMargin == top + y * lp.width) {
                return (WcwCrossCell) viewer.getChildAt(i);
            }
        }
        return null;
    }

    /** Coins waiting on grid cells, as the level's save lists them: "x;y" of each. */
    static List<String> savedCoins(String save) {
        List<String> coins = new ArrayList<>();
        String[] sections = save.split("@");
        if (sections.length > 2) {
            for (String coin : sections[2].split("#")) {
                if (coin.length() > 0) {
                    String[] v = coin.split(";");
                    coins.add(v[0] + ";" + v[1]);
                }
            }
        }
        return coins;
    }

    static List<String> cellsOf(WcwWord word) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < word.word.length(); i++) {
            cells.add((word.x + (word.direction == WcwWord.WcwWordDirection.right ? i : 0)) + ";"
                    + (word.y + (word.direction == WcwWord.WcwWordDirection.down ? i : 0)));
        }
        return cells;
    }
}
