/*
 * Intent extra keys, a custom scheme name and boolean test switches, all compile-time constants.
 */
package ralbezo.newpiki.webview;

public class WebViewConstant {

    public static final String PIKI_WEBVIEW_SCHEME = "pikicastwebview";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";

    /**
     * Being static final, these switches are fixed at build time.
     */
    public static final boolean IS_TEST_WEBVIEW_LANDING = true;
    public static final boolean IS_TEST_WEBVIEW_ADDR_DIALOG = false; // 웹뷰 dialog 여부
    public static final boolean IS_TEST_WEBVIEW_ADDR = false; // 웹뷰 테스트 주소 여부
}
