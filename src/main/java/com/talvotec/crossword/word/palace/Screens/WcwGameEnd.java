/*
 * After a level is solved, this screen lists that level's words, each with lookup buttons, under a
 * header that spells a random message in crossword cells, and it offers a remove-ads purchase. The
 * OK button and the back key both call nextScreen. nextScreen first asks the ad manager to show an
 * interstitial and stops if that returns false; onWcwInterstitialFinish then calls it again. It
 * either loads the stored progress into the shared WcwLevel instance or, once every set is done,
 * opens language selection and closes both screens. The header is built on the first focus change,
 * when view sizes are known, and is then replayed every 2000 ms.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.WcwCrossCell;
import com.talvotec.crossword.word.palace.Helpers.DbHelper;
import com.talvotec.crossword.word.palace.Helpers.PopupMngr;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;
import com.talvotec.crossword.word.palace.Helpers.WcwInAppDelegate;
import com.talvotec.crossword.word.palace.Helpers.WcwInterstitialAdDelegate;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.R;

import java.util.ArrayList;
import java.util.Random;

public class WcwGameEnd extends WcwBaseActivity implements WcwInAppDelegate, WcwInterstitialAdDelegate {
    LinearLayout llMainContent;
    LinearLayout llBanner;

    /**
     * The level screen instance taken from WcwLevel.ins. nextScreen later either re-initialises it
     * with the next level or finishes it.
     */
    public WcwLevel wcwLevel = null;
    /**
     * This is the viewer's own list object rather than a copy, so the rows show the words of the
     * level just played.
     */
    public ArrayList<WcwWord> arrWord = new ArrayList<WcwWord>();

    /**
     * Holds the header cells in message order with spaces skipped. animateCrossCells uses each
     * cell's index here to set its delay.
     */
    ArrayList<WcwCrossCell> arrCrossCell = new ArrayList<WcwCrossCell>();

    // GAME VIEW HEADER //
    Boolean isHeaderInitCompleted = false;

    // CONTROLS //
    RelativeLayout rlGeViewHeader;
    TextView tvGeWordList;
    ListView lvGeMain;
    RelativeLayout rlGeRemoveAdsBg;
    TextView tvGeRemoveAds;
    Button btnGeOk, btnGeRemoveAds;
    WcwGameEndAdapter wcwGameEndAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcw_game_end);

        llMainContent = findViewById(R.id.llMainContent);
        llBanner = findViewById(R.id.llBanner);
        // The ad manager puts its banner into llBanner inside llMainContent.
        // onWcwInAppPurchaseSuccess hides it again.
        AppDelegate.adMngr.addBannerToLinearLayout(llBanner, llMainContent);

        // WcwLevel.ins must be set before this screen opens; if it is null, the next line throws.
        wcwLevel = WcwLevel.ins;
        arrWord = wcwLevel.viewer.arrWord;

        rlGeViewHeader = findViewById(R.id.rlGeViewHeader);
        tvGeWordList = findViewById(R.id.tvGeWordList);

        lvGeMain = findViewById(R.id.lvGeMain);

        rlGeRemoveAdsBg = findViewById(R.id.rlGeRemoveAdsBg);
        tvGeRemoveAds = findViewById(R.id.tvGeRemoveAds);
        btnGeOk = findViewById(R.id.btnGeOk);
        btnGeRemoveAds = findViewById(R.id.btnGeRemoveAds);


        // INIT STATIC CONTENT //
        String strRemoveAds = tvGeRemoveAds.getText().toString();
        // The layout text carries a #REW# placeholder. For example, "Get #REW# coins" with a
        // reward of 100 becomes "Get 100 coins".
        strRemoveAds = strRemoveAds.replace("#REW#", String.valueOf(WcwHelper.purchaseRewardCoin));

        String strRemoveAdsWithPrice = strRemoveAds + "\n(" + AppDelegate.wcwInApp.strPrice + ")";
        tvGeRemoveAds.setText(strRemoveAdsWithPrice);

        // INVISIBLE rather than GONE keeps the offer's space in the layout.
        if (WcwHelper.isPurchased()) {
            tvGeRemoveAds.setVisibility(View.INVISIBLE);
            rlGeRemoveAdsBg.setVisibility(View.INVISIBLE);
        }

        // ADAPTER //
        wcwGameEndAdapter = new WcwGameEndAdapter(this, arrWord);
        lvGeMain.setAdapter(wcwGameEndAdapter);

        // ASSIGN BUTTONS //
        btnGeOk.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { nextScreen();} });
        btnGeRemoveAds.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onBtnGeRemoveAds(); } });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is handled here. Because super is not called,
        // the default back action does not close the screen; nextScreen decides what happens
        // instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            nextScreen();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void onBtnGeRemoveAds() {
        // This activity is both the caller and the delegate, so the result arrives at
        // onWcwInAppPurchaseSuccess or onWcwInAppPurchaseFail.
        AppDelegate.wcwInApp.purchaseRemoveAds(this, this);
    }

    // GAME VIEW HEADER ANIMATION //
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes happen repeatedly, on both gain and loss, so initHeader guards itself. It
        // is called here because the header has no measured size yet in onCreate.
        initHeader();
    }

    private void initHeader() {
        if (isHeaderInitCompleted) return;
        isHeaderInitCompleted = true;

        arrCrossCell = new ArrayList<WcwCrossCell>();

        // CHOOSE RANDOM MESSAGE //
        Random r = new Random();
        // nextInt(3) returns 0, 1 or 2; each value picks one of the three localized messages.
        int randomInt = r.nextInt(3);
        String strMsg = "";
        if (randomInt == 1) strMsg = LngMngr.localizatedString(R.string.ge_msg_1);
        else if (randomInt == 0) strMsg = LngMngr.localizatedString(R.string.ge_msg_0);
        else strMsg = LngMngr.localizatedString(R.string.ge_msg_2);

        // GET SIZE RECT //
        int cellContW = rlGeViewHeader.getWidth();
        int cellContH = rlGeViewHeader.getHeight();

        // Each letter gets a square sized by the smaller of the width per letter and the full
        // height. For example, width 1000, height 120 and 12 letters give min(83, 120) = 83,
        // leftXPadding (1000 - 996) / 2 = 2 and topYPadding (120 - 83) / 2 = 18. The message must
        // be non-empty, because its length is the divisor.
        int cellSiz = Math.min(cellContW / strMsg.length(), cellContH);

        int extraXSpace = cellContW - strMsg.length() * cellSiz;
        int leftXPadding = extraXSpace / 2;

        int extraYSpace = cellContH - cellSiz * 1;
        int topYPadding = extraYSpace / 2;

        // BUILD CROSS CELLS //
        int letterAnimDelayIndex = 0;
        for (int i = 0; i < strMsg.length(); i++) {
            String strLetter = String.valueOf(strMsg.charAt(i));

            // A space still advances i, so it leaves an empty slot in the row. It does not advance
            // the delay index, so the animation has no pause there.
            if (strLetter.equals(" ")) continue;

            WcwCrossCell cell = new WcwCrossCell(rlGeViewHeader.getContext());

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cellSiz, cellSiz);
            lp.leftMargin = cellSiz * i + leftXPadding;
            lp.topMargin = topYPadding;
            cell.setLayoutParams(lp);

            rlGeViewHeader.addView(cell);
            cell.tvLetter.setText(strLetter);

            cell.ivCoin.setVisibility(View.GONE);
            cell.setSelectedBg();

            // STAGGERED REVEAL //
            long delayTime = WcwCrossCell.letterAnimFirstDelayTime + WcwCrossCell.letterAnimDelayTime * letterAnimDelayIndex;
            // With this delay, the third visible letter (index 2) starts at
            // letterAnimFirstDelayTime + 2 * letterAnimDelayTime, so the letters appear one after
            // another.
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
        // After 2000 ms the reveal is replayed. animateCrossCells schedules itself again each
        // time, so it repeats every 2000 ms until the screen finishes.
        handler.postDelayed(runnable, 2000); // FIRST ANIMATION USES THIS VALUE
    }
    private void animateCrossCells() {
        // The replays end with the screen.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrCrossCell.size(); i++) {
                    // The list index here matches the letterAnimDelayIndex used when the cells
                    // were built, because both count only non-space cells. Each replay therefore
                    // keeps the original stagger.
                    arrCrossCell.get(i).startFirstRevealAnim(WcwCrossCell.letterAnimFirstDelayTime + WcwCrossCell.letterAnimDelayTime * i);
                }

                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        animateCrossCells();
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        });
    }

    private void nextScreen() {
        int usrMaxSetNo = WcwHelper.getUserMaxSetNo();

        // If this returns false, nothing more happens now; onWcwInterstitialFinish calls
        // nextScreen again afterwards.
        if (!AppDelegate.adMngr.showInterstitial(usrMaxSetNo, this)) return;

        final int usrMaxLevelNo = WcwHelper.getLevelNoForSet(usrMaxSetNo);
        DbHelper dbHelper = AppDelegate.dbHelper;

        // The game is over when the stored progress has moved past the highest set in the database,
        // as WcwLevel.onGameEnd moves it to level 0 of the next set after a set's last level. Then
        // language selection opens, and both this screen and the level screen close.
        if (usrMaxSetNo > dbHelper.getMaxSetNo()) {
            // GAME OVER
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // GAME OVER //
                    Intent main = new Intent(getBaseContext(), WcwLngSel.class);
                    startActivity(main);

                    // Closing the level screen as well keeps it from staying underneath language
                    // selection.
                    wcwLevel.finish();
                    finish();
                }
            });
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // NEXT LEVEL //
                    wcwLevel.setNo = usrMaxSetNo;
                    wcwLevel.levelNo = usrMaxLevelNo;
                    wcwLevel.initGame();
                    finish();
                }
            });
        }
    }


    // WCWINAPP DELEGATE //
    @Override
    public void onWcwInAppPurchaseSuccess() {
        // REMOVE ALL ADS //
        AppDelegate.adMngr.removeBannerFromSuperView();
        llBanner.setVisibility(View.GONE);
        // The remove-ads offer is hidden once the purchase succeeds.
        rlGeRemoveAdsBg.setVisibility(View.INVISIBLE);

        PopupMngr.shared.showMsg(this, "<3", LngMngr.localizatedString(R.string.inapp_restore_succes));
    }
    @Override
    public void onWcwInAppPurchaseFail() {
        PopupMngr.shared.showMsg(this, "", LngMngr.localizatedString(R.string.cmn_error));
    }

    // WCWINTERSTITALAD DELEGATE //
    @Override
    public void onWcwInterstitialFinish() {
        // Once the interstitial finishes, control returns to nextScreen to move on.
        nextScreen();
    }
}
