// Stand-in for the MoPub native ads SDK (ADX build; not served here): which views of an ADX media ad layout hold which
// part of the ad.
package com.mopub.nativeads;

public class ADXViewBinder {
    final int layoutId;
    final int mediaViewContainerId;
    final int adIconViewContainerId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int adChoiceContainerId;

    private ADXViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.mediaViewContainerId = builder.mediaViewContainerId;
        this.adIconViewContainerId = builder.adIconViewContainerId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.adChoiceContainerId = builder.adChoiceContainerId;
    }

    public static final class Builder {
        private final int layoutId;
        private int mediaViewContainerId;
        private int adIconViewContainerId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int adChoiceContainerId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mediaViewContainerId(int id) {
            this.mediaViewContainerId = id;
            return this;
        }

        public Builder adIconViewContainerId(int id) {
            this.adIconViewContainerId = id;
            return this;
        }

        public Builder titleId(int id) {
            this.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            this.textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            this.callToActionId = id;
            return this;
        }

        public Builder adChoiceContainerId(int id) {
            this.adChoiceContainerId = id;
            return this;
        }

        public ADXViewBinder build() {
            return new ADXViewBinder(this);
        }
    }
}
