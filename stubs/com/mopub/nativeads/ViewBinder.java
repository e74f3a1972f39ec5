// Stand-in for MoPub's ViewBinder (com.mopub:mopub-sdk, not resolvable here): the native layout and
// its title view.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;
    final int titleId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
    }

    /**
     * MoPub's builder also binds text, icon, main image and call-to-action views; this one binds
     * only the title.
     */
    public static class Builder {
        private final int layoutId;
        private int titleId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
