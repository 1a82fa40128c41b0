package ralbezo.newpiki.webview;

public interface OnProgressChangedListener {
    /**
     * WebView's progress changed.
     * @param newProgress 0 to 100
     */
    public void progressChanged(int newProgress);
}
