/*
 * Draws a white dial around the view center: a ring arc from the bottom to the current angle, a
 * thin arc over the rest of the circle, ticks and dots at the bottom and at the current angle, a
 * triangular needle outside the ring pointing along that angle, and the integer value as centered
 * text. setDegree stores the angle and value and invalidates; clearCanvas sets a flag that makes
 * onDraw draw nothing until setDegree runs again. The drawing helpers share the canvas saved by
 * onDraw and the sizes computed on the first draw.
 */
package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class UICircleView extends View {

    /* Main variables */
    private int viewWidth, viewHeight;
    private int centerX, centerY;

    private float startOffset;
    private float radius;
    /**
     * The current direction in canvas degrees, where 0 points right and 90 straight down;
     * setDegree measures from 90.
     */
    private float angle;
    private float strokeWidth;
    private float dotRadius, indicatorRadius;

    private boolean clockwise;
    private double radiansPerDegree;

    /* Predefined variables */
    private Paint arcPaint;
    private Paint progressPaint;
    private Paint arrowPaint;
    private Paint dotPaint;
    private Paint textPaint;

    private Canvas canvas;

    private int value = 0;

    private boolean firstDraw = true;

    /**
     * While set, onDraw paints nothing, leaving the view empty until setDegree clears the flag.
     */
    private boolean cleared = false;

    public UICircleView(Context context) {
        super(context, null);
        initDefaults();
    }

    public UICircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initDefaults();
    }

    public UICircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults(){
        clockwise = false;
        angle = 90f;
        value = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.canvas = canvas;

        // Sizes and paints are taken from the first canvas only, so later size changes are not
        // picked up.
        if (firstDraw) {
            firstDraw = false;
            initPaints(canvas);
        }

        if (cleared) {
            return;
        }

        drawRing();
        drawNeedle();
        drawValue();
    }

    public void setDegree(float degree, boolean clockwise) {
        setDegree(degree, clockwise, 0);
    }

    public void setDegree(float degree, boolean clockwise, int value){

        this.clockwise = clockwise;

        degree = Math.abs(degree);
        // Clockwise adds the degree to 90, and otherwise subtracts it from 90: 45 gives 135
        // clockwise or 45 counterclockwise. Negative input is made positive first.
        angle = this.clockwise ? degree + 90f : 180f - (degree + 90f);

        this.value = value;

        cleared = false;
        invalidate();
    }

    public void clearCanvas(){
        cleared = true;
        invalidate();
    }

    private void drawValue(){
        canvas.save();

        Rect rect = new Rect();

        float textX = textPaint.measureText(String.valueOf(value));
        float textY = measureTextHeight();

        // Centers the text horizontally and moves the baseline down by half the text height, so
        // the digits sit centered on the view center.
        canvas.drawText(String.valueOf(value), centerX - textX * 0.5f, centerY + textY, textPaint);
        canvas.restore();
    }

    private float measureTextHeight(){
        Rect rect = new Rect();
        textPaint.getTextBounds(String.valueOf(value), 0, String.valueOf(value).length(), rect);
        return rect.height() * 0.5f;
    }

    private void drawRing(){

        /* Draw circle */
        RectF circleRectF = new RectF();
        circleRectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The sweep is angle - 90, so the main arc starts at the bottom and ends at the needle
        // direction, with a positive sweep meaning clockwise.
        canvas.drawArc(circleRectF, 90f, angle - 90f, false, arcPaint);

        startOffset = clockwise ? strokeWidth : -strokeWidth;
        float startAngle = clockwise ? 360f : -360f;
        // A thin arc covering the rest of the circle, set back by startOffset degrees at both
        // ends: clockwise at 45 degrees with startOffset 8, it sweeps -299 from 82, ending at 143.
        float progressAngle = angle - 90f - startAngle + (startOffset * 2f);

        // Skipped when the remaining arc is 4 degrees or less.
        if ((clockwise ? -progressAngle : progressAngle) > 4f) {
            canvas.drawArc(circleRectF, 90F - startOffset, progressAngle, false, progressPaint);
        }

        /* Line */
        canvas.drawLine(centerX, centerY + (indicatorRadius * 0.8f), centerX, centerY + radius, arcPaint);
        // A radial tick at the current angle, from the ring out to indicatorRadius, matching the
        // fixed tick at the bottom.
        canvas.drawLine(pointX(radius), pointY(radius), pointX(indicatorRadius), pointY(indicatorRadius), arcPaint);

        /* Dots */
        canvas.drawCircle(centerX, centerY + radius, dotRadius, dotPaint);
        canvas.drawCircle(centerX, centerY + (indicatorRadius * 0.8f), dotRadius, dotPaint);
        canvas.drawCircle(pointX(radius), pointY(radius), dotRadius, dotPaint);
    }

    private void drawNeedle(){

        Path path = new Path();
        // A triangle centered on the origin with its tip pointing up, sized from the view
        // dimensions.
        path.moveTo(0.0f,  (float) (viewHeight * -0.12) * 0.6f);
        path.lineTo((float) (viewWidth * -0.18) * 0.6f, (float) (viewHeight * 0.12) * 0.6f);
        path.lineTo((float) (viewWidth * 0.18) * 0.6f, (float) (viewHeight * 0.12) * 0.6f);
        path.close();

        float pointx = pointX(indicatorRadius);
        float pointy = pointY(indicatorRadius);

        path.offset(pointx,  pointy);
        canvas.save();
        // Rotating by angle + 90 turns the upward tip to point outward along the current angle.
        canvas.rotate(angle + 90f, pointx, pointy);
        canvas.drawPath(path, arrowPaint);
        canvas.restore();
    }

    /**
     * The point at the given distance from the center in the current direction; pointY supplies
     * the matching y.
     */
    private float pointX(float radius) {
        return radius * (float) Math.cos(radiansPerDegree * angle) + centerX;
    }

    private float pointY(float radius) {
        return radius * (float) Math.sin(radiansPerDegree * angle) + centerY;
    }

    protected void initPaints(Canvas canvas) {
        viewHeight = canvas.getHeight();
        viewWidth = canvas.getWidth();
        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;

        radiansPerDegree = Math.PI / 180D;

        // This equals 0.4 of the width, twice the ring radius, so the needle sits outside the
        // ring.
        indicatorRadius = (viewWidth * 0.9f) - centerX;

        radius = (float) (viewWidth * 0.2);

        strokeWidth =  viewHeight * 0.08f;
        dotRadius = strokeWidth * 0.5f;

        arcPaint = new Paint();
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        CornerPathEffect pathEffect = new CornerPathEffect(0.5F);
        progressPaint.setPathEffect(pathEffect);
        progressPaint.setStrokeWidth(strokeWidth * 0.2F);

        arrowPaint = new Paint();
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(viewHeight * 0.03f);
        arrowPaint.setPathEffect(pathEffect);

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(strokeWidth);
        dotPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The text size is 16 density-independent pixels.
        textPaint.setTextSize(16f * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
    }
}
