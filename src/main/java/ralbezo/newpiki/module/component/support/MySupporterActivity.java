/*
 * Shows an editor's supporters as a paged list, with consecutive rows that share a short time
 * grouped under one sticky header. afterViews runs after MySupporterActivity_ has bound the views
 * and set editorUid. It pads the toolbar, builds the decoration and adapter, shows progress and
 * requests the first batch. Each server response goes through onSupportListLoaded, which replaces
 * or appends rows and decides whether load-more stays on. The adapter's load-more callback asks
 * for the next batch, passing the number of rows already held as the page value.
 */
package ralbezo.newpiki.module.component.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Support;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.stickydecoration.PowerfulStickyDecoration;
import ralbezo.newpiki.view.stickydecoration.listener.PowerGroupListener;

public class MySupporterActivity extends BaseRxAppCompatActivity {

  /**
   * Filled by MySupporterActivity_ from the "editorUid" extra; it is sent as-is in every list
   * request.
   */
  public Integer editorUid;

  /**
   * Both views are assigned in MySupporterActivity_.onViewChanged before afterViews runs.
   */
  public RelativeLayout toolbar;
  public RecyclerView rvContentsList;

  private MySupporterAdapter mySupporterAdapter;
  public PowerfulStickyDecoration decoration;

  /**
   * initViews must run before the first load, because onSupportListLoaded drops the response while
   * the adapter is still null.
   */
  public void afterViews() {

    initToolbar();
    setNavigationBarPadding(rvContentsList);

    initViews();

    showProgressDialog();
    loadingMySupporterList(0);
  }



  public void btnClose() {
    onBackPressed();
  }

  /**
   * The batch size is 20, so a short batch marks the end: 7 rows end and disable load-more, while
   * 20 rows only complete this load. page 0 means the first load, which replaces the data; any
   * other value appends.
   */
  private void onSupportListLoaded(int page, List<Support> supportList) {
    // Returns before touching any view when isAvailable reports false.
    if (!isAvailable())
      return;

    hideProgressDialog();

    if (mySupporterAdapter == null) return;

    List<Support> newList;
    if (!Utils.isEmpty(supportList)) {

      if (supportList.size() < 20) {
        mySupporterAdapter.loadMoreEnd(true);
        mySupporterAdapter.setEnableLoadMore(false);
      } else {
        mySupporterAdapter.loadMoreComplete();
      }

      newList = supportList;

      if (page == 0) {
        mySupporterAdapter.setNewData(newList);
      } else {
        mySupporterAdapter.addData(newList);
      }
    } else {
      // An empty first batch removes the sticky decoration and shows the empty view. An empty
      // later batch only ends load-more.
      if (page == 0) {
        if (decoration != null)
          rvContentsList.removeItemDecoration(decoration);
        mySupporterAdapter.setEmptyView(getEmptyView());
      }
      mySupporterAdapter.loadMoreEnd(true);
      mySupporterAdapter.setEnableLoadMore(false);
    }
  }



  /**
   * Clears the progress dialog and puts the adapter's load-more into its failed state.
   */
  private void onSupportListFailed(Throwable e) {
    hideProgressDialog();

    mySupporterAdapter.loadMoreFail();

    e.printStackTrace();
  }

  /**
   * Also turns the list background grey. The empty view is as wide as the list, and its height is
   * the screen height minus the pixel value Utils.convertDIP2PX returns for 200.
   */
  private View getEmptyView() {
    rvContentsList.setBackgroundResource(R.color.color_f5f5f5);
    View emptyView = LayoutInflater.from(this).inflate(R.layout.item_common_empty_view, rvContentsList, false);
    AppCompatTextView tv_message = emptyView.findViewById(R.id.tv_message);
    tv_message.setText(R.string.empty_supporter_msg);
    ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainApplication.screenHeight - Utils.convertDIP2PX(this, 200));
    emptyView.setLayoutParams(layoutParam);

