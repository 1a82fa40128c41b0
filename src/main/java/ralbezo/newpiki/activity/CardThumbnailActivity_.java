/*
 * Launches and sets up a card thumbnail screen on top of CardThumbnailActivity. Callers build the
 * launch Intent through IntentBuilder_, whose setters store each value under one of the public
 * extra keys. During creation, injectExtras_ reads those same keys back into the parent's fields
 * before super.onCreate runs. Setting the content view fires the view-changed notifier, which
 * makes onViewChanged bind the toolbar and then call afterViews, so afterViews sees the inflated
 * layout. A later setIntent repeats the extra injection.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;

public final class CardThumbnailActivity_ extends CardThumbnailActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Owned by this activity; each setContentView variant uses it to deliver the view-changed
   * callback to the listener registered in init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Per-activity object store keyed by class, read by getBean and written by putBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * These key names are shared by the builder setters and injectExtras_; renaming only one side
   * would leave the matching field at its previous value.
   */
  public static final String NITMUS_ADS_INFO_LIST_EXTRA = "nitmusAdsInfoList";
  public static final String TABOOLA_PAGE_INDEX_EXTRA = "taboolaPageIndex";
  public static final String COVER_PAGE_INDEX_EXTRA = "coverPageIndex";
  public static final String ACTION_PAGE_INDEX_EXTRA = "actionPageIndex";
  public static final String ADS_PAGE_INDEX_LIST_EXTRA = "adsPageIndexList";
  public static final String CURRENT_PAGE_INDEX_EXTRA = "currentPageIndex";
  public static final String LIKE_COUNT_EXTRA = "likeCount";
  public static final String CONTENTS_EXTRA = "contents";

  /**
   * Registers this activity with whichever notifier is current, which onCreate has just swapped to
   * onViewChangedNotifier_, then copies the extras.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  /**
   * A field is overwritten only when its key is present, so a missing key leaves it untouched, and
   * an Intent with no extras changes nothing. Serialized values are cast to the expected type, so
   * a value of another type under the same key throws a ClassCastException.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(NITMUS_ADS_INFO_LIST_EXTRA)) {
        nitmusAdsInfoList = ((ArrayList<NitmusAdsInfo>) extras_.getSerializable(NITMUS_ADS_INFO_LIST_EXTRA));
      }
      if (extras_.containsKey(COVER_PAGE_INDEX_EXTRA)) {
        coverPageIndex = extras_.getInt(COVER_PAGE_INDEX_EXTRA);
      }
      if (extras_.containsKey(ACTION_PAGE_INDEX_EXTRA)) {
        actionPageIndex = extras_.getInt(ACTION_PAGE_INDEX_EXTRA);
      }
      if (extras_.containsKey(ADS_PAGE_INDEX_LIST_EXTRA)) {
        adsPageIndexList = extras_.getIntegerArrayList(ADS_PAGE_INDEX_LIST_EXTRA);
      }
      if (extras_.containsKey(CURRENT_PAGE_INDEX_EXTRA)) {
        currentPageIndex = extras_.getInt(CURRENT_PAGE_INDEX_EXTRA);
      }
      if (extras_.containsKey(LIKE_COUNT_EXTRA)) {
        likeCount = extras_.getInt(LIKE_COUNT_EXTRA);
      }
      if (extras_.containsKey(TABOOLA_PAGE_INDEX_EXTRA)) {
        taboolaPageIndex = extras_.getInt(TABOOLA_PAGE_INDEX_EXTRA);
      }
      if (extras_.containsKey(CONTENTS_EXTRA)) {
        contents = (Contents) extras_.getSerializable(CONTENTS_EXTRA);
      }
    }
  }

  /**
   * Entry point for callers: returns a builder whose Intent targets this class.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier so init_ registers against it, and restores the previous
    // one after super.onCreate. Extras are injected before super.onCreate so the parent already
    // sees them there.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // Inflating the layout last triggers onViewChanged, which binds the views and runs afterViews.
    setContentView(R.layout.activity_card_thumbnail);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Listeners are notified only after the view exists, so the toolbar lookup in onViewChanged
    // can find it.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Replacing the Intent re-reads its extras into the fields, with the same rule that a missing
    // key keeps the old value.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The toolbar is bound before afterViews so the parent can use it there.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    afterViews();
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> type) {
    // Returns null when no bean was put for the type.
    return (T) beans_.get(type);
  }

  public <T> void putBean(Class<T> type, T bean) {
    beans_.put(type, bean);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, CardThumbnailActivity_.class);
    }

    public IntentBuilder_(Fragment supportFragment) {
      // Uses the fragment's host activity as the Intent's context, and keeps the fragment so the
      // result is routed back to it.
      super(supportFragment.getActivity(), CardThumbnailActivity_.class);
      fragment = supportFragment;
    }

    public IntentBuilder_ nitmusAdsInfoList(ArrayList<NitmusAdsInfo> nitmusAdsInfoList) {
      return super.extra(NITMUS_ADS_INFO_LIST_EXTRA, nitmusAdsInfoList);
    }

    public IntentBuilder_ taboolaPageIndex(int taboolaPageIndex) {
      return super.extra(TABOOLA_PAGE_INDEX_EXTRA, taboolaPageIndex);
    }

    public IntentBuilder_ coverPageIndex(int coverPageIndex) {
      return super.extra(COVER_PAGE_INDEX_EXTRA, coverPageIndex);
    }

    public IntentBuilder_ actionPageIndex(int actionPageIndex) {
      return super.extra(ACTION_PAGE_INDEX_EXTRA, actionPageIndex);
    }

    public IntentBuilder_ adsPageIndexList(ArrayList<Integer> adsPageIndexList) {
      return super.extra(ADS_PAGE_INDEX_LIST_EXTRA, adsPageIndexList);
    }

    public IntentBuilder_ currentPageIndex(int currentPageIndex) {
      return super.extra(CURRENT_PAGE_INDEX_EXTRA, currentPageIndex);
    }

    public IntentBuilder_ likeCount(int likeCount) {
      return super.extra(LIKE_COUNT_EXTRA, likeCount);
    }

    public IntentBuilder_ contents(Contents contents) {
      return super.extra(CONTENTS_EXTRA, contents);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A launch built from a fragment starts through that fragment. Otherwise, an Activity
      // context starts for a result with the stored options. Any other context can only start
      // without a request code, so no result comes back.
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
