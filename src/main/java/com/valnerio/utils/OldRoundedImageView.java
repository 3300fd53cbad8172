/*
 * Clips each draw of the image to a rounded rectangle covering the whole view, with a corner
 * radius fixed when the view is built.
 */
package com.valnerio.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image with rounded corners (6dp).
 */
public class OldRoundedImageView extends ImageView {

    private final Path corners = new Path();
    private final float radius;

    public OldRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 6dp to pixels once; on a display with density 2.0 the radius is 12 pixels.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same path is reused on every draw, so it is reset before the new rectangle is added.
        corners.reset();
        corners.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(corners);
        super.onDraw(canvas);
    }
}
