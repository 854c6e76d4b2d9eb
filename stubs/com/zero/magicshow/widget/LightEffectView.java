// A small stand-in for the light-effect view of the filter and sticker library com.zero.magicshow,
// written from the project's calls (PsLightActivity): the effect picture stretched over the photo
// at an alpha the slider sets; BitmapUtils draws the view to merge it with the photo.
package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An overlay showing one light effect over the whole view.
 */
public class LightEffectView extends ImageView {

    private int effectAlpha = 255;

    public LightEffectView(Context context) {
        this(context, null);
    }

    public LightEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Shows the effect just set (setImageResource) over the whole view at the current alpha.
     */
    public void showEffect() {
        setImageAlpha(effectAlpha);
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * The effect's strength, 0 (none) to 255 (full).
     */
    public void setEffectAlpha(int alpha) {
        effectAlpha = alpha;
        setImageAlpha(effectAlpha);
    }
}
