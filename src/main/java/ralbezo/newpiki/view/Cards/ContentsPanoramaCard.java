/*
 * Shows a panorama image in a web view that the user can scroll sideways. The image comes from one
 * card URL, or from several URLs that are downloaded and joined side by side. In the multi-image
 * path, loadingContentData preloads each URL with Glide into hashMap, and once every URL is in,
 * MergeTask joins them and writes a PNG to a temp file unique to this card. The single-image path
 * goes through displayPanoramaImage, which saves the downloaded bitmap to the same file. Both
 * paths compute a scroll width, insert the web view at index 0 if needed, and call
 * loadingPanoramaContents to show the file. isLoading keeps loads from overlapping, and
 * removeSuperfluousContent together with clear tears the web view down, deletes the file and
 * allows a new load.
 */
package ralbezo.newpiki.view.Cards;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.FileManager;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.MyWebView;

public class ContentsPanoramaCard extends ContentView {
    private static final String PANORAMA_IMG_SUFFIX = ".png";
    private RelativeLayout contentContainer;
    private ProgressBar spinner;
    private MyWebView webView;
    private View panoramaBottomGradation;

    /**
     * Scroll width for the web view: image width scaled so the image height matches the screen
     * height.
     */
    private float width;

    private Context context;
    private int screenWidth;
    /**
     * The larger screen dimension, set in initViews and used for both the container and web view
     * height.
     */
    private int height;
    // 티저 파노라마
    private ImageBaseService imageBaseService;
    /**
     * Multi-image sources. Empty by default, so only PANORAMA cards that supply a list take the
     * merge path.
     */
    private List<String> uriList = new ArrayList<String>();
    /**
     * Downloaded bitmaps keyed by source URI. The merge starts only when this holds as many
     * entries as uriList.
     */
    private HashMap<String, Bitmap> hashMap;
    private String cardUrl;
    /**
     * True while a load is in progress. It is reset on a multi-image failure, on a missing file
     * retry, and in clear.
     */
    private boolean isLoading = false;

    private FileManager fileManager;
    /**
     * A random UUID name makes each card instance write its own file, so cards never overwrite
     * each other's images.
     */
    private final String panoramaTempImgAbsPath;

    public ContentsPanoramaCard(Context context, Card card, int screenWidth) {
        super(context, card);
        this.context = context;
        this.screenWidth = screenWidth;
        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();

        // 티저 파노라마
        hashMap = new HashMap<String, Bitmap>();
        imageBaseService = ImageBaseService.getInstance();
        cardUrl = imageBaseService.getFullImageUrl(card.getUrl());

        // 추가적으로 존재하는 파노라마
        if (card.getCardType().equalsIgnoreCase("PANORAMA")) {
            // PANORAMA cards use a path built from the card id instead of the card's own URL.
            cardUrl = imageBaseService.getFullImageUrl("PANORAMA" + File.separator + card.getCardId());
            uriList = card.getPanoramaImageUrlList();
        }

        fileManager = FileManager.getInstance(context);

        panoramaTempImgAbsPath = fileManager.getExternalStorageTempPath() + UUID.randomUUID().toString() + PANORAMA_IMG_SUFFIX;

        // 로컬의 이전 파일 제거
        FileHelper.deleteFile(panoramaTempImgAbsPath);
        logger.d("panoramaTempImgAbsPath: %s", panoramaTempImgAbsPath);

        startLoadedContent();
    }

