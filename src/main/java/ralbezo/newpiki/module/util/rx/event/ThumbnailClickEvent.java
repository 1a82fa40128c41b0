package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: position of the clicked thumbnail.
 */
public class ThumbnailClickEvent extends RxEventParam1<Integer> {

    public ThumbnailClickEvent(Integer value) {
        super(value);
    }
}
