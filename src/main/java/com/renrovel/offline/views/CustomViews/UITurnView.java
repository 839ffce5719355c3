/*
 * Draws a white turn indicator: a stroked path from a dot near the bottom to a triangular arrow
 * rotated by the turn angle. setDegree stores the angle and its absolute value and redraws, while
 * clear makes onDraw draw nothing until the next setDegree. Sizes and paints come from the first
 * drawn canvas. onDraw must run drawArc before drawArrow and drawDot because they read the start
 * and end points it sets. The absolute angle picks a curve below 91, a wider curve below 146, or a
 * U shape beyond.
 */
package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class UITurnView extends View {

    private Paint arcPaint;
    private Paint arrowPaint;
    private Paint dotPaint;
    private Canvas canvas;
    private int strokeWidth;
    private  int dotRadius;
    private float radiansPerDegree;
    private int viewHeight;
    private int viewWidth;
    private int centerX;
    private int centerY;
    private float degree;
    private float absDegree;
    private Point startPoint;
    private Point endPoint;
    private boolean firstDraw = true;
    private boolean cleared;

    public UITurnView(Context context) {
        super(context);
        resetDegree();
    }

    public UITurnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resetDegree();
    }

    public UITurnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetDegree();
    }

    private void resetDegree() {
        degree = 0.0f;
        absDegree = Math.abs(degree);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        if (cleared) {
            return;
        }

        if (firstDraw) {
            firstDraw = false;
            initDrawing();
        }

        // Saved because drawArc may overwrite degree; restoring it keeps the value given to
        // setDegree for the next frame.
        float drawnDegree = degree;
        drawArc();
        drawArrow();
        drawDot();
        degree = drawnDegree;
    }

    public void setDegree(float degree)
    {
        this.degree = degree;
        this.absDegree = Math.abs(degree);
        this.cleared = false;

        invalidate();
    }



    public void clear()
    {
        cleared = true;
        invalidate();
    }

    /**
     * Draw Bezier arc from start point to end point with control point,
     * dependent on the degree of rotation
     */
    private void drawArc(){


        Path arc = new Path();
        endPoint = new Point();
        startPoint = new Point();
        Point controlPoint1 = new Point();
        Point controlPoint2 = new Point();

        // Worked case for a 320×320 view: centre 160, radius 160 − 50 = 110. At 0° the start is
        // (160, 290) and the end (160, 50), a straight line up. At 90° the start moves to x 120,
        // o2 is 108 and the end lands at (270, 108), with the arrow rotated to point right.
        if (absDegree < 91) {
            // r0 stands for initial value
            int r0 = centerX;
            // o is 280 instead of 360, that's a trick
            final int o =  280;
            final int offsetCenterX = (viewWidth >> 3) + (viewWidth >> 5);
            final int offsetCenterY = (viewHeight >> 3) + (viewHeight >> 5);

            int r = (int)(r0 - degree / 360 * r0);
            int o2 = (int)(centerY - absDegree / o * centerY);

            endPoint.set((int)pointX(r0, r0 - offsetCenterX), (int)pointY(o2, centerY - offsetCenterY));
            // The start sits 3/32 of the height above the bottom; both control points coincide at
            // (r, o2), so the cubic bends toward that one point.
            startPoint.set(r, viewHeight - (viewHeight >> 4) - (viewHeight >> 5));
            controlPoint1.set(r, o2);
            controlPoint2.set(r, o2);

            arc.moveTo(startPoint.x, startPoint.y);
            arc.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endPoint.x, endPoint.y);

            canvas.drawPath(arc, arcPaint);
        } else if (absDegree < 146) {
            // the same as previous
            final int o =  280;final int k = centerX >> 2;

            // offset grows linearly from 0 at 91° to k, a quarter of centerX, at 146°, lifting the
            // end and widening its radius as the turn sharpens.
            float offset = k * ((absDegree - 91) / 55);
            int xr0 = centerX;

            int xr = (int)(xr0 - (xr0 * (degree / 360)));
            int xo2 = (int)(centerY - absDegree / o * centerY - offset);

            int offsetCenterX = (viewWidth >> 5);
            int offsetCenterY = (viewHeight >> 5);

            // Unlike the first branch, the circle is centred on xr, the shifted start x, and uses
            // the smaller width/32 and height/32 margins.
            endPoint.set((int)pointX(xr, xr0 - offsetCenterX + offset), (int)pointY(xo2, centerY - offsetCenterY + offset));
            startPoint.set(xr, viewHeight - (viewHeight >> 4) - (viewHeight >> 5));

            controlPoint1.set(xr, xo2);
            controlPoint2.set(xr, xo2);

            arc.moveTo(startPoint.x, startPoint.y);
            arc.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endPoint.x, endPoint.y);

            canvas.drawPath(arc, arcPaint);
        } else {
            // U-turn: multiplier follows the sign, so a positive angle starts left of centre and
            // ends to the right, and a negative one is mirrored.
            int multiplier = (degree > 0) ? 1 : -1;
            int arcWidth = (viewWidth >> 2) - (viewWidth >> 5);

            int x1 = centerX;
            int x2 = x1 - (centerX >> 1) * multiplier;

            startPoint.set(x2, viewHeight - (viewHeight >> 4) - (viewHeight >> 5));
            // For width 320, arcWidth is 80 − 10 = 70: a positive turn starts at x 80 and ends at
            // x 220, 140 px apart, matching the arc's diameter.
            endPoint.set(x2 + 2 * arcWidth * multiplier, (int)(viewHeight * 0.6f));

            Point leftPoint = (startPoint.x > endPoint.x) ?
                    endPoint : startPoint;
            Point rightPoint = (startPoint.x > endPoint.x) ?
                    startPoint : endPoint;

            int left  = leftPoint.x;
            // The oval is 2·arcWidth tall and as wide as the legs are apart, so sweeping 180° from
            // 180° draws its upper half.
            int top   = dotRadius + (dotRadius >> 2);
            int right = rightPoint.x;
            int bottom = top + 2 * arcWidth;

            arc.addArc(left, top, right, bottom, 180, 180);
            arc.moveTo(startPoint.x, startPoint.y);
            arc.lineTo(startPoint.x, top + arcWidth);
            arc.moveTo(endPoint.x, top + arcWidth);
            arc.lineTo(endPoint.x, (int)((float)viewHeight * 0.6f));

            canvas.drawPath(arc, arcPaint);

            // Rotates the arrow drawn next by 180°, so it points straight down at the end of the
            // U.
            degree = 180;
        }
    }

    private void drawArrow()
    {
        Path arrow = new Path();

        float width_1 = (float)(viewWidth*0.18)*1;
        float width_2 = (float)(viewWidth*0.18)*1;
        float height = (float)(viewHeight*0.12)*1;

        // Triangle with its tip up at 0°, 18% of the width to each side and 12% of the height
        // above and below its centre.
        arrow.moveTo(0, -height);
        arrow.lineTo(-width_1, height);
        arrow.lineTo(width_2, height);
        arrow.close();
        arrow.offset(endPoint.x, endPoint.y);

        this.canvas.save();
        this.canvas.rotate(degree, endPoint.x, endPoint.y);
        this.canvas.drawPath(arrow, arrowPaint);
        this.canvas.restore();
    }

    private void drawDot()
    {
        this.canvas.drawCircle(startPoint.x, startPoint.y, dotRadius, dotPaint);
    }

    /** Calculates X position for point on circle */
    private float pointX(float center, float radius)
    {
        // Angles are shifted by −90° so 0° points straight up on screen, where y grows downwards,
        // and 90° points right.
        return center + radius * (float)Math.cos(radiansPerDegree * (degree - 90));
    }

    /** Calculates Y position for point on circle */
    private float pointY(float center, float radius)
    {
        return center + radius * (float)Math.sin(radiansPerDegree * (degree - 90));
    }

    /**
     * Initialize paints, sizes and colors
     */
    protected void initDrawing()
    {
        viewHeight = canvas.getHeight();
        viewWidth = canvas.getWidth();

        centerX = (canvas.getWidth() >> 1);
        centerY = (canvas.getHeight() >> 1);

        radiansPerDegree = (float)Math.PI / 180;

        // A 320 px tall view gets a 41 px stroke and a 20 px dot radius.
        strokeWidth = (int)(viewHeight * 0.13f);
        dotRadius = strokeWidth >> 1;
        arcPaint = new Paint();
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);

        arrowPaint = new Paint();
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(viewHeight * 0.03f);

        // For smooth edge of arrow
        CornerPathEffect edgeEffect = new CornerPathEffect(2);
        arrowPaint.setPathEffect(edgeEffect);

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(dotRadius);
        dotPaint.setAntiAlias(true);
    }
}
