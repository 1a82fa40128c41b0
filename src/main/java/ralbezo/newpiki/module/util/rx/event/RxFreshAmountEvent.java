package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: the fresh (pik) amount changed.
 */
public class RxFreshAmountEvent extends RxEventParam1<Boolean> {

    public RxFreshAmountEvent(Boolean value) {
        super(value);
    }
}
