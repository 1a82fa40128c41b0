/*
 * Shares a content item to the app the user picked. appShareContentsInfomation hands four packages
 * to dedicated managers. For every other package, a background task downloads the thumbnail and
 * copies it to a file, then posts to the UI thread. There the code builds an explicit ACTION_SEND
 * intent and asks the server for a share URL. Once the server answers, or fails, doShareData
 * finishes the text, attaches the image, records the share, and starts the target activity. Each
 * hop to the UI thread casts the weakly held context to Activity, so the context passed in must be
 * an Activity.
 */
package ralbezo.newpiki.utils.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.PikiResult;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnswerLogManager;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitCallback;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class ShareProvider {

	public Contents contents;
	public ContentsCommonExtraInfo contentsCommonExtraInfo;
	/**
	 * Held weakly, and get() is called again at each use. Each use dereferences the result without
	 * a null check.
	 */
	public WeakReference<Context> contextWeakReference;

	public ShareProvider(final Context context, final Contents contents, final ContentsCommonExtraInfo contentsCommonExtraInfo) {
		this.contextWeakReference = new WeakReference<Context>(context);
		this.contents = contents;
		this.contentsCommonExtraInfo = contentsCommonExtraInfo;
	}

	/**
	 * Runs on a background thread because Glide's get() blocks until the download finishes. The
	 * shared thumbnail URL is preferred over the plain one, and the image is copied to the
	 * external pictures directory under a random UUID name plus the URL's extension.
	 */
	private void shareWithDownloadedThumbnail(Context context, AppInfo appInfo, String packageName) {
		File targetFile = null;

		try {
			String thumbnailUrl;
			if (!TextUtils.isEmpty(contents.getSharedThumbnailUrl())){
				thumbnailUrl = contents.getSharedThumbnailUrl();
			} else {
				thumbnailUrl = contents.getThumbnailUrl();
			}

			File loadedFile = Glide.with(context)
					.load(ImageBaseService.getInstance().getFullImageUrl(thumbnailUrl))
					.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

			String unixTimeStampFileName = UUID.randomUUID().toString();
			String fileExtension = FileHelper.extractFileExtensionFromUrl(thumbnailUrl);

			String savedFileName = FileHelper.getExternalPictureFilesDir(context) + unixTimeStampFileName + fileExtension;
			targetFile = new File(savedFileName);

			// Clears any file already at that path so that the copy starts from an empty target.
			FileHelper.deleteFile(targetFile.getAbsolutePath());

			FileHelper.copyFile(loadedFile, targetFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when the download or copy throws, so the share still goes ahead.
			// doShareData then skips the attachment if the file is null or was never written.
			appShareContentsWithFile(appInfo, packageName, targetFile);
		}
	}

	/**
	 * Moves back to the UI thread before the intent is built and started.
	 */
	private void appShareContentsWithFile(final AppInfo appInfo, final String packageName, final File targetFile) {
		((Activity)contextWeakReference.get()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shareToTargetApp(appInfo, packageName, targetFile);
			}
		});
	}

	private void shareToTargetApp(AppInfo appInfo, final String packageName, final File targetFile) {

		Intent shareAsImageIntent = new Intent();
		// The explicit component makes the intent go only to the activity the user chose from the
		// list.
		shareAsImageIntent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo.getLauncherName()));

		shareAsImageIntent.setAction(Intent.ACTION_SEND);
		// Default type for image shares. One package overrides it below.
		shareAsImageIntent.setType("image/png");

		StringBuilder shareText = new StringBuilder();

		shareText.append(contents.getTitle()).append("\n");

		String mediumType;

		// That package gets its own medium type, its own intent type, and the description added to
		// the text. Every other package uses the generic medium and shares only the title.
		if("com.twitter.android".equals(packageName)) {
			shareAsImageIntent.setType("application/twitter");

			mediumType = ReferrerBuilder_.getInstance_(contextWeakReference.get()).makeReferrerShareUrl(ReferrerBuilder.MediumType.tw, contents.getContentsId());

			if(!TextUtils.isEmpty( contents.getDescription())) {
				shareText.append(contents.getDescription()).append("\n");
			}


			getRealShareUrl(targetFile,shareAsImageIntent,mediumType,shareText);
		} else {
			mediumType = ReferrerBuilder_.getInstance_(contextWeakReference.get()).makeReferrerShareUrl(ReferrerBuilder.MediumType.ot, contents.getContentsId());
			getRealShareUrl(targetFile,shareAsImageIntent,mediumType,shareText);
		}


	}


	/**
	 * Completes the share text, which is the title line, an optional description line, the URL, a
	 * blank line, then optional hashtags. Example: title "A", URL "u" and hashtags "#x" give
	 * "A\nu\n\n#x".
	 */
	private void doShareData(File targetFile, String shareContentsUrl, Intent shareAsImageIntent, StringBuilder shareText) {

		shareText.append(shareContentsUrl).append("\n\n");

		if (!TextUtils.isEmpty(contents.getHashTags())) {
			shareText.append(contents.getHashTags());
		}

		shareAsImageIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());

		// Needed because the context may not be an Activity task that can host the target
		// directly.
		shareAsImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if(targetFile != null && targetFile.exists()) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri fileUri = FileProvider.getUriForFile(contextWeakReference.get(),
						"ralbezo.newpiki.provider",targetFile);
				shareAsImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				shareAsImageIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
			} else {
				shareAsImageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(targetFile));
			}
		}

		// The share count and the log event are both recorded before the target activity is
		// started.
		RetrofitManager.getRestAdapter().create(PikiServerApi.class).putShareCount(contents.getContentsId(), "", new RetrofitCallback());

		LogModel logModel = new LogModel(contextWeakReference.get());

		logModel.setCategoryType("CONTENT");
		logModel.setEventType("SHARE");
		logModel.setEventTime(Utils.getCurrentTimeStamp());
		logModel.setField0(String.valueOf(contents.getContentsId()));
		logModel.setField1(String.valueOf(99));
		logModel.setField2("-1");
		logModel.setField3("-1");

		LoggingThread.getLoggingThread().addLog(logModel);

		contextWeakReference.get().startActivity(shareAsImageIntent);

		AnswerLogManager.sendSearchLogForAnswer(contextWeakReference.get(), contents, "other");

	}
	/**
	 * Asks the server for the URL to share, based on the referrer URL. On success the short URL is
	 * used unless it is empty; on failure the referrer URL is used unchanged, so a share always
	 * happens. Both outcomes return to the UI thread first.
	 */
	private void getRealShareUrl(final File targetFile, final Intent shareAsImageIntent, final String shareUrl, final StringBuilder shareText){
		RetrofitManager.getRAdapter().create(PikiServerApi.class).getRealShareUrl(shareUrl, new Callback<PikiResult.UrlsBean>() {
			@Override
			public void success( final PikiResult.UrlsBean urlsBean, Response response) {
				((Activity)contextWeakReference.get()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shareDataWithShortUrl(targetFile, urlsBean, shareAsImageIntent, shareText);
					}
				});
			}

			private void shareDataWithShortUrl( final File targetFile, final PikiResult.UrlsBean urlsBean, final Intent shareAsImageIntent, final StringBuilder shareText) {
				doShareData(targetFile, TextUtils.isEmpty(urlsBean.getShortUrl()) ? shareUrl : urlsBean.getShortUrl(), shareAsImageIntent, shareText);
			}

			@Override
			public void failure(RetrofitError error) {
				((Activity)contextWeakReference.get()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shareDataWithUrl(targetFile, shareUrl, shareAsImageIntent, shareText);
					}
				});
			}

			private void shareDataWithUrl( final File targetFile, final String url, final Intent shareAsImageIntent, final StringBuilder shareText) {
				doShareData(targetFile, url, shareAsImageIntent, shareText);
			}
		});
	}
	
	/**
	 * Routes by package. The four listed packages use their own SDK managers and never download
	 * the thumbnail. Every other package takes the generic intent path on a background thread.
	 */
	public void appShareContentsInfomation(final AppInfo appInfo) {
		String packageName = appInfo.getPackageName();
        Context context = contextWeakReference.get();
		if ("com.kakao.talk".equals(packageName)) {
            KakaoManager.init(context).contentsShareKakaoTalk(contents, contentsCommonExtraInfo);
		} else if ("com.facebook.katana".equals(packageName)) {
			new FacebookShareManager(context).contentsShare(contents);
		} else if ("com.kakao.story".equals(packageName)){
            KakaoManager.init(context).contentsShareKakaostory(contents);
		} else if ("jp.naver.line.android".equals(packageName)){
            LineManager.init(context).contentsShareLine(contents);
		} else {
			BackgroundExecutor.execute(() -> shareWithDownloadedThumbnail(context, appInfo, packageName));
		}
		
	}
	
	/**
	 * Delegates link copying for this content to LinkManager.
	 */
	public void copyContentLink() {
		LinkManager.init(contextWeakReference.get()).shareLink(contents);
	}

}
