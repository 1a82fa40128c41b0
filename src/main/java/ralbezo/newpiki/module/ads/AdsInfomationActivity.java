/*
 * Screen showing sponsored-ad information downloaded as JSON. afterViews needs the title,
 * description and root layout views already bound. It sets up a toolbar that navigates back, shows
 * a progress dialog and starts AdsInformationDownloader, and on API 21 and above it draws the
 * content under the status bar. The downloader fetches the JSON off the main thread and stores an
 * AdsSponsorInfo in the activity. onPostExecute then applies it to the toolbar title and the two
 * text views and hides the dialog.
 */
package ralbezo.newpiki.module.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.ads.model.AdsSponsorInfo;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.utils.Utils;

public class AdsInfomationActivity
  extends BaseRxAppCompatActivity
{
  public LinearLayout activityAdsInfomation;
  public TextView adsInfoDescription;
  public TextView adsInfoTitle;
  private AdsSponsorInfo adsSponsorInfo;
  
  /**
   * Makes the toolbar's navigation icon act like the system back button.
   */
  private void onBackClicked(View view)
  {
    onBackPressed();
  }
  
  private void getAdsInformation()
  {
    showProgressDialog();
    new AdsInformationDownloader().execute();
  }
  
  private void setToolbar()
  {
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(Color.BLACK);
    // Starts with an empty title; setToolbarTitle fills it in once the download finishes.
    getSupportActionBar().setTitle("");
    toolbar.setNavigationIcon(R.drawable.selector_ic_back_b_24);
    toolbar.setNavigationOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        AdsInfomationActivity.this.onBackClicked(view);
      }
    });
  }
  
  private void setToolbarTitle(String title)
  {
    getSupportActionBar().setTitle(title);
  }
  
  /**
   * Starts the AdsInfomationActivity_ subclass, since that class binds the view fields this class
   * reads.
   */
  public static void startActivity(Activity activity)
  {
    activity.startActivity(new Intent(activity, AdsInfomationActivity_.class));
  }
  
  public void afterViews()
  {
    setToolbar();
    getAdsInformation();
    if ((Build.VERSION.SDK_INT >= 21))
    {
      Window window = getWindow();
      // Together these let the content draw behind a tinted status bar.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.common_black_layer_20));
      // Pads the root layout by 24dp so its content starts below the status bar, which now
      // overlaps it.
      this.activityAdsInfomation.setPadding(0, Utils.convertDIP2PX(this, 24.0F), 0, 0);
    }
  }
  
  public class AdsInformationDownloader
    extends AsyncTask<Void, Void, Void>
  {
    private AdsInformationDownloader() {}
    
    @Override
    public Void doInBackground(Void... params)
    {
      String title = "";
      String guideTitle = "";
      String guideDesc = "";
      String textTitle = "";
      String textDesc = "";
      // Fields are read in order; the one that fails and all after it stay empty
      try
      {
        // The URL is the service base from ServiceHelper with the sponsor path added. A null
        // result skips parsing and leaves all five strings empty.
        JSONObject json = Utils.getJsonFromUrl(ServiceHelper.getIncidentUrl() + "Z00/ad/sponsor.json");
        if (json != null)
        {
          title = json.getString("title");
          guideTitle = json.getString("guideTitle");
          guideDesc = json.getString("guideDesc");
          textTitle = json.getString("textTitle");
          textDesc = json.getString("textDesc");
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // Built on every run, even after a failure, so onPostExecute always finds a non-null
      // adsSponsorInfo, at worst holding empty strings.
      AdsInfomationActivity.this.adsSponsorInfo = new AdsSponsorInfo(title, guideTitle, guideDesc, textTitle, textDesc);
      return null;
    }
    
    @Override
    public void onPostExecute(Void result)
    {
      super.onPostExecute(result);
      AdsInfomationActivity.this.setToolbarTitle(AdsInfomationActivity.this.adsSponsorInfo.getTitle());
      AdsInfomationActivity.this.adsInfoTitle.setText(AdsInfomationActivity.this.adsSponsorInfo.getTextTitle());
      AdsInfomationActivity.this.adsInfoDescription.setText(AdsInfomationActivity.this.adsSponsorInfo.getTextDesc());
      AdsInfomationActivity.this.hideProgressDialog();
    }
  }
}
