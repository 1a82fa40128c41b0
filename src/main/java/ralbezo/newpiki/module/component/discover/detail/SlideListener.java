/*
 * Callbacks for content that is hidden (onClose) or shown (onOpen) as the slide panel changes
 * state.
 */
package ralbezo.newpiki.module.component.discover.detail;

public interface SlideListener {

    void onClose();

    void onOpen();

}
