// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), written from the app's callers (MainNoteFragment).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Scales the centred item to 1 and the items one step away (or more) down to the minimum scale. */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        // This stub fixes the largest scale at 1, unlike the library's Builder, which also offers
        // setMaxScale.
        float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(position));
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
