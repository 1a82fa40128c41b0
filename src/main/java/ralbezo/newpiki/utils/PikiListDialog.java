/*
 * Bottom-anchored dialog that lists PikiListDialogItem entries and reports taps to a listener. The
 * caller builds it with the items, registers a listener through onOnSetItemClickListener, then
 * calls show. show positions the window above the navigation bar, shows it, and only then inflates
 * the list layout and installs it as the window content.
 */
package ralbezo.newpiki.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.PikiListDialogAdapter;
import ralbezo.newpiki.model.PikiListDialogItem;

/**
 * 하단 노출 다이얼로그
 */

public class PikiListDialog  extends AlertDialog {

    private Context mContext;
    private PikiListDialogItemClickListener mListener;
    private ArrayList<PikiListDialogItem> mStrListItem;
    private ListView mListView;

    public PikiListDialog(Context context, ArrayList<PikiListDialogItem> strListItem) {
        super(context, R.style.Theme_AppCompat_DialogWhenLarge);
        mContext = context;
        mStrListItem = strListItem;
    }

    /**
     * Needs mListView to be set by show first. Each tap passes the row position and the row view's
     * tag, and the adapter must set that tag to an Integer because it is unboxed to int.
     */
    private void createListViewDialog(){
        PikiListDialogAdapter adapter = new PikiListDialogAdapter(mContext, R.layout.piki_list_dialog_item, mStrListItem);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.setOnItemClickListener(position, (int) view.getTag());
            }
        });
    }

    public void onOnSetItemClickListener(PikiListDialogItemClickListener listener){
        mListener = listener;
    }

    public interface PikiListDialogItemClickListener {
        void setOnItemClickListener(int pos, int id);
    }

    @Override
    public void show(){
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Lifts the window from the bottom edge by the navigation bar height, so the list is not
        // drawn under that bar.
        wlp.y = (int) DisplayUtil.getNavigationBarHeight(mContext, Build.VERSION_CODES.LOLLIPOP);
        getWindow().setAttributes(wlp);
        super.show();
        // The content is inflated and set after super.show, so the list view exists only once the
        // dialog has been shown.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.piki_list_dialog,null);
        mListView = (ListView)layout.findViewById(R.id.listview);
        createListViewDialog();
        window.setContentView(layout);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.MyBottomDialogStyle);
    }
}
