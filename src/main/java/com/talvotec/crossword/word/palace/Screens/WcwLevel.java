/*
 * Runs one crossword level screen, built from the zero-based set and level numbers passed in the
 * starting Intent. The crossword viewer reports which word is selected, the letter HUD is rebuilt
 * for it, and the HUD in turn reports the partial selection and any word the player submits, which
 * goes back to the viewer to be revealed. The viewer then reports coins found and the end of the
 * puzzle. The coin balance lives in userCoin and is saved through WcwHelper, while the on-screen
 * label trails it in small animated steps. Handler timers drive the idle pulse on the hint button,
 * the polling for a rewarded ad, and a tutorial hand that only runs on the very first level.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.IntPoint;
import com.talvotec.crossword.word.palace.Components.WcwCrossCell;
import com.talvotec.crossword.word.palace.Components.WcwCrossViewer;
import com.talvotec.crossword.word.palace.Components.WcwCrossViewerDelegate;
import com.talvotec.crossword.word.palace.Components.WcwLetterHud;
import com.talvotec.crossword.word.palace.Components.WcwLetterHudDelegate;
import com.talvotec.crossword.word.palace.Components.WcwLetterHudItem;
import com.talvotec.crossword.word.palace.Components.WcwLetterHudTouchView;
import com.talvotec.crossword.word.palace.Helpers.PopupMngr;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;
import com.talvotec.crossword.word.palace.Helpers.WcwRewardAdDelegate;
import com.talvotec.crossword.word.palace.Objects.WcwLetter;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Acts as the delegate for the crossword viewer, the letter HUD and the rewarded-ad manager, so
 * all gameplay and ad events arrive through the callbacks below.
 */
public class WcwLevel extends WcwBaseActivity implements WcwCrossViewerDelegate, WcwLetterHudDelegate, WcwRewardAdDelegate {
    /**
     * userCoin is the saved balance and userCoinUI is the value on the label. coinAnimAdd is the
     * signed step per label tick, and coinMoveAnimTime is the delay in ms before the label starts
     * counting.
     */
    int setNo = 0, levelNo = 0, userCoin = 0, userCoinUI = 0, coinAnimAdd = -1, coinMoveAnimTime = 300;
    LinearLayout llBanner, llMainContent;
    WcwCrossViewer viewer;
    WcwLetterHud letterHud;
    WcwLetterHudTouchView letterHudTouchView;
    /**
     * This is the word currently picked in the viewer. Hint, shuffle, word info and word
     * submission all act on it, and it stays null until the viewer reports a selection.
     */
    WcwWord wordSelected = null;
    AppCompatTextView tvLevelInfo, tvSelection, tvCoin, tvHintCoin, tvWatchEarnCoin;
    LinearLayout llWordInfo;
    WcwLetterHudTouchView rlLetterHudAnimCont;
    ImageView ivLevHudHand;

    /**
     * When true, the tutorial-hand loop stops at its next step. Each posted loop step sets it back
     * to false before running.
     */
    Boolean forceToStopLetterHandAnim = false;
    /**
     * This is the index into letterHud.arrItemOrder that the hand is moving to. A value of -1
     * means the next step starts from item 0.
     */
    int letterHudAnimCurrentItem = -1;
    RelativeLayout rlShuffleBg, rlHintBtnBg, rlRewardedBg;
    Button btnShuffle, btnBack, btnEarn, btnHint, btnWordInfo0, btnWordInfo1, btnWordInfo2;
    /**
     * This guards against starting a second hand-animation loop while one is already scheduled.
     */
    Boolean isLetterHudHandAnimWorking = false;

    /**
     * Holds the most recently created level screen.
     */
    public static WcwLevel ins;
    /**
     * A hint pulse fires only once this many ms have passed since hintAnimLastTime.
     */
    long hintAnimWaitTime = 500;
    /**
     * This is the time of the last player activity in ms. Every interaction resets it, which
     * pushes back the next hint-button pulse.
     */
    long hintAnimLastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LngMngr.updateContextLng(this);
        setContentView(R.layout.activity_wcw_level);
        ins = this;

