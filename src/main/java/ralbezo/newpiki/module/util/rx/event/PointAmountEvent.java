package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: the user's total point amount.
 */
public class PointAmountEvent extends RxEventParam1<Integer> {

    public PointAmountEvent(Integer value) {
        super(value);
    }
}
