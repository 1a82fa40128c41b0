package ralbezo.newpiki.module.util.rx.event;

/**
 * Rx Event : Wi-Fi 전용 재생 다이얼로그의 결과를 전달하는 Event
 * first : 위치, second : 재생 여부
 */
public class VideoPlayWifiOnlyDialogEvent extends RxEventParam2<Integer, Boolean> {

    public VideoPlayWifiOnlyDialogEvent(final Integer position, final Boolean isVideoPlay) {
        super(position, isVideoPlay);
    }

    public boolean isVideoPlay() {
        return second;
    }
}
