package ralbezo.newpiki.module.util.rx.event.sync;

import ralbezo.newpiki.module.util.rx.event.RxEventParam2;

/**
 * Rx Event : 구독 설정 상태를 전달하는 Event
 * second : 토글 상태
 */
public class SubscribeStateEvent extends RxEventParam2<Integer, Boolean> {
    /**
     * first is the target user id; second is the new subscription state.
     */
    public SubscribeStateEvent(final Integer userId, final Boolean isSubscribed) {
        super(userId, isSubscribed);
    }
}
