package ralbezo.newpiki.module.common.widget.text;

/**
 * Movement method for texts whose links are deep links set as ClickableSpans
 * (Utils.setTextWithDeeplink): a tap on a link runs it, other touches go to the view.
 */
public class DeeplinkLinkMovementMethod extends PikiClickableMovementMethod {
}
