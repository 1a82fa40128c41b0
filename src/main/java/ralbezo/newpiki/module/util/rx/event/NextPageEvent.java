package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event : 다음 페이지로 넘기기를 요청하는 Event (값 없음)
 */
public class NextPageEvent implements RxEvent {
}