    /**
     * Bridge exposed to page scripts as "imagelistner". A call to imageClicked from the page is
     * forwarded as a content click with position 0.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void imageClicked() {
            if (contentListener != null) {
                contentListener.onContentClicked(0);
            }
        }
    }

    /**
     * Long presses always return true, so the event is consumed. Only photo, GIF and panorama
     * cards pass it on to the listener.
     */
    private View.OnLongClickListener picOnLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            if (card.getCardType().equals("PHOTO") || card.getCardType().equals("GIF") ||
                    card.getCardType().equals("PANORAMA")) {
                if (contentListener != null)
                    contentListener.onLongClicked(card);
            }
            return true;
        }
    };

    /**
     * Reuses an existing web view if there is one. A new one is created with the application
     * context.
     */
    private void addPanoramaWebView() {
        if (webView == null) {
            webView = new MyWebView(context.getApplicationContext());
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollWidth((int) width);
        webView.setPanorama(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(R.drawable.transparent_actionbar);

        // Sized to screenWidth by the larger screen dimension and centred in the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(layoutParams);

        // Inserted at index 0 so it sits beneath the spinner and gradient. This is also why
        // callers test whether child 0 is still the ProgressBar to know whether a web view was
        // already added.
        contentContainer.addView(webView, 0);
        webView.invalidate();
        contentContainer.invalidate();
        contentContainer.postInvalidate();
        webView.setLongClickable(true);
        webView.setClickable(true);
        webView.setOnLongClickListener(picOnLongClick);
    }

    private void loadingPanoramaContents() {
        if (webView != null) {
            // A missing file triggers a retry. Because the web view now exists, the retry goes
            // through the single-URL path in loadingContentData.
            File file = FileHelper.getFile(panoramaTempImgAbsPath);
            if (file == null) { // retry
                isLoading = false;
                loadingContentData(false);
                return;
            }
            webView.display(file);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    view.getSettings().setJavaScriptEnabled(true);
                    super.onPageFinished(view, url);
                    // The spinner hides only when the page finishes, not when the file is handed
                    // over.
                    spinner.setVisibility(GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    view.getSettings().setJavaScriptEnabled(true);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                @TargetApi(Build.VERSION_CODES.N)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });

            webView.addJavascriptInterface(new JavascriptInterface(context), "imagelistner");
        }
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void clear() {
        isLoading = false;
        // The temp file is deleted only for cards with a URL.
        if (card != null && !TextUtils.isEmpty(card.getUrl())) {
            FileHelper.deleteFile(panoramaTempImgAbsPath);
        }
    }

    public void displayPanoramaImage() {
        spinner.setVisibility(View.VISIBLE);
        // Uses preload, so Glide only downloads the image; the listener does all the saving and
        // display.
        Glide.with(context).load(cardUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the spinner is hidden and the map cleared; isLoading is not reset
                // here.
                hashMap.clear();
                spinner.setVisibility(GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                BitmapDrawable drawable = (BitmapDrawable) resource;
                Bitmap bitmap = drawable.getBitmap();
                // 이미지를 로컬의 파일로 저장
                boolean saved = FileHelper.saveBitmapToFile(bitmap, panoramaTempImgAbsPath);

                // Example: a 4000x1000 bitmap on a screen 1920 pixels high gives 4000*1920/1000 =
                // 7680 as the scroll width.
                width = (float) (bitmap.getWidth() * MainApplication.screenHeight) / bitmap.getHeight();

                // A first-time display adds the web view and loads it even if saving failed. Later
                // displays load only after a successful save; otherwise they just hide the
                // spinner.
                if (contentContainer.getChildAt(0) instanceof ProgressBar) {
                    addPanoramaWebView();
                    loadingPanoramaContents();
                } else if (saved) {
                    loadingPanoramaContents();
                } else {
                    spinner.setVisibility(GONE);
                }
                // Returning false lets Glide hand the result to the preload target as usual.
                return false;
            }
        }).preload();
    }

    @Override
    public void findViewById() {

        setBackgroundColor(Color.TRANSPARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.contents_panorama_card, this);
        contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);
        spinner = (ProgressBar) view.findViewById(R.id.loading_spinner);
        panoramaBottomGradation = view.findViewById(R.id.panorama_bottom_gradation);
    }

    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public void hideDescription() {
        hideDescriptionAnimation(panoramaBottomGradation);
    }

    @Override
    public void hideDescriptionGradient() {

    }

    @Override
    public void initViews() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        int[] screenInfo = Utils.getScreenInfo(context);
        // Uses the larger of the two screen dimensions, so the container covers the long side in
        // either orientation.
        if (screenInfo[0] > screenInfo[1]) {
            height = screenInfo[0];
        } else {
            height = screenInfo[1];
        }
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        contentContainer.setLayoutParams(layoutParams);

        // Tints the spinner's indeterminate drawable with the app's blue.
        spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), ralbezo.newpiki.view.R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean loadingContentData(boolean fromOnNewIntent) {
        // Repeated calls during a load do nothing but still report success.
        if (isLoading) {
            return true;
        }

        isLoading = true;

        // 스피너 보여줌
        spinner.setVisibility(View.VISIBLE);

        // The multi-image path runs only before a web view exists and when the list is non-empty.
        // Otherwise the single card URL is loaded.
        if (webView == null && uriList != null && !uriList.isEmpty()) {
            // Bitmaps from an earlier attempt are cleared, so the count below reflects only this
            // pass.
            hashMap.clear();
            for (final String uri : uriList) {
                String fullImgurl = imageBaseService.getFullImageUrl(uri);

                Glide.with(context).load(fullImgurl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failure on any one image drops all downloaded bitmaps and clears
                        // isLoading, so a later call can start over.
                        hashMap.clear();
                        spinner.setVisibility(GONE);
                        isLoading = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only the first bitmap returned for each URI is kept, so a repeated
                        // callback cannot replace it.
                        if (hashMap.get(uri) == null) {
                            hashMap.put(uri, Utils.drawableToBitmap(resource));
                        }

                        // Glide callbacks run on the main thread, so this count check and the map
                        // update do not race with each other.
                        if (hashMap.size() == uriList.size()) {
                            AsyncTask task = new MergeTask();
                            // On API 11 and above the task runs on the shared thread pool instead
                            // of the serial executor.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                task.execute();
                            }
                        }
                        return false;
                    }
                }).preload();
            }
        } else {
            // This branch reassigns cardUrl from card.getUrl(), replacing the PANORAMA id path set
            // in the constructor.
            if (!TextUtils.isEmpty(card.getUrl())) {
                cardUrl = imageBaseService.getFullImageUrl(card.getUrl());
                displayPanoramaImage();
            }
        }

        return true;
    }

    @Override
    public void loadingContentsText() {

    }

    @Override
    public void removeSuperfluousContent() {
        showMaxLineDescription();
        // The web view is torn down only when it is the first of several children, which is where
        // addPanoramaWebView puts it.
        if (contentContainer.getChildCount() > 1 && contentContainer.getChildAt(0) instanceof WebView) {
            if (webView != null) {
                contentContainer.removeViewAt(0);

                // Teardown errors are ignored so the card can still be released. Clearing the
                // cache also clears the app's shared web view cache.
                try {
                    webView.destroyDrawingCache();
                    webView.stopLoading();
                    webView.removeAllViews();
                    webView.clearView();
                    webView.clearFormData();
                    webView.clearHistory();
                    webView.clearMatches();
                    webView.freeMemory();
                    webView.clearCache(true);
                    webView.destroy();
                } catch (Exception e) {
                    // do nothing
                }
            }
            // Setting webView to null makes the next load create a new view and lets the
            // multi-image path run again.
            webView = null;
        }

        clear();
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(this.getContext()).sendEventAppIn2GA("AOS_content_card_panorama");
    }

    @Override
    public void showDescription() {
        showDescriptionAnimation(panoramaBottomGradation);
    }

    @Override
    public void showDescriptionGradient() {

    }

    @Override
    public void showMaxLineDescription() {

    }

    @Override
    public void showMoreDescription() {

    }

    @Override
    public void startLoadedContent() {
        super.startLoadedContent();
        loadingContentData(false);
    }

    /**
     * Joins the downloaded bitmaps in list order and writes them to the temp file. Only
     * onPreExecute and onPostExecute touch views, since they run on the main thread.
     */
    public class MergeTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        public void onPreExecute() {
            // 로컬의 이전 파일 제거
            FileHelper.deleteFile(panoramaTempImgAbsPath);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // 로드가 완료되었는지 신뢰성 높이기 위해 다시 확인
            if (hashMap.size() != uriList.size()) {
                return false;
            }

            List<Bitmap> bmpList = new ArrayList<Bitmap>();
            // Bitmaps are read in uriList order, so the panorama is joined in the order the card
            // lists its images.
            for (String uri : uriList) {
                bmpList.add(hashMap.get(uri));
            }

            // 디스크 저장
            Bitmap mergedBmp = ImageUtils.combineBitmaps(uriList.size(), bmpList);
            // Computed on the worker thread before saving; onPostExecute reads it when building
            // the web view.
            width = (float) (mergedBmp.getWidth() * MainApplication.screenHeight) / mergedBmp.getHeight();
            return FileHelper.saveBitmapToFile(mergedBmp, panoramaTempImgAbsPath);
        }

        @Override
        public void onPostExecute(Boolean success) {
            if (success) {
                // The web view is added only if it is not in the container yet. Either way the
                // saved file is then displayed.
                if (contentContainer.getChildAt(0) instanceof ProgressBar) {
                    addPanoramaWebView();
                }
                loadingPanoramaContents();
            } else {
                // A failed merge or save hides the spinner but leaves isLoading set, so later
                // calls return early until clear runs.
                spinner.setVisibility(GONE);
            }
        }
    }
}
