/*
 * Draws a vertical progress bar centred in the view: a grey track with round caps and a green bar
 * that grows from the middle towards both ends. Sizes and paints are derived once, on the first
 * onDraw, from the canvas size. setProgress starts a 1.5 s ValueAnimator whose listener converts
 * the animated fraction into a pixel offset and invalidates the view. onDraw draws from that
 * offset rather than from the stored progress.
 */
package com.renrovel.offline.views.CustomViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class UITurnProgressView extends View {

    private boolean needsInit = true;
    private float progress;
    private int viewWidth;
    private int viewHeight;
    private Paint trackPaint;
    private Paint trackCirclePaint;
    private Paint progressPaint;
    private Paint progressCirclePaint;
    /**
     * Track length, 80% of the view height; lineLength is 45% of the width and sets both stroke
     * widths and the cap radius.
     */
    private int lineLength2;
    private int lineLength;
    private int centerX;
    private int centerY;
    /**
     * Current bar length in pixels, written only by the update listener; half of it is drawn on
     * each side of the centre.
     */
    private float animatedOffset;
    private ValueAnimator animator;
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            animatedOffset = toOffset((float)animation.getAnimatedValue(), 1.0);
            invalidate();
        }
    };

    public UITurnProgressView(Context context) {
        this(context, null);
    }

    public UITurnProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public UITurnProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetProgress();
    }

    private void resetProgress(){
        progress = 0;
    }

    protected void createPaints(){
        trackPaint = new Paint();
        trackPaint.setColor(ViewUtils.getCompatColor(getContext(), R.color.colorGrayForWidgets));
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setAntiAlias(true);
        // The line stroke is twice lineLength, so a width of 100 px gives lineLength 45 and a 90
        // px wide bar.
        trackPaint.setStrokeWidth(lineLength << 1);

        trackCirclePaint = new Paint();
        trackCirclePaint.setColor(ViewUtils.getCompatColor(getContext(), R.color.colorGrayForWidgets));
        trackCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackCirclePaint.setAntiAlias(true);
        // A circle of radius lineLength/2 stroked lineLength wide reaches out about lineLength,
        // matching half the bar's width, so the caps round off its ends.
        trackCirclePaint.setStrokeWidth(lineLength);

        progressPaint = new Paint();
        progressPaint.setColor(Color.GREEN);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(lineLength << 1);

        progressCirclePaint = new Paint();
        progressCirclePaint.setColor(Color.GREEN);
        progressCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressCirclePaint.setAntiAlias(true);
        progressCirclePaint.setStrokeWidth(lineLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dimensions are taken only on the first draw, so a later size change keeps the first
        // values.
        if(needsInit){
            needsInit = false;
            viewHeight = canvas.getHeight();
            viewWidth = canvas.getWidth();
            centerX = canvas.getWidth() >> 1;
            centerY = canvas.getHeight() >> 1;
            lineLength2 = (int)(viewHeight * 0.8f);
            lineLength = (int)((viewWidth * 0.9f) / 2.0f);
            createPaints();
        }

        // track
        {
            // paint line from top of center to the bottom of the center
            canvas.drawLine(centerX, centerY -(lineLength2 >> 1), centerX, centerY + (lineLength2 >> 1), trackPaint);
            // paint circle on the top of line
            canvas.drawCircle(centerX, centerY - (lineLength2 >> 1), lineLength >> 1, trackCirclePaint);
            // paint circle at the bottom of line
            canvas.drawCircle(centerX, centerY + (lineLength2 >> 1), lineLength >> 1, trackCirclePaint);
        }

        // progress
        {
            // paint progress line
            canvas.drawLine(centerX, centerY, centerX, centerY - animatedOffset / 2.0f, progressPaint);
            // Example: lineLength2 160 and progress 0.5 give offset 80, so each half runs 40 px
            // from the centre; at 1.0 the bar reaches both track ends, and at 0 the two caps
            // overlap as a dot at the centre.
            canvas.drawLine(centerX, centerY, centerX, centerY + animatedOffset / 2.0f, progressPaint);
            // paint at the end of top progressline
            canvas.drawCircle(centerX, centerY - animatedOffset / 2.0f, lineLength >> 1, progressCirclePaint);
            // and bottom progressline
            canvas.drawCircle(centerX, centerY + animatedOffset / 2.0f, lineLength >> 1, progressCirclePaint);
        }
    }

    public void setProgress(float progress){
        // An unchanged value starts no animation.
        if(this.progress == progress) return;

        float oldVal = this.progress;
        this.progress = progress;

        // The old animator's listener is removed before cancelling, so it no longer writes
        // animatedOffset once the new one starts.
        if(animator != null  && animator.isRunning()){
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        // The animation runs from the clamped previous value to the clamped target. The field keeps
        // the value as given.
        animator = ValueAnimator.ofFloat(clamp(oldVal, 0.0f, 1.0f), clamp(progress, 0.0f, 1.0f));
        animator.setDuration(1500);
        animator.setTarget(this);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    private float toOffset(double value, double max){
        // lineLength2 is set on the first onDraw, so offsets computed before then are 0; with max
        // 1.0 the result is value times lineLength2.
        return (float)((value / max) * lineLength2);
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) return min;
        else if (value > max) return max;
        else return value;
    }
}
