/*
 * Fills a grid with fixed-size text cells of search keywords, sized in proportion to the screen
 * width passed in. At construction it shuffles positions 0 to 5 and keeps the first two, and
 * getView draws those two positions with dark backgrounds and white text and all others with light
 * backgrounds and black text.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.model.SearchKeyword;

public class SearchKeywordAdapter extends BaseAdapter {
    private Context context;
    private List<SearchKeyword> searchWords;
    /**
     * Cell size and font are set once in the constructor from a 720-pixel reference width.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int fontSize = 0;
    private int screenWidth = 0;
    /**
     * Holds positions 0 to 5 in shuffled order; selectedKey is a view over its first two entries.
     */
    private List<Integer> key = new ArrayList<>();
    private List<Integer> selectedKey;

    public SearchKeywordAdapter(Context context, List<SearchKeyword> searchWords, int sw) {
        this.context = context;
        this.searchWords = searchWords;
        this.screenWidth = sw;
        // At a screen width of 1080 the cell is 318 by 255 pixels with a 39-pixel font, and at 720
        // it is 212 by 170 with 26.
        this.itemWidth = (int)(screenWidth*212/720.0F);
        this.itemHeight = (int)(screenWidth*170/720.0F);
        this.fontSize = (int)(screenWidth*26/720.0F);
        for(int i = 0; i < 6; i++){
            key.add(i);
        }
        Collections.shuffle(key);
        // Two distinct positions from 0 to 5 get highlighted, so a list shorter than six may show
        // fewer than two and positions from 6 on are never highlighted.
        selectedKey = key.subList(0, 2);
    }

    @Override
    public int getCount() {
        return searchWords.size();
    }

    @Override
    public Object getItem(int position) {
        return searchWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        TextView grid;

        SearchKeyword searchKeyword = searchWords.get(position);

        // A new TextView is built on every call, and the recycled view passed in is not reused.
        grid = new TextView(context);

        grid.setGravity(Gravity.CENTER);
        if (selectedKey.contains(position)) {
            grid.setBackgroundColor(Color.parseColor("#464646"));
            grid.setTextColor(0xFFFFFFFF);
        } else {
            grid.setBackgroundColor(Color.parseColor("#dedede"));
            grid.setTextColor(0xFF000000);
        }
        grid.setText(searchKeyword.getKeyword());
        // The size is given in raw pixels, so fontSize applies as computed, without sp scaling.
        grid.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        grid.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemHeight));
        return grid;
    }
}
