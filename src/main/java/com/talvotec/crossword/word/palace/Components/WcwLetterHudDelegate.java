package com.talvotec.crossword.word.palace.Components;

/**
 * WcwLetterHud için kelime seçim callback arayüzü.
 * <p>
 * Kullanıcı harf seçerken ({@link #onWcwLetterHudWordSelectionChanged}) ve
 * tamamladığında ({@link #onWcwLetterHudWordSelect}) bu arayüz üzerinden
 * bilgilendirme yapılır.
 *
 * @see WcwLetterHud
 */
public interface WcwLetterHudDelegate {
    /** Seçim değiştiğinde anlık kelimeyi geri bildirim olarak gönderir. */
    void onWcwLetterHudWordSelectionChanged(String word);
    /** Seçim tamamlandığında (parmak kaldırıldığında) kelimeyi gönderir. */
    void onWcwLetterHudWordSelect(String word);
}
