/*
 * Draws a gauge into a bitmap it creates and shows as the view's image: a gray open arc of 260
 * degrees starting at 140 degrees with gray end dots, then, for nonzero progress, a colored arc
 * and dots over the same fraction of that sweep. setProgressAndUpdate animates for one second from
 * the previous value to the new one clamped to 0..1, and each frame calls drawProgress, which
 * rebuilds the bitmap from scratch. drawDot reuses the paint, canvas, bitmap and arc sizes that
 * drawProgress has just set, and is only called from there.
 */
package com.renrovel.offline.views.CustomViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class RouteSpeedProgressImage extends ImageView {

    /* Dependencies */
    Paint paint;
    Canvas canvas;
    Bitmap bitmap;
    /* Variables */
    int arcWidth;
    int arcHeight;
    float arcStrokeRadius;
    float arcStrokeWidth;

    /**
     * Fraction of the arc to fill; drawProgress returns without drawing for values outside 0..1,
     * including NaN.
     */
    double progress = 0.0;
    /**
     * Holds a color resource id, which drawProgress resolves to a color value.
     */
    int color = R.color.blackColor;

    private ValueAnimator animator;
    private ValueAnimator.AnimatorUpdateListener updateAnimationListener = valueAnimator -> {
        // Overwrites the stored progress on each frame, so a later setProgressAndUpdate starts
        // from the value currently shown.
        progress = (float)valueAnimator.getAnimatedValue();
        drawProgress(getContext(), progress, color);
    };

    int grayColor;

    public RouteSpeedProgressImage(Context context) {
        this(context, null);
    }

    public RouteSpeedProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawProgress(context, progress, color);
    }

    public void setProgressAndUpdate(double progress) {
        setProgressAndUpdate(progress, color);
    }

    public void setProgressAndUpdate(double progress, int activeColor){

        /* Cancels previous animation */
        float prevProgress = (float)this.progress;
        // prevProgress was read before this assignment, so an interrupted animation continues from
        // its last drawn frame rather than from its old target.
        this.progress = progress;
        this.color = activeColor;

        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        // Only the end value is clamped, e.g. 1.7 animates to 1.0 and -0.2 to 0.0.
        animator = ValueAnimator.ofFloat(
                prevProgress,
                clamp((float)this.progress, 0.0F, 1.0F));
        animator.setDuration(1000L);
        animator.setTarget(this);
        animator.addUpdateListener(updateAnimationListener);
        animator.start();
    }

    private void drawProgress(Context context, double progress, int activeColor){

        if (!(progress <= 1.0 && progress >= 0.0))
            return;

        int color = ViewUtils.getCompatColor(getContext(), activeColor);

        /* Init dependencies variables */
        arcStrokeRadius =
                context.getResources().getDimensionPixelSize(R.dimen.arc_stroke_radius);
        arcStrokeWidth =
                context.getResources().getDimensionPixelSize(R.dimen.arc_stroke_width_finish);
        arcHeight =
                context.getResources().getDimensionPixelSize(R.dimen.arc_height);
        arcWidth =
                context.getResources().getDimensionPixelSize(R.dimen.arc_width);

        grayColor = ViewUtils.getCompatColor(getContext(), R.color.colorGrayForWidgets);

        // The center sits below mid height because the arc is open at the bottom; drawDot uses the
        // same center.
        float x = arcWidth >> 1;
        float y = arcHeight * 0.6f;
        paint = new Paint();
        paint.setColor(grayColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcStrokeWidth);
        paint.setAntiAlias(true);

        /* Create Bitmap for drawing */
        bitmap = Bitmap.createBitmap(arcWidth, arcHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        /* Draw background arc */
        RectF rectF = new RectF();
        rectF.set(x - arcStrokeRadius, y - arcStrokeRadius,
                x + arcStrokeRadius, y + arcStrokeRadius);

        // Android measures angles clockwise from the right, so the sweep runs from lower left over
        // the top to 40 degrees at lower right.
        canvas.drawArc(rectF, 140, 260, false, paint);

        /* Draw dots */
        drawDot(0.0, grayColor);
        drawDot(1.0, grayColor);

        // With zero progress, only the gray arc and gray end dots remain.
        if (progress != 0.0) {
            /* Dot */
            drawDot(0.0, color);

            /* Progress arc */
            paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(arcStrokeWidth);
            paint.setAntiAlias(true);

            // The sweep scales with progress: 0.5 gives 130 degrees, ending straight up at 270
            // degrees.
            canvas.drawArc(rectF, 140, (float) progress * 260F, false, paint);

            drawDot(progress, color);
        }

        setImageBitmap(bitmap);
    }

    private void drawDot(double progress, int color){

        // Half the stroke width, so each dot is as wide as the arc and caps its end.
        float radius = arcStrokeWidth * 0.5f;

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(arcStrokeWidth);
        paint.setAntiAlias(true);

        canvas = new Canvas(bitmap);

        double startAngle = 140D;
        // Maps progress to the same angle as the arc's end, e.g. 0 gives 140 degrees and 1 gives
        // 400, the same direction as 40.
        double angle =  (float) startAngle + (((float) progress) * 260F);

        double degreeInRadians = angle * (Math.PI / 180);

        float mappedX = arcStrokeRadius * (float) Math.cos(degreeInRadians)
                + (arcWidth * 0.5f);

        float mappedY = arcStrokeRadius * (float) Math.sin(degreeInRadians)
                + (arcHeight * 0.6f);

        canvas.drawCircle(mappedX, mappedY, radius, paint);
    }

    private static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
}
