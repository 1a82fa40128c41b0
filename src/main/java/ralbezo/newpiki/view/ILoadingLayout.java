/*
 * Callback contract for a pull-to-refresh indicator's pulling, release, refreshing and idle
 * states, plus two gif file names.
 */
package ralbezo.newpiki.view;

public interface ILoadingLayout {
    public static String pullFileName = "pull_ing.gif";
    public static String refreshFileName = "refresh_ing.gif";

    public void pullToRefresh();

    public void releaseToRefresh();

    public void refreshing();

    public void normal();
}
