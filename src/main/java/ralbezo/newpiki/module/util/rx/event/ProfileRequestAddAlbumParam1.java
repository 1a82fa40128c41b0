package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event: name of the album the user asks to add.
 */
public class ProfileRequestAddAlbumParam1 extends RxEventParam1<String> {

    public ProfileRequestAddAlbumParam1(String value) {
        super(value);
    }
}
