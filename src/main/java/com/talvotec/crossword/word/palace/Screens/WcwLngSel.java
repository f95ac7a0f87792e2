/*
 * On this language choice screen, the language is set to English when the screen is created. A
 * small demo crossword is built in the viewer, with two of its words revealed. Pressing a language
 * button stores that language and moves on to level selection. The puzzle is English when the
 * default locale equals Locale.ENGLISH and Turkish otherwise.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.WcwCrossViewer;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.R;

import java.util.ArrayList;
import java.util.Locale;

public class WcwLngSel extends WcwBaseActivity {
    LinearLayout llMainContent;
    LinearLayout llBanner;

    WcwCrossViewer viewer;

    Button btnLngEnglish, btnLngTurkish;

    Boolean isInitCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LngMngr.setLng(LngMngr.LngEnum.en);

        // FORCE RE-INIT //
        isInitCompleted = false;

        // ACTION LOGIC //
        setContentView(R.layout.activity_wcw_lng_sel);


        llMainContent = findViewById(R.id.llMainContent);
        llBanner = findViewById(R.id.llBanner);

        viewer = findViewById(R.id.viewerLngSel);


        AppDelegate.adMngr.addBannerToLinearLayout(llBanner, llMainContent);

        btnLngEnglish = findViewById(R.id.btnLngEnglish);
        btnLngEnglish.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onBtnLngClick(LngMngr.LngEnum.en); } });

        btnLngTurkish = findViewById(R.id.btnLngTurkish);
        btnLngTurkish.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onBtnLngClick(LngMngr.LngEnum.tr); } });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initScr();
    }


    /**
     * Called from every focus change, but the flag makes sure the puzzle is built only once.
     */
    private void initScr() {
        // INIT ONLY ONCE //
        if (isInitCompleted) return;
        isInitCompleted = true;


        ArrayList<WcwWord> arrPuzzleWords = new ArrayList<WcwWord>();

        // Locale.ENGLISH has no country, so only a default of plain "en" matches here. A default
        // such as en_US takes the Turkish branch.
        if (Locale.getDefault().equals(Locale.ENGLISH)) {
            // The x-filled words only carry the crossings. For example, "xxwxxax" runs down from
            // (1,0): its w at (1,2) is the first letter of "word", and its a at (1,5) is the
            // second letter of "palace". The d of "xdx" at (4,2) is the last letter of "word".
            arrPuzzleWords.add(new WcwWord(1, 2, "word", WcwWord.WcwWordDirection.right));
            arrPuzzleWords.add(new WcwWord(1, 0, "xxwxxax", WcwWord.WcwWordDirection.down));
            arrPuzzleWords.add(new WcwWord(4, 1, "xdx", WcwWord.WcwWordDirection.down));
            arrPuzzleWords.add(new WcwWord(0, 5, "palace", WcwWord.WcwWordDirection.right));
        }
        else {
            // The crossings work the same way. The e of "xexxxax" at (1,1) and the m of "xmxx" at
            // (4,1) fall inside "kelime", and "xxx" meets "xmxx" at (4,3).
            arrPuzzleWords.add(new WcwWord(0, 1, "kelime", WcwWord.WcwWordDirection.right));
            arrPuzzleWords.add(new WcwWord(1, 0, "xexxxax", WcwWord.WcwWordDirection.down));
            arrPuzzleWords.add(new WcwWord(4, 0, "xmxx", WcwWord.WcwWordDirection.down));
            arrPuzzleWords.add(new WcwWord(3, 3, "xxx", WcwWord.WcwWordDirection.right));
            arrPuzzleWords.add(new WcwWord(0, 5, "sarayı", WcwWord.WcwWordDirection.right));
        }

        // INIT PUZZLE WITH NEW WORDS //
        viewer.initPuzzleWithArray(arrPuzzleWords);


        // REVEAL FIRST WORD //
        for (WcwWord word : viewer.arrWord) {
            // Words are matched by their text in viewer.arrWord, so the x-filled words are never
            // revealed.
            if (word.word.equals("palace") || word.word.equals("sarayı")) {
                viewer.setWordRevealed(word, 0);
            }
        }

        // REVEAL SECOND WORD //
        for (WcwWord word : viewer.arrWord) {
            if (word.word.equals("word") || word.word.equals("kelime")) {
                viewer.setWordRevealed(word, 0);
                // Only "word" or "kelime" is also selected, as well as revealed.
                viewer.selectWord(word, false);
            }
        }
    }


    private void onBtnLngClick(LngMngr.LngEnum lng) {
        // SET LANGUAGE //
        LngMngr.setLng(lng);

        Intent main = new Intent(getBaseContext(), WcwLvlSel.class);
        startActivity(main);
        // Back from level selection reopens this screen as a new instance.
        finish();
    }
}
