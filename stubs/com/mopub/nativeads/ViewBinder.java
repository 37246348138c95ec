// Stand-in for the MoPub SDK (not served): view ids of a static native ad layout.
package com.mopub.nativeads;

public class ViewBinder {
    public final int layoutId;

    ViewBinder(int layoutId) { this.layoutId = layoutId; }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) { this.layoutId = layoutId; }

        public Builder mainImageId(int id) { return this; }

        public Builder iconImageId(int id) { return this; }

        public Builder titleId(int id) { return this; }

        public Builder textId(int id) { return this; }

        public Builder callToActionId(int id) { return this; }

        public Builder privacyInformationIconImageId(int id) { return this; }

        public ViewBinder build() { return new ViewBinder(layoutId); }
    }
}
