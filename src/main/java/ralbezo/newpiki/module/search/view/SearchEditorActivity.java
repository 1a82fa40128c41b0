/*
 * Shows the full list of editors matched by a search keyword. The keyword and a serialized user
 * list arrive in the starting intent. init sets up the toolbar, puts the keyword in the subtitle
 * and fills a vertical list through the inner adapter. Each row shows the editor's name, photo and
 * optional badge. A tap opens that user's profile when the network is available and otherwise
 * shows a no-connection toast.
 */
package ralbezo.newpiki.module.search.view;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;

public class SearchEditorActivity extends RxAppCompatActivity {

    private static final String TAG = SearchEditorActivity.class.getSimpleName();

    @BindView(R.id.searchEditorToolbar)
    Toolbar searchEditorToolbar;
    @BindView(R.id.searchEditorSubtitle)
    TextView searchEditorSubtitle;
    @BindView(R.id.searchRecyclerView)
    RecyclerView searchRecyclerView;

    SearchEditorAdapter searchAdapter;
    /**
     * Filled from the editor row height dimension and used as the left margin of the list
     * dividers.
     */
    @BindDimen(R.dimen.search_result_editor_height)
    float dividerLeftPadding;

    /**
     * Callers starting this screen put the keyword string and a Serializable List of User under
     * these keys.
     */
    public static final String KEY_SEARCH_KEYWORD = "key_search_keyword";
    public static final String KEY_EDITOR_LIST = "key_editor_list";

    // data
    List<User> userList;
    String searchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_editor);

        // Binding must come before init, which reads the bound views and dividerLeftPadding.
        ButterKnife.bind(this);

        init();
    }

    private void init() {

        searchEditorToolbar.setContentInsetsAbsolute(0, 0);
        searchEditorToolbar.setNavigationIcon(R.drawable.ic_back_b_24_normal);
        searchEditorToolbar.setNavigationOnClickListener(view -> finish());

        // 값 가져와서 init
        searchKeyword = getIntent().getStringExtra(KEY_SEARCH_KEYWORD);
        // This is an unchecked cast, and a missing extra leaves userList null.
        userList = (List<User>) getIntent().getSerializableExtra(KEY_EDITOR_LIST);

        // setting subtitle
        searchEditorSubtitle.setText(searchKeyword);

        // setting recyclerview
        searchRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // margin((int) dividerLeftPadding, 0) drops the fraction, so 72.5 px becomes a 72 px left
        // inset with no right inset.
        searchRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.search_divider_color).sizeResId(R.dimen.search_divider_1px)
                .margin((int) dividerLeftPadding, 0).build());

        searchAdapter = new SearchEditorAdapter();
        searchRecyclerView.setAdapter(searchAdapter);
        // The listener receives the adapter position as i and uses it to pick the user from the
        // same list the adapter displays.
        searchAdapter.setOnItemClickListener((adapterView, view, i, l) -> {

            if (NetworkUtil.isNetworkAvailable(SearchEditorActivity.this)) {
                UserProfileActivity_.intent(SearchEditorActivity.this).user(userList.get(i)).start();
            } else {
                PikiToast.show(R.string.NETWORK_NO_CONNECTION);
            }
        });

    }

    /**
     * adapter
     * */
    class SearchEditorAdapter extends RecyclerView.Adapter<SearchEditorAdapter.SearchEditorHolder> {

        AdapterView.OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {

            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Bridges the holder's click to the AdapterView-style listener; the AdapterView argument
         * is null, so listeners must not use it.
         */
        public void onItemHolderClick(RecyclerView.ViewHolder holder) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
            }
        }

        @Override
        public SearchEditorHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View editorItemView = LayoutInflater.from(SearchEditorActivity.this).inflate(R.layout.item_search_result_editor, parent, false);

            return new SearchEditorHolder(editorItemView);
        }

        @Override
        public void onBindViewHolder(SearchEditorHolder holder, int position) {

            User editor = userList.get(position);

            // 편집장 이름 셋팅
            holder.editorName.setText(editor.getName());
            // 편집장 이미지 셋팅
            holder.editorImg.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(editor.getPhoto())));
            // 편집장 뱃지 셋팅
            if (!TextUtils.isEmpty(editor.getBadgeUrl())) {
                holder.editorBadge.setVisibility(View.VISIBLE);
                // The badge URL goes through the same full-photo-URL helper as the profile image
                // and is loaded with Glide, while the photo uses the SimpleDraweeView's own URI
                // loading.
                Glide.with(SearchEditorActivity.this)
                        .load(ImageBaseService.getInstance().getFullUserPhotoUrl(editor.getBadgeUrl()))
                        .into(holder.editorBadge);
            } else {
                // Holders are recycled, so the badge must be hidden explicitly here; otherwise a
                // row without a badge would keep the previous row's badge.
                holder.editorBadge.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The count is null-safe, so the list renders empty when no editor list was passed.
            return userList == null ? 0 : userList.size();
        }

        class SearchEditorHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.editorImage)
            SimpleDraweeView editorImg;
            @BindView(R.id.editorName)
            TextView editorName;
            @BindView(R.id.editorBadge)
            ImageView editorBadge;

            /**
             * Row views are bound and the click listener is attached once per holder, so recycled
             * holders keep both; each click reports the holder's current adapter position.
             */
            public SearchEditorHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener((View v)-> {
                    onItemHolderClick(this);
                });

            }
        }

    }
}
