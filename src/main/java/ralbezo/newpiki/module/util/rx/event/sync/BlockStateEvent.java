package ralbezo.newpiki.module.util.rx.event.sync;

import ralbezo.newpiki.module.util.rx.event.RxEventParam2;

/**
 * Rx Event : 차단 사용자 설정 상태를 전달하는 Event
  * second : 토글 상태
 */
public class BlockStateEvent extends RxEventParam2<Integer, Boolean> {
    /**
     * first is the user id; second is whether blocking is on.
     */
    public BlockStateEvent(final Integer userId, final Boolean isBlock) {
        super(userId, isBlock);
    }
}
