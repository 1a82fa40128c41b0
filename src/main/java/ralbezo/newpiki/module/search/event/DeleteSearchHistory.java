/*
 * Rx event with no payload, marking a request to delete search history.
 */
package ralbezo.newpiki.module.search.event;

import ralbezo.newpiki.module.util.rx.event.RxEvent;

public class DeleteSearchHistory implements RxEvent {
}
