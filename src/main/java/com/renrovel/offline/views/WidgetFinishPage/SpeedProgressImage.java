/*
 * Draws a gauge-style ring into a new bitmap and shows it as the image. A gray 260-degree track
 * with gray dots at both ends is always drawn. For nonzero progress, a colored arc from the same
 * start covers progress × 260 degrees, with colored dots at its start and tip. The paint, canvas,
 * bitmap and geometry fields are shared between drawProgress and drawMarker, so drawMarker depends
 * on drawProgress having set them first.
 */
package com.renrovel.offline.views.WidgetFinishPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class SpeedProgressImage extends ImageView {

  public SpeedProgressImage(Context context) {
    this(context, null);
  }

  public SpeedProgressImage(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Fields are initialized by now, so the first image is the bare gray track at progress 0.
    drawProgress(context, progress, color);
  }

  double progress = 0;
  int color = R.color.blackColor;

  public void setProgressAndUpdate(double progress) {
    // Keeps whatever color was last passed in.
    setProgressAndUpdate(progress, this.color);
  }

  public void setProgressAndUpdate(double progress, int color) {
    this.progress = progress;
    this.color = color;

    drawProgress(getContext(), this.progress, this.color);
  }

  float ringRadius;
  float strokeWidth;
  int height, width;
  Bitmap bitmap;
  int grayColor;
  Paint paint;
  Canvas canvas;

  private void drawProgress(Context context, double relativeProgress, int color) {
    // An out-of-range value returns before setImageBitmap, so the previous image stays even though
    // the progress and color fields were already updated.
    if ((relativeProgress > 1.0) || (relativeProgress < 0.0))
      return;

    int progressColor = ViewUtils.getCompatColor(getContext(), color);

    ringRadius = context.getResources().getDimensionPixelSize(R.dimen.white_ring_size_finish_p);
    strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.arc_stroke_width_finish);
    height = context.getResources().getDimensionPixelSize(R.dimen.arc_height);
    width = context.getResources().getDimensionPixelSize(R.dimen.arc_width);
    grayColor = ViewUtils.getCompatColor(getContext(), R.color.colorGrayLine);

    float centerX = width >> 1;
    // The center sits at 60% of the height, which places the ring's open bottom gap near the lower
    // edge.
    float centerY = height * 0.6f;

    paint = new Paint();
    paint.setColor(grayColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setAntiAlias(true);

    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(bitmap);

    // Background track: a 260-degree arc starting at 140 degrees
    RectF oval = new RectF();
    oval.set(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
    // Canvas angles run clockwise from 3 o'clock, so the track goes from 140 to 400 (that is, 40)
    // degrees and leaves a 100-degree gap centred at the bottom.
    canvas.drawArc(oval, 140, (float) 260, false, paint);

    // Gray end dots are drawn first so that the colored dots drawn afterwards cover them.
    drawMarker(0, grayColor);
    drawMarker(1, grayColor);

    // At exactly zero only the gray track and its gray dots remain.
    if (relativeProgress != 0) {
      drawMarker(0, progressColor);
      paint = new Paint();
      paint.setColor(progressColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(strokeWidth);
      paint.setAntiAlias(true);

      canvas.drawArc(oval, 140, (float) relativeProgress * 260, false, paint);
      drawMarker(relativeProgress, progressColor);
    }

    setImageBitmap(bitmap);
  }

  private void drawMarker(double relativeProgress, int color) {
    // A radius of half the stroke width makes the dot as wide as the arc, which rounds off its
    // ends.
    float ovalRadius = strokeWidth * 0.5f;

    paint = new Paint();
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(strokeWidth);
    paint.setAntiAlias(true);
    canvas = new Canvas(bitmap);

    // For example, progress 0.5 gives 140 + 130 = 270 degrees, where cos is 0 and sin is -1, so
    // the dot lands at (width/2, 0.6·height − ringRadius), the top of the ring.
    double angle = (140 + (float) relativeProgress * 260) * (Math.PI / 180);

    float newX = ringRadius * (float) Math.cos(angle) + width * 0.5f;
    float newY = ringRadius * (float) Math.sin(angle) + height * 0.6f;

    canvas.drawCircle(newX, newY, ovalRadius, paint);
  }
}
