/*
 * Fills the end-of-level list with one row per word. Each row shows the word's text and three
 * buttons. A button opens WcwWordInfo with the word as its title and a URL built from one of three
 * localized templates, with the word URL-encoded into it.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class WcwGameEndAdapter  extends BaseAdapter {
    ArrayList<WcwWord> arrWord = new ArrayList<WcwWord>();
    Context context;

    public WcwGameEndAdapter(Context context, ArrayList<WcwWord> arrWord) {
        this.context = context;
        this.arrWord = arrWord;
    }

    @Override
    public int getCount() {
        return arrWord.size();
    }
    @Override
    public Object getItem(int i) {
        // getView reads arrWord directly, so this adapter never uses getItem or getItemId.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view is ignored; the lint
        // suppression above is for this.
        View rowView = inflater.inflate(R.layout.row_ge_word_info, viewGroup, false);

        final WcwWord word = arrWord.get(i);

        AppCompatTextView tvGeWord = rowView.findViewById(R.id.tvGeWord);
        tvGeWord.setText(word.word);


        Button btnGeWordInfo0 = rowView.findViewById(R.id.btnGeWordInfo0);
        Button btnGeWordInfo1 = rowView.findViewById(R.id.btnGeWordInfo1);
        Button btnGeWordInfo2 = rowView.findViewById(R.id.btnGeWordInfo2);
        // Each listener captures the row's final word, and the index picks one of three URL
        // templates.
        btnGeWordInfo0.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onBtnWordInfoClick(0, word); } });
        btnGeWordInfo1.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onBtnWordInfoClick(1, word); } });
        btnGeWordInfo2.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onBtnWordInfoClick(2, word); } });

        return rowView;
    }


    private void onBtnWordInfoClick(int i, WcwWord word) {
        Intent intent = new Intent(context, WcwWordInfo.class);

        intent.putExtra("strWord", word.word); // FOR TITLE BAR //

        String strURL = "";
        switch (i) {
            case 0:
                strURL = LngMngr.localizatedString(R.string.word_search_url_0);
                break;
            case 1:
                strURL = LngMngr.localizatedString(R.string.word_search_url_1);
                break;
            case 2:
                strURL = LngMngr.localizatedString(R.string.word_search_url_2);
                break;
            // An index outside 0 to 2 opens nothing.
            default:
                return;
        }

        try {
            // The word is encoded as UTF-8. For example, "sarayı" becomes "saray%C4%B1" and a
            // space becomes "+".
            strURL = strURL.replace("#WORD#", URLEncoder.encode(word.word, "utf-8"));
        }
        catch (Exception e) {
            // If encoding fails, no screen is started.
            return;
        }

        intent.putExtra("strUrl", strURL);
        context.startActivity(intent);
    }
}
