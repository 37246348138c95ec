// Stand-in for the MoPub SDK (not served): view ids of a Pangle native ad layout.
package com.mopub.nativeads;

public class PangleAdViewBinder {
    public final int layoutId;

    PangleAdViewBinder(int layoutId) { this.layoutId = layoutId; }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) { this.layoutId = layoutId; }

        /**
         * These setters drop their id here; the MoPub Pangle adapter stores each.
         */
        public Builder titleId(int id) { return this; }

        public Builder decriptionTextId(int id) { return this; }

        public Builder mediaViewIdId(int id) { return this; }

        public Builder iconImageId(int id) { return this; }

        public Builder callToActionId(int id) { return this; }

        public Builder logoViewId(int id) { return this; }

        public PangleAdViewBinder build() { return new PangleAdViewBinder(layoutId); }
    }
}
