/*
 * Builds a grid of square letter cells sized from a word's length, scatters the letters along a
 * random path of neighbouring cells, and turns finger drags into selected words. createLetters
 * lays out the cells in arrItem, whose outer index is the column and inner index the row. It hides
 * surplus top-row cells and posts shuffle, which retries trySuffle until every letter lands next
 * to the previous one. Touches go through onTouchEvent to onTouchBegan and onTouchMove, which
 * append adjacent cells to arrSelection or step one back. Every change reports the partial word to
 * the delegate, and lifting the finger sends the finished word and clears the selection.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Objects.WcwWord;

import java.util.ArrayList;
import java.util.Random;

/**
 * WcwLetterHud — Harf seçim ızgarası bileşeni.
 * <p>
 * Kelimenin harflerinin gösterildiği, kaydırma ile kelime seçimi
 * yapılan grid yapısıdır. Harfleri karıştırır, dokunma olaylarını yakalar
 * ve komşu harf teması (8 yön) kontrolü yapar.
 * <p>
 * <b>Alt bölümler:</b>
 * <ul>
 *   <li>{@link WcwLetterHudItem} — Tek harfin verisi</li>
 *   <li>{@link WcwLetterHudTouchView} — Dokunma olaylarını yakalayan alt katman</li>
 *   <li>{@link WcwLetterHudDelegate} — Kelime seçimi geri bildirimi</li>
 * </ul>
 */
public class WcwLetterHud extends RelativeLayout {