        // Missing extras keep the field defaults of 0, which means the first level of the first
        // set.
        this.setNo = getIntent().getIntExtra("setNo", this.setNo);
        this.levelNo = getIntent().getIntExtra("levelNo", this.levelNo);

        llMainContent = findViewById(R.id.llMainContent);
        llBanner = findViewById(R.id.llBanner);
        AppDelegate.adMngr.addBannerToLinearLayout(llBanner, llMainContent);

        viewer = this.findViewById(R.id.viewerLev);
        letterHud = this.findViewById(R.id.letterHudLev);
        letterHudTouchView = this.findViewById(R.id.letterHudLevTouchView);
        // Links the touch overlay and the HUD both ways, so touches on the overlay reach the HUD's
        // letters.
        letterHudTouchView.hud = this.letterHud;
        letterHud.touchView = this.letterHudTouchView;

        this.tvLevelInfo = findViewById(R.id.tvLevLevelInfo);
        this.tvSelection = findViewById(R.id.tvLevSelection);
        this.tvSelection.setText("");
        this.tvCoin = findViewById(R.id.tvLevCoin);

        this.llWordInfo = findViewById(R.id.llLevWordInfo);
        this.tvHintCoin = findViewById(R.id.tvLevHintCoin);
        this.tvWatchEarnCoin = findViewById(R.id.tvLevWatchEarnCoin);
        this.rlLetterHudAnimCont = findViewById(R.id.rlLevLetterHudAnimCont);
        this.ivLevHudHand = findViewById(R.id.ivLevHudHand);
        this.rlShuffleBg = findViewById(R.id.rlLevShuffleBg);
        this.rlRewardedBg = findViewById(R.id.rlLevRewardedBg);
        this.rlHintBtnBg = findViewById(R.id.rlHintBtnBg);
        this.btnBack = findViewById(R.id.btnLevBack);
        this.btnShuffle = findViewById(R.id.btnLevShuffle);
        this.btnEarn = findViewById(R.id.btnLevEarn);
        this.btnHint = findViewById(R.id.btnLevHint);
        this.btnWordInfo0 = findViewById(R.id.btnLevWordInfo0);
        this.btnWordInfo1 = findViewById(R.id.btnLevWordInfo1);
        this.btnWordInfo2 = findViewById(R.id.btnLevWordInfo2);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndShowLvlSel();
            }
        });
        btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shuffle works only on a selected word that still has hidden letters. It rebuilds
                // the HUD letters by running the word-select path again.
                if (wordSelected == null) {
                    return;
                }
                if (wordSelected.revealedLetterCount >= wordSelected.word.length()) {
                    return;
                }
                onWcwViewerWordSelect(wordSelected);
            }
        });
        btnEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardVideo();
            }
        });
        btnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When coins are short, a reward video is offered instead of the hint. Otherwise
                // coins are charged before the hint is applied, once a word is selected to take it.
                if (userCoin < WcwHelper.hintCoin) {
                    showRewardVideo();
                    return;
                }
                if (wordSelected == null) {
                    return;
                }
                // Resets the idle timer so the hint button does not pulse right after it is used.
                hintAnimLastTime = Calendar.getInstance().getTimeInMillis();
                // The cost is deducted and saved before the viewer applies the hint.
                addCoin(WcwHelper.hintCoin * -1);
                viewer.help(wordSelected);
                // Clears the selection label as if the HUD selection were empty. On the first
                // level this also restarts the tutorial hand.
                onWcwLetterHudWordSelectionChanged("");
            }
        });

        btnWordInfo0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each of the three word-info buttons opens a different localized search URL
                // template for the selected word.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWordInfo(LngMngr.localizatedString(R.string.word_search_url_0));
                    }
                });
            }
        });
        btnWordInfo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWordInfo(LngMngr.localizatedString(R.string.word_search_url_1));
                    }
                });
            }
        });
        btnWordInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWordInfo(LngMngr.localizatedString(R.string.word_search_url_2));
                    }
                });
            }
        });

        // The game is not started here. initGame runs on the first window focus, with the viewer
        // and HUD kept invisible until then.
        isInitComplated = false;

        rlLetterHudAnimCont.setVisibility(View.INVISIBLE);
        forceToStopLetterHandAnim = false;
        letterHudAnimCurrentItem = -1;

        // Brings the word-info row above its siblings and hides it. The HUD's visibility is always
        // the opposite of this row's.
        llWordInfo.getParent().bringChildToFront(llWordInfo);
        this.llWordInfo.setVisibility(LinearLayout.GONE);
        this.letterHud.setVisibility(this.llWordInfo.getVisibility() == LinearLayout.VISIBLE ? LinearLayout.GONE : LinearLayout.VISIBLE);
        this.tvHintCoin.setText(String.valueOf(WcwHelper.hintCoin));
        this.tvWatchEarnCoin.setText(String.valueOf(WcwHelper.videoRewardCoin));
        viewer.setBackgroundColor(Color.alpha(0));

        userCoin = WcwHelper.getUserCoin();
        userCoinUI = userCoin;
        tvCoin.setText(String.valueOf(userCoinUI));
        // The numbers are shown one-based, so setNo 0 and levelNo 0 appear as "Set : 1 Level : 1".
        tvLevelInfo.setText("Set : " + String.valueOf(setNo + 1) + " Level : " + String.valueOf(levelNo + 1));

        rlRewardedBg.clearAnimation();
        rlRewardedBg.setVisibility(View.GONE);

        // The first rewarded-ad check runs 2 ms after creation, and the first hint-pulse check
        // runs after hintAnimWaitTime (500 ms). Each of them then reschedules itself.
        final Handler chkHdlr = new Handler();
        chkHdlr.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRewardedAd();
            }
        }, 2);

        hintAnimLastTime = Calendar.getInstance().getTimeInMillis();
        chkHdlr.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkHintAnim();
            }
        }, hintAnimWaitTime);

        letterHud.setVisibility(View.INVISIBLE);
        viewer.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves the level by opening the level-select screen and finishing this one.
     */
    private void finishAndShowLvlSel() {
        startActivity(new Intent(getBaseContext(), WcwLvlSel.class));
        finish();
    }

    /**
     * Replaces the #WORD# placeholder in the URL template with the URL-encoded selected word and
     * opens the word-info screen. If encoding fails, nothing opens. The buttons are inside
     * llWordInfo, which becomes visible only after a fully revealed word has been selected, so
     * wordSelected is set by then.
     */
    private void showWordInfo(String strUrl) {
        Intent i = new Intent(this, WcwWordInfo.class);
        i.putExtra("strWord", wordSelected.word);
        try {
            strUrl = strUrl.replace("#WORD#", URLEncoder.encode(wordSelected.word, "utf-8"));
        } catch (Exception exc) {
            return;
        }
        i.putExtra("strUrl", strUrl);
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press event is handled. Held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishAndShowLvlSel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The isInitComplated flag makes initGame run only on the first focus change. The banner
        // call is repeated on every focus change.
        if (!this.isInitComplated) {
            initGame();
        }
        AppDelegate.adMngr.addBannerToLinearLayout(llBanner, llMainContent);
    }

    private Boolean isInitComplated = false;

    /**
     * Loads the chosen puzzle into the viewer, with this screen as its delegate, and makes the
     * viewer visible. The HUD becomes visible because the word-info row is forced to GONE.
     */
    public void initGame() {
        AppDelegate.adMngr.addBannerToLinearLayout(llBanner, llMainContent);
        hintAnimLastTime = Calendar.getInstance().getTimeInMillis();

        rlShuffleBg.setVisibility(View.VISIBLE);
        this.llWordInfo.setVisibility(LinearLayout.GONE);
        this.letterHud.setVisibility(this.llWordInfo.getVisibility() == LinearLayout.VISIBLE ? LinearLayout.GONE : LinearLayout.VISIBLE);
        tvLevelInfo.setText("Set : " + String.valueOf(setNo + 1) + " Level : " + String.valueOf(levelNo + 1));

        viewer.initPuzzle(this, setNo, levelNo);
        this.isInitComplated = true;

        viewer.setVisibility(View.VISIBLE);
    }

    private void addCoin(int count) {
        userCoin += count;
        WcwHelper.setUserCoin(userCoin);

        // This is the per-tick step for the coin label, a tenth of the gap. For example, spending
        // 30 coins gives a step of -3, so the label counts down over ten ticks 5 ms apart. A change
        // under 10 would give a step of 0, so the whole change is made in one tick.
        coinAnimAdd = (userCoin - userCoinUI) / 10;
        if (coinAnimAdd == 0) {
            coinAnimAdd = userCoin - userCoinUI;
        }

        final Handler chkHdlr = new Handler(this.getMainLooper());
        chkHdlr.postDelayed(new Runnable() {
            @Override
            public void run() {
                userCoinAnim();
            }
        }, coinMoveAnimTime);
    }

    /**
     * Moves userCoinUI one step toward userCoin and schedules itself again every 5 ms until a step
     * of 0 is taken. Each step is clamped to the remaining gap. For example, a gap of 25 with a
     * step of 2 ends with a final step of 1, not 2.
     */
    private void userCoinAnim() {
        int add = 0;
        if (userCoin == userCoinUI) {
            add = 0;
        } else {
            // The sign of coinAnimAdd gives the direction, so min caps a gain and max caps a loss.
            // This keeps the label from overshooting.
            if (coinAnimAdd > 0) {
                add = Math.min(userCoin - userCoinUI, coinAnimAdd);
            } else {
                add = Math.max(userCoin - userCoinUI, coinAnimAdd);
            }
        }
        userCoinUI += add;

        // The label is always written, even on a step of 0, so the final value is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvCoin.setText(String.valueOf(userCoinUI));
            }
        });

        if (add != 0) {
            final Handler chkHdlr = new Handler();
            chkHdlr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userCoinAnim();
                }
            }, 5);
        }
    }

    private void showGameEndScr() {
        startActivity(new Intent(this.getBaseContext(), WcwGameEnd.class));
    }

    /**
     * Remembers the word and rebuilds the HUD letters for it. A fully revealed word shows the
     * word-info row and hides the HUD and the shuffle area. A word with hidden letters shows the
     * HUD and the shuffle area instead.
     */
    @Override
    public void onWcwViewerWordSelect(WcwWord word) {
        hintAnimLastTime = Calendar.getInstance().getTimeInMillis();
        this.wordSelected = word;
        letterHud.createLetters(this, word);
        this.llWordInfo.setVisibility(word.revealedLetterCount < word.word.length() ? LinearLayout.GONE : LinearLayout.VISIBLE);
        this.letterHud.setVisibility(word.revealedLetterCount < word.word.length() ? LinearLayout.VISIBLE : LinearLayout.GONE);
        this.rlShuffleBg.setVisibility(word.revealedLetterCount < word.word.length() ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }

    @Override
    public void onGameEnd() {
        // Sets the last-activity time 10 s into the future, so checkHintAnim waits about 10.5 s
        // before the hint button pulses again.
        hintAnimLastTime = Calendar.getInstance().getTimeInMillis() + 10000;
        int gotoSetNo = this.setNo;
        int gotoLvlNo = this.levelNo + 1;
        // Moves past the last level of a set to level 0 of the next set and records the finished
        // set's level count. For example, with 10 levels per set, finishing set 2, level 9 gives
        // gotoLvlNo 10, which is more than 9. The code then calls setLevelNoForSet(2, 10) and goes
        // to set 3, level 0.
        if (gotoLvlNo > (WcwHelper.levelCountPerSet - 1)) {
            gotoSetNo++;
            WcwHelper.setLevelNoForSet(gotoSetNo - 1, gotoLvlNo - 1);
            gotoLvlNo = 0;
        }
        int userSetNo = WcwHelper.getUserMaxSetNo();
        int userLvlNo = WcwHelper.getLevelNoForSet(userSetNo);
        // Saves progress only when the next level is beyond the player's furthest saved set and
        // level, so replaying an earlier level never lowers it.
        if ((gotoSetNo > userSetNo) || (gotoSetNo == userSetNo && gotoLvlNo > userLvlNo)) {
            WcwHelper.setUserMaxSetNo(gotoSetNo);
            WcwHelper.setLevelNoForSet(gotoSetNo, gotoLvlNo);
        }
        Bundle params = new Bundle();
        params.putString("onGameEnd", "Level:" + "S:" + String.valueOf(setNo) + " L:" + String.valueOf(levelNo) + ")");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("onGameEnd", params);

        showGameEndScr();

        // The hand is stopped again after 1 s because steps already posted set
        // forceToStopLetterHandAnim back to false before they run.
        stopLetterHandAnim();
        final Handler chkHdlr = new Handler();
        chkHdlr.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLetterHandAnim();
            }
        }, 1000);
    }

    /**
     * Adds the coins, then briefly scales the coin label up to four times its size around its
     * centre. Because fill-after is off, the label snaps back when the animation ends.
     */
    @Override
    public void onCoinFound(WcwLetter letter, int count) {
        addCoin(count);
        ScaleAnimation anim = new ScaleAnimation(1, 4, 1, 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(false);
        anim.setDuration(WcwCrossCell.firstRevealScaleUpAnimTime * 3);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        tvCoin.startAnimation(anim);
    }

    /**
     * A submitted HUD word reveals the selected word only when it exactly matches that word's
     * text. Any other input is ignored.
     */
    @Override
    public void onWcwLetterHudWordSelect(String strWord) {
        hintAnimLastTime = Calendar.getInstance().getTimeInMillis();
        if (this.wordSelected == null) {
            return;
        }
        if (this.wordSelected.word == null) {
            return;
        }
        if (!strWord.equals(this.wordSelected.word)) {
            return;
        }
        viewer.setWordRevealed(this.wordSelected, 0);
    }

    /**
     * A non-empty selection hides the tutorial hand and an empty one restarts it. The selection
     * label shows the viewer's hint text for the current selection against the selected word.
     */
    @Override
    public void onWcwLetterHudWordSelectionChanged(String strWord) {
        if (strWord.length() > 0) {
            this.stopLetterHandAnim();
        } else {
            this.startLetterHandAnim();
        }

        hintAnimLastTime = Calendar.getInstance().getTimeInMillis();
        if (this.wordSelected == null) {
            tvSelection.setText("");
            return;
        }
        Spanned txt = viewer.getWordHintForSelection(this.wordSelected, strWord, "");
        tvSelection.setText(txt);
    }

    /**
     * Hides the hand and sets the stop flag. The loop, if it is running, ends at its next step.
     */
    private void stopLetterHandAnim() {
        rlLetterHudAnimCont.setVisibility(View.INVISIBLE);
        letterHudAnimCurrentItem = -1;
        forceToStopLetterHandAnim = true;
    }

    /**
     * The tutorial hand exists only on set 0, level 0. It clears any earlier stop and starts a
     * loop only if none is already running.
     */
    private void startLetterHandAnim() {
        stopLetterHandAnim();
        if (setNo != 0 || levelNo != 0) {
            return;
        }

        rlLetterHudAnimCont.setVisibility(View.VISIBLE);
        letterHudAnimCurrentItem = -1;
        forceToStopLetterHandAnim = false;

        if (!isLetterHudHandAnimWorking) {
            animateLetterHand();
        }
    }

    /**
     * One step of the tutorial loop, which walks the hand over the HUD letters in arrItemOrder.
     * Item 0 snaps the hand to its letter cell with no animation and goes on to item 1 after 1 ms.
     * Every other item slides the hand for 500 ms from where it is to the centre of the next cell.
     */
    private void animateLetterHand() {
        isLetterHudHandAnimWorking = true;
        if (setNo != 0 || levelNo != 0) {
            return;
        }
        if (forceToStopLetterHandAnim) {
            rlLetterHudAnimCont.setVisibility(View.GONE);
            letterHudAnimCurrentItem = -1;
            forceToStopLetterHandAnim = false;
            return;
        }
        // Moves to the next item and wraps to 0 after the last one. With three items, the order is
        // 0, 1, 2, 0.
        letterHudAnimCurrentItem++;
        if (letterHudAnimCurrentItem < 0) {
            letterHudAnimCurrentItem = 0;
        }
        if (this.letterHud.arrItemOrder.size() < 1) {
            return;
        }
        if (letterHudAnimCurrentItem > this.letterHud.arrItemOrder.size() - 1) {
            letterHudAnimCurrentItem = 0;
        }

        int toLeft = 0, toTop = 0;

        // Each index in the order list is checked against the HUD's item grid before use, and the
        // step ends quietly if the index is out of range or the item has no cell.
        if (letterHudAnimCurrentItem == 0) {
            IntPoint point = this.letterHud.arrItemOrder.get(letterHudAnimCurrentItem);
            if (point.x < 0 || point.x > this.letterHud.arrItem.size() - 1) {
                return;
            }
            if (point.y < 0 || point.y > this.letterHud.arrItem.get(point.x).size() - 1) {
                return;
            }
            WcwLetterHudItem hudItem = this.letterHud.arrItem.get(point.x).get(point.y);
            if (hudItem.cell == null) {
                return;
            }
            WcwCrossCell cell = hudItem.cell;
            // Centres the hand on the cell. For example, a cell at left 100 with width 80 and a
            // hand of width 40 gives a margin of 100 + 40 - 20 = 120, so the hand's centre sits at
            // 140, the same as the cell's centre.
            RelativeLayout.LayoutParams lpHand = new RelativeLayout.LayoutParams(ivLevHudHand.getWidth(), ivLevHudHand.getHeight());
            lpHand.leftMargin = cell.getLeft() + (cell.getWidth() / 2) - ivLevHudHand.getWidth() / 2;
            lpHand.topMargin = cell.getTop() + (cell.getHeight() / 2) - ivLevHudHand.getHeight() / 2;
            ivLevHudHand.setLayoutParams(lpHand);
            final Handler chkHdlr = new Handler();
            chkHdlr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    forceToStopLetterHandAnim = false;
                    animateLetterHand();
                }
            }, 1);
            return;
        } else {
            IntPoint point = this.letterHud.arrItemOrder.get(letterHudAnimCurrentItem);
            if (point.x < 0 || point.x > this.letterHud.arrItem.size() - 1) {
                return;
            }
            if (point.y < 0 || point.y > this.letterHud.arrItem.get(point.x).size() - 1) {
                return;
            }
            WcwLetterHudItem hudItem = this.letterHud.arrItem.get(point.x).get(point.y);
            WcwCrossCell cell = hudItem.cell;
            if (cell == null) {
                return;
            }

            // This is the offset from the hand's current position to the centre of the target
            // cell, and it is used as the slide distance.
            toLeft = cell.getLeft() + (cell.getWidth() / 2) - ivLevHudHand.getWidth() / 2 - ivLevHudHand.getLeft();
            toTop = cell.getTop() + (cell.getHeight() / 2) - ivLevHudHand.getHeight() / 2 - ivLevHudHand.getTop();
        }
        final int handLeftTarget = ivLevHudHand.getLeft() + toLeft;
        final int handTopTarget = ivLevHudHand.getTop() + toTop;
        // Fill-after is off, so the view returns to its start when the slide ends. The end handler
        // therefore moves the hand to the target through its layout margins.
        TranslateAnimation anim = new TranslateAnimation(0, toLeft, 0, toTop);
        anim.setFillAfter(false);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final Handler chkHdlr = new Handler();
                chkHdlr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivLevHudHand.setTranslationX(0);
                        ivLevHudHand.setTranslationY(0);
                        RelativeLayout.LayoutParams lpHand = new RelativeLayout.LayoutParams(ivLevHudHand.getWidth(), ivLevHudHand.getHeight());
                        lpHand.leftMargin = handLeftTarget;
                        lpHand.topMargin = handTopTarget;
                        ivLevHudHand.setLayoutParams(lpHand);
                        // A stop requested during the slide ends the loop here and clears the
                        // running flag. Otherwise the next step follows after 1 s when the hand
                        // has just reached the last letter, or after 2 ms otherwise.
                        if (forceToStopLetterHandAnim) {
                            isLetterHudHandAnimWorking = false;
                            stopLetterHandAnim();
                        } else {
                            if (letterHudAnimCurrentItem == WcwLevel.this.letterHud.arrItemOrder.size() - 1) {
                                final Handler chkHdlr = new Handler();
                                chkHdlr.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        forceToStopLetterHandAnim = false;
                                        animateLetterHand();
                                    }
                                }, 1000);
                            } else {
                                final Handler chkHdlr = new Handler();
                                chkHdlr.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        forceToStopLetterHandAnim = false;
                                        animateLetterHand();
                                    }
                                }, 2);
                            }
                        }
                    }
                }, 1);
            }
        });
        ivLevHudHand.startAnimation(anim);
    }

    /**
     * While no rewarded ad is ready, the badge stays hidden and this polls every 5 s. Once an ad
     * is ready it shows the hint area, pops the badge from 0.1 to 1.3 and back to 1, and stops
     * polling. Later checks come from the reward callbacks. The checks end with the screen.
     */
    private void checkRewardedAd() {
        if (isFinishing()) {
            return;
        }
        // When no ad is ready, the badge is hidden on the main thread and the check runs again in
        // 5 s.
        if (!AppDelegate.adMngr.isRewardedReady()) {
            final Handler chkHdlr = new Handler(this.getMainLooper());
            chkHdlr.post(new Runnable() {
                @Override
                public void run() {
                    rlRewardedBg.clearAnimation();
                    rlRewardedBg.setVisibility(View.GONE);
                }
            });
            chkHdlr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkRewardedAd();
                }
            }, 5000);
            return;
        }

        // Once an ad is ready, the hint-button area is shown and the rewarded badge pops in.
        rlHintBtnBg.setVisibility(View.VISIBLE);
        final Handler chkHdlr = new Handler(this.getMainLooper());
        chkHdlr.post(new Runnable() {
            @Override
            public void run() {
                rlRewardedBg.clearAnimation();
                rlRewardedBg.setVisibility(View.VISIBLE);

                final RelativeLayout rl = rlRewardedBg;
                ScaleAnimation anim = new ScaleAnimation(0.1f, 1.3f, 0.1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setFillAfter(true);
                anim.setDuration(WcwCrossCell.firstRevealScaleUpAnimTime);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ScaleAnimation anim2 = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim2.setFillAfter(true);
                        anim2.setDuration(WcwCrossCell.firstRevealScaleUpAnimTime);
                        rl.startAnimation(anim2);
                    }
                });
                rl.startAnimation(anim);
            }
        });
    }

    /**
     * Hides the badge and asks the ad manager to show a rewarded ad. A true result from
     * showRewardAd shows the rew_no_offer message, hides the badge and checks for an ad again
     * after 2 s.
     */
    private void showRewardVideo() {
        rlRewardedBg.clearAnimation();
        rlRewardedBg.setVisibility(View.INVISIBLE);

        if (AppDelegate.adMngr.showRewardAd(this)) {
            PopupMngr.shared.showMsg(this, ":(", LngMngr.localizatedString(R.string.rew_no_offer));
            rlRewardedBg.clearAnimation();
            rlRewardedBg.setVisibility(View.GONE);
            final Handler chkHdlr = new Handler();
            chkHdlr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkRewardedAd();
                }
            }, 2000);
        }
    }

    @Override
    public void onWcwRewardAdRewarded() {
        // Ad callbacks post their work to the main looper, so the view changes and the coin update
        // run on the UI thread.
        final Handler chkHdlr = new Handler(this.getMainLooper());
        chkHdlr.post(new Runnable() {
            @Override
            public void run() {
                rlRewardedBg.clearAnimation();
                rlRewardedBg.setVisibility(View.GONE);

                // Adds and saves the reward coins, starts the label count, and shows the rewarded
                // message. The badge is checked again 3 s later.
                addCoin(WcwHelper.videoRewardCoin);
                PopupMngr.shared.showMsg(WcwLevel.this, ":)", LngMngr.localizatedString(R.string.rew_rewarded));
            }
        });
        chkHdlr.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRewardedAd();
            }
        }, 3000);
    }

    /**
     * Shows the rew_finish_video message and hides the badge. The ad check runs again 1 s later,
     * sooner than after a reward.
     */
    @Override
    public void onWcwRewardFinish() {
        final Handler chkHdlr = new Handler(this.getMainLooper());
        chkHdlr.post(new Runnable() {
            @Override
            public void run() {
                rlRewardedBg.clearAnimation();
                rlRewardedBg.setVisibility(View.GONE);
                PopupMngr.shared.showMsg(WcwLevel.this, ":)", LngMngr.localizatedString(R.string.rew_finish_video));
            }
        });
        chkHdlr.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRewardedAd();
            }
        }, 1000);
    }

    private void checkHintAnim() {
        // The checks end with the screen.
        if (isFinishing()) {
            return;
        }
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Less than 500 ms since the last activity means the check is put off for the remaining
        // time. For example, with 120 ms elapsed it runs again in 380 ms. A last-activity time in
        // the future gives a longer wait.
        if ((currentTime - hintAnimLastTime) < hintAnimWaitTime) {
            long waitTime = hintAnimWaitTime - (currentTime - hintAnimLastTime);
            final Handler chkHdlr = new Handler();
            chkHdlr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkHintAnim();
                }
            }, waitTime);
            return;
        }

        // Sets the last-activity time to now plus 4500, so the follow-up check 5100 ms later sees
        // 600 ms elapsed and pulses again. With no input, the hint button therefore pulses about
        // every 5.1 s.
        hintAnimLastTime = Calendar.getInstance().getTimeInMillis() - hintAnimWaitTime + 5000;
        final Handler chkHdlr = new Handler();
        chkHdlr.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkHintAnim();
            }
        }, 5100);

        // The pulse scales the hint area from 0.1 to 1.3, then back to 1, and holds that final
        // size.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final RelativeLayout rl = rlHintBtnBg;
                ScaleAnimation anim = new ScaleAnimation(0.1f, 1.3f, 0.1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setFillAfter(true);
                anim.setDuration(WcwCrossCell.firstRevealScaleUpAnimTime);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ScaleAnimation anim2 = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim2.setFillAfter(true);
                        anim2.setDuration(WcwCrossCell.firstRevealScaleUpAnimTime);
                        rl.startAnimation(anim2);
                    }
                });
                rl.startAnimation(anim);
            }
        });
    }
}
