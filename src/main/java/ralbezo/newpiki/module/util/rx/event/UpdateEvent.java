package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: whether the extra (editor) menu is shown.
 */
public class UpdateEvent extends RxEventParam1<Boolean> {

    public UpdateEvent(Boolean value) {
        super(value);
    }
}
