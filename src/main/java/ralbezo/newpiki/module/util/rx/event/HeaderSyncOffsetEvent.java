package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: header offset shared by the toon list tabs.
 */
public class HeaderSyncOffsetEvent extends RxEventParam1<Integer> {

    public HeaderSyncOffsetEvent(Integer value) {
        super(value);
    }
}
