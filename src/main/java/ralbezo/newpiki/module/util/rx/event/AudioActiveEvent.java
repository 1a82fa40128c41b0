package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: whether the video sound is on.
 */
public class AudioActiveEvent extends RxEventParam1<Boolean> {

    public AudioActiveEvent(Boolean value) {
        super(value);
    }
}
