package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event : 팔로우 상태를 전달하는 Event
 * first : 사용자 아이디, second : 팔로우 상태
 */
public class FollowEvent extends RxEventParam2<Integer, Boolean> {

    public FollowEvent(final Integer uid, final Boolean isFollow) {
        super(uid, isFollow);
    }
}
