/*
 * Feeds a RecyclerView with an optional headline view, then an optional toolbar view, then one row
 * per Contents item, shifting positions by however many of the two extra views are set. Content
 * rows are PikitoonListViewHolder instances whose nested list may use a
 * PikitoonListContentsAdapter. Attaching such a row resumes that nested adapter and records it in
 * logHash by layout position, while detaching the row, or calling onPause, removes and pauses it.
 * The setters change fields only, so the owner must trigger a notify call, such as onResume,
 * before the RecyclerView shows the change.
 */
package ralbezo.newpiki.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.viewholder.ContentsViewHolder;
import ralbezo.newpiki.viewholder.PikitoonListViewHolder;
import ralbezo.newpiki.viewholder.SimplePikitoonViewHolder;

@Deprecated
public class PikitoonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Never null after construction, since setContentsList copies the given items into a new list
     * rather than keeping the caller's.
     */
    private List<Contents> mContentsList;

    private View mToonTypeView;
    private View mHeadlineView;

    private WeakReference<Activity> activityWeakReference;

    public class VIEW_TYPES {
        public static final int PIKITOON_HEADLINE = 0;
        public static final int PIKITOON_TOOLBAR = 1;
        public static final int PIKITOON_CONTENTS = 2;
    }

    private Context context;
    private RecyclerView mRecyclerView;

    private int screenWidth;
    /**
     * Nested adapters of currently attached rows, keyed by the outer row's layout position; a
     * second attach at the same position replaces the earlier entry.
     */
    HashMap<Integer, PikitoonListContentsAdapter> logHash = new HashMap<Integer, PikitoonListContentsAdapter>();

    public PikitoonListAdapter(Activity act, RecyclerView rv) {
        activityWeakReference = new WeakReference<Activity>(act);
        mRecyclerView = rv;
        mContentsList = new ArrayList<Contents>();
    }

    public void onResume() {
        notifyDataSetChanged();
    }

    public void onPause() {
        if (logHash != null && logHash.size() > 0) {
            // Keys are copied to an array first so entries can be removed while looping without
            // changing the key set being iterated.
            Integer[] keys = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);

            for (int key : keys) {
                PikitoonListContentsAdapter logModel = logHash.remove(key);
                logModel.onPause();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only rows whose nested list uses a PikitoonListContentsAdapter are tracked; every holder
        // still reaches super.
        if (holder instanceof PikitoonListViewHolder) {
            PikitoonListViewHolder pikitoonListViewHolder = (PikitoonListViewHolder)holder;
            RecyclerView.Adapter adapter = pikitoonListViewHolder.listView.getAdapter();
            if (adapter instanceof PikitoonListContentsAdapter) {
                ((PikitoonListContentsAdapter) adapter).onResume();
                logHash.put(holder.getLayoutPosition(), (PikitoonListContentsAdapter)adapter);
            }
        }

        super.onViewAttachedToWindow(holder);
    }



    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPES.PIKITOON_CONTENTS;
        // With no headline and a toolbar set, position 0 is the toolbar and position 1 the first
        // content; with both set, positions 0 and 1 are headline and toolbar and content starts at
        // 2.
        if (position == 0 && mHeadlineView != null) {
            viewType = VIEW_TYPES.PIKITOON_HEADLINE;
        } else if ((position == 0 && mToonTypeView != null && mHeadlineView == null) ||
                (position == 1 && mToonTypeView != null && mHeadlineView != null)) {
            viewType = VIEW_TYPES.PIKITOON_TOOLBAR;
        } else {
            viewType = VIEW_TYPES.PIKITOON_CONTENTS;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The stored header views are wrapped directly, not inflated, so each header type maps to
        // one View instance.
        if (viewType == VIEW_TYPES.PIKITOON_HEADLINE && mHeadlineView != null) {
            holder = new SimplePikitoonViewHolder(activityWeakReference.get(), mHeadlineView);
        } else if (viewType == VIEW_TYPES.PIKITOON_TOOLBAR && mToonTypeView != null) {
            holder = new SimplePikitoonViewHolder(activityWeakReference.get(), mToonTypeView);
        } else if (viewType == VIEW_TYPES.PIKITOON_CONTENTS) {
            View v = View.inflate(parent.getContext(), R.layout.pikitoon_list_item, null);
            holder = new PikitoonListViewHolder(v, activityWeakReference.get());
        } else {
            // Reached when a header type is requested after its view was cleared, for example by
            // removeHeadLineView; an empty View still gives the RecyclerView a holder.
            holder = new SimplePikitoonViewHolder(activityWeakReference.get(), new View(activityWeakReference.get()));
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Count is the contents plus one per header view present; e.g. 5 items with both headers
        // gives 7.
        int itemCount = 0;
        itemCount = mContentsList.size();

        if (mHeadlineView != null) {
            itemCount++;
        }

        if (mToonTypeView != null) {
            itemCount++;
        }

        return itemCount;
    }

    /**
     * The position must be a content position, and viewType is not used. The index drops by one
     * per header present, so with both headers position 2 maps to item 0.
     */
    public Contents getContentByType(int viewType, int position) {
        int index = position;
        if (mHeadlineView != null) {
            index--;
        }

        if (mToonTypeView != null) {
            index--;
        }
        return mContentsList.get(index);
    }

    public void setContentsList(List<Contents> contentsList) {
        mContentsList = new ArrayList<>();
        if (contentsList != null) {
            mContentsList.addAll(contentsList);
        }
    }

    /**
     * Appends after the existing items; a null list is ignored.
     */
    public void addContentsList(List<Contents> contentsList) {
        if (mContentsList == null) {
            mContentsList = new ArrayList<>();
        }

        if (contentsList != null) {
            mContentsList.addAll(contentsList);
        }
    }

    public int getContentsCount() {
        return mContentsList.size();
    }

    /**
     * Replaces any earlier toolbar view; passing null removes the toolbar slot.
     */
    public void addToolBarView(View tooBarView) {
        mToonTypeView = tooBarView;
    }

    /**
     * Only the first headline view is kept until removeHeadLineView clears it; it is given full
     * width and a height from Utils.getCalculatePx720(368).
     */
    public void addHeadLineView(View headlineView) {
        if (mHeadlineView == null) {
            mHeadlineView = headlineView;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    Utils.getCalculatePx720(368));
            mHeadlineView.setLayoutParams(layoutParams);
        }
    }

    public void removeHeadLineView() {
        mHeadlineView = null;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Looked up by the same layout position used on attach; rows never tracked return null and
        // are skipped.
        PikitoonListContentsAdapter contentsAdapter = logHash.remove(holder.getLayoutPosition());
        if (contentsAdapter != null) {
            contentsAdapter.onPause();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // Only content rows are bound; header views keep whatever their owner put in them.
        switch (viewType) {
            case VIEW_TYPES.PIKITOON_CONTENTS:
                ContentsViewHolder contentsHolder = (ContentsViewHolder) holder;
                Contents contents  = getContentByType(viewType, position);
                contentsHolder.setData(contents, position);
                break;
            case VIEW_TYPES.PIKITOON_HEADLINE:
                break;
            case VIEW_TYPES.PIKITOON_TOOLBAR:
                break;
            default:
                break;
        }
    }
}
