// Small working replacement of BackgroundLibrary's DrawableCreator (com.noober.background): builds a
// GradientDrawable from the Builder calls the app makes.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    public static class Builder {

        private final GradientDrawable drawable = new GradientDrawable();
        private float strokeWidth;
        private int strokeColor;

        public Builder setCornersRadius(float radius) {
            drawable.setCornerRadius(radius);
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setSolidColor(int color) {
            drawable.setColor(color);
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            drawable.setColors(new int[]{startColor, endColor});
            return this;
        }

        /** Degrees, a multiple of 45, counter-clockwise from left-to-right (as in a shape XML). */
        public Builder setGradientAngle(int angle) {
            drawable.setOrientation(GradientDrawable.Orientation.values()[((270 - angle) / 45 % 8 + 8) % 8]);
            return this;
        }

        public Drawable build() {
            if (strokeWidth > 0) drawable.setStroke((int) strokeWidth, strokeColor);
            return drawable;
        }
    }
}
