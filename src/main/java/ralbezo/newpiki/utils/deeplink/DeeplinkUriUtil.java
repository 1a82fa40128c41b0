package ralbezo.newpiki.utils.deeplink;

/**
 * The app's own deep links (piki://...), as DeeplinkDispatcher reads them.
 */
public class DeeplinkUriUtil {

    private static final String SCHEME = "piki://";

    /**
     * The link to one card of a contents: piki://contents/{contentsId}/cards/{cardId}.
     */
    public static String contentsCardUri(Integer contentsId, Integer cardId) {
        StringBuilder sb = new StringBuilder(SCHEME)
                .append(DeeplinkDispatcher.Resource.CONTENTS.getValue()).append('/').append(contentsId)
                .append('/').append(DeeplinkDispatcher.Resource.CARDS.getValue());
        if (cardId != null) {
            sb.append('/').append(cardId);
        }
        return sb.toString();
    }
}
