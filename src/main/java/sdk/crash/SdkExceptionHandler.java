/*
 * Reports uncaught exceptions that pass through SDK code. isHandling gathers stack frames from the
 * exception and from every cause, and accepts the exception only if one of those frames belongs to
 * the SDK package. handle then always sends an UncaughtExceptionReport through the Kusto handler.
 * It also sends a GlobalExceptionReport through the network manager's Kibana handler, unless the
 * stored last crash has the same message and stack trace. Both sends are posted to one background
 * thread created in the constructor, and sendReports blocks the caller on a CountDownLatch until
 * each callback counts down or five seconds pass.
 */
package sdk.crash;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.taboola.android.global_components.gueh.TaboolaExceptionHandler;
import com.taboola.android.global_components.network.NetworkManager;
import com.taboola.android.global_components.network.handlers.KustoHandler;
import com.taboola.android.utils.AdvertisingIdClient;

import sdk.report.exception.UncaughtExceptionReport;
import sdk.report.kibana.GlobalExceptionReport;
import app.view.metrics.Logger2;
import app.view.metrics.PrefsStorage;
import sdk.lib.core.utils.date.DateTimeUtils;
import sdk.android.container.network.http.ConfigResponse;
import sdk.android.container.network.http.HttpClient2;
import sdk.android.container.network.http.HttpError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SdkExceptionHandler extends TaboolaExceptionHandler {
    public static final String TAG = "a";
    public Context context;
    /**
     * Bound to the looper of the thread made by createHandlerLooper, so posted reports run one at
     * a time, in posting order, on that single thread.
     */
    public final Handler handler;

    public final KustoHandler kustoHandler;
    public NetworkManager networkManager;

    public SdkExceptionHandler(Context context, NetworkManager networkManager) {
        this.context = context;
        this.networkManager = networkManager;
        this.kustoHandler = new KustoHandler(networkManager.getHttpManager());
        Looper looper = createHandlerLooper();
        handler = new Handler(looper);
    }

    /**
     * Reads only the top-level exception's message and frames, not its causes; the timestamp is
     * taken when the report is built, and the version argument is a fixed string.
     */
    public final GlobalExceptionReport createReport(Throwable exception) {
        return new GlobalExceptionReport(context.getPackageName(), exception.getLocalizedMessage(), "2.3.0", DateTimeUtils.getISO8601currentTime(),
                AdvertisingIdClient.getCachedAdvertisingId(context), Arrays.toString(exception.getStackTrace()));
    }

    // Reports are sent from a dedicated background thread
    public final Looper createHandlerLooper() {
        HandlerThread thread = new HandlerThread("SDKExceptionHandler");
        thread.start();
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // Handler built from it can be used at once.
        return thread.getLooper();
    }

    /*
     * Handle the exception reporting process:
     * 1. Send UncaughtExceptionReport (aka crash report) to Kusto
     * 2. Send exception to Kibana, unless the same crash was already reported
     * */
    @Override
    public void handle(Throwable exception) {
        Logger2.e(TAG, "Exception message: " + exception.getLocalizedMessage());
        // Kusto is always requested. The second entry is 1 (Kibana) or -1, which sends nothing.
        sendReports(exception, getKustoAction(), getCrashAction(exception));
    }

    /*
     * Check if the SDK is in call stack
     * */
    public final boolean containsSdkFrame(ArrayList<StackTraceElement> stackTraceElements) {
        // Returns at the first matching frame; an empty list gives false.
        for (StackTraceElement ste: stackTraceElements) {
            // The excluded plus sub-package name begins with the base package name, so without
            // this second test its frames would count as SDK frames.
            if ( ste.getClassName().contains("com.taboola.android") && !ste.getClassName().contains("com.taboola.android.plus")) {
                return true;
            }
        }

        return false;
    }

    /*
     * Check if Exception needs to be handled or not
     * */
    @Override
    public boolean isHandling(Throwable exception) {
        Throwable throwable = exception;
        // Top-level frames come first, then each cause's frames in chain order; one matching frame
        // anywhere in the chain is enough to claim the exception.
        ArrayList<StackTraceElement> stackTraceElements = new ArrayList<>(Arrays.asList(throwable.getStackTrace()));
        while (throwable.getCause() != null) {
            StackTraceElement[] stackTrace = throwable.getCause().getStackTrace();
            stackTraceElements.addAll(Arrays.asList(stackTrace));
            throwable = throwable.getCause();
        }

        return containsSdkFrame(stackTraceElements);
    }

    // Kibana
    public final void sendToKibana(Throwable exception, CountDownLatch latch) {
        Logger2.e(TAG, "Sending exception to Kibana." +
                " Message: " + exception.getLocalizedMessage());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // This report is built on the background thread, unlike the Kusto report, which is
                // built on the calling thread before posting.
                GlobalExceptionReport report = createReport(exception);
                networkManager.getKibanaHandler().sendGUEHExceptionToKibana(report, new HttpClient2.HttpCallback() {
                    @Override
                    public void onError(HttpError error) {
                        Logger2.e(TAG, "sendExceptionToKibana | Exception not reported, error: " + error);
                        // Each callback path counts down exactly once, so both an error and a
                        // response release the wait in sendReports.
                        latch.countDown();
                    }

                    @Override
                    public void onResponse(ConfigResponse response) {
                        Logger2.d(TAG, "sendExceptionToKibana | Exception reported, response: " + response);
                        // The crash is recorded only after a successful response, so after a
                        // failed send the same crash is sent to Kibana again next time. getMessage
                        // is stored here, matching the comparison in getCrashAction, rather than
                        // the localized message placed in the report.
                        PrefsStorage.setLastCrashDetected(context, exception.getMessage(), Arrays.toString(exception.getStackTrace()));
                        latch.countDown();
                    }
                });
            }
        });
    }

    // Kusto
    public final void sendToKusto(Throwable exception, CountDownLatch latch) {
        Logger2.e(TAG, "Sending exception to Kusto." +
                "  Message: " + exception.getLocalizedMessage());
        // The message and stack trace are captured now, on the calling thread, before the send is
        // posted.
        UncaughtExceptionReport report = new UncaughtExceptionReport(context, exception);

        handler.post(new Runnable() {
            @Override
            public void run() {
                kustoHandler.sendGUEHExceptionToKusto(report, new HttpClient2.HttpCallback() {
                    @Override
                    public void onError(HttpError error) {
                        Logger2.e(TAG, "sendExceptionToKusto | Exception not reported, error: " + error);
                        latch.countDown();
                    }

                    @Override
                    public void onResponse(ConfigResponse response) {
                        Logger2.d(TAG, "sendExceptionToKusto | Exception reported, response: " + response);
                        latch.countDown();
                    }
                });
            }
        });

    }

    // -1 (send nothing) if this crash was already reported, otherwise 1 (send to Kibana)
    public final int getCrashAction(Throwable throwable) {
        Pair<String, String> pair = PrefsStorage.getLastCrashDetected(context);
        String lastCrashMsg = pair.first;
        String stackTrace = pair.second;

        // TextUtils.equals counts two nulls as equal. Example: a first crash with message "boom"
        // returns 1; once Kibana accepts it, the stored pair matches this message and trace, so an
        // identical second crash returns -1 and only Kusto is sent.
        boolean isEquals = TextUtils.equals(lastCrashMsg, throwable.getMessage()) && TextUtils.equals(stackTrace, Arrays.toString(throwable.getStackTrace()));
        return isEquals ? -1 : 1;
    }

    // 0: send to Kusto
    public final int getKustoAction() {
        return 0;
    }

    public final void sendReports(Throwable exception, Integer... reportsToSend) {
        int reportsCount = reportsToSend.length;
        if(reportsCount == 0) return;
        // One count per entry, including entries that send nothing. Example: handle passes 0 and
        // -1, giving a count of 2; the default branch counts -1 down at once, and the Kusto
        // callback releases the other.
        CountDownLatch latch = new CountDownLatch(reportsCount);

        for (Integer rts : reportsToSend) {
            // The Integer is unboxed here, so a null entry throws NullPointerException. Values
            // other than 0 and 1 send nothing and count down at once.
            switch (rts) {
                case 1: // Kibana
                    sendToKibana(exception, latch);
                    break;
                case 0: // Kusto
                    sendToKusto(exception, latch);
                    break;
                default:
                    latch.countDown();
            }
        }

        try {
            // The boolean result is not read, so a timeout returns the same way as completion; the
            // caller blocks for at most five seconds.
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger2.e(TAG, "handleCrashAction thread interrupted while waiting for report.");
        }
    }
}
