/*
 * Shows a searchable, paged list of users from the server and returns the tapped user as the
 * activity result. `init` wires the toolbar, adapter and list, then requests the first page for an
 * empty query. Each text change in `etSearch` restarts at offset 0, and load-more asks for the
 * offset equal to the rows already shown. A reply is applied only if its query still equals the
 * search text, which drops replies to earlier keystrokes. Pages hold up to `DEFAUT_LIMIT` rows,
 * and an empty or short page ends paging.
 */
package ralbezo.newpiki.module.component.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import com.google.android.gms.common.util.CollectionUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PersonActivity extends BaseActivity {
    public PersonAdapter adapter;
    public CommonTitleBar toolbar;
    public AppCompatEditText etSearch;
    public RecyclerView recyclerView;
    /**
     * Page size sent to the server, and also the threshold in `onPageLoaded` for spotting the last
     * page.
     */
    private static final Integer DEFAUT_LIMIT = 10;

    @SuppressLint("CheckResult")
    public void init() {
        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(this, 22);
        layoutParams.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
        toolbar.getLeftImageButton().setOnClickListener(this::onBackClicked);
        adapter = new PersonAdapter(Collections.emptyList());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        requestData(0, "");
        adapter.setOnItemChildClickListener(this::onItemChildClicked);
        // `textChanges` emits the current text as soon as it is subscribed, so the empty query is
        // requested a second time at offset 0.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        RxTextView.textChanges(etSearch)
                .subscribe(this::onSearchChanged);
    }


    void onBackClicked(View view) {
        onBackPressed();
    }


    /**
     * Only taps on `R.id.container` count, and `convert` registers that id for each row. The user
     * is returned under `"user"`, and `onBackPressed` then closes the screen with that result.
     */
    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.container:
                Intent intent = new Intent();
                intent.putExtra("user", (User) adapter.getData().get(position));
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void loadNextPage() {
        // The offset is the number of rows shown: after two full pages there are 20 rows, so the
        // next request uses offset 20.
        requestData(adapter.getData().size(), etSearch.getText().toString());
    }

    private void onSearchChanged(CharSequence keyword) throws Exception {
        requestData(0, keyword.toString());
    }

    /**
     * Offset 0 replaces the list, and a larger offset appends the page to it.
     */
    private void onPageLoaded(int offset, List<User> items) {
        hideProgressDialog();
        // An empty page stops paging; at offset 0 it also clears the current rows.
        if (CollectionUtils.isEmpty(items)) {
            if (offset == 0) {
                adapter.setNewData(new ArrayList<>());
            }
            adapter.loadMoreEnd(true);
            adapter.setEnableLoadMore(false);
            return;
        }

        if (offset == 0) {
            adapter.setNewData(items);
        } else {
            adapter.addData(items);
        }

        adapter.loadMoreComplete();

        int size = items.size();

        // A short page means there is nothing more to load
        if (size < DEFAUT_LIMIT) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }
    }

    /**
     * Errors are not filtered by query, so a failure for an outdated query also marks load-more as
     * failed.
     */
    private void onPageError(Throwable t) {
        hideProgressDialog();
        adapter.loadMoreFail();
    }

    /**
     * `retry(2)` allows up to three attempts. The binding drops the request when the activity
     * pauses, so leaving the screen discards pending pages.
     */
    private void requestData(int offset, String query) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getAtUserList(query, offset, DEFAUT_LIMIT)
                .retry(2)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.PAUSE))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Typing `"a"` and then `"ab"` sends two requests. If the `"a"` reply comes
                    // back second, `"a"` no longer equals `"ab"`, so the reply is ignored.
                    if (query.equals(etSearch.getText().toString())) {
                        onPageLoaded(offset, items);
                    }
                }, this::onPageError);
    }

    public class PersonAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

        public PersonAdapter(@Nullable List<User> data) {
            super(R.layout.adapter_user_profile, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, User item) {
            SimpleDraweeView draweeView = helper.getView(R.id.iv_avatar);
            AppCompatTextView textView = helper.getView(R.id.tv_name);
            draweeView.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(item.getPhoto()));
            textView.setText(item.getName());
            helper.addOnClickListener(R.id.container);
        }
    }

}
