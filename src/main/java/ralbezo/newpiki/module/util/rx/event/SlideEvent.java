package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: slide of the snap detail page (0 up, 1 down).
 */
public class SlideEvent extends RxEventParam1<Integer> {

    public SlideEvent(Integer value) {
        super(value);
    }
}
