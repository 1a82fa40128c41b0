/*
 * Rx event holding a single String payload that names a search type.
 */
package ralbezo.newpiki.module.search.event;

import ralbezo.newpiki.module.util.rx.event.RxEventParam1;

public class ChangeSearchType extends RxEventParam1<String> {

    public ChangeSearchType(String data) {
        super(data);
    }
}
