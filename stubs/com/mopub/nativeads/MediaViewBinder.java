// Stand-in for the MoPub SDK (not served): view ids of a video native ad layout.
package com.mopub.nativeads;

public class MediaViewBinder {
    public final int layoutId;

    MediaViewBinder(int layoutId) { this.layoutId = layoutId; }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) { this.layoutId = layoutId; }

        /**
         * These setters drop their id here; the MoPub SDK's builder stores each.
         */
        public Builder titleId(int id) { return this; }

        public Builder textId(int id) { return this; }

        public Builder mediaLayoutId(int id) { return this; }

        public Builder iconImageId(int id) { return this; }

        public Builder callToActionId(int id) { return this; }

        public Builder privacyInformationIconImageId(int id) { return this; }

        public MediaViewBinder build() { return new MediaViewBinder(layoutId); }
    }
}
