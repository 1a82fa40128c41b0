/*
 * Shows page JavaScript alert and confirm dialogs as native dialogs and passes file-chooser
 * requests to a callback set from outside. The context is held weakly, so each dialog method
 * checks it first and returns false once it is gone, which leaves WebView's default handling in
 * place. Every openFileChooser overload ends in the two-argument form, which, like
 * onShowFileChooser, hands the request to the OpenFileChooserCallBack. With no callback set, no
 * chooser is shown.
 */
package ralbezo.newpiki.view.webview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class BaseWebChromeClient extends WebChromeClient {
	private static final String TAG = BaseWebChromeClient.class.getSimpleName();
	/**
	 * Weak so this client does not keep the hosting context alive; get() returns null once the
	 * context has been collected.
	 */
	public WeakReference<Context> contextWeakReference;
	private OpenFileChooserCallBack mOpenFileChooserCallBack;

	public BaseWebChromeClient(Context context) {
		this.contextWeakReference = new WeakReference(context);
	}

	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		if (this.contextWeakReference.get() == null) {
			return false;
		}
		// Returning true below tells WebView that this dialog answers the JsResult. The dialog is
		// not cancelable, so it closes only through its button or a dismiss.
		AlertDialog builder = new AlertDialog.Builder(this.contextWeakReference.get())
				.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setCancelable(false).create();

		// Runs whenever the dialog closes, including right after the OK button has confirmed the
		// result.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				result.cancel();
			}
		});
		builder.show();
		return true;
	}

	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		if (this.contextWeakReference.get() == null) {
			return false;
		}
		AlertDialog builder = new AlertDialog.Builder(this.contextWeakReference.get())
				.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				})
				.setCancelable(false).create();

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				result.cancel();
			}
		});
		builder.show();
		return true;
	}

	@TargetApi(21)
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// Returning true means the callback now owns filePathCallback and must answer it; false
		// lets WebView handle the request itself.
		if (this.mOpenFileChooserCallBack != null) {
			this.mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback, fileChooserParams);
			return true;
		}
		return false;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		// Entry point with no accept type; an empty string is passed on as the type.
		openFileChooser(uploadMsg, "");
	}

	public void setOpenFileChooserCallBack(OpenFileChooserCallBack mOpenFileChooserCallBack) {
		this.mOpenFileChooserCallBack = mOpenFileChooserCallBack;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		if (this.mOpenFileChooserCallBack != null) {
			this.mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// The capture hint is dropped and only the accept type is forwarded.
		openFileChooser(uploadMsg, acceptType);
	}

	/**
	 * Implemented by the host screen to open a picker and deliver the chosen URIs through the
	 * ValueCallback it is given.
	 */
	public static abstract interface OpenFileChooserCallBack {
		public abstract void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

		@TargetApi(21)
		public abstract void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
	}
}
