package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: count for the notification tab badge.
 */
public class NotificationBadgeEvent extends RxEventParam1<Integer> {

    public NotificationBadgeEvent(Integer value) {
        super(value);
    }
}
