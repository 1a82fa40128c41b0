/*
 * Lets the user pick one category for a RichContents object and hands it back to the caller. Once
 * the views are bound, afterViews sets up the toolbar, the done button and an empty list, then
 * asks the server for categories. The server reply fills the list and ticks the entry whose id
 * matches contents. Tapping a row copies that category's id and title into contents and re-ticks
 * the list. The navigation icon, the done button and the back key all end in onBackPressed, which
 * returns contents as the result under "rich_contents".
 */
package ralbezo.newpiki.module.component.rich;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Category;
import ralbezo.newpiki.model.ExtraCategories;
import ralbezo.newpiki.module.component.rich.adapter.CategoryAdapter;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class OptionCategoryActivity extends BaseRxAppCompatActivity {

    /**
     * Filled from the launching intent before afterViews runs; it is changed here on each row tap
     * and sent back on exit.
     */
    public RichContents contents;

    public Toolbar toolbar;

    public RecyclerView recyclerView;

    public AppCompatButton btnDone;

    private CategoryAdapter categoryAdapter;

    /**
     * Stays null until the first non-empty reply arrives; the adapter is given this same list
     * instance.
     */
    private List<Category> categoryList;

    /**
     * Order matters: initViews creates the adapter that onCategoriesLoaded and refreshData later
     * write to.
     */
    public void afterViews() {
        initToolbar();
        initViews();
        loadingData();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void onDoneClicked(Void v) {
        onBackPressed();
    }

    /**
     * position indexes categoryList, which is the list the adapter shows, so a row and its entry
     * line up.
     */
    private void onCategoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        contents.setCategoryId(categoryList.get(position).getCategoryId());
        contents.setCategoryName(categoryList.get(position).getCategoryTitle());
        refreshData();
    }

    private void onCategoriesLoaded(ExtraCategories items) {
        // A null or empty reply leaves the empty list on screen and categoryList unset.
        if (items == null || Utils.isEmpty(items.getCategories())) {
            return;
        }

        categoryList = items.getCategories();
        for (Category category : categoryList) {
            // This loop only ticks matching entries and never unticks any.
            if (contents.getCategoryId() != null && contents.getCategoryId().equals(category.getCategoryId())) {
                category.setChecked(true);
            }
        }

        categoryAdapter.setNewData(categoryList);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("rich_contents", contents);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void initViews() {
        // throttleFirst keeps the first tap and drops any others in the next second, so a quick
        // double tap finishes only once.
        RxView.clicks(btnDone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onDoneClicked, Throwable::printStackTrace);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(Collections.emptyList());
        categoryAdapter.setOnItemClickListener(this::onCategoryItemClick);
        recyclerView.setAdapter(categoryAdapter);
    }

    private void onLoadError(Throwable throwable) {
        logger.d(throwable);
    }

    private void loadingData() {
        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // retry(2) resubscribes on error up to twice, for three attempts in all. The subscription
        // ends at the next pause, so a late reply is dropped. Results are handled on the main
        // thread because they touch the adapter.
        pikiServerApi.getCategoryList()
                .retry(2)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCategoriesLoaded, this::onLoadError);
    }

    private void refreshData() {
        for (Category category : categoryList) {
            // Clearing each entry first leaves ticked only the entries matching the new id, e.g.
            // picking id 5 after id 3 unticks 3.
            category.setChecked(false);
            if (contents.getCategoryId() != null && contents.getCategoryId().equals(category.getCategoryId())) {
                category.setChecked(true);
            }
        }
        categoryAdapter.setNewData(categoryList);
    }
}
