package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: position of the long-clicked thumbnail.
 */
public class ThumbnailLongClickEvent extends RxEventParam1<Integer> {

    public ThumbnailLongClickEvent(Integer value) {
        super(value);
    }
}
