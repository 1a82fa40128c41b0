package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: scroll direction of a list (1 down, -1 up, 0 reset), for the bottom navigation.
 */
public class ScrollingEvent extends RxEventParam1<Integer> {

    public ScrollingEvent(Integer value) {
        super(value);
    }
}
