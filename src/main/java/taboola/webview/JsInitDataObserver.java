package taboola.webview;

/**
 * Can keep track whether the SDK's javascript was initialized.
 */
public interface JsInitDataObserver {
    void onData(String data);
}
