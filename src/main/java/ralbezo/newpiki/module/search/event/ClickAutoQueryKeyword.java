/*
 * Rx event holding a single Integer payload for an auto-query keyword click.
 */
package ralbezo.newpiki.module.search.event;

import ralbezo.newpiki.module.util.rx.event.RxEventParam1;

public class ClickAutoQueryKeyword extends RxEventParam1<Integer> {

    public ClickAutoQueryKeyword(Integer data) {
        super(data);
    }
}
