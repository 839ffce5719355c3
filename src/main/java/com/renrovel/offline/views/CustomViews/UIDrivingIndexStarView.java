/*
 * Draws one filled star scaled to the view width, gray by default and yellow once
 * setProgressAndUpdate gets a progress that rounds to at least this view's index. The paint and
 * path are created on the first onDraw from getWidth. Each later draw rebuilds the path and
 * resolves fillColorRes to its color.
 */
package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class UIDrivingIndexStarView extends View{

    /* Constants */
    public static final int STAR_COUNT = 8;

    /* Main variables */
    private int index = 0;
    private double progress = 0.0;

    /* Dependencies */
    private Canvas canvas;
    private Paint starPaint;
    private int center;

    private Path starPath;
    private float cornerRadius;

    /* Predefined variables */
    private int fillColorRes = R.color.colorGrayForWidgets;
    private boolean firstDraw = true;

    /**
     * Does not redraw; the index only takes effect at the next setProgressAndUpdate.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public UIDrivingIndexStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public UIDrivingIndexStarView(Context context) {
        this(context, null);
    }

    public UIDrivingIndexStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.canvas = canvas;

        if (firstDraw) {
            firstDraw = false;
            initPaint();
        }
        drawStar();
    }

    public void setProgressAndUpdate(double progress){

        this.progress = progress;

        // Example: index 3 turns yellow for progress 2.6, which rounds to 3, but not for 2.4; no
        // branch sets the gray color back.
        if (index <= (Math.round(this.progress))) {
            fillColorRes = R.color.color_yellow_star;
            invalidate();
        }
    }

    protected void initPaint() {

        int measuredWidth = getWidth();
        // Half the width, used for both coordinates, so the star is laid out in a width-by-width
        // square at the top left.
        center = measuredWidth >> 1;

        starPaint = new Paint();
        starPaint.setAntiAlias(true);
        starPaint.setStrokeWidth(measuredWidth >> 4);
        starPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        starPaint.setStyle(Paint.Style.FILL);

        starPath = new Path();
    }

    private void drawStar() {

        starPaint.setColor(ViewUtils.getCompatColor(getContext(), fillColorRes));

        starPath.reset();

        // Five points are visited in star order, so the lines cross; a width of 200 gives (100,
        // 10), (43.3, 190), (190, 79.3), (10, 79.3) and (156.7, 190).
        starPath.moveTo((float) (center), center - center * .9F);

        starPath.lineTo(center - center * .63F * .9F, center + center * .9F);

        starPath.lineTo(center + center * .9F, center - center * .23F * .9F);

        starPath.lineTo(center - center * .9F, center - center * .23F * .9F);

        starPath.lineTo(center + center * .63F * .9F, center + center * .9F);

        starPath.close();

        canvas.drawPath(starPath, starPaint);
    }

}
