/*
 * Holds the game's static helpers: stored player state (purchase flag, launch count, highest set,
 * current level per set, coins, per-level reward flags and save strings) read and written through
 * one lazily created SecurePreferences store. Most keys end with the current language string, so
 * that state is kept per language. Levels are parsed from a database string into word objects, and
 * the same word positions drive a thumbnail bitmap of filled cells. A 16-digit root is expanded
 * into a 32-character key and a 16-character IV, which AES/CBC uses to move text between the
 * shared saveStr and saveStrEncripted fields. The order of calls is: set saveKeyRoot, call
 * createSaveKey, fill one of those fields, then encode or decode.
 */
package com.talvotec.crossword.word.palace.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.WcwCrossCell;
import com.talvotec.crossword.word.palace.Objects.WcwLvlObj;
import com.talvotec.crossword.word.palace.Objects.WcwWord;

import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WcwHelper {
    public static String adKeyApp = "YOUR_ADMOB_APP_ID";
    public static String adKeyBanner = "YOUR_BANNER_AD_UNIT_ID";
    public static String adKeyInt = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String adKeyRew = "YOUR_REWARDED_AD_UNIT_ID";

    public static String inAppRemoveAdProductId = "wp_remove_ads";

    public static int levelCountPerSet = 5;

    public static int hintCoin = 100;
    public static int videoRewardCoin = 250;
    public static int purchaseRewardCoin = 2500;

    private static SecurePreferences securePref;

    /**
     * getUserCoin returns this balance while no coin value has been stored.
     */
    public static int userCoinDefault = 150;
    /**
     * getWcwLvlObj splits a level string on wordSep into words, then splits each word on valueSep
     * into its fields.
     */
    public static String wordSep = "#";
    public static String valueSep = ";";
    public static String saveSep = "@";
    /**
     * These statics are shared state for the cipher routines: encodeSaveStr reads saveStr and
     * writes saveStrEncripted, decodeSaveStr does the reverse, and both need saveKey and saveIv
     * from createSaveKey.
     */
    public static String saveStr = "";
    public static String saveStrEncripted = "";
    public static String saveKey = "";
    public static String saveIv = "";
    public static String saveKeyRoot = "";

    /**
     * createSaveKey indexes these tables with base % length, so their order and lengths set the
     * derived key; changing any entry means text encrypted with the old tables can no longer be
     * decrypted.
     */
    private static String[] charTable0 ={"r" , "m" , "a" , "F" , "M" , "f" , "h" , "e" , "3" , "E" , "j" , "c" , "8" , "K" , "k" , "N" , "u" , "J" , "6" , "v" , "I" , "S" , "T" , "R" , "Y" , "G" , "n" , "B" , "t" , "s" , "A" , "l" , "o" , "g" , "5" , "b" , "z" , "i" , "O" , "2" , "4" , "d" , "H" , "9" , "P" , "y" , "L" , "7" , "D" , "p" , "C" , "U" , "1" , "Z" , "O"};
    private static String[] charTable1 ={"D" , "t" , "j" , "C" , "U" , "1" , "Z" , "g" , "O" , "z" , "i" , "O" , "2" , "4" , "d" , "9" , "P" , "y" , "L" , "7" , "K" , "v" , "I" , "S" , "T" , "R" , "r" , "m" , "a" , "F" , "M" , "f" , "h" , "e" , "3" , "E" , "c" , "8" , "Y" , "G" , "n" , "H" , "B" , "s" , "A" , "l" , "o" , "5" , "b" , "p"};
    private static String[] charTable2 ={"v" , "I" , "S" , "5" , "b" , "p" , "t" , "L" , "n" , "H" , "e" , "3" , "E" , "1" , "Z" , "g" , "O" , "z" , "i" , "Y" , "T" , "R" , "j" , "C" , "U" , "O" , "2" , "4" , "d" , "r" , "m" , "a" , "F" , "M" , "9" , "P" , "y" , "f" , "h" , "G" , "D" , "B" , "s" , "A" , "7" , "K" , "c" , "8" , "l" , "o"};

    /**
     * Builds the store on the first call and returns the same instance after that; AppDelegate.ctx
     * must already be set before that first call.
     */
    public static SecurePreferences getKc() {
        if (securePref != null) {
            return securePref;
        }

        // Preferences password: "T", five numbers, then "E"
        String y = "T";
        // Each appended number depends only on i, so the password is the same on every run and
        // stored values stay readable across launches.
        for(int i=0;i<5;i++) {
            y += Integer.toString((i+1)*3+3);
        }
        y+="E";
        securePref = new SecurePreferences(AppDelegate.ctx, "_WcwTTTXXXYYsdfa_", y, true);
        return securePref;
    }

    /**
     * Clears every stored value, including the purchase flag, coins and all language progress.
     */
    public static void devClearKeychain() {
        WcwHelper.getKc().clear();
    }

    /**
     * A missing key gives "", so callers cannot tell a missing value from a stored empty string.
     */
    public static String stringFromKeychain(String str) {
        String rv = WcwHelper.getKc().getString(str);
        if (rv == null) {
            rv="";
        }
        return rv;
    }
    /**
     * The default applies only to a missing key; any stored text other than exactly "true" gives
     * false.
     */
    public static boolean boolFromKeychain(String str, boolean defaultVal) {
        String str2 = WcwHelper.getKc().getString(str);
        if (str2 == null) {
            return defaultVal;
        }
        return str2.equals("true");
    }

    /**
     * defaultVal is overwritten only when parsing succeeds, so a missing key and unparsable text
     * such as "abc" both return the caller's default.
     */
    public static int intFromKeychain(String str, int defaultVal) {
        String prmVal = getKc().getString(str);
        if (prmVal == null) {
            return defaultVal;
        }
        try {
            defaultVal = Integer.parseInt(prmVal);
        } catch (Exception e) {
            // Bu durumda cikip donecegiz.
        }
        return defaultVal;
    }

    /**
     * The level string is a list of words separated by "#", each written as "direction;word;x;y";
     * for example "0;CAT;1;2#1;CAR;1;2" gives CAT running right from column 1, row 2 and CAR
     * running down from that same cell.
     */
    public static WcwLvlObj getWcwLvlObj(int setNo, int levelNo) {
        WcwLvlObj obj = new WcwLvlObj();
        obj.setNo = setNo;
        obj.levelNo = levelNo;
        String levelStr = AppDelegate.dbHelper.getLevelStr(setNo,levelNo);
        String[] arrWordAll = levelStr.split(wordSep);
        for(String str : arrWordAll) {
            String[] wordStr = str.split(valueSep);
            // Skips pieces with fewer than four fields, such as the single empty piece produced
            // when the level string is empty.
            if (wordStr.length < 4)  { continue; }
            WcwWord tmp = new WcwWord();
            // Only "0" means right; any other value means down.
            tmp.direction = wordStr[0].equals("0") ? WcwWord.WcwWordDirection.right : WcwWord.WcwWordDirection.down;
            tmp.word = wordStr[1];
            // Integer.valueOf throws NumberFormatException on non-numeric coordinates, and nothing
            // here catches it.
            tmp.x = Integer.valueOf(wordStr[2]);
            tmp.y = Integer.valueOf(wordStr[3]);
            obj.arrWord.add(tmp);
        }

        return obj;
    }

    private static String puchasedKey() {
        return "TTNT";
    }

    public static boolean isPurchased() {
        // The flag is stored as "1" or "0"; only a parsed 1 counts as purchased, and a missing
        // value counts as not purchased.
        return intFromKeychain(puchasedKey(), 0) == 1;
    }

    public static void setPurchased(Boolean val) {
        // Unboxing a null Boolean here throws NullPointerException.
        WcwHelper.getKc().put(puchasedKey(), val == true ? "1" : "0");
    }

    private static String appStartNoKey() {
        return "AppStartNo";
    }

    public static int getAppStartNo() {
        return intFromKeychain(appStartNoKey(), 0);
    }

    public static void setAppStartNo(int val) {
        WcwHelper.getKc().put(appStartNoKey(), String.valueOf(val));
    }

    private static String userMaxSetNoKey() {
        // The language suffix gives each language its own highest set number.
        return "userMaxSetNo" + LngMngr.lngStr();
    }

    public static int getUserMaxSetNo() {
        return intFromKeychain(userMaxSetNoKey(),0);
    }

    public static void setUserMaxSetNo(int val) {
        getKc().put(userMaxSetNoKey(),String.valueOf(val));
    }

    private static String levelNoKey(int setNo) {
        // For example, set 3 gives "levelNoForSet_3_" followed by the language string.
        return "levelNoForSet_" + String.valueOf(setNo) + "_" + LngMngr.lngStr();
    }

    public static int getLevelNoForSet(int setNo) {
        return intFromKeychain(levelNoKey(setNo),0);
    }

    public static void setLevelNoForSet(int setNo, int levelNo) {
        WcwHelper.getKc().put(levelNoKey(setNo), String.valueOf(levelNo));
    }
    private static String coinDistKey(int setNo, int levelNo) {
        // The key combines set, level and language, so each level's reward flag is tracked
        // separately in each language.
        return "coinDist_" + String.valueOf(setNo) + "_" + String.valueOf(levelNo) + "_" + LngMngr.lngStr();
    }

    public static boolean isCoinDistributed(int setNo, int levelNo) {
        // Stays false until setCoinDistributed writes "true" for the same set, level and language.
        return boolFromKeychain(coinDistKey(setNo,levelNo),false);
    }

    public static void setCoinDistributed(int setNo, int levelNo) {
        WcwHelper.getKc().put(coinDistKey(setNo,levelNo), "true");
    }

    private static String userCoinKey() {
        // This key has no language suffix, so the coin balance is shared by all languages.
        return "userCoin";
    }

    public static int getUserCoin() {
        return intFromKeychain(userCoinKey(), userCoinDefault);
    }

    public static void setUserCoin(int val) {
        WcwHelper.getKc().put(userCoinKey(), String.valueOf(val));
    }

    private static String saveKey(int setNo, int levelNo) {
        return "saveKey_" + String.valueOf(setNo) + "_" + String.valueOf(levelNo) + "_" + LngMngr.lngStr();
    }

    public static String getSaveStr(int setNo, int levelNo) {
        return stringFromKeychain(saveKey(setNo,levelNo));
    }

    public static void setSaveStr(int setNo, int levelNo, String val) {
        WcwHelper.getKc().put(saveKey(setNo,levelNo),val);
    }

    public static void clearSaveStr(int setNo, int levelNo) {
        // After removal, getSaveStr returns "" for this level.
        WcwHelper.getKc().removeValue(saveKey(setNo,levelNo));
    }

    /**
     * Draws one cell image for every letter position of the level, scaled and centred within
     * imgSize; returns null when the level has no words or no cells.
     */
    public static Bitmap getPrevImageForLevel(Context ctx, int setNo, int levelNo, PointF imgSize) {
        WcwLvlObj lvlObj = WcwHelper.getWcwLvlObj(setNo,levelNo);
        ArrayList< WcwWord> arrWordTmp = lvlObj.arrWord;
        if (arrWordTmp.size() == 0) return null;
        int row = 0;
        int col = 0;
        // The first pass only measures the grid: col and row end up one past the largest column
        // and row used by any letter. For example, CAT running right from x=1,y=2 covers columns 1
        // to 3, giving col=4 and row=3.
        for(int i=0;i< arrWordTmp.size();i++) {
            WcwWord wordTmp = arrWordTmp.get(i);
            for (int j=0;j< wordTmp.word.length();j++) {
                int colTmp = wordTmp.x + (wordTmp.direction == WcwWord.WcwWordDirection.right ? j : 0);
                int rowTmp = wordTmp.y + (wordTmp.direction == WcwWord.WcwWordDirection.down ? j : 0);
                if (colTmp + 1 > col) {
                    col = colTmp + 1;
                }
                if (rowTmp + 1 > row) {
                    row = rowTmp + 1;
                }
            }
        }

        if (col < 1 || row < 1) return null;

        float colSize = imgSize.x / col;
        float rowSize = imgSize.y / row;

        // Cells stay square, so the tighter axis sets the size. For example, a 200x100 image with
        // col=4 and row=3 gives colSize 50 and rowSize 33.33, so cellSize is 33.33.
        float cellSize = Math.min(colSize,rowSize);

        // Rounding to whole pixels means the drawn grid can differ from the exact span by a few
        // pixels; in the example each cell is 33 pixels.
        int cellSizePixelInt = Math.round(cellSize);
        int xOffsetPixelInt = 0;
        int yOffsetPixelInt = 0;

        // The slack is split evenly on the axis with room to spare. In the example, colSize is not
        // smaller, so xAll=133.33 and the x offset is round(66.67*0.5)=33.
        if (colSize < rowSize) {
            float yAll = cellSize * row;
            yOffsetPixelInt = Math.round((imgSize.y - yAll) * 0.5F);
        } else {
            float xAll = cellSize * col;
            xOffsetPixelInt = Math.round((imgSize.x - xAll) * 0.5F);
        }

           // A new ARGB_8888 bitmap starts with all pixels zero, so undrawn areas are transparent.
           Bitmap bitmapTmp = Bitmap.createBitmap(Math.round(imgSize.x), Math.round(imgSize.y), Bitmap.Config.ARGB_8888);

        Canvas canvasTmp = new Canvas(bitmapTmp);

        Paint paintTmp = new Paint();

        Bitmap imgCell = WcwCrossCell.getImgRevealedBg(ctx);

        // Without a cell image, the caller gets the empty transparent bitmap, not null.
        if (imgCell == null) return bitmapTmp;

        // A cell shared by crossing words is drawn twice with the same image, so the result is
        // unchanged.
        for(WcwWord wordTmp : arrWordTmp) {

            for (int j=0;j< wordTmp.word.length();j++) {
                int colTmp = wordTmp.x + (wordTmp.direction == WcwWord.WcwWordDirection.right ? j : 0);
                int rowTmp = wordTmp.y + (wordTmp.direction == WcwWord.WcwWordDirection.down ? j : 0);
                // The whole source image is scaled into the destination square for this cell.
                canvasTmp.drawBitmap(imgCell,new Rect(0,0, imgCell.getWidth(),imgCell.getHeight()),
                        new Rect(colTmp*cellSizePixelInt+xOffsetPixelInt,
                                rowTmp*cellSizePixelInt+yOffsetPixelInt,
                                colTmp*cellSizePixelInt+xOffsetPixelInt+cellSizePixelInt,
                                rowTmp*cellSizePixelInt+yOffsetPixelInt+cellSizePixelInt
                        ),paintTmp);
            }
        }

        return bitmapTmp;
    }

    public static void createRandomKeyRoot() {
        WcwHelper.saveKeyRoot = "";
        SecureRandom rand = new SecureRandom();
        // nextInt(9)+1 gives digits 1 to 9, so the root is 16 characters long and never contains a
        // zero.
        for(int i=0;i<16;i++) {
            WcwHelper.saveKeyRoot +=  String.valueOf(rand.nextInt(9)+1);
        }
    }

    public static void createSaveKey() {
        // If the root is not 16 characters, this returns early and leaves any earlier saveKey and
        // saveIv in place.
        if (WcwHelper.saveKeyRoot.length() != 16) return;
        ArrayList< Integer > arr = new ArrayList< Integer >();
        for(int i=0;i< WcwHelper.saveKeyRoot.length();i++) {
            char ch = WcwHelper.saveKeyRoot.charAt(i);
            // Each character is parsed as a decimal digit; a non-digit root throws
            // NumberFormatException.
            Integer i2 = Integer.valueOf(String.valueOf(ch));
            arr.add(Integer.valueOf(i2));
        }
        // Both outputs are reset here, so a complete run always rebuilds them from scratch.
        WcwHelper.saveKey="";
        WcwHelper.saveIv="";
// Key 32
        //Iv 16

// 1. Key
        int base1 = ((arr.get(0) * arr.get(13) % 5) + arr.get(9) + (arr.get(5) * arr.get(2)) + arr.get(1)*2);
        // Each of the 16 steps computes a base from the root digits, appends two key characters
        // and one IV character, and gives the 32 and 16 characters that encode and decode require.
        // In a*b%5, * and % share precedence and run left to right; with every digit 1, base1 =
        // 1%5 + 1 + 1 + 2 = 5.
        WcwHelper.saveKey += WcwHelper.charTable2[base1 % WcwHelper.charTable2.length];
        WcwHelper.saveKey += WcwHelper.charTable1[base1 % WcwHelper.charTable1.length];
// 1. Iv
        WcwHelper.saveIv += WcwHelper.charTable0[base1 % WcwHelper.charTable0.length];

// 2. Key
        int base2 = ((arr.get(11) * arr.get(11) % 3) + arr.get(1) + (arr.get(1) * arr.get(1)) + arr.get(1)*6);
        // Because the digits are at least 1, every base is positive and each % length index stays
        // inside its table.
        WcwHelper.saveKey += WcwHelper.charTable0[base2 % WcwHelper.charTable0.length];
        WcwHelper.saveKey += WcwHelper.charTable2[base2 % WcwHelper.charTable2.length];
// 2. Iv
        WcwHelper.saveIv += WcwHelper.charTable1[base2 % WcwHelper.charTable1.length];

// 3. Key
        int base3 = ((arr.get(9) * arr.get(15) % 4) + arr.get(15) + (arr.get(15) * arr.get(0)) + arr.get(1)*5);
        WcwHelper.saveKey += WcwHelper.charTable1[base3 % WcwHelper.charTable1.length];
        WcwHelper.saveKey += WcwHelper.charTable0[base3 % WcwHelper.charTable0.length];
// 3. Iv
        WcwHelper.saveIv += WcwHelper.charTable2[base3 % WcwHelper.charTable2.length];

// 4. Key
        int base4 = ((arr.get(10) * arr.get(0) % 6) + arr.get(13) + (arr.get(2) * arr.get(3)) + arr.get(1)*3);
        WcwHelper.saveKey += WcwHelper.charTable2[base4 % WcwHelper.charTable2.length];
        WcwHelper.saveKey += WcwHelper.charTable0[base4 % WcwHelper.charTable0.length];
// 4. Iv
        WcwHelper.saveIv += WcwHelper.charTable1[base4 % WcwHelper.charTable1.length];

// 5. Key
        int base5 = ((arr.get(8) * arr.get(12) % 3) + arr.get(14) + (arr.get(14) * arr.get(6)) + arr.get(1));
        WcwHelper.saveKey += WcwHelper.charTable1[base5 % WcwHelper.charTable1.length];
        WcwHelper.saveKey += WcwHelper.charTable2[base5 % WcwHelper.charTable2.length];
// 5. Iv
        WcwHelper.saveIv += WcwHelper.charTable0[base5 % WcwHelper.charTable0.length];

// 6. Key
        int base6 = ((arr.get(7) * arr.get(14) % 5) + arr.get(9) + (arr.get(13) * arr.get(5)) + arr.get(1)*7);
        WcwHelper.saveKey += WcwHelper.charTable1[base6 % WcwHelper.charTable1.length];
        WcwHelper.saveKey += WcwHelper.charTable0[base6 % WcwHelper.charTable0.length];
// 6. Iv
        WcwHelper.saveIv += WcwHelper.charTable2[base6 % WcwHelper.charTable2.length];

// 7. Key
        int base7 = ((arr.get(12) * arr.get(1) % 7) + arr.get(2) + (arr.get(3) * arr.get(4)) + arr.get(1)*8);
        WcwHelper.saveKey += WcwHelper.charTable2[base7 % WcwHelper.charTable2.length];
        WcwHelper.saveKey += WcwHelper.charTable0[base7 % WcwHelper.charTable0.length];
// 7. Iv
        WcwHelper.saveIv += WcwHelper.charTable1[base7 % WcwHelper.charTable1.length];

// 8. Key
        int base8 = ((arr.get(6) * arr.get(7) % 2) + arr.get(7) + (arr.get(5) * arr.get(7)) + arr.get(1)*3);
        // Steps vary which table feeds the key and which feeds the IV; swapping the order changes
        // the derived key.
        WcwHelper.saveKey += WcwHelper.charTable0[base8 % WcwHelper.charTable0.length];
        WcwHelper.saveKey += WcwHelper.charTable1[base8 % WcwHelper.charTable1.length];
// 8. Iv
        WcwHelper.saveIv += WcwHelper.charTable2[base8 % WcwHelper.charTable2.length];

// 9. Key
        int base9 = ((arr.get(1) * arr.get(6) % 8) + arr.get(12) + (arr.get(4) * arr.get(8)) + arr.get(1)*2);
        WcwHelper.saveKey += WcwHelper.charTable1[base9 % WcwHelper.charTable1.length];
        WcwHelper.saveKey += WcwHelper.charTable0[base9 % WcwHelper.charTable0.length];
// 9. Iv
        WcwHelper.saveIv += WcwHelper.charTable2[base9 % WcwHelper.charTable2.length];

// 10. Key
        int base10 = ((arr.get(13) * arr.get(2) % 3) + arr.get(3) + (arr.get(6) * arr.get(10)) + arr.get(1)*9);
        WcwHelper.saveKey += WcwHelper.charTable0[base10 % WcwHelper.charTable0.length];
        WcwHelper.saveKey += WcwHelper.charTable2[base10 % WcwHelper.charTable2.length];
// 10. Iv
        WcwHelper.saveIv += WcwHelper.charTable1[base10 % WcwHelper.charTable1.length];

// 11. Key
        int base11 = ((arr.get(3) * arr.get(10) % 6) + arr.get(8) + (arr.get(7) * arr.get(9)) + arr.get(1)*3);
        WcwHelper.saveKey += WcwHelper.charTable1[base11 % WcwHelper.charTable1.length];
        WcwHelper.saveKey += WcwHelper.charTable0[base11 % WcwHelper.charTable0.length];
// 11. Iv
        WcwHelper.saveIv += WcwHelper.charTable2[base11 % WcwHelper.charTable2.length];

// 12. Key
        int base12 = ((arr.get(14) * arr.get(3) % 5) + arr.get(4) + (arr.get(9) * arr.get(11)) + arr.get(1)*7);
        WcwHelper.saveKey += WcwHelper.charTable2[base12 % WcwHelper.charTable2.length];
        WcwHelper.saveKey += WcwHelper.charTable1[base12 % WcwHelper.charTable1.length];
// 12. Iv
        WcwHelper.saveIv += WcwHelper.charTable0[base12 % WcwHelper.charTable0.length];

// 13. Key
        int base13 = ((arr.get(3) * arr.get(9) % 3) + arr.get(11) + (arr.get(8) * arr.get(13)) + arr.get(1)*3);
        WcwHelper.saveKey += WcwHelper.charTable0[base13 % WcwHelper.charTable0.length];
        WcwHelper.saveKey += WcwHelper.charTable2[base13 % WcwHelper.charTable2.length];
// 13. Iv
        WcwHelper.saveIv += WcwHelper.charTable1[base13 % WcwHelper.charTable1.length];

// 14. Key
        int base14 = ((arr.get(15) * arr.get(7) % 5) + arr.get(5) + (arr.get(10) * arr.get(12)) + arr.get(1)*8);
        WcwHelper.saveKey += WcwHelper.charTable2[base14 % WcwHelper.charTable2.length];
        WcwHelper.saveKey += WcwHelper.charTable1[base14 % WcwHelper.charTable1.length];
// 14. Iv
        WcwHelper.saveIv += WcwHelper.charTable0[base14 % WcwHelper.charTable0.length];

// 15. Key
        int base15 = ((arr.get(4) * arr.get(4) % 9) + arr.get(6) + (arr.get(11) * arr.get(15)) + arr.get(1)*7);
        WcwHelper.saveKey += WcwHelper.charTable1[base15 % WcwHelper.charTable1.length];
        WcwHelper.saveKey += WcwHelper.charTable0[base15 % WcwHelper.charTable0.length];
// 15. Iv
        WcwHelper.saveIv += WcwHelper.charTable2[base15 % WcwHelper.charTable2.length];

// 16. Key
        int base16 = ((arr.get(5) * arr.get(5) % 8) + arr.get(10) + (arr.get(12) * arr.get(14)) + arr.get(1)*8);
        // After this final step the key has 32 characters and the IV has 16.
        WcwHelper.saveKey += WcwHelper.charTable0[base16 % WcwHelper.charTable0.length];
        WcwHelper.saveKey += WcwHelper.charTable1[base16 % WcwHelper.charTable1.length];
// 16. Iv
        WcwHelper.saveIv += WcwHelper.charTable2[base16 % WcwHelper.charTable2.length];
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        // Adding 0x100 forces three hex digits, so substring(1) keeps two and keeps a leading
        // zero; for example, byte 0x0A becomes "10a", then "0a".
        for (byte byt : bytes) result.append(Integer.toString((byt & 0xff) + 0x100, 16).substring(1));
        return result.toString();
    }

    /**
     * Clears the output first, so a missing key or IV, an empty input or any failure all leave
     * saveStrEncripted as "".
     */
    public static void encodeSaveStr() {
        WcwHelper.saveStrEncripted = "";
        if (WcwHelper.saveKey.length() != 32) return;

        if (WcwHelper.saveStr.length() == 0) return;

        if (WcwHelper.saveIv.length() != 16) return;

        try {
            byte[] IV = WcwHelper.saveIv.getBytes("UTF-8");
            IvParameterSpec iv = new IvParameterSpec(IV);
            // The key and IV are the UTF-8 bytes of the derived strings, so the same root must
            // produce them for both encryption and decryption.
            SecretKeySpec skeySpec = new SecretKeySpec(WcwHelper.saveKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(WcwHelper.saveStr.getBytes());
            // PKCS5 padding rounds up to whole 16-byte blocks and hex doubles the length; for
            // example, a 20-byte input becomes 32 bytes, then 64 characters.
            String encStr = WcwHelper.bytesToHex(encrypted);
            WcwHelper.saveStrEncripted = encStr;
        } catch (Exception e) {
            WcwHelper.saveStrEncripted = "";
        }
    }

    /**
     * Reads two characters per byte; for example, "0a" gives (0<<4)+10 = 10. An odd-length string
     * throws at charAt(i+1).
     */
    public static byte[] hexToByte(String hexString) {
        int len = hexString.length();
        byte[] ba = new byte[len / 2];
        for (int i = 0; i < len; i += 2){
            ba[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return ba;
    }

    /**
     * Clears saveStr first, so any precondition failure leaves it as "". A wrong key, a padding
     * error or malformed hex throws inside the try block, and that also leaves it "".
     */
    public static void decodeSaveStr() {
        WcwHelper.saveStr = "";
        if (WcwHelper.saveKey.length() != 32) return;

        if (WcwHelper.saveStrEncripted.length() == 0) return;

        if (WcwHelper.saveIv.length() != 16) return;

        try {
            byte[] IV = WcwHelper.saveIv.getBytes("UTF-8");
            IvParameterSpec iv = new IvParameterSpec(IV);
            SecretKeySpec skeySpec = new SecretKeySpec(WcwHelper.saveKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // Decryption only gives back the original text when saveKey and saveIv come from the
            // same saveKeyRoot used for encryption.
            byte[] encrypted = cipher.doFinal(WcwHelper.hexToByte(WcwHelper.saveStrEncripted));
            String decStr = new String(encrypted,"UTF-8");
            WcwHelper.saveStr = decStr;
        } catch (Exception e) {
            WcwHelper.saveStr = "";
        }
    }

}
