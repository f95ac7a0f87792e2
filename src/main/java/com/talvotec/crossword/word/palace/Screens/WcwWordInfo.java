/*
 * Shows one word and a web page about it, both taken from the launching Intent extras "strWord"
 * and "strUrl". The banner and main-content layouts are handed to the shared ad manager.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.R;

public class WcwWordInfo extends WcwBaseActivity {

    AppCompatTextView tvWiWord;
    WebView wvTiMain;

    LinearLayout llMainContent, llBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcw_word_info);

        llMainContent = findViewById(R.id.llMainContent);
        llBanner = findViewById(R.id.llBanner);

        AppDelegate.adMngr.addBannerToLinearLayout(llBanner, llMainContent);

        Intent intent = getIntent();

        tvWiWord =  findViewById(R.id.tvWiWord);
        tvWiWord.setText(intent.getStringExtra("strWord"));

        wvTiMain =  findViewById(R.id.wvTiMain);

        String url = intent.getStringExtra("strUrl");

        // JavaScript is turned on before loadUrl, so scripts run on the first load of the page.
        wvTiMain.getSettings().setJavaScriptEnabled(true);
        wvTiMain.loadUrl(url);

    }
}
