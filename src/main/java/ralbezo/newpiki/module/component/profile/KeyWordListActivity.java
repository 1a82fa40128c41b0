/*
 * Loads keyword groups from the server, draws one selectable row group per keyword group, and lets
 * the user pick at most three keywords before posting their ids and returning the picks as the
 * activity result. `init()` needs `toolbar` and `llContainer` to be set before it runs. It
 * configures the toolbar, then starts the request. `onDataLoaded` fills the shared lists `allData`
 * and `selectData`, and `onKeywordToggled` changes them. Each of those calls `setData`, which
 * rebuilds every row from the same group list.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class KeyWordListActivity extends BaseActivity {
  public CommonTitleBar toolbar;
  public boolean isFromHome;
  public LinearLayout llContainer;

  private StringBuilder sbKeyIdList = new StringBuilder();
  /**
   * Every keyword from every group, flattened. `selectData` holds the very same bean objects, so
   * flipping a bean's `selected` flag is seen through both lists.
   */
  public List<KeyParent.KeywordListBean> allData = new ArrayList<>();
  /**
   * Beans currently chosen, in the order they were chosen. They are posted by `checkKeyWord` and
   * returned under the `"key"` extra.
   */
  public List<KeyParent.KeywordListBean> selectData = new ArrayList<>();

  public void init() {
    initToolbar();
    requestData();
  }

  /**
   * The response item is not read. The result is the local selection, and the cast holds because
   * `selectData` is an `ArrayList`.
   */
  private void finishWithSelection(Success item) {
    Intent intent = new Intent();
    intent.putExtra("key", (Serializable) selectData);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void checkKeyWord() {
    // Start from an empty id list so a repeated submit does not send ids twice
    sbKeyIdList.setLength(0);
    // Every id is followed by a comma, so ids 4 and 9 are sent as `"4,9,"`, and an empty selection
    // sends `""`.
    for (KeyParent.KeywordListBean keywordListBean : selectData) {
      sbKeyIdList.append(keywordListBean.keywordId + ",");
    }

    // The error handler does nothing, so on failure the activity stays open with its selection as
    // it was.
    RetrofitManager.getRestAdapter()
        .create(PikiServerApi.class)
        .postKeyWord(sbKeyIdList.toString(), "")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::finishWithSelection, t -> {});
  }

  void onBackClicked(View view) {
    onBackPressed();
  }

  void onDoneClicked(View view) {
    checkKeyWord();
  }

  /**
   * `isFromHome` picks the left icon and hides Done. Otherwise Done is shown but stays disabled
   * until the first toggle.
   */
  private void initToolbar() {

    toolbar.getLeftImageButton().setOnClickListener(this::onBackClicked);
    toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
    toolbar
        .getLeftImageButton()
        .setImageResource(
            isFromHome ? R.drawable.lq_arrow_left_g : R.drawable.ic_close_b_24_normal);
    ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
    layoutParams.height = ScreenUtils.dip2px(this, 22);
    layoutParams.width = ScreenUtils.dip2px(this, 22);
    toolbar.getLeftImageButton().setLayoutParams(layoutParams);
    toolbar.getCenterTextView().setText(R.string.SETTING_PROFILE_KEYWORD);
    toolbar.getRightTextView().setText(R.string.COMMON_DONE);
    toolbar.getRightTextView().setEnabled(false);
    toolbar.getRightTextView().setOnClickListener(this::onDoneClicked);
    toolbar.getRightTextView().setVisibility(isFromHome ? View.GONE : View.VISIBLE);
  }

  /**
   * Keywords the server already marks as selected seed `selectData`. After that the rows are drawn
   * from the original groups.
   */
  private void onDataLoaded(List<KeyParent> items) {
    hideProgressDialog();
    for (KeyParent keyParent : items) {
      allData.addAll(keyParent.keywordList);
    }
    for (KeyParent.KeywordListBean keywordListBean : allData) {
      if (keywordListBean.selected) {
        selectData.add(keywordListBean);
      }
    }
    setData(items);
  }

  private void onDataError(Throwable t) {
    hideProgressDialog();
  }

  /**
   * Done is enabled and recoloured even when the tap is then refused by the limit below.
   */
  private void onKeywordToggled(List<KeyParent> list, KeyParent.KeywordListBean keywordListBean) {
    toolbar.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.color_29ACFB));
    toolbar.getRightTextView().setEnabled(true);
    // At most three keywords can be selected
    if (selectData.size() >= 3 && !keywordListBean.selected) {
      PikiToast.show(R.string.SETTING_PROFILE_KEYWOR_TIPS);
      return;
    }
    keywordListBean.selected = !keywordListBean.selected;
    if (selectData.contains(keywordListBean) && !keywordListBean.selected) {
      selectData.remove(keywordListBean);
    }
    if (keywordListBean.selected) {
      selectData.add(keywordListBean);
    }
    // A full redraw is needed for the rows to show the new selected flags.
    setData(list);
  }

  private void requestData() {
    showProgressDialog();
    // retry(2) allows up to three attempts. The subscription is dropped when the activity is
    // destroyed.
    RetrofitManager.getRestAdapter()
        .create(PikiServerApi.class)
        .getKeyWordList()
        .retry(2)
        .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onDataLoaded, this::onDataError);
  }

  /**
   * Each row's listener captures the same `keyParents` list, so every later toggle redraws the
   * same groups.
   */
  private void setData(List<KeyParent> keyParents) {
    llContainer.removeAllViews();
    for (KeyParent keyParent : keyParents) {
      KeyListItemViewGroup keyListItemViewGroup =
          KeyListItemViewGroup_.build(
              KeyWordListActivity.this, keyParent.keyword, isFromHome, keyParent.keywordList);
      keyListItemViewGroup.setOnItemSelectLister(i -> onKeywordToggled(keyParents, i));
      llContainer.addView(keyListItemViewGroup);
    }
  }
}
