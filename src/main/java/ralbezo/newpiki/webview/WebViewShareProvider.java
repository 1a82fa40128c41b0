/*
 * Shares a page's text, link and image to the app the user picked, or copies the text and link to
 * the clipboard. appShareContentsInfomation picks the route by package name, and any package other
 * than these three does nothing. The Kakao and Facebook managers take the share data directly. The
 * Twitter route downloads the image on a background thread, copies it to a uniquely named file and
 * then posts launchShareIntent to the UI thread. The context is held weakly and must be an
 * Activity for that UI-thread hop.
 */
package ralbezo.newpiki.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.service.ImageBaseService;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.share.FacebookShareManager;
import ralbezo.newpiki.utils.share.KakaoManager;

public class WebViewShareProvider {

    public WebViewShareInfo webViewShareInfo;
    public WeakReference<Context> contextWeakReference;

    public WebViewShareProvider(Context context, WebViewShareInfo webViewShareInfo) {
        contextWeakReference = new WeakReference<>(context);
        this.webViewShareInfo = webViewShareInfo;
    }

    /**
     * Runs off the main thread because Glide's get() blocks until the download ends;
     * Integer.MIN_VALUE for both sizes is Glide's original-size value. The copy is named with a
     * random UUID plus the URL's extension, so repeated shares do not collide.
     */
    private void downloadAndShareImage(final Context context, final AppInfo info, final String packageName) {
        File file = null;
        try {
            String imageShareUrl = webViewShareInfo.getImagePath();
            if (!TextUtils.isEmpty(imageShareUrl)) {
                File f = Glide.with(context)
                        .load(ImageBaseService.getInstance().getFullImageUrl(imageShareUrl))
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();

                String filePath = FileHelper.getExternalPictureFilesDir(context) + UUID.randomUUID().toString()
                        + FileHelper.extractFileExtensionFromUrl(imageShareUrl);
                file = new File(filePath);

                // Replace any existing file with a copy of the downloaded image
                FileHelper.deleteFile(file.getAbsolutePath());
                FileHelper.copyFile(f, file);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            File f = file;
            appShareContentsWithFile(info, packageName, f);
        }
    }

    /**
     * Requires the held context to be an Activity, since runOnUiThread is reached through a cast.
     */
    private void appShareContentsWithFile(AppInfo info, String packageName, File file) {
        final AppInfo fInfo = info;
        final String fPackageName = packageName;
        final File fFile = file;
        ((Activity) contextWeakReference.get()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launchShareIntent(fInfo, fPackageName, fFile);
            }
        });
    }

    /**
     * Builds an explicit ACTION_SEND aimed at the picked app's launcher activity;
     * FLAG_ACTIVITY_NEW_TASK lets it start from any context.
     */
    private void launchShareIntent(AppInfo info, String packageName, File file) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(info.getPackageName(), info.getLauncherName()));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String path = webViewShareInfo.getUrl();
        // Intent에 텍스트도 같이 보내고 싶을 때 사용
        StringBuilder shareText = new StringBuilder();
        shareText.append(!TextUtils.isEmpty(webViewShareInfo.getText()) ? webViewShareInfo.getText() : "");
        shareText.append("\n");

        // 트위터 텍스트, 링크, 이미지 구분(트위터인 경우에 줄바꿈 2번)
        if ("com.twitter.android".equals(packageName)) {
            intent.setType("application/twitter");
            if (!TextUtils.isEmpty(webViewShareInfo.getText())) {
                shareText.append(webViewShareInfo.getText());
                shareText.append("\n");
            }
            shareText.append(path);
            shareText.append("\n\n");
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The image is attached only if the copied file exists, so a failed download still sends
        // the text.
        if (file != null && file.exists()) {
            intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
        }

        contextWeakReference.get().startActivity(intent);
    }

    /**
     * 텍스트, 링크, 이미지 정보를 가져와서 각각의 SNS 관련된 정보를 넣어줌
     * 카카오톡의 경우 이미지 및 텍스트, 링크 공유를 사용
     */
    public void appShareContentsInfomation(AppInfo appInfo) {
        // Any exception during dispatch is caught and logged, so a failing share leaves the page
        // as it was.
        try {
            if (contextWeakReference == null || webViewShareInfo == null) {
                return;
            }

            String packageName = appInfo.getPackageName();
            Context context = contextWeakReference.get();

            if ("com.kakao.talk".equals(packageName)) {
                KakaoManager.init(context).contentsShareKakaoTalk(webViewShareInfo.getUrl(), webViewShareInfo.getImagePath(), webViewShareInfo.getText());

            } else if ("com.facebook.katana".equals(packageName)) {
                new FacebookShareManager(context).startShare(webViewShareInfo.getText(), webViewShareInfo.getText(), webViewShareInfo.getUrl(), webViewShareInfo.getImagePath());

            } else if ("com.twitter.android".equals(packageName)) {
                    // Twitter needs the image file first, so the download runs on
                    // BackgroundExecutor and the share is launched from there.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            downloadAndShareImage(context, appInfo, packageName);
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies "text / url" to the clipboard, for example "Hi / u", then shows a confirmation toast.
     */
    public void copyTextMsgLink() {
        if (contextWeakReference == null || webViewShareInfo == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) contextWeakReference.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(webViewShareInfo.getText()+ " / " + webViewShareInfo.getUrl());
        PikiToast.show(R.string.SHARE_LINK_COPY);
    }
}
