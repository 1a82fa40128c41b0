/*
 * Callback receiving the address of a link span that was tapped.
 */
package ralbezo.newpiki.view.text;

public interface OnLinkClickListener {
    void onLinkClick(String url);
}
