/*
 * Vertical block showing a title above a wrapping row of keyword tags. The four-argument
 * constructor stores the title, tag list and home flag. afterViews runs once tvTitle and
 * recylcerview1 are bound, builds a flexbox RecyclerView with a TagAdapter and fills it. Outside
 * the home screen, taps on a tag's text reach the OnItemSelectLister if one is set.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.TagAdapter;
import ralbezo.newpiki.module.model.KeyParent;

public class KeyListItemViewGroup extends LinearLayout {

    public TextView tvTitle;

    public RecyclerView recylcerview1;

    public TagAdapter adapter;

    /**
     * Read by afterViews, so they must be set before the views are bound; data must be non-null by
     * then.
     */
    public String title;
    public List<KeyParent.KeywordListBean> data;
    public boolean isFromHome;

    public void afterViews() {
        recylcerview1.setNestedScrollingEnabled(false);
        adapter = new TagAdapter(Collections.<KeyParent.KeywordListBean>emptyList());
        tvTitle.setText(title);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // Tags flow left to right, wrap onto new rows and pack toward the start.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recylcerview1.setLayoutManager(flexboxLayoutManager);
        recylcerview1.setAdapter(adapter);
        adapter.setFromHome(isFromHome);
        // Each bean is marked type 1 before display; this changes the caller's objects in place.
        for (KeyParent.KeywordListBean bean : data) {
            bean.type = 1;
        }
        adapter.setNewData(data);
        // On the home screen no child-click handler is attached, so tags there do nothing in this
        // view.
        if (!isFromHome) {
            adapter.setOnItemChildClickListener(this::onChildClick);
        }
    }

    /**
     * Only clicks on the tv_tag child count; position indexes the adapter's current data.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_tag) {
            KeyParent.KeywordListBean bean = (KeyParent.KeywordListBean) adapter.getData().get(position);
            if (onItemSelectLister != null) {
                onItemSelectLister.onClick(bean);
            }
        }
    }

    public OnItemSelectLister onItemSelectLister;

    public void setOnItemSelectLister(OnItemSelectLister onItemSelectLister) {
        this.onItemSelectLister = onItemSelectLister;
    }

    public interface OnItemSelectLister {
        void onClick(KeyParent.KeywordListBean bean);
    }

    public KeyListItemViewGroup(Context context) {
        super(context);
    }

    /**
     * The other constructors leave title and data null, so only this one supplies what afterViews
     * reads.
     */
    public KeyListItemViewGroup(Context context, String title, boolean isFromHome, List<KeyParent.KeywordListBean> data) {
        this(context);
        this.title = title;
        this.data = data;
        this.isFromHome = isFromHome;
    }

    public KeyListItemViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyListItemViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyListItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