    return emptyView;
  }

  private void initViews() {
    // Rows are grouped by getShortTime(). A new header starts wherever that value changes from one
    // row to the next. Both callbacks return null when the adapter is missing or the position is
    // past the loaded data.
    decoration = PowerfulStickyDecoration.Builder
      .init(new PowerGroupListener() {
        @Override
        public String getGroupName(int position) {
          if (mySupporterAdapter == null) return null;
          //获取组名，用于判断是否是同一组
          if (mySupporterAdapter.getData().size() > position) {
            return mySupporterAdapter.getData().get(position).getShortTime();
          }
          return null;
        }

        @Override
        public View getGroupView(int position) {
          if (mySupporterAdapter == null) return null;
          //获取自定定义的组View
          if (mySupporterAdapter.getData().size() > position) {
            // Each header view is inflated fresh and shows the same short-time text that
            // getGroupName uses for grouping.
            View view = getLayoutInflater().inflate(R.layout.item_pik_group_view, null, false);
            AppCompatTextView tvPikGroup = view.findViewById(R.id.tv_pik_group);
            tvPikGroup.setText(mySupporterAdapter.getData().get(position).getShortTime());
            return view;
          }
          return null;
        }
      })
      .setGroupHeight(Utils.convertDIP2PX(this, 32))
      .setGroupBackground(ContextCompat.getColor(this, R.color._FAFAFA))
      .setCacheEnable(true)
      .setHeaderCount(0)
      .setOnClickListener((position, id) -> {

      })
      .build();

    //设置adapter
    mySupporterAdapter = new MySupporterAdapter();
    // The decoration is attached before the adapter. Passing rvContentsList to
    // setOnLoadMoreListener ties load-more to scrolling this list.
    final LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    rvContentsList.setLayoutManager(manager);
    rvContentsList.addItemDecoration(decoration);
    rvContentsList.setAdapter(mySupporterAdapter);

    mySupporterAdapter.setOnLoadMoreListener(this::loadNextPage, rvContentsList);
  }
  /**
   * The page value is an offset rather than a page index: with 40 rows loaded the next request
   * sends 40, then 60 if a full batch of 20 arrives.
   */
  private void loadNextPage() {
    int nextPage = mySupporterAdapter.getData().size();
    loadingMySupporterList(nextPage);
  }

  /**
   * The network call runs on the io scheduler and its callbacks run on the main thread. The size
   * of 20 must match the threshold checked in onSupportListLoaded.
   */
  private void loadingMySupporterList(int page) {
    RetrofitManager.getRestAdapter().create(PikiServerApi.class).getMySupportList(editorUid, page, 20)
      .subscribeOn(rx.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe( supportList -> onSupportListLoaded(page, supportList), e -> onSupportListFailed(e) );
  }
  /**
   * Binds each Support to item_my_supporter_view. A null name or description becomes an empty
   * string. The time is shown via DateUtils.utc2LocalHHMM, and the total line stays empty when
   * getLevelSupportPik() is null.
   */
  public class MySupporterAdapter extends BaseQuickAdapter<Support, BaseViewHolder> {

    public MySupporterAdapter() {
      super(R.layout.item_my_supporter_view);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Support support) {

      holder.setText(R.id.tv_pik_amount, String.format("%s 핔", Utils.formatIntNumberSimple(support.getPik(), holder.itemView.getContext())));
      holder.setText(R.id.tv_pik_title, support.getName() != null ? support.getName() : "");
      holder.setText(R.id.tv_pik_desc, support.getDescription() != null ? support.getDescription() : "");
      holder.setText(R.id.tv_pik_date, DateUtils.utc2LocalHHMM(support.getCdate()));
      holder.setText(R.id.tv_point_balance, support.getLevelSupportPik() != null ? String.format("합계 %s 핔", Utils.formatIntNumberSimple(support.getLevelSupportPik(), holder.itemView.getContext())) : "");
    }

  }

  /**
   * On API 21 and above, the toolbar takes the height that includes the status bar and a top
   * padding equal to the status bar height, so its content sits below the status bar. Older
   * versions keep the layout values.
   */
  private void initToolbar() {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
      int sbHeight = (int) DisplayUtil.getStatusBarHeight(this);
      toolbar.setPadding(0, sbHeight, 0, 0);
    }
  }

}
