package com.talvotec.crossword.word.palace.Components;

/**
 * Tek bir harf hücresinin verisi — {@link WcwLetterHud} içinde kullanılır.
 * <p>
 * Harf, seçim durumu, görsel hücre referansı ve kullanılmazlık bilgisini tutar.
 *
 * @see WcwLetterHud
 */
public class WcwLetterHudItem {
    /** Hücredeki harf */
    public String strLetter = "";
    /** Harfin seçili olup olmadığı (sürükleme seçimiyle belirlenir) */
    public Boolean isSelected = false;
    /** Harfin görsel gösterdiği hücre (WcwCrossCell) */
    public WcwCrossCell cell = null;
    /** Harf atanmayan, gizlenmiş hücre olup olmadığı */
    public Boolean isUnused = false;

    /**
     * Fields are boxed Booleans; passing null here makes later checks such as !item.isSelected
     * throw NullPointerException on unboxing.
     */
    public WcwLetterHudItem(String letter, Boolean isSelected, WcwCrossCell cell, Boolean isUnused) {
        this.strLetter = letter;
        this.isSelected = isSelected;
        this.cell = cell;
        this.isUnused = isUnused;
    }

}