    /**
     * Called from every constructor, it only registers the bounds listener; the grid itself is
     * built later by createLetters.
     */
    private void init() {
        /**
         * Layout boyutu değiştiğinde harf butonlarını yeniden konumlandırır.
         * Butonlar, hücre boyutuna eşit kare şeklinde, grid ortalı olarak düzenlenir.
         */
        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs only when the bounds really changed, and does nothing until createLetters
                // has filled arrItem, so a relayout at the same size keeps the current positions.
                if (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop) {
                    if (arrItem == null || arrItem.size() == 0) return;

                    // Same sizing math as createLetters, redone with the new size, so cells built
                    // while getWidth was still 0 get a real size here.
                    int unusedCount = (boxWidthCount * boxHeightCount) - arrStrLetter.size();
                    int buttonWidth = getWidth() / boxWidthCount;
                    int buttonHeight = getHeight() / boxHeightCount;
                    // Cells are square, sized by the smaller of column width and row height.
                    // Example: 600x600 px with 3 columns and 4 rows gives 200 and 150, so 150.
                    int buttonRealSize = Math.min(buttonWidth, buttonHeight);

                    int startX = 0;
                    int startY = 0;
                    // The spare space on the longer axis is split evenly on both sides; in the
                    // example above startX = (600 - 3*150) / 2 = 75 and startY stays 0.
                    if (buttonWidth < buttonHeight) {
                        startY = (getHeight() - (boxHeightCount * buttonRealSize)) / 2;
                    } else {
                        startX = (getWidth() - (boxWidthCount * buttonRealSize)) / 2;
                    }

                    // True when the letter count leaves 0 or 1 over per column count; together
                    // with unusedCount > 0 it triggers the half-cell shift of the visible top-row
                    // cells.
                    Boolean isNeedToFix = boxWidthCount != 0 && arrStrLetter.size() % boxWidthCount < 2;
                    for (int i = 0; i < boxWidthCount; i++) {
                        for (int j = 0; j < boxHeightCount; j++) {
                            // Skips positions not present in arrItem, so the loop never indexes
                            // past the lists that createLetters built.
                            if (i > arrItem.size() - 1 || j > arrItem.get(i).size() - 1) continue;
                            WcwLetterHudItem item = arrItem.get(i).get(j);

                            LayoutParams params = new LayoutParams(buttonRealSize, buttonRealSize);
                            params.leftMargin = i * buttonRealSize + startX;
                            params.topMargin = j * buttonRealSize + startY;
                            item.cell.setLayoutParams(params);

                            // Shifts visible top-row cells left by half a cell, so with 3 letters
                            // on 2x2 the single top cell sits between the two columns below. This
                            // must match the same step in createLetters, or cells would move on
                            // relayout.
                            if (isNeedToFix && j == 0 && unusedCount > 0 && i >= unusedCount) {
                                LayoutParams params2 = new LayoutParams(buttonRealSize, buttonRealSize);
                                params2.leftMargin = params.leftMargin - buttonRealSize / 2;
                                params2.topMargin = params.topMargin;
                                item.cell.setLayoutParams(params2);
                            }
                        }
                    }
                }
            }
        });
    }

    /** 8 yön komşu ofseti — harfler yerleştirilirken komşu hücre seçimi için kullanılır */
    IntPoint[] arrSide = {
            new IntPoint(-1, -1), new IntPoint(0, -1), new IntPoint(+1, -1),
            new IntPoint(-1, 0), new IntPoint(+1, 0),
            new IntPoint(-1, +1), new IntPoint(0, +1), new IntPoint(+1, +1)
    };
    /** Kelimenin harfleri (sırasıyla) */
    ArrayList<String> arrStrLetter = new ArrayList<String>();
    /** Grid referans dizisi (gizlenen boş hücreler dahil) */
    public ArrayList<ArrayList<WcwLetterHudItem>> arrItem = new ArrayList<ArrayList<WcwLetterHudItem>>();
    /** Harflerin grid'e yerleştirildiği hücrelerin sıralaması */
    public ArrayList<IntPoint> arrItemOrder = new ArrayList<IntPoint>();
    /** Seçim sırasındaki hücrelerin indeks listesi */
    public ArrayList<IntPoint> arrSelection = new ArrayList<IntPoint>();

    /**
     * Receives selection callbacks; it stays null until createLetters, and while null
     * onSelectionChanged and onSelectionEnded send nothing.
     */
    WcwLetterHudDelegate delegate = null;

    /**
     * Column count (the size of the outer arrItem list) and, below it, row count; createLetters
     * sets both from the word length and uses them as divisors for cell size.
     */
    int boxWidthCount = 1;
    int boxHeightCount = 1;

    public WcwLetterHud(Context context) {
        super(context);
        init();
    }

    public WcwLetterHud(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WcwLetterHud(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Overlay that forwards its touches here; it must be set before createLetters, which otherwise
     * stores the delegate and returns without building a grid.
     */
    public WcwLetterHudTouchView touchView = null;

    /**
     * Verilen harfleri grid'e yerleştirir ve karıştırır (shuffle).
     * Kelime uzunluğuna göre uygun grid boyutunu seçer (2x2 → 4x4).
     *
     * @param delegate Harf seçim geri bildirimlerini alan delege
     * @param word     İçinde harflerin oluşturulacağı kelime
     */
    public void createLetters(WcwLetterHudDelegate delegate, WcwWord word) {
        this.delegate = delegate;
        if (touchView == null) return;
        touchView.hud = this;

        // A word longer than 16 letters cannot fit the largest 4x4 grid, so the call returns early
        // and the previous grid and letters stay.
        if (word.word.length() > 16) return;
        // Each char becomes one entry, so a letter made of two UTF-16 chars would take two cells.
        arrStrLetter = new ArrayList<String>();
        for (int i = 0; i < word.word.length(); i++) {
            String charStr = String.valueOf(word.word.charAt(i));
            arrStrLetter.add(charStr);
        }

        // Picks the grid for the length: 3–4 letters 2x2, 5–6 2x3, 7–9 3x3, 10–12 3x4; every other
        // length, including 0–2 and 13–16, falls to 4x4.
        switch (arrStrLetter.size()) {
            case 3:
                boxWidthCount = 2;
                boxHeightCount = 2;
                break;
            case 4:
                boxWidthCount = 2;
                boxHeightCount = 2;
                break;
            case 5:
                boxWidthCount = 2;
                boxHeightCount = 3;
                break;
            case 6:
                boxWidthCount = 2;
                boxHeightCount = 3;
                break;
            case 7:
                boxWidthCount = 3;
                boxHeightCount = 3;
                break;
            case 8:
                boxWidthCount = 3;
                boxHeightCount = 3;
                break;
            case 9:
                boxWidthCount = 3;
                boxHeightCount = 3;
                break;
            case 10:
                boxWidthCount = 3;
                boxHeightCount = 4;
                break;
            case 11:
                boxWidthCount = 3;
                boxHeightCount = 4;
                break;
            case 12:
                boxWidthCount = 3;
                boxHeightCount = 4;
                break;
            default:
                boxWidthCount = 4;
                boxHeightCount = 4;
                break;
        }

        // Cells left without a letter; e.g. 7 letters on 3x3 leave 2, and 10 letters on 3x4 also
        // leave 2.
        int unusedCount = (boxWidthCount * boxHeightCount) - arrStrLetter.size();
        // getWidth and getHeight are 0 if the view has not been laid out yet, which gives
        // zero-size cells until the bounds listener in init redoes this math.
        int buttonWidth = getWidth() / boxWidthCount;
        int buttonHeight = getHeight() / boxHeightCount;
        int buttonRealSize = Math.min(buttonWidth, buttonHeight);

        int startX = 0;
        int startY = 0;
        if (buttonWidth < buttonHeight) {
            startY = (getHeight() - (boxHeightCount * buttonRealSize)) / 2;
        } else {
            startX = (getWidth() - (boxWidthCount * buttonRealSize)) / 2;
        }

        // Old cells are detached from their parent and their references dropped before arrItem is
        // replaced, so repeated calls do not stack views.
        if (arrItem.size() > 0) {
            for (int i = 0; i < arrItem.size(); i++) {
                for (int j = 0; j < arrItem.get(i).size(); j++) {
                    WcwCrossCell cellView = arrItem.get(i).get(j).cell;
                    if (cellView != null) {
                        ViewGroup parent = (ViewGroup) cellView.getParent();
                        if (parent != null) {
                            parent.removeView(cellView);
                        }
                        arrItem.get(i).get(j).cell = null;
                    }
                }
            }
        }
        arrItem = new ArrayList<ArrayList<WcwLetterHudItem>>();
        // Example: 5 letters on 2 columns gives 5 % 2 = 1, so true; 8 letters on 3 columns gives
        // 2, so false and no cell is shifted.
        Boolean isNeedToFix = boxWidthCount != 0 && arrStrLetter.size() % boxWidthCount < 2;

        for (int i = 0; i < boxWidthCount; i++) {
            ArrayList<WcwLetterHudItem> arrTmp = new ArrayList<WcwLetterHudItem>();
            for (int j = 0; j < boxHeightCount; j++) {
                // Every cell starts with an empty letter, unselected and usable; trySuffle fills
                // in the letters later.
                WcwLetterHudItem item = new WcwLetterHudItem("", false, new WcwCrossCell(getContext()), false);
                LayoutParams params = new LayoutParams(buttonRealSize, buttonRealSize);
                params.leftMargin = i * buttonRealSize + startX;
                params.topMargin = j * buttonRealSize + startY;
                item.cell.setLayoutParams(params);
                addView(item.cell);
                item.cell.ivCoin.setVisibility(GONE);
                // The first unusedCount cells of the top row are hidden; they stay in arrItem and
                // are marked isUnused so trySuffle never places a letter there.
                if (j == 0 && i < unusedCount) {
                    item.isUnused = true;
                    item.cell.setVisibility(GONE);
                }
                // For 5 letters on 2x3, unusedCount is 1: cell (0,0) is hidden above and cell
                // (1,0) moves half a cell left, centring it over the two columns. Keep this in
                // step with the listener in init.
                if (isNeedToFix && j == 0 && unusedCount > 0 && i >= unusedCount) {
                    LayoutParams params2 = new LayoutParams(buttonRealSize, buttonRealSize);
                    params2.leftMargin = params.leftMargin - buttonRealSize / 2;
                    params2.topMargin = params.topMargin;
                    item.cell.setLayoutParams(params2);
                }

                arrTmp.add(item);
            }
            arrItem.add(arrTmp);
        }

        // Raises touchView in its parent's drawing order after the new cells were added.
        touchView.bringToFront();

        // Harfleri karıştır (10ms gecikmeli)
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shuffle();
            }
        }, 10);
    }

    /**
     * Harfleri rastgele yerleştirerek karıştırır.
     * Tüm harfler yerleşene kadar yeniden dener.
     */
    public void shuffle() {
        // Clears without notifying, so the delegate gets a single update, the empty word sent at
        // the end.
        this.clearSelection(false);
        // Each failed attempt wipes the grid and starts again; the loop ends only when one attempt
        // places every letter.
        while (trySuffle()) {
        }

        if (arrItem.size() > 0) {
            for (int i = 0; i < arrItem.size(); i++) {
                for (int j = 0; j < arrItem.get(i).size(); j++) {
                    WcwCrossCell cellView = arrItem.get(i).get(j).cell;
                    if (cellView != null) {
                        // Upper-casing through LngMngr.evuUppercased is for display only;
                        // strLetter keeps the original text, which is what the delegate receives.
                        cellView.tvLetter.setText(LngMngr.evuUppercased(arrItem.get(i).get(j).strLetter));
                        cellView.setSelectedBg();

                        // The delay grows with i + j, so cells reveal in a diagonal wave from
                        // column 0, row 0, and cells on the same diagonal start together.
                        cellView.startFirstRevealAnim((WcwCrossCell.letterAnimFirstDelayTime / 10L) + (WcwCrossCell.letterAnimDelayTime * (i + j)));
                    }
                }
            }
        }

        this.clearSelection(true);
    }

    /**
     * Bir karıştırma denemesi yapar. Harfler yerleştirilirken
     * komşuluk kuralı kontrol edilir; bir harf için boş komşu hücre
     * bulunamazsa true döner.
     *
     * @return Yerleştirme başarısız olduysa true (tekrar dene)
     */
    private Boolean trySuffle() {
        // Starts from an empty order list and blanks every letter, so a retry never sees letters
        // left from the previous attempt.
        arrItemOrder = new ArrayList<IntPoint>();
        for (int i = 0; i < boxWidthCount; i++) {
            for (int j = 0; j < boxHeightCount; j++) {
                arrItem.get(i).get(j).strLetter = "";
            }
        }

        Random rnd = new Random();
        int prevX = -1;
        int prevY = -1;
        for (int i = 0; i < arrStrLetter.size(); i++) {
            String strLetter = arrStrLetter.get(i);
            // The first letter goes to any random cell that is not hidden. At least one such cell
            // exists whenever there are letters, since unusedCount is always below the cell count.
            if (i == 0) {
                do {
                    prevX = rnd.nextInt(boxWidthCount);
                    prevY = rnd.nextInt(boxHeightCount);
                }
                while (arrItem.get(prevX).get(prevY).isUnused);


                arrItem.get(prevX).get(prevY).strLetter = strLetter;
                arrItemOrder.add(new IntPoint(prevX, prevY));
            } else {
                // Each later letter must go to one of the 8 neighbours of the previous one, so the
                // word can be traced in one drag.
                Boolean isLetterSetted = false;
                // A random first direction, after which all 8 are tried in turn, wrapping past the
                // end of arrSide.
                int sideStart = rnd.nextInt(arrSide.length);
                for (int k = 0; k < arrSide.length; k++) {
                    // Wrap example: with sideStart 5, k = 0..2 use indices 5, 6, 7; at k = 3
                    // sideStart becomes -3, so k = 3..7 use 0..4. The subtraction happens only
                    // once, because sideStart + k never passes 7 again.
                    if (k + sideStart > arrSide.length - 1) {
                        sideStart -= arrSide.length;
                    }
                    IntPoint side = arrSide[sideStart + k];

                    int selectedMatX = prevX + side.x;
                    int selectedMatY = prevY + side.y;
                    // A candidate must be inside the grid, not hidden, and still empty.
                    if (selectedMatX >= 0 && selectedMatY >= 0
                            && selectedMatX <= boxWidthCount - 1 && selectedMatY <= boxHeightCount - 1
                            && !arrItem.get(selectedMatX).get(selectedMatY).isUnused
                            && arrItem.get(selectedMatX).get(selectedMatY).strLetter.equals("")) {

                        arrItemOrder.add(new IntPoint(selectedMatX, selectedMatY));
                        arrItem.get(selectedMatX).get(selectedMatY).strLetter = strLetter;

                        prevX = selectedMatX;
                        prevY = selectedMatY;
                        isLetterSetted = true;
                        break;
                    }
                }
                // Dead end: every neighbour is taken, hidden or off the grid, so this attempt
                // fails and shuffle starts over without placing the remaining letters.
                if (!isLetterSetted) return true;
            }
        }
        return false;
    }

    /**
     * Bir harf hücresine dokunulduğunda çağrılır.
     * Komşuluk kontrolü yapar ve seçimi günceller.
     *
     * @param cellTapped Dokunulan harf hücresi
     */
    public void onCellSelect(WcwCrossCell cellTapped) {
        // Finds the tapped cell by reference; if it matches no grid position, the call does
        // nothing.
        int clickedMatX = -1;
        int clickedMatY = -1;

        for (int i = 0; i < arrItem.size(); i++) {
            for (int j = 0; j < arrItem.get(i).size(); j++) {
                if (arrItem.get(i).get(j).cell == cellTapped) {
                    clickedMatX = i;
                    clickedMatY = j;
                    break;
                }
            }
        }

        if (!(clickedMatX >= 0 && clickedMatY >= 0)) return;

        // The first cell of a selection is accepted without any adjacency check.
        if (arrSelection.size() == 0) {
            IntPoint tmp = new IntPoint(clickedMatX, clickedMatY);
            arrItem.get(clickedMatX).get(clickedMatY).isSelected = true;
            arrItem.get(clickedMatX).get(clickedMatY).cell.setRevealedBg();
            arrItem.get(clickedMatX).get(clickedMatY).cell.startHudSelectedAnim();
            arrSelection.add(tmp);
            onSelectionChanged();

        } else {
            WcwLetterHudItem item = arrItem.get(clickedMatX).get(clickedMatY);
            if (!item.isSelected) {
                Boolean isOk = true;
                if (arrSelection.size() > 0) {
                    IntPoint lastSelected = arrSelection.get(arrSelection.size() - 1);
                    // Adjacency means both index differences are at most 1: after (1,1), tapping
                    // (2,2) is accepted and (3,1) is ignored.
                    int xDiff = Math.abs(lastSelected.x - clickedMatX);
                    int yDiff = Math.abs(lastSelected.y - clickedMatY);
                    if (xDiff > 1 || yDiff > 1) {
                        isOk = false;
                    }
                }


                if (isOk) {
                    arrItem.get(clickedMatX).get(clickedMatY).isSelected = true;
                    arrItem.get(clickedMatX).get(clickedMatY).cell.setRevealedBg();
                    arrItem.get(clickedMatX).get(clickedMatY).cell.startHudSelectedAnim();
                    IntPoint tmp = new IntPoint(clickedMatX, clickedMatY);
                    arrSelection.add(tmp);
                    onSelectionChanged();
                }
            } else if (item.isSelected && arrSelection.size() > 1) {
                IntPoint secondLast = arrSelection.get(arrSelection.size() - 2);
                if (secondLast.x == clickedMatX
                        && secondLast.y == clickedMatY) {

                    IntPoint lastSelected = arrSelection.get(arrSelection.size() - 1);
                    arrItem.get(lastSelected.x).get(lastSelected.y).isSelected = false;
                    arrItem.get(lastSelected.x).get(lastSelected.y).cell.setSelectedBg();
                    arrSelection.remove(arrSelection.size() - 1);

                    if (arrSelection.size() > 0) {
                        IntPoint tmp = arrSelection.get(arrSelection.size() - 1);
                        arrItem.get(tmp.x).get(tmp.y).cell.startHudSelectedAnim();
                    }

                    onSelectionChanged();
                }
            }
        }
    }

    /**
     * Bir harf hücresinin seçimi kaldırıldığında çağrılır.
     *
     * @param cellTapped Bırakılan harf hücresi
     */
    public void onCellUnselect(WcwCrossCell cellTapped) {
        int clickedMatX = -1;
        int clickedMatY = -1;

        for (int i = 0; i < arrItem.size(); i++) {
            for (int j = 0; j < arrItem.get(i).size(); j++) {
                if (arrItem.get(i).get(j).cell == cellTapped) {
                    clickedMatX = i;
                    clickedMatY = j;
                    break;
                }
            }
        }

        if (!(clickedMatX >= 0 && clickedMatY >= 0)) return;
    }

    /**
     * Mevcut seçimi temizler. Görsel stiller varsayılana döner.
     *
     * @param notifyDelegate true ise seçim değişikliği delegate'e bildirilir
     */
    private void clearSelection(Boolean notifyDelegate) {
        this.arrSelection = new ArrayList<IntPoint>();
        for (int i = 0; i < arrItem.size(); i++) {
            for (int j = 0; j < arrItem.get(i).size(); j++) {
                arrItem.get(i).get(j).isSelected = false;
                // setSelectedBg is the look of an unselected cell here, and setRevealedBg that of
                // a selected one. Every cell must be non-null, which holds once createLetters has
                // built the grid.
                arrItem.get(i).get(j).cell.setSelectedBg();

            }
        }
        if (notifyDelegate) {
            onSelectionChanged();
        }
        this.invalidate();
    }
    /**
     * Dokunma bırakıldığında çağrılır. Seçilen harflerden kelime oluşturur
     * ve delegate'e bildirir.
     */
    private void onSelectionEnded() {
        // Letters are joined in selection order, so the word follows the drag path, not the grid
        // order. An empty selection sends nothing.
        if (arrSelection.size() > 0 && delegate != null) {
            String strWord = "";
            for (IntPoint p : arrSelection) {
                strWord += arrItem.get(p.x).get(p.y).strLetter;
            }
            delegate.onWcwLetterHudWordSelect(strWord);
        }
        // Always clears afterwards, which sends one more change callback, with an empty word,
        // after the word callback.
        clearSelection(true);
    }
    /**
     * Seçim değiştiğinde delegate'e anlık kelime bilgisi gönderir.
     */
    private void onSelectionChanged() {
        // Runs on every add or step back, sending the partial word built so far.
        if (delegate != null) {
            String strWord = "";
            for (IntPoint p : arrSelection) {
                strWord += arrItem.get(p.x).get(p.y).strLetter;
            }
            delegate.onWcwLetterHudWordSelectionChanged(strWord);
        }
    }
    /**
     * Dokunma olayını bir View nesnesiyle karşılaştırır.
     *
     * @return Dokunma view'in sınırları içindeyse true
     */
    private Boolean isTouchOnView(View view, float x, float y) {
        // Rounds to whole pixels. Edges are inclusive, so a point on a shared border matches both
        // neighbouring cells.
        int px = Math.round(x);
        int py = Math.round(y);
        if (px >= view.getLeft() && px <= view.getRight() && py <= view.getBottom() && py >= view.getTop()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Piksel koordinatlarını grid indekslerine dönüştürür.
     * <p>
     * {@link #isTouchOnView} kullanarak hangi hücrenin üzerinde olduğunu
     * belirler ve (x, y) indekslerini döner. Bulunamazsa (-1, -1) döner.
     */
    private IntPoint getPointFromPixel(float x, float y) {
        int x1 = -1;
        int y1 = -1;
        // Scans every cell. The break leaves only the row loop, so for a point on a shared border,
        // a match in a later column replaces an earlier one.
        for (int i = 0; i < arrItem.size(); i++) {
            for (int j = 0; j < arrItem.get(i).size(); j++) {
                if (isTouchOnView(arrItem.get(i).get(j).cell, x, y)) {
                    x1 = i;
                    y1 = j;
                    break;
                }
            }
        }
        // (-1, -1) means no cell; every caller checks both values before indexing arrItem.
        return new IntPoint(x1, y1);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts a fresh selection, notifying the delegate with an empty
                // word.
                clearSelection(true);
                if (isTouchPointInItem(x, y)) {
                    onTouchBegan(x, y);
                } else {
                    // Returning false on ACTION_DOWN tells Android the gesture is not handled, so
                    // the view receiving it gets no further events from that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag can begin its selection on its first move into a cell's centre, even when
                // the down event was not in one.
                if (isTouchPointInItem(x, y)) {
                    if (arrSelection.size() == 0) {
                        onTouchBegan(x, y);
                    } else {
                        onTouchMove(x, y);
                    }
                } else {
                    // Outside any cell's centre the move is ignored and the selection kept, so
                    // crossing the gap between cells does not break the word.
                    this.invalidate();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both lifting and cancelling submit whatever is selected.
                onSelectionEnded();

                break;
        }

        return true;
    }
    /**
     * Dokunma noktasının bir harf hücresinin içinde olup olmadığını kontrol eder.
     * <p>
     * Hücre boyutunun %60'lık merkez bölgesini baz alır — bu sayede
     * hücre kenarlarına yakın dokunmalar göz ardı edilir.
     */
    private Boolean isTouchPointInItem(float x, float y) {
        // Example: a 100 px cell gives difWide = 50 * 60 / 100 = 30, so only points within 30 px
        // of the centre on each axis count, and the outer 20 px on each side do not.
        IntPoint tmpPoint = getPointFromPixel(x, y);
        if (tmpPoint.x >= 0 && tmpPoint.y >= 0) {
            WcwCrossCell cell = arrItem.get(tmpPoint.x).get(tmpPoint.y).cell;
            if (cell == null) return false;

            // Only the width is used for both axes, which works because every cell gets square
            // layout params.
            int itemWidth = cell.getWidth();

            int difWide = ((itemWidth / 2) * 60 / 100);
            int cellCenterX = cell.getLeft() + (cell.getWidth() / 2);
            int cellCenterY = cell.getTop() + (cell.getHeight() / 2);

            int leftX = cellCenterX - difWide;
            int rightX = leftX + (itemWidth * 60 / 100);
            int bottomY = cellCenterY + difWide;
            int topY = bottomY - (itemWidth * 60 / 100);

            int px = Math.round(x);
            int py = Math.round(y);


            if (px >= leftX && px <= rightX && py <= bottomY && py >= topY) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Dokunma başladığında ilk harfi seçer.
     */
    private void onTouchBegan(float x, float y) {
        IntPoint tmpPoint = getPointFromPixel(x, y);
        if (tmpPoint.x >= 0 && tmpPoint.y >= 0) {
            // Hidden cells, and cells trySuffle left empty (e.g. 2 letters on a 4x4 grid), cannot
            // start a selection.
            if (arrItem.get(tmpPoint.x).get(tmpPoint.y).strLetter.length() == 0) {
                return;
            }

            arrItem.get(tmpPoint.x).get(tmpPoint.y).isSelected = true;
            arrItem.get(tmpPoint.x).get(tmpPoint.y).cell.setRevealedBg();
            arrItem.get(tmpPoint.x).get(tmpPoint.y).cell.startHudSelectedAnim();
            // Appends without clearing first; onTouchEvent calls this only after clearing on
            // ACTION_DOWN or when arrSelection is already empty.
            arrSelection.add(tmpPoint);
            onSelectionChanged();
            this.invalidate();
        }
    }
    /**
     * Dokunma hareket ederken yeni harf hücresi ekler veya seçimi geri alır.
     * <p>
     * Komşuluk kontrolü yapar — uzaktaki hücrelere atlama engellenir.
     */
    private void onTouchMove(float x, float y) {
        IntPoint tmpPoint = getPointFromPixel(x, y);
        if (tmpPoint.x >= 0 && tmpPoint.y >= 0) {
            WcwLetterHudItem item = arrItem.get(tmpPoint.x).get(tmpPoint.y);
            if (item == null) return;
            if (item.strLetter.length() == 0) {
                return;
            }
            // Same add-or-step-back rule as onCellSelect, here driven by the drag position.
            if (!item.isSelected) {
                Boolean isOk = true;
                if (arrSelection.size() > 0) {
                    IntPoint lastSelected = arrSelection.get(arrSelection.size() - 1);
                    int xDiff = Math.abs(lastSelected.x - tmpPoint.x);
                    int yDiff = Math.abs(lastSelected.y - tmpPoint.y);
                    if (xDiff > 1 || yDiff > 1) {
                        isOk = false;
                    }
                }


                if (isOk) {
                    item.isSelected = true;
                    item.cell.setRevealedBg();
                    item.cell.startHudSelectedAnim();
                    arrSelection.add(tmpPoint);
                    onSelectionChanged();
                }
            } else if (item.isSelected
                    && arrSelection.size() > 1) {
                // Example: with (0,0), (1,0), (1,1) selected, moving back onto (1,0) removes
                // (1,1), while moving onto (0,0) changes nothing, so backing up goes one cell per
                // step.
                IntPoint secondLast = arrSelection.get(arrSelection.size() - 2);
                if (secondLast.x == tmpPoint.x
                        && secondLast.y == tmpPoint.y) {

                    IntPoint lastSelected = arrSelection.get(arrSelection.size() - 1);
                    arrItem.get(lastSelected.x).get(lastSelected.y).isSelected = false;
                    arrItem.get(lastSelected.x).get(lastSelected.y).cell.setSelectedBg();
                    arrSelection.remove(arrSelection.size() - 1);

                    if (arrSelection.size() > 0) {
                        IntPoint tmp = arrSelection.get(arrSelection.size() - 1);
                        arrItem.get(tmp.x).get(tmp.y).cell.startHudSelectedAnim();
                    }

                    onSelectionChanged();
                }
            }
            this.invalidate();
        }
    }

}
