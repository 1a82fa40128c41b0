package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: id of the live content whose widget is removed.
 */
public class WidgetLiveRemoveEvent extends RxEventParam1<Long> {

    public WidgetLiveRemoveEvent(Long value) {
        super(value);
    }
}
