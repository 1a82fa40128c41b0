/*
 * Turns each failed Retrofit call into the Throwable its caller receives, and for a few endpoints
 * also shows the error to the user as a toast. handleError first builds that Throwable with
 * createFailureException. It is either a FailureException made from a 404 status, one parsed from
 * the error body, a no-network message when no response arrived, or an unknown-error message; any
 * exception raised while building it is returned instead. If the URL matches SHOW_DIALOG_URLS, a
 * toast is then posted to the main thread.
 */
package ralbezo.newpiki.utils.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;

public class RetrofitErrorHandler implements ErrorHandler {

	private static final String[] SHOW_DIALOG_URLS = { "/toon/contents", "/inquiry/user", "/bookmark/get", "/bookmark/album/delete", "/bookmark/move" };

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * An empty or null URL never shows a toast; otherwise the first entry found anywhere in the
	 * URL decides true.
	 */
	private boolean checkShowErrorToastUrl(final String url) {

		if (TextUtils.isEmpty(url)) {
			return false;
		}

		for (final String u : SHOW_DIALOG_URLS) {
			if (url.contains(u)) {
				return true;
			}
		}

		return false;
	}

	@NonNull
	private Throwable createFailureException(final RetrofitError cause) {
		try {
			logger.e("Url = %s, Message = %s", cause.getUrl(), cause.getMessage());
			final Response response = cause.getResponse();
			if (response != null) {
				logger.e("Response Status = %d", response.getStatus());
				// A 404 skips body parsing: the code string is the status text "404" and the
				// message is the HTTP reason phrase.
				if (response.getStatus() == 404) {
					return new FailureException(response.getStatus(), String.valueOf(response.getStatus()), response.getReason());
				}
				// A null parse result falls through to the unknown-error exception at the end; an
				// exception thrown while parsing is caught below and returned as it is.
				final FailureException exception = (FailureException) cause.getBodyAs(FailureException.class);
				if (exception != null) {
					return exception;
				}
			} else {
				// With no HTTP response at all, the request is reported as a network failure, with
				// error code -1 and an empty code string.
				return new FailureException(-1, "", MainApplication.getContext().getString(R.string.COMMON_NETWORK_DISABLED));
			}
			return new FailureException(-1, "", MainApplication.getContext().getString(R.string.UNKNOWN_ERROR));
		} catch (Exception t) {
			// Returned rather than thrown, so handleError still gets a value and takes its
			// non-FailureException branch.
			return t;
		}
	}

	/**
	 * Posted to the main looper so the toast is shown from the UI thread whichever thread the
	 * error handler runs on.
	 */
	private void showError(final String message) {
		(new Handler(Looper.getMainLooper())).post(() -> PikiToast.show(message));
	}

	private void showError(@StringRes final int id) {
		(new Handler(Looper.getMainLooper())).post(() -> PikiToast.show(id));
	}

	@Override
	public Throwable handleError(final RetrofitError cause) {

		Throwable throwable = createFailureException(cause);

		if (checkShowErrorToastUrl(cause.getUrl())) {
			if (throwable instanceof FailureException) {
				FailureException failureException = (FailureException) throwable;

				// A FailureException with an empty message shows nothing.
				if (!TextUtils.isEmpty(failureException.getErrorMessage())) {
					showError(failureException.getErrorMessage());
				}

			} else {
				// Other throwables get a generic message chosen by connectivity at the moment of
				// the error.
				if (NetworkUtil.isNetworkAvailable()) {
					showError(R.string.WALK_ERROR_TITLE);
				} else {
					showError(R.string.NETWORK_NO_CONNECTION);
				}
			}
		}

		// The same Throwable is returned whether or not a toast was shown.
		return throwable;
	}
}
