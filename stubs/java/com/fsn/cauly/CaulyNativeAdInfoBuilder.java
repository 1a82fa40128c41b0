// Stand-in for the Cauly SDK (a vendor SDK, not served here): builds the ad settings of a native request.
package com.fsn.cauly;

public class CaulyNativeAdInfoBuilder {
    public CaulyNativeAdInfoBuilder(String appCode) {
    }

    public CaulyNativeAdInfoBuilder adDim(String dim) {
        return this;
    }

    public CaulyNativeAdInfoBuilder adRatio(String ratio) {
        return this;
    }

    public CaulyNativeAdInfoBuilder mainImageID(int id) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo();
    }
}
