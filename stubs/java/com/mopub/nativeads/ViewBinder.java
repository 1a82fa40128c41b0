// Stand-in for the MoPub native ads SDK (ADX build; not served here): which views of an ad layout show which part of
// the ad.
package com.mopub.nativeads;

/**
 * Unlike MoPub's ViewBinder, this one has no extras map, so extra view ids cannot be bound with
 * addExtra.
 */
public class ViewBinder {
    final int layoutId;
    final int mainImageId;
    final int iconImageId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int privacyInformationIconImageId;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.mainImageId = builder.mainImageId;
        this.iconImageId = builder.iconImageId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.privacyInformationIconImageId = builder.privacyInformationIconImageId;
    }

    public static final class Builder {
        private final int layoutId;
        private int mainImageId;
        private int iconImageId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int privacyInformationIconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            this.mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            this.iconImageId = id;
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

        public Builder privacyInformationIconImageId(int id) {
            this.privacyInformationIconImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
