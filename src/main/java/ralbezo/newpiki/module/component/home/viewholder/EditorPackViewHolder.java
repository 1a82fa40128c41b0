/*
 * Shows an editor pack as a title over a horizontal list of cards. The constructor sets up the
 * inner RecyclerView once: horizontal wrap-content layout, nested scrolling off, a gap decoration
 * and one adapter. Each bindData sets the title, hands the whole pack to that adapter and
 * refreshes it in full. Every card holder gets the same pack plus its position and picks its
 * editor from it, and the card count is the size of the pack's editor list.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.home.view.PackEditorView_;
import ralbezo.newpiki.utils.Utils;

/**
 * Horizontal strip of an editor pack inside the home list: one PackEditorView card per editor of
 * the pack.
 */
public class EditorPackViewHolder extends ContentsViewHolder<Pack> {

    private TextView titleText;
    private RecyclerView recyclerView;
    private String categoryId;
    /**
     * Created once per holder; later binds only swap the pack it reads.
     */
    public RecyclerAdapter adapter;

    public class RecyclerAdapter extends RecyclerView.Adapter<PackEditorViewHolder> {
        /**
         * Null until the first bind, which makes getItemCount return 0.
         */
        private Pack pack = null;

        public void setPackModel(Pack packModel) {
            this.pack = packModel;
        }

        @Override
        public PackEditorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every card holder gets the same categoryId as this strip.
            return new PackEditorViewHolder(activityWeakReference.get(), PackEditorView_.build((Context) activityWeakReference.get()), categoryId);
        }

        @Override
        public void onBindViewHolder(PackEditorViewHolder holder, int position) {
            // The holder picks the editor at this position out of the pack.
            holder.bindData(pack, position);
        }

        @Override
        public int getItemCount() {
            // A null pack or a null editor list both give zero cards, so the strip shows empty
            // rather than failing.
            if (pack == null || pack.getEditorItems() == null) {
                return 0;
            }
            return pack.getEditorItems().size();
        }
    }

    public EditorPackViewHolder(View view, Activity activity, String categoryId) {
        super(activity, view);
        this.categoryId = categoryId;

        titleText = (TextView) view.findViewById(R.id.titleText);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // As in the other pack strips, the inner list does not take part in the feed's nested
        // scrolling.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // 8dp gap after every card but the last.
                if (itemPosition != parent.getAdapter().getItemCount() - 1) {
                    // Example: with three cards, positions 0 and 1 get a right offset of 8dp
                    // converted to px, and position 2 gets none.
                    outRect.set(0, 0, Utils.convertDIP2PX(activity, 8.0F), 0);
                }
            }
        });
        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(Pack pack, int position) {
        // A null pack leaves the previous title and cards on screen.
        if (pack == null) {
            return;
        }
        titleText.setText(pack.getTitle());
        adapter.setPackModel(pack);
        // Full refresh, since the new pack may differ from the old in both size and content.
        adapter.notifyDataSetChanged();
    }
}
