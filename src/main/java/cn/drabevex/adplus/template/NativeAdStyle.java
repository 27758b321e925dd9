/*
 * Holds a native template's background; it is built through NativeStyleBuilder and read by
 * NativeAdView.setStyles in the same package.
 */
package cn.drabevex.adplus.template;

import android.graphics.drawable.Drawable;

/**
 * How a native ad template is drawn.
 */
public class NativeAdStyle {
    final Drawable background;

    NativeAdStyle(Drawable background) {
        this.background = background;
    }

    public static class NativeStyleBuilder {
        private Drawable background;

        public NativeStyleBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        /**
         * A background that was never set stays null, and setStyles then leaves the layout's own
         * background.
         */
        public NativeAdStyle build() {
            return new NativeAdStyle(background);
        }
    }
}
