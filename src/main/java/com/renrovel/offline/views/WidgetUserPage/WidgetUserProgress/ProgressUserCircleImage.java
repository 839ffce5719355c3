/*
 * Renders a circular progress ring into a bitmap and sets it as the view's image, redrawing the
 * whole bitmap on every change. Both constructors draw the empty ring at progress 0.
 * setIsProgressAndUpdateImage stores a new value and calls drawProgress, which reads the sizes
 * from resources, draws the track and, above 0, the arc and its two end dots. drawIndicator places
 * each dot using the imageSize and strokeWidth fields that drawProgress has just set.
 */
package com.renrovel.offline.views.WidgetUserPage.WidgetUserProgress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class ProgressUserCircleImage extends ImageView {

    /**
     * Fraction of the ring to fill; drawProgress draws only values from 0 to 1 inclusive.
     */
    private float progress = 0.0f;
    private float strokeWidth;
    private float imageSize;

    public ProgressUserCircleImage(Context context) {
        super(context);
        drawProgress(context, progress);
    }

    public ProgressUserCircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawProgress(context, progress);
    }

    protected void setIsProgressAndUpdateImage(float value) {
        this.progress = value;
        drawProgress(this.getContext(), this.progress);
    }

    private void drawProgress(Context context, float value) {

        // Values below 0 or above 1, and NaN because both comparisons fail, return early and leave
        // the previous bitmap showing.
        if (context == null || !(value <= 1 && value >= 0)) {
            return;
        }

        this.imageSize = (float) context.getResources().getDimensionPixelSize(R.dimen.collected_miles_item_image_size);
        this.strokeWidth = (float) context.getResources().getDimensionPixelSize(R.dimen.circle_stroke_width_0_5);
        float strokeWidth = this.strokeWidth;

        Paint paint = new Paint();
        paint.setColor(ViewUtils.getCompatColor(context, R.color.colorDarkBlueDivider));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth + strokeWidth);
        paint.setAntiAlias(true);

        // The bitmap is twice imageSize on each side, so imageSize is the centre coordinate. The
        // oval is inset by strokeWidth, half of the doubled pen width, so the ring's outer edge
        // touches the bitmap edge.
        Bitmap image = Bitmap.createBitmap((int) (this.imageSize + this.imageSize),
                (int) (this.imageSize + this.imageSize),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        RectF oval = new RectF();
        oval.set(strokeWidth + 0, strokeWidth + 0, this.imageSize + this.imageSize - strokeWidth, this.imageSize + this.imageSize - strokeWidth);
        canvas.drawOval(oval, paint);

        // At 0 only the track is drawn. Otherwise one dot marks the start at the top and one marks
        // the current end; for example, 0.5 puts the second dot at the bottom.
        if (value > 0) {

            paint.setColor(ViewUtils.getCompatColor(context, R.color.whiteColor));
            this.drawIndicator(0, paint, canvas);
            this.drawIndicator(value, paint, canvas);

            // drawIndicator left the paint in FILL mode, so stroke is restored before the arc. 270
            // degrees is twelve o'clock and the sweep runs clockwise, so 0.25 ends at three
            // o'clock.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(oval, 270, value * 360, false, paint);

        }

        this.setImageBitmap(image);
    }

    private void drawIndicator(float value, Paint paint, Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        float strokeWidth = this.strokeWidth;
        // The dot's path radius, imageSize - strokeWidth, equals the oval's radius, and yLocalized
        // is the centre for both axes.
        float xLocalized = this.imageSize - this.strokeWidth;
        float yLocalized = this.imageSize;

        // Worked case: value 0 gives an angle of -π/2, with cos 0 and sin -1, so the dot lands at
        // (imageSize, strokeWidth), top centre on the ring's line.
        double angle = (value - 0.25) * (2 * Math.PI);
        float xAzimuth = (float) Math.cos(angle);
        float yAzimuth = (float) Math.sin(angle);

        // A dot radius of strokeWidth makes its diameter equal to the ring's thickness.
        canvas.drawCircle(xLocalized * xAzimuth + yLocalized,
                xLocalized * yAzimuth + yLocalized,
                strokeWidth, paint);
    }

}
