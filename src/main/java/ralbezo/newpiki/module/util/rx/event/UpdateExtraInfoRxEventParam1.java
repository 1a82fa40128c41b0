package ralbezo.newpiki.module.util.rx.event;

import ralbezo.newpiki.model.ContentsCommonExtraInfo;

/**
 * Rx Event: the common extra info of a content was reloaded.
 */
public class UpdateExtraInfoRxEventParam1 extends RxEventParam1<ContentsCommonExtraInfo> {

    public UpdateExtraInfoRxEventParam1(ContentsCommonExtraInfo value) {
        super(value);
    }
}
