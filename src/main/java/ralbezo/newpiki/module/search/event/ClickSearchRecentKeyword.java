/*
 * Rx event holding a single String payload for a click on a recent search keyword.
 */
package ralbezo.newpiki.module.search.event;

import ralbezo.newpiki.module.util.rx.event.RxEventParam1;

public class ClickSearchRecentKeyword extends RxEventParam1<String> {

    public ClickSearchRecentKeyword(String data) {
        super(data);
    }
}
