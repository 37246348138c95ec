// Stand-in for the MoPub SDK (not served): renderer for mediated Facebook native ads.
package com.mopub.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {
    public static class FacebookViewBinder {
        public final int layoutId;

        FacebookViewBinder(int layoutId) { this.layoutId = layoutId; }

        public static class Builder {
            private final int layoutId;

            public Builder(int layoutId) { this.layoutId = layoutId; }

            /**
             * This stub's id setters ignore their argument, so only layoutId is kept; the MoPub
             * adapter stores each id.
             */
            public Builder titleId(int id) { return this; }

            public Builder textId(int id) { return this; }

            public Builder mediaViewId(int id) { return this; }

            public Builder adIconViewId(int id) { return this; }

            public Builder callToActionId(int id) { return this; }

            public Builder advertiserNameId(int id) { return this; }

            public Builder adChoicesRelativeLayoutId(int id) { return this; }

            public FacebookViewBinder build() { return new FacebookViewBinder(layoutId); }
        }
    }

    public final FacebookViewBinder binder;

    public FacebookAdRenderer(FacebookViewBinder binder) { this.binder = binder; }
}
