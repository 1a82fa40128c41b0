/*
 * Shows the deals of one ShoppingBox as a three-column grid whose cells are built in code, each a
 * square image over a name of at most two lines. mShoppingBox must be set and mGridView bound
 * before initializeView() builds the layout manager, spacing and adapter. A tap on a cell goes
 * from the adapter to onItemClick(), which logs the click with the box and the deal. It then hands
 * the deal to openLink() to start a viewer for its URL.
 */
package ralbezo.newpiki.module.component.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.module.component.home.coocha.ShoppingBox;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxLog;
import ralbezo.newpiki.module.component.home.coocha.ShoppingItem;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.NetworkUtil;

/**
 * One page of the shopping box pager: the deals of one box in a three-column grid. A tap sends the
 * click log for that deal and opens its link.
 */
public class ShoppingBoxFragment extends RxFragment {
    public static final String TAG = ShoppingBoxFragment.class.getSimpleName();

    /**
     * Used by both the layout manager and the spacing decoration so the gaps line up with the
     * columns.
     */
    private static final int SPAN_COUNT = 3;

    public ShoppingBox mShoppingBox;

    public RecyclerView mGridView;

    /**
     * mGridView must be bound first. A box without items shows an empty grid.
     */
    public void initializeView() {
        mGridView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        // The 8 dp gap is converted to pixels for the screen density before it reaches the
        // decoration.
        mGridView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DisplayUtil.dpToPxInt(getContext(), 8), true, false));
        // The adapter keeps this list itself, not a copy; a null box or null item list gives a
        // fresh empty list so getItemCount() never reads null.
        mGridView.setAdapter(new ShoppingItemAdapter(mShoppingBox != null && mShoppingBox.getItems() != null ? mShoppingBox.getItems() : new ArrayList<>()));
    }

    /**
     * Sends the click log of the deal (as the pager sends its exposure logs) and opens its link.
     */
    private void onItemClick(ShoppingItem item) {
        // The log goes out before the link opens, so a deal with no usable link or no app to open
        // it is still logged.
        ShoppingBoxPagerFragment.sendLog(new ShoppingBoxLog.Builder(getContext()).setByShoppingBox(mShoppingBox)
                .setByShoppingItem(item).setIpV4(NetworkUtil.lastIpV4).build(), true);
        openLink(item);
    }

    /**
     * A web link opens linkUrl. An app link opens andLinkUrl, or linkUrl when it has none.
     */
    private void openLink(ShoppingItem item) {
        // For example, an app link with andLinkUrl set opens andLinkUrl; the same link with an
        // empty andLinkUrl, or any web link, opens linkUrl.
        String url = item.isWebLink() || TextUtils.isEmpty(item.getAndLinkUrl()) ? item.getLinkUrl() : item.getAndLinkUrl();
        // Stops when neither URL is set or the fragment is detached, since startActivity() needs
        // an attached fragment.
        if (TextUtils.isEmpty(url) || getActivity() == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public class ShoppingItemAdapter extends RecyclerView.Adapter<ShoppingItemAdapter.ItemHolder> {
        private final List<ShoppingItem> items;

        public ShoppingItemAdapter(List<ShoppingItem> items) {
            this.items = items;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
            // Aspect ratio 1 makes the image as tall as the column is wide.
            image.setAspectRatio(1f);
            layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView name = new TextView(parent.getContext());
            name.setMaxLines(2);
            name.setGravity(Gravity.START);
            layout.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemHolder(layout, image, name);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            final ShoppingItem item = items.get(position);
            if (!TextUtils.isEmpty(item.getDealImg())) {
                holder.image.setImageURI(Uri.parse(item.getDealImg()));
            } else {
                // A recycled holder may still show the previous deal's image, so an empty URL
                // clears it.
                holder.image.setImageURI((Uri) null);
            }
            holder.name.setText(item.getDealName());
            // The listener is set on every bind so a recycled cell opens the deal now at its
            // position.
            holder.itemView.setOnClickListener(v -> onItemClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            public final SimpleDraweeView image;
            public final TextView name;

            public ItemHolder(View itemView, SimpleDraweeView image, TextView name) {
                super(itemView);
                this.image = image;
                this.name = name;
            }
        }
    }
}
