/*
 * Presenter for the video commerce viewer that turns player and tag events into view updates,
 * analytics events and server requests. Playback callbacks drive the view directly. Tag callbacks
 * build a LogModel event from the card ids and send it. They then either post a form request whose
 * callbacks do nothing or fetch data through an Rx observable retried twice and observed on the
 * main thread. The shared loading overlay is shown before the end-list and product fetches and
 * hidden by their success and error handlers. All state is the context, view, card and overlay
 * passed to the constructor.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.kakao.util.helper.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.log.event.video_commerce.VCPauseTimeLog;
import ralbezo.newpiki.model.log.event.video_commerce.VCProductIdLog;
import ralbezo.newpiki.model.log.event.video_commerce.VCResumeTimeLog;
import ralbezo.newpiki.model.log.event.video_commerce.VCVideoLog;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.utils.AndroidIdUtil;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class VideoCommerceViewerPresenter
  implements VideoCommerceContract.Presenter
{
  public VideoCommerceContract.View videoView;
  public Card card;
  public Context context;
  public FrameLayout loading;

  public VideoCommerceViewerPresenter(Context context, VideoCommerceContract.View videoView, Card card, FrameLayout loading)
  {
    this.videoView = videoView;
    this.card = card;
    this.context = context;
    this.loading = loading;
  }

  /**
   * Hides the loading overlay and lets the view offer a retry of the end-of-video list; the error
   * itself is not inspected.
   */
  private void handleEndDataError(Throwable throwable)
  {
    this.loading.setVisibility(View.GONE);
    this.videoView.retryEndData();
  }

  /**
   * Only a FailureException leads to a message. The code "ES0004" shows the no-product message,
   * and any other code offers a retry with the same id and key. Other errors only hide the
   * overlay.
   */
  private void handleProductError(Integer productId, String productKey, Throwable throwable)
  {
    this.loading.setVisibility(View.GONE);
    if ((throwable instanceof FailureException))
    {
      if (TextUtils.equals("ES0004", ((FailureException)throwable).getErrorCode()))
        this.videoView.msgNoProductData();
      else
        this.videoView.retryProductData(productId, productKey);
    }
  }

  private void showProductDialog(Integer productId, PointProductInfo productInfo)
  {
    this.loading.setVisibility(View.GONE);
    this.videoView.setVideoTagProductDialog(productId, productInfo);
  }

  private void showVideoTagEnd(List endList)
  {
    this.loading.setVisibility(View.GONE);
    this.videoView.setVideoTagEnd(endList);
  }

  /**
   * Leaves the loading overlay alone, since onVideoTagStop never shows it.
   */
  private void showVideoTagView(List tagList)
  {
    this.videoView.setVideoTagView(tagList);
  }

  @Override
  public void onPauseCurrently()
  {
    this.videoView.pauseVideo();
    this.videoView.setPlaybackImageResource(R.drawable.pause_seq_24_00);
  }

  @Override
  public void onPlayCompletely()
  {
    // Rewinds to position 0 before signalling completion, so the next play starts from the
    // beginning.
    this.videoView.seek(0L);
    this.videoView.playCompletely();
    this.videoView.setPlaybackImageResource(R.drawable.pause_seq_24_00);
  }

  @Override
  public void onPlayerError()
  {
    // The message depends on connectivity: with a network the video failed to play, without one
    // the network-disabled message is shown. Play logging stops in both cases.
    if (NetworkUtil.isNetworkAvailable())
      this.videoView.showError(R.string.VIDEO_DONT_PLAY_MSG);
    else
      this.videoView.showError(R.string.COMMON_NETWORK_DISABLED);
    this.videoView.stopPlayLogInterval();
  }

  @Override
  public void onResumeCurrently()
  {
    this.videoView.playVideo(this.card.getUrl());
    this.videoView.setPlaybackImageResource(R.drawable.play_seq_24_00);
  }

  @Override
  public void onVideoPlayLog(long playPoint, long playTime)
  {
    // Skips only the all-zero report; point 0 with time 5 is still sent.
    if ((playPoint == 0L) && (playTime == 0L))
      return;
    Map<String, String> map = new HashMap<>();
    map.put("clientid", "YOUR_CLIENT_ID");
    map.put("content_id", String.valueOf(this.card.getTvContentsId()));
    map.put("req_gubun", "2");
    String androidId = AndroidIdUtil.getAdnroidId(this.context);
    // Falls back to the stored UUID when no Android id is available
    String uuidSource;
    if (TextUtils.isEmpty(androidId))
      uuidSource = String.valueOf(Setting.getUUID(this.context));
    else
      uuidSource = androidId;
    // nameUUIDFromBytes is deterministic, so the same id source gives the same uuid on every
    // report, unlike the random usr_id in the tag requests. getBytes uses the platform default
    // charset.
    map.put("uuid", UUID.nameUUIDFromBytes(uuidSource.getBytes()).toString());
    map.put("Play_Point", String.valueOf(playPoint));
    map.put("Play_time", String.valueOf(playTime));
    // The outcome is ignored in both callbacks, so a failed play report is dropped silently.
    RetrofitManager.getSbsLogRestAdapter().create(PikiServerApi.class).sbsLogPlay(map, new Callback<Success>()
    {
      @Override
      public void failure(RetrofitError error)
      {
      }

      @Override
      public void success(Success success, Response response)
      {
      }
    });
  }

  @Override
  public void onVideoTagEnd()
  {
    this.loading.setVisibility(View.VISIBLE);
    // retry(2) resubscribes up to two more times, giving at most three attempts before
    // handleEndDataError. Results are delivered on the main thread, where the view and overlay can
    // be touched.
    RetrofitManager.getRestAdapter().create(PikiServerApi.class).getVideoEnd(this.card.getTvContentsId()).retry(2L).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> showVideoTagEnd(list), throwable -> handleEndDataError(throwable));
    Logger.e("-------------------onVideoTagEnd--------------- ");
  }

  @Override
  public void onVideoTagInit()
  {
    Logger.e("-------------------onVideoTagInit---------------");
    // getContentsId is unboxed with intValue, so a card with a null contents id throws here before
    // anything is sent.
    LogModel logModel = new LogModel.Builder(this.context, "EVENT", "1H").setEventTime(Utils.getCurrentTimeStamp()).setField0(new Gson().toJson(new VCVideoLog(this.card.getContentsId().intValue(), String.valueOf(this.card.getTvContentsId())))).build();
    logModel.send();
    Map<String, String> map = new HashMap<>();
    map.put("x_api_key", ServiceHelper.getVideoCommerceApiKey());
    map.put("video_id", String.valueOf(this.card.getTvContentsId()));
    // A new random usr_id is made for each request, so the init and play calls never share one.
    map.put("usr_id", UUID.randomUUID().toString());
    RetrofitManager.getVideoCommerceRestAdapter().create(PikiServerApi.class).videoCommerceInit(map, new Callback<Success>()
    {
      @Override
      public void failure(RetrofitError error)
      {
      }

      @Override
      public void success(Success success, Response response)
      {
      }
    });
  }

  @Override
  public void onVideoTagPlay(float position)
  {
    Logger.e("-------------------onVideoTagPlay---------------");
    LogModel logModel = new LogModel.Builder(this.context, "EVENT", "1J").setEventTime(Utils.getCurrentTimeStamp()).setField0(new Gson().toJson(new VCResumeTimeLog(this.card.getContentsId().intValue(), String.valueOf(this.card.getTvContentsId()), position))).build();
    logModel.send();
    Map<String, String> map = new HashMap<>();
    map.put("x_api_key", ServiceHelper.getVideoCommerceApiKey());
    map.put("video_id", String.valueOf(this.card.getTvContentsId()));
    map.put("usr_id", UUID.randomUUID().toString());
    RetrofitManager.getVideoCommerceRestAdapter().create(PikiServerApi.class).videoCommercePlay(map, new Callback<Success>()
    {
      @Override
      public void failure(RetrofitError error)
      {
      }

      @Override
      public void success(Success success, Response response)
      {
      }
    });
  }

  @Override
  public void onVideoTagProductInfo(final Integer productId, final String productKey, float position)
  {
    // The overlay stays visible until showProductDialog or handleProductError hides it.
    this.loading.setVisibility(View.VISIBLE);
    Logger.e("-------------------onVideoTagProductInfo--------------- :" + productId);
    LogModel logModel = new LogModel.Builder(this.context, "EVENT", "1L").setEventTime(Utils.getCurrentTimeStamp()).setField0(new Gson().toJson(new VCProductIdLog(this.card.getContentsId().intValue(), String.valueOf(this.card.getTvContentsId()), position, String.valueOf(productId)))).build();
    logModel.send();
    // Same retry count and main-thread delivery as the end-list request. productId and productKey
    // are captured so the error handler can offer a retry with them.
    RetrofitManager.getRestAdapter().create(PikiServerApi.class).getVideoProduct(this.card.getTvContentsId(), productId, productKey).retry(2L).observeOn(AndroidSchedulers.mainThread()).subscribe(productInfo -> showProductDialog(productId, productInfo), throwable -> handleProductError(productId, productKey, throwable));
  }

  @Override
  public void onVideoTagStop(float position)
  {
    Logger.e("-------------------onVideoTagStop--------------- :" + position);
    LogModel logModel = new LogModel.Builder(this.context, "EVENT", "1I").setEventTime(Utils.getCurrentTimeStamp()).setField0(new Gson().toJson(new VCPauseTimeLog(this.card.getContentsId().intValue(), String.valueOf(this.card.getTvContentsId()), position))).build();
    logModel.send();
    // Errors are swallowed by the empty handler, so a failed fetch leaves the current tag view
    // unchanged.
    RetrofitManager.getRestAdapter().create(PikiServerApi.class).getVideoPoint(this.card.getTvContentsId(), position).retry(2L).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> showVideoTagView(list), throwable -> {});
  }
}
