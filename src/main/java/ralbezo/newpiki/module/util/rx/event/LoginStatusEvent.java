package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: login state changed (true: logged in).
 */
public class LoginStatusEvent extends RxEventParam1<Boolean> {

    public LoginStatusEvent(Boolean value) {
        super(value);
    }
}
