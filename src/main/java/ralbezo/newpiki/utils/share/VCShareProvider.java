/*
 * Shares a product with the app the user picked, or copies the product link to the clipboard. One
 * package goes to FacebookShareManager and another to KakaoManager. Every other app gets the
 * product image downloaded off the main thread, and the intent is then built and started back on
 * the UI thread. Share events are reported to the video commerce server through sendShareLog, but
 * only for the first package and for link copying.
 */
package ralbezo.newpiki.utils.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.service.ServiceHelper;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class VCShareProvider {

	public VCProduct product;
	public WeakReference<Context> contextWeakReference;
	/**
	 * Kept as a strong reference next to the weak one. Text building and the file URI use this
	 * field, while runOnUiThread and startActivity go through the weak reference.
	 */
	public Context context;
	public String videoId, pointId;

	public VCShareProvider(final Context context, final String videoId, final String pointid, final VCProduct product) {
		this.contextWeakReference = new WeakReference<Context>(context);
		this.videoId = videoId;
		this.pointId = pointid;
		this.product = product;
		this.context = context;
	}

	/**
	 * Must run off the main thread because Glide's get() blocks. The image URL is loaded exactly
	 * as the product gives it, with no base-URL expansion.
	 */
	private void shareProductWithDownloadedImage(Context context, AppInfo appInfo) {
		File targetFile = null;

		try {
			String productImageUrl = "";
			if (!TextUtils.isEmpty(product.getProductImage())){
				productImageUrl = product.getProductImage();
			}
			
			// without an image the product is shared as text only
			if (TextUtils.isEmpty(productImageUrl)) {
				// Returning inside try still runs the finally block. The share therefore continues
				// with a null file and sends text only.
				return;
			}

			File loadedFile = Glide.with(context)
					.load(productImageUrl)
					.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

			String unixTimeStampFileName = UUID.randomUUID().toString();
			String fileExtension = FileHelper.extractFileExtensionFromUrl(productImageUrl);

			String savedFileName = FileHelper.getExternalPictureFilesDir(context) + unixTimeStampFileName + fileExtension;
			targetFile = new File(savedFileName);

			FileHelper.deleteFile(targetFile.getAbsolutePath());

			FileHelper.copyFile(loadedFile, targetFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Always reached, so a failed download or copy still leads to a share.
			// shareProductToTargetApp attaches the image only if the file exists.
			appShareContentsWithFile(appInfo, targetFile);
		}
	}

	private void appShareContentsWithFile(final AppInfo appInfo, final File targetFile) {
		((Activity)contextWeakReference.get()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shareProductToTargetApp(appInfo, targetFile);
			}
		});
	}

	private void shareProductToTargetApp(AppInfo appInfo, File targetFile) {

		Intent shareAsImageIntent = new Intent();
		shareAsImageIntent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo.getLauncherName()));

		shareAsImageIntent.setAction(Intent.ACTION_SEND);
		shareAsImageIntent.setType("image/png");

		StringBuilder shareText = new StringBuilder();
		// The text is the prefix string plus the product name, an optional description line, and
		// the product URL. Example: name "Cup" with no description gives the prefix, then "Cup\n",
		// then the URL.
		shareText.append(context.getString(R.string.vc_share_msg_prefix)).append(product.getProductName()).append("\n");
		if (!TextUtils.isEmpty(product.getDescription())) {
			shareText.append(product.getDescription()).append("\n");
		}
		shareText.append(product.getUrl());

		shareAsImageIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());

		shareAsImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		if(targetFile != null && targetFile.exists()) {
			// The URI comes from FileHelper and gets only a read grant for the receiving app.
			shareAsImageIntent.putExtra(Intent.EXTRA_STREAM, FileHelper.getOutputMediaFileUri(context, targetFile));
			shareAsImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		contextWeakReference.get().startActivity(shareAsImageIntent);
	}
	
	@SuppressWarnings("deprecation")
	public void appShareContentsInfomation(final AppInfo appInfo) {
		String packageName = appInfo.getPackageName();
        Context context = contextWeakReference.get();
		if ("com.facebook.katana".equals(packageName)) {
			new FacebookShareManager(context).contentsShareVC(product);
			sendShareLog("facebook");
		} else if ("com.kakao.talk".equals(packageName)){
			KakaoManager.init(context).contentsShareKakaoTalkVC(product, new PikiCallback1<Boolean>() {
				@Override
				public void call(Boolean param) {
					if (!param) {
						PikiToast.show(R.string.kakaotalk_not_installed);
					}
				}
			});
		} else {
			BackgroundExecutor.execute(() -> shareProductWithDownloadedImage(context, appInfo));
		}
		
	}
	
	@SuppressWarnings("deprecation")
	public void copyContentLink() {
		// API 11 and later use the ClipData clipboard, labeled with the product name; older
		// versions use the deprecated text clipboard. Both store only the product URL.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			ClipboardManager clipboard = (ClipboardManager) contextWeakReference.get().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(product.getProductName(), product.getUrl());
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) contextWeakReference.get().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(product.getUrl());
		}
		sendShareLog("copylink");
		
		PikiToast.show(R.string.SHARE_LINK_COPY);
	}
	
	/**
	 * Sends a share event with the API key, the IDs and the SNS type. usr_id is a new random UUID
	 * on every call, so two calls never share it. A null videoId or pointId becomes the string
	 * "null". Both the result and any error are ignored.
	 */
	private void sendShareLog(String snsType) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("x_api_key", ServiceHelper.getVideoCommerceApiKey());
		map.put("video_id", String.valueOf(videoId));
		map.put("usr_id", UUID.randomUUID().toString());
		map.put("point_id", String.valueOf(pointId));
		map.put("product_id", String.valueOf(product.getProductId()));
		map.put("sns_type", snsType);
		
		RetrofitManager.getVideoCommerceRestAdapter().create(PikiServerApi.class).videoCommerceShare(map, new Callback<Success>() {
			@Override
			public void success(Success success, Response response) {
			}

			@Override
			public void failure(RetrofitError error) {					
			}
		});
	}

}
