package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event : 홈 하위 탭 전환을 전달하는 Event
 * first : 켜짐 여부, second : 선택된 하위 탭 위치
 */
public class OnOffClickEvent extends RxEventParam2<Boolean, Integer> {

    public OnOffClickEvent(final Boolean isOn, final Integer selectedIndex) {
        super(isOn, selectedIndex);
    }
}
