package ralbezo.newpiki.module.util.rx.event;

import ralbezo.newpiki.module.model.UgcCommentExposureData;

/**
 * Rx Event: a UGC card comment came into view.
 */
public class UgcCommentExposureParam1 extends RxEventParam1<UgcCommentExposureData> {

    public UgcCommentExposureParam1(UgcCommentExposureData value) {
        super(value);
    }
}
