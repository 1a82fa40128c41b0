package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: a pull-to-refresh of the profile screen, passed on to its tabs.
 */
public class SwipeRefreshing extends RxEventParam1<Boolean> {

    public SwipeRefreshing(Boolean value) {
        super(value);
    }
}
