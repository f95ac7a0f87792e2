/*
 * Lays out and drives a crossword grid. The word list of one set and level becomes one letter per
 * occupied grid cell, and each letter is shown by a WcwCrossCell child placed by margins inside
 * this RelativeLayout. initPuzzle must run first: it builds the letters, restores revealed letters
 * and coins from the save string held by WcwHelper, places coins once per level, adds the cells
 * and selects a word. Taps, hints, word solves and reveal-all then change letter state, repaint
 * cells and rewrite the save string. arrWord, arrLetter and the grid counts are shared by every
 * method, and a delegate hears word selection, found coins and the end of the game.
 */
package com.talvotec.crossword.word.palace.Components;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;
import com.talvotec.crossword.word.palace.Objects.WcwLetter;
import com.talvotec.crossword.word.palace.Objects.WcwWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class WcwCrossViewer extends RelativeLayout  {

    /**
     * Receives selection, coin and game-end callbacks; it is null after initPuzzleWithArray, so
     * each call site checks it.
     */
    WcwCrossViewerDelegate delegate;
    public Boolean isSquare = true;

    int setNo = -1; //-1 uninitialized
    int levelNo = -1; //-1 uninitialized

    /**
     * Grid width and height in cells: one past the largest x and y seen in createLetters, used to
     * size the cells.
     */
    int countX = 0;
    int countY = 0;

    /**
     * Words of the current puzzle, copied from the level or array passed in; each word's
     * isSelected flag marks the current selection.
     */
    public ArrayList<WcwWord> arrWord = new ArrayList<>();
    /**
     * One entry per occupied cell; a letter where an across word and a down word cross holds both
     * in its own arrWord list.
     */
    ArrayList<WcwLetter> arrLetter = new ArrayList<>();

    public WcwCrossViewer(Context context) {
        super(context);
        init();
    }

    public WcwCrossViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public WcwCrossViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Re-places every cell when the view's bounds change, because the cells are first sized
        // from getWidth and getHeight at initPuzzle time, which may come before layout.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(left == oldLeft && right == oldRight && bottom == oldBottom && top == oldTop){
                    return;
                }

                if(arrLetter == null){
                    return;
                }

                if(arrLetter.size() == 0){
                    return;
                }

                // Square cells take the smaller of the two fits, and the spare room on the other
                // axis is split evenly. For 1000 by 600 pixels and a 5 by 4 grid: 200 and 150 give
                // cellSize 150, and x_org is (1000 - 750) / 2 = 125.
                int cellSizeX = getWidth() / countX;
                int cellSizeY = getHeight() / countY;

                int cellSize = Math.min(cellSizeX, cellSizeY);

                int x_org = 0;
                int y_org = 0;
                if(cellSizeX < cellSizeY){
                    y_org = (getHeight() - (countY * cellSize)) / 2;
                }
                else{
                    x_org = (getWidth() - (countX * cellSize)) / 2;
                }

                for(WcwLetter letter : arrLetter){
                    RelativeLayout.LayoutParams cellParams = new LayoutParams(cellSize, cellSize);
                    cellParams.leftMargin = (letter.x * (cellSize)) + x_org;
                    cellParams.topMargin = (letter.y * (cellSize)) + y_org;
                    letter.cell.setLayoutParams(cellParams);

                }

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While isSquare is true the width spec is reused for height, as the project's *Sqr views do.
        super.onMeasure(widthMeasureSpec, isSquare ? widthMeasureSpec : heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Writes the progress string in three sections joined by saveSep: set and level, then x and y
     * of each revealed letter, then x, y and coin value of each letter with a nonzero coin.
     * Writing V, W and S for valueSep, wordSep and saveSep, set 3, level 7, revealed (0,0) and
     * (1,0) and a 5-coin at (2,0) give 3V7S0V0W1V0WS2V0V5W.
     */
    public void saveLevelToDisc() {
        String delimiterValues = WcwHelper.valueSep;
        String delimiterLetters = WcwHelper.wordSep;
        String delimiterSections = WcwHelper.saveSep;

        String infoSection = String.valueOf(setNo)+delimiterValues+String.valueOf(levelNo)+delimiterSections;

        String revealedLettersSection = "";
        for(WcwLetter letter : arrLetter){
            if(!letter.getIsRevealed()){
                continue;
            }

            revealedLettersSection += String.valueOf(letter.x)+delimiterValues+String.valueOf(letter.y)+delimiterLetters;
        }
        revealedLettersSection += delimiterSections;

        String undiscoveredBonusLetters = "";
        for(WcwLetter letter : arrLetter){
            if(letter.coinValue == 0){
                continue;
            }

            undiscoveredBonusLetters += String.valueOf(letter.x)+delimiterValues+String.valueOf(letter.y)+delimiterValues+String.valueOf(letter.coinValue)+delimiterLetters;
        }

        String sData = infoSection+revealedLettersSection+undiscoveredBonusLetters;

        WcwHelper.setSaveStr(setNo, levelNo, sData);
    }

    /**
     * Linear search by grid position; returns null when no letter occupies (x, y).
     */
    private WcwLetter getLetter(int x, int y){
        WcwLetter letter = null;
        for(WcwLetter l : arrLetter){
            if(l.x == x && l.y == y){
                letter = l;
                break;
            }
        }
        return letter;
    }

    /**
     * Same position lookup as getLetter, used while createLetters builds the list so that a cell
     * shared by two words gets a single letter.
     */
    private WcwLetter findLetter(int x, int y){
        WcwLetter letter = null;
        for(WcwLetter l : arrLetter){
            if(l.x == x && l.y == y){
                letter = l;
                break;
            }
        }
        return letter;
    }

    /**
     * Reads back the string written by saveLevelToDisc and applies it to the letters built by
     * createLetters, so it must run after them. A missing or malformed stage stops the load, and a
     * malformed entry is skipped, leaving the built state in place.
     */
    private void loadLevelFromDisc(){
        String delimiterValues = WcwHelper.valueSep;
        String delimiterLetters = WcwHelper.wordSep;
        String delimiterSections = WcwHelper.saveSep;

        // An empty save string leaves the letters exactly as built.
        String sData = WcwHelper.getSaveStr(setNo, levelNo);
        if(sData.length() == 0){
            return;
        }

        //Frame: infoSection+revealedLettersSection+undiscoveredBonusLetters

        String[] arrSections = sData.split(delimiterSections);
        if(arrSections.length < 1){
            return;
        }
        String infoSection = arrSections[0];

        String[] arrInfosArr = infoSection.split(delimiterValues);
        if(arrInfosArr.length < 2){
            return;
        }

        int setNoTemp = -1;
        int levelNoTemp = -1;

        try {
            setNoTemp = Integer.valueOf(arrInfosArr[0]);
            levelNoTemp = Integer.valueOf(arrInfosArr[1]);
        }
        catch (Exception ex){

            return;
        }

        // A save written for another set or level is ignored.
        if(setNoTemp != setNo || levelNoTemp != levelNo){
            return;
        }

        // String.split drops trailing empty pieces. A save with no revealed letters and no coins
        // therefore splits into one section, and one with no coins into two; these length checks
        // end the load there.
        if(arrSections.length < 2){
            return;
        }

        String revealedLettersSection = arrSections[1];
        String[] arrRevealedLettersSection = revealedLettersSection.split(delimiterLetters);

        if(arrRevealedLettersSection.length > 0){
            for (String trimsSection : arrRevealedLettersSection) {
                if(trimsSection.length() == 0){
                    continue;
                }

                String[] arrTrims = trimsSection.split(delimiterValues);
                if(arrTrims.length < 2){
                    continue;
                }

                int x = 0;
                int y = 0;
                try {
                        x = Integer.valueOf(arrTrims[0]);
                        y = Integer.valueOf(arrTrims[1]);
                    }
                    catch (Exception ex){
                        continue;
                    }

                // Positions that match no letter are skipped.
                WcwLetter letter = getLetter(x, y);
                if(letter != null) {
                    if (!letter.getIsRevealed()) {
                        letter.setIsRevealed(true);
                    }
                }
            }
        }

        if(arrSections.length < 3){
            return;
        }

        String bonusLettersSection = arrSections[2];
        String[] arrBonusLettersSection = bonusLettersSection.split(delimiterLetters);
        if(arrBonusLettersSection.length == 0){
            return;
        }

        if(arrBonusLettersSection.length > 0){
            for (String trimsSection : arrBonusLettersSection) {
                if(trimsSection.length() == 0){
                    continue;
                }

                String[] arrTrims = trimsSection.split(delimiterValues);
                if(arrTrims.length < 3){
                    continue;
                }

                int x = 0;
                int y = 0;
                int value = 0;
                try {
                        x = Integer.valueOf(arrTrims[0]);
                        y = Integer.valueOf(arrTrims[1]);
                        value = Integer.valueOf(arrTrims[2]);
                        // Entries with a coin value below 1 are dropped, so a restored coin is
                        // always positive.
                        if(x < -1 || y < -1 || value < 1){
                           continue;
                        }
                    }
                    catch (Exception ex){
                        continue;
                    }

                WcwLetter letter = getLetter(x, y);
                if(letter != null){
                    letter.coinValue = value;
                }
            }
        }

    }

    /**
     * Rebuilds arrLetter and the grid counts from arrWord. Old cells are first removed from their
     * parent, which assumes each existing cell was added to a ViewManager parent. Example: CAT
     * rightward and CAR downward, both starting at (0,0), give five letters, with (0,0) shared by
     * both words, and countX = countY = 3.
     */
    private void createLetters(){
        //rebuild letters array

        for(WcwLetter wcwLetter : arrLetter){
            if(wcwLetter.cell != null) {
                ((ViewManager) wcwLetter.cell.getParent()).removeView(wcwLetter.cell);
            }
        }

        arrLetter = new ArrayList<>();
        countX = 0;
        countY = 0;

        for(int i = 0; i < arrWord.size(); i++){
            WcwWord word = arrWord.get(i);

            for(int q = 0; q < word.word.length(); q++) {
                int x = 0;
                int y = 0;
                // Only the coordinate along the word's direction advances with q.
                x = word.x + (word.direction == WcwWord.WcwWordDirection.right ? q : 0);
                y = word.y + (word.direction == WcwWord.WcwWordDirection.down ? q : 0);

                String nextLetter = String.valueOf(word.word.charAt(q));
                // A crossing letter keeps the character from the word that created it; later words
                // only append themselves to its arrWord.
                WcwLetter letterTemp = findLetter(x, y);
                if(letterTemp == null) {
                    letterTemp = new WcwLetter();
                    letterTemp.x = x;
                    letterTemp.y = y;
                    letterTemp.strLetter = nextLetter;
                    arrLetter.add(letterTemp);
                }
                letterTemp.arrWord.add(word);

                // Counts are one past the largest coordinate, so coordinate 2 gives a count of 3.
                x += 1;
                if(x > countX){
                    countX = x;
                }
                y += 1;
                if(y > countY){
                    countY = y;
                }
            }
        }

    }

    /**
     * Loads a set and level into the grid. Order matters: letters must exist before the save is
     * applied, coins are placed only after restored ones are known, and the save is written after
     * the cells are built so newly placed coins persist.
     */
    public void initPuzzle(WcwCrossViewerDelegate _delegate, int _setNo, int _levelNo){
        delegate = _delegate;
        setNo = _setNo;
        levelNo = _levelNo;

        arrWord = new ArrayList<>();
        for(WcwWord word : WcwHelper.getWcwLvlObj(setNo, levelNo).arrWord){
            arrWord.add(word);
        }

        //Rebuild arrLetters list arrWord
        createLetters();

        loadLevelFromDisc();
        // Coin placement happens once per level, guarded by a flag WcwHelper keeps for the set and
        // level; one or two coins of value 5 go to unrevealed letters that hold no coin.
        Boolean isCoinsDistributed = WcwHelper.isCoinDistributed(setNo, levelNo);
        Random rand = new Random();
        if (!isCoinsDistributed && arrLetter.size() > 0) {
            int coinCount = rand.nextInt(2) + 1;
            for(int i = 0; i < coinCount; i++){
                // Circular scan from a random index: with 6 letters and cIndex 4 the order is 4,
                // 5, 0, 1, 2, 3. If no letter qualifies, that round places no coin.
                int cIndex = rand.nextInt(arrLetter.size());
                for(int j = 0; j < arrLetter.size(); j++){
                    int cIndexX = cIndex + j;
                    if (cIndexX > arrLetter.size() - 1) {
                        cIndexX -= arrLetter.size();
                    }

                    WcwLetter letter = arrLetter.get(cIndexX);
                    if(!letter.getIsRevealed() && letter.coinValue <= 0){
                        letter.coinValue = 5;
                        break;
                    }
                }
            }
            WcwHelper.setCoinDistributed(setNo, levelNo);
        }

        // If the view has no size yet, the cells get zero size here; the layout listener re-places
        // them once the bounds change.
        if(countX > 0 && countY > 0) {
            int cellSizeX = getWidth() / countX;
            int cellSizeY = getHeight() / countY;

            int cellSize = Math.min(cellSizeX, cellSizeY);
            int x_org = 0;
            int y_org = 0;
            if (cellSizeX < cellSizeY) {
                y_org = (getHeight() - (countY * cellSize)) / 2;
            } else {
                x_org = (getWidth() - (countX * cellSize)) / 2;
            }

            for (WcwLetter letter : arrLetter) {
                letter.cell = new WcwCrossCell(getContext());
                letter.cell.viewer = this;

                RelativeLayout.LayoutParams cellParams = new LayoutParams(cellSize, cellSize);
                cellParams.leftMargin = (letter.x * (cellSize)) + x_org;
                cellParams.topMargin = (letter.y * (cellSize)) + y_org;
                letter.cell.setLayoutParams(cellParams);
                addView(letter.cell);

                // The coin image is hidden by default; a letter with a coin shows the coin instead
                // of its text.
                letter.cell.ivCoin.setVisibility(View.GONE);

                if (letter.getIsRevealed()) {
                    letter.cell.setRevealedBg();
                    letter.cell.tvLetter.setText(LngMngr.evuUppercased(letter.strLetter));
                    letter.cell.tvLetter.setVisibility(View.VISIBLE);
                } else {
                    letter.cell.setUnrevealedBg();
                    letter.cell.tvLetter.setText("?");
                    letter.cell.tvLetter.setVisibility(View.VISIBLE);
                }

                if (letter.coinValue > 0) {
                    letter.cell.tvLetter.setVisibility(View.GONE);
                    letter.cell.ivCoin.setVisibility(View.VISIBLE);
                }

                // The delay grows with x + y, so cells appear in a diagonal wave from the
                // top-left; the cell at (2,3) waits letterAnimFirstDelayTime plus 5 steps.
                long delayTemp = WcwCrossCell.letterAnimFirstDelayTime + (WcwCrossCell.letterAnimDelayTime * (letter.x + letter.y));
                letter.cell.startFirstRevealAnim(delayTemp);

            }
        }

        saveLevelToDisc();

        //Select the first word that is not fully revealed
        WcwWord selectionOnThisWord  = null;
        // Words whose revealedLetterCount equals their length count as solved.
        for(WcwWord word : arrWord){
            if(word.revealedLetterCount == word.word.length()){
                continue;
            }

            selectionOnThisWord  = word;
            break;
        }
        if(selectionOnThisWord  != null){
            selectWord(selectionOnThisWord , false);
        }


    }
    /**
     * Maps a tapped cell back to its letter by identity and chooses a word. If the letter belongs
     * to the selected word and is shared, the other word is selected, so repeated taps on a
     * crossing toggle between across and down. A letter in only one word reselects that word, and
     * with nothing selected the letter's first word is taken.
     */
    public void onCellClick(WcwCrossCell cell){
        WcwLetter currentLetter = null;
        for(WcwLetter letter : arrLetter){
            if(letter.cell == null){
                continue;
            }
            if(cell == letter.cell){
                currentLetter = letter;
                break;
            }
        }

        // Cells not built by this view match no letter and are ignored.
        if(currentLetter == null){
            return;
        }

        WcwWord selectedWord = null;
        for(WcwWord word : currentLetter.arrWord){
            if(word.isSelected){
                selectedWord = word;
                break;
            }
        }

        if(selectedWord != null) {
            for (WcwWord word : currentLetter.arrWord) {
                if(currentLetter.arrWord.size() == 1){
                    selectWord(word, true);

                    return;
                }
                if (word != selectedWord) {
                    selectedWord.isSelected = false;

                    selectWord(word, true);

                    return;
                }
            }
        }
        else {
            for (WcwWord word : currentLetter.arrWord) {
                selectWord(word, true);
                break;
            }
        }
    }
    public void selectWord(WcwWord _word, Boolean withAnimation){
        selectWord(_word, withAnimation, 0);
    }

    /**
     * Notifies the delegate, highlights the word's letters and restores revealed or unrevealed
     * backgrounds on all other letters, then leaves isSelected true only on _word. delayBase lets
     * a caller start the highlight animation after another animation ends.
     */
    private void selectWord(WcwWord _word, Boolean withAnimation, long delayBase){

        if (delegate != null) {
            delegate.onWcwViewerWordSelect(_word);
        }

        for(WcwLetter letter : arrLetter){
            if(letter.arrWord.contains(_word)){
                // Requires the cells to exist, so this must follow cell creation in initPuzzle or
                // initPuzzleWithArray.
                letter.cell.setSelectedBg();
                if(withAnimation){
                    // (letter.x - _word.x) + (letter.y - _word.y) is the letter's index in the
                    // word, since only one coordinate changes along it; the third letter waits two
                    // steps.
                    long delayTemp = (WcwCrossCell.letterAnimFirstDelayTime / 10) + (WcwCrossCell.letterAnimDelayTime * ((letter.x - _word.x) + (letter.y - _word.y)));
                    letter.cell.startFirstRevealAnim(delayBase + delayTemp);
                }
            } else {
                if(letter.getIsRevealed()){
                    letter.cell.setRevealedBg();
                }
                else{
                    letter.cell.setUnrevealedBg();
                }
            }
        }

        for(WcwWord word : arrWord){
            word.isSelected = (_word == word);
        }
    }

    /**
     * Shows a grid from a given word list with no delegate, no save load or write, no coin
     * placement and no entry animation, then selects the first unsolved word. The list is copied,
     * but the words in it are not.
     */
    public void initPuzzleWithArray(ArrayList<WcwWord> arrWord) {

        delegate = null;

        this.arrWord = new ArrayList<>();
        for (WcwWord word : arrWord) {
            this.arrWord.add(word);
        }

        //Rebuild arrLetters list arrWord
        createLetters();


        if (countX > 0 && countY > 0) {
            int cellSizeX = getWidth() / countX;
            int cellSizeY = getHeight() / countY;

            int cellSize = Math.min(cellSizeX, cellSizeY);
            int x_org = 0;
            int y_org = 0;
            if (cellSizeX < cellSizeY) {
                y_org = (getHeight() - (countY * cellSize)) / 2;
            } else {
                x_org = (getWidth() - (countX * cellSize)) / 2;
            }

            for (WcwLetter letter : this.arrLetter) {
                letter.cell = new WcwCrossCell(getContext());
                letter.cell.viewer = this;

                RelativeLayout.LayoutParams cellParams = new LayoutParams(cellSize, cellSize);
                cellParams.leftMargin = (letter.x * (cellSize)) + x_org;
                cellParams.topMargin = (letter.y * (cellSize)) + y_org;
                letter.cell.setLayoutParams(cellParams);
                addView(letter.cell);

                letter.cell.ivCoin.setVisibility(View.GONE);

                if (letter.getIsRevealed()) {
                    letter.cell.setRevealedBg();
                    letter.cell.tvLetter.setText(LngMngr.evuUppercased(letter.strLetter));
                    letter.cell.tvLetter.setVisibility(View.VISIBLE);
                } else {
                    letter.cell.setUnrevealedBg();
                    letter.cell.tvLetter.setText("?");
                    letter.cell.tvLetter.setVisibility(View.VISIBLE);
                }

                if (letter.coinValue > 0) {
                    letter.cell.tvLetter.setVisibility(View.GONE);
                    letter.cell.ivCoin.setVisibility(View.VISIBLE);
                }

            }
        }

        //Select the first word that is not fully revealed
        WcwWord selectionOnThisWord  = null;
        for(WcwWord word : this.arrWord){
            if(word.revealedLetterCount == word.word.length()){
                continue;
            }

            selectionOnThisWord  = word;
            break;
        }
        if(selectionOnThisWord  != null){
            selectWord(selectionOnThisWord , false);
        }

        invalidate();

    }

    /**
     * Builds the colored HTML hint for one word while the player types. The word's letters are
     * sorted into reading order, and typed characters fill the first positions in the input color,
     * or in a mismatch color where the cell is already revealed with a different letter. The
     * remaining positions show revealed letters in a third color and hidden ones as a blank.
     */
    public Spanned getWordHintForSelection(WcwWord wordTemp, String textTemp, String letterTemp){

        ArrayList<WcwLetter> lettersForWord = new ArrayList<>();

        for(WcwLetter letterLoop : arrLetter){
            if(letterLoop.arrWord.contains(wordTemp)){
                lettersForWord.add(letterLoop);
            }
        }

        Collections.sort(lettersForWord, new Comparator<WcwLetter>() {
            public int compare(WcwLetter l1, WcwLetter l2) {

                // For letters of one word, which all share a row or a column, this orders them top
                // to bottom or left to right.
                if(l1.x == l2.x && l1.y > l2.y){
                    return 1;
                }

                if(l1.y == l2.y && l1.x > l2.x){
                    return 1;
                }

                return  -1;
            }
        });


        String strTemp = "";

        for(int i = 0; i < lettersForWord.size(); i++){
            WcwLetter letter = lettersForWord.get(i);

            // Example: for the word CAT with C revealed and the text CO, C matches and O sits on
            // an unrevealed cell, so both use the input color, and T shows as a blank.
            if(i < textTemp.length()){
                String inputLetter = LngMngr.evuUppercased(String.valueOf(textTemp.charAt(i)));
                if(letter.getIsRevealed() && !LngMngr.evuUppercased(letter.strLetter).equals(inputLetter)){
                    strTemp += "<font color=\"#FF1E1E\" >"+inputLetter+"</font>";
                }
                else {
                    strTemp += "<font color=\"#FFC332\" >"+inputLetter+"</font>";
                }
                continue;
            }

            if(letter.getIsRevealed()) {
                strTemp += "<font color=\"#FFFFFF\" >"+ LngMngr.evuUppercased(String.valueOf(letter.strLetter))+"</font>";
                continue;
            }

            strTemp += "<font color=\"#FFFFFF\" > _</font>";
            continue;
        }

        // A trailing space span is added after any non-empty hint.
        if(strTemp.length() > 0) {
            strTemp += "<font color=\"#FFFFFF\" > </font>";
        }

        // The two-argument fromHtml exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(strTemp, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(strTemp);
        }
    }

    /**
     * Zero-coin letters are dropped here, so callers may pass any letter's coinValue without
     * checking it.
     */
    public void onCoinFound(WcwLetter letter, int coin){
        if(coin == 0){
            return;
        }

        if(delegate != null){
            delegate.onCoinFound(letter, coin);
        }

    }

    /**
     * Marks every letter of a solved word revealed, pays out and clears its coins, and animates
     * the letters in order starting after baseDelay. fullAnimTime tracks when the last letter's
     * scale-up and scale-down end, and the next selection waits that long.
     */
    public void setWordRevealed(WcwWord word, long baseDelay){
        long fullAnimTime = 0;
        for(WcwLetter letter : arrLetter){
            if(letter.arrWord.contains(word)){
                if(!letter.getIsRevealed()){
                    letter.setIsRevealed(true);
                    onCoinFound(letter, letter.coinValue);
                    letter.coinValue = 0;
                    letter.cell.ivCoin.setVisibility(GONE);
                }
                letter.cell.setRevealedBg();
                letter.cell.tvLetter.setText(LngMngr.evuUppercased(letter.strLetter));
                letter.cell.tvLetter.setVisibility(VISIBLE);

                // Index of the letter within the word, as in selectWord.
                long delayTemp = (letter.x - word.x) + (letter.y - word.y);

                //First reveal anim
                long animTemp = baseDelay+(WcwCrossCell.letterAnimFirstDelayTime/10) + (WcwCrossCell.letterAnimDelayTime * delayTemp);
                letter.cell.startFirstRevealAnim(animTemp);

                animTemp += WcwCrossCell.firstRevealScaleUpAnimTime + WcwCrossCell.firstRevealScaleDownAnimTime;

                if(animTemp > fullAnimTime){
                    fullAnimTime = animTemp;
                }
            }
        }

        // Saved before the next selection; if the game ends, onGameEnd then clears this save.
        saveLevelToDisc();

        //Select the unrevealed word with the most revealed letters
        WcwWord selectionOnThisWord  = null;
        // Ties keep the earlier word, since only a strictly higher revealedLetterCount replaces
        // the choice.
        for(WcwWord wordLoopTemp : arrWord){
            if(wordLoopTemp.revealedLetterCount == wordLoopTemp.word.length()){
                continue;
            }

            if(selectionOnThisWord  == null){
                selectionOnThisWord  = wordLoopTemp;
            }
            else{
                if(wordLoopTemp.revealedLetterCount > selectionOnThisWord .revealedLetterCount){
                    selectionOnThisWord = wordLoopTemp;
                }
            }
        }
        if(selectionOnThisWord  != null){
            selectWord(selectionOnThisWord , true, fullAnimTime);
        }
        else{
            //ALL WORDS ARE REVEALED - GAME ENDS HERE
            onGameEnd();
        }

        invalidate();
    }

    /**
     * Clears the level's save before notifying the delegate.
     */
    private void onGameEnd(){
        WcwHelper.clearSaveStr(setNo, levelNo);

        if(delegate != null){
            delegate.onGameEnd();
        }
    }

    /**
     * Reveals one hidden letter: first a random one from selectedWord, scanned circularly from a
     * random start, and if every letter there is already shown, a random hidden one anywhere.
     * selectedWord must have at least one letter in the grid, because Random.nextInt throws for a
     * bound of 0.
     */
    public void help(WcwWord selectedWord){//Reveal a letter of the selected word first, any other letter otherwise
        ArrayList<WcwLetter> arrTemp = new ArrayList<WcwLetter>();
        for(WcwLetter letterT : arrLetter){
            if(letterT.arrWord.contains(selectedWord)){
                arrTemp.add(letterT);
            }
        }

        Boolean ret = false;
        Random rand = new Random();
        int cIndex = rand.nextInt(arrTemp.size());
        for(int i = 0; i < arrTemp.size(); i++) {
            int cIndexX = cIndex + i;
            if (cIndexX > arrTemp.size() - 1) {
                cIndexX -= arrTemp.size();
            }

            WcwLetter letter = arrTemp.get(cIndexX);

            if (letter.getIsRevealed()) {
                continue;
            }

            if(selectedWord != null && !letter.arrWord.contains(selectedWord)){
                continue;
            }

            letter.setIsRevealed(true);
            onCoinFound(letter, letter.coinValue);
            letter.coinValue = 0;
            letter.cell.ivCoin.setVisibility(GONE);
            letter.cell.setRevealedBg();
            letter.cell.tvLetter.setText(LngMngr.evuUppercased(letter.strLetter));
            letter.cell.tvLetter.setVisibility(VISIBLE);
            letter.cell.startFirstRevealAnim(0);

            // Any word this letter completes is passed to setWordRevealed, delayed by twice the
            // scale-up time so the letter's own animation runs first.
            for (WcwWord wordLoop : letter.arrWord) {
                if(wordLoop.revealedLetterCount != wordLoop.word.length()){
                    continue;
                }
                setWordRevealed(wordLoop, (WcwCrossCell.firstRevealScaleUpAnimTime * 2));
                // With every letter revealed the level has ended once and its save is cleared.
                if(isAllLettersRevealed()){
                    return;
                }
            }

            ret = true;
            break;
        }

        // A letter of the selected word was revealed, so this saves and returns before the
        // fallback.
        if(ret){

            invalidate();

            saveLevelToDisc();

            return;
        }

        // Same circular scan, this time over every letter in the grid.
        cIndex = rand.nextInt(arrLetter.size());
        for(int i = 0; i < arrLetter.size(); i++){
            int cIndexX = cIndex + i;
            if(cIndexX > arrLetter.size() - 1){
                cIndexX -= arrLetter.size();
            }

            WcwLetter letter = arrLetter.get(cIndexX);

            if(letter.getIsRevealed()){
                continue;
            }

            letter.setIsRevealed(true);
            onCoinFound(letter, letter.coinValue);
            letter.coinValue = 0;
            letter.cell.ivCoin.setVisibility(GONE);
            letter.cell.setRevealedBg();
            letter.cell.tvLetter.setText(LngMngr.evuUppercased(letter.strLetter));
            letter.cell.tvLetter.setVisibility(VISIBLE);
            letter.cell.startFirstRevealAnim(0);

            for (WcwWord wordLoop : letter.arrWord) {
                if(wordLoop.revealedLetterCount != wordLoop.word.length()){
                    continue;
                }
                setWordRevealed(wordLoop, (WcwCrossCell.firstRevealScaleUpAnimTime * 2));
                if(isAllLettersRevealed()){
                    return;
                }
            }

            ret = true;
            break;
        }

        // Runs even when no hidden letter was left.
        saveLevelToDisc();

    }

    /**
     * Returns true for an empty grid, since the loop finds nothing unrevealed.
     */
    public Boolean isAllLettersRevealed(){
        for (WcwLetter letterLoop : arrLetter) {
            if(!letterLoop.getIsRevealed()){
                return false;
            }
        }
        return true;
    }

    /**
     * Reveals the whole grid. Coins on hidden letters are paid and zeroed before the save, so the
     * second pass's onCoinFound calls pass 0 and no coin is reported twice. The delegate then
     * receives the current selection again so it can refresh.
     */
    public void revealAll(){
        //Send coins
        for (WcwLetter letterLoop : arrLetter) {
            if(letterLoop.getIsRevealed() || letterLoop.coinValue <= 0){
                continue;
            }

            //global coin notify
            onCoinFound(letterLoop, letterLoop.coinValue);
            letterLoop.coinValue = 0;
            letterLoop.cell.ivCoin.setVisibility(GONE);

        }

        saveLevelToDisc();

        for (WcwLetter letterLoop : arrLetter) {
            if(!letterLoop.getIsRevealed()) {
                letterLoop.setIsRevealed(true);

                onCoinFound(letterLoop, letterLoop.coinValue);
                letterLoop.coinValue = 0;
                letterLoop.cell.ivCoin.setVisibility(GONE);
            }

            letterLoop.cell.setRevealedBg();
            letterLoop.cell.tvLetter.setText(LngMngr.evuUppercased(letterLoop.strLetter));
            letterLoop.cell.tvLetter.setVisibility(VISIBLE);
            letterLoop.cell.startFirstRevealAnim(0);
        }

        // Re-sends the selected word, since all of its letters have changed.
        if(delegate != null){
            for(WcwWord word : arrWord){
                if(!word.isSelected){
                    continue;
                }

                delegate.onWcwViewerWordSelect(word);

                break;
            }
        }

        invalidate();

    }
}
