/*
 * Turns a list of jam factors into a color strip in a bitmap shown by the view, laid out top to
 * bottom unless setTrafficData asks for horizontal. Every setter ends in downsampleSamples, which
 * reduces lists longer than 150 to 150 before calling drawTraffic. drawTraffic builds the bitmap,
 * canvas and paints only while needsInit is set. It then repaints the background, draws one
 * gradient rectangle per sample colored by its rounded jam level, and finally erases the progress
 * fraction from the start edge.
 */
package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a traffic strip from jam factor samples and clears the part already passed (progress).
 * Samples and progress can be set separately, or together with the direction via `setTrafficData`.
 */
public class TrafficView extends ImageView {

    /* Canvas variables */
    private Paint clearPaint;
    private Paint fillPaint;

    /* Dependencies */
    private Canvas canvas;
    private Bitmap bitmap;

    /* Variables */
    private int unknownColor = R.color.colorWhite;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Output size when downsampling; longer lists are reduced to exactly this many samples.
     */
    private final int maxSamples = 150;

    private Context context;

    /* Predefined variables */
    private int overlayColor = R.color.colorFullAlpha;

    /**
     * Fraction of the strip erased from its start edge; only values in (0, 1] erase anything, so 0
     * or out-of-range values leave the whole strip drawn.
     */
    private double progress = 0.0;
    private List<Double> samples = new ArrayList<>();

    /**
     * Along the strip this is the spacing between sample centers; across it, it is the strip
     * thickness from traffic_widget_size.
     */
    private double stepY = 0.0D;
    private double stepX = 0.0D;

    private boolean horizontal = false;
    /**
     * Set by setSamples and setTrafficData so that the next draw recomputes sizes and replaces the
     * bitmap, canvas and paints.
     */
    private boolean needsInit = true;

    public TrafficView(Context context) {
        this(context, null);
    }

    public TrafficView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // CENTER shows the bitmap unscaled, at its pixel size, centered in the view.
        setScaleType(ScaleType.CENTER);
    }

    public void setSamples(List<Double> samples) {
        this.samples = samples;
        needsInit = true;
        downsampleSamples();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        // Redraws with the current samples and bitmap; only a change of samples sets needsInit.
        downsampleSamples();
    }

    public void setTrafficData(double progress, List<HWGeoTrafficInfo> trafficInfoList, boolean horizontal) {
        this.samples = extractJamFactors(trafficInfoList);
        this.progress = progress;
        this.horizontal = horizontal;
        needsInit = true;
        downsampleSamples();
    }

    /**
     * With two samples or fewer nothing is drawn and the bitmap keeps its last content. Above
     * maxSamples, groups of consecutive samples are reduced to their largest jam factor.
     */
    private void downsampleSamples() {
        if (samples.size() > 2) {
            if (samples.size() > maxSamples) {

                // Group i runs from i * size / maxSamples up to where group i + 1 starts, so the
                // groups spread over all samples. For example, 450 samples give groups of three,
                // so each output sample is the maximum of three inputs.
                List<Double> newSamples = new ArrayList<>();

                for (int i = 0; i < maxSamples; i++) {
                    // A seed below any valid jam factor; any input equal to or above it replaces
                    // it.
                    double maxJam = -1.0D;

                    // Integer division makes group sizes uneven when the count is not a multiple:
                    // with 200 samples, group 0 is index 0, group 1 is index 1 and group 2 is
                    // indices 2 and 3.
                    for (int index = i * samples.size() / maxSamples; index < (i + 1) * samples.size() / maxSamples; index++) {
                        double jam = samples.get(index);

                        if (!(maxJam > jam)) {
                            maxJam = jam;
                        }
                    }
                    // A group whose values all lay below the seed takes the previous output value
                    // instead; the first group has none to copy.
                    if (maxJam == -1.0D && i > 0) {
                        maxJam = newSamples.get(i - 1);
                    }
                    // Index i equals the current size, so this appends.
                    newSamples.add(i, maxJam);
                }

                samples = newSamples;
                drawTraffic();
            } else {
                drawTraffic();
            }
        }
    }

    private void drawTraffic() {

        /* Init on new data */
        if (needsInit){
            needsInit = false;

            // The size basis is the shorter screen side, so a 1080 by 1920 display gives 1080 by
            // 1080 before one side becomes the strip thickness.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);

            bitmapWidth = displayMetrics.widthPixels;
            bitmapHeight = displayMetrics.heightPixels;

            if (bitmapWidth > bitmapHeight) {
                bitmapWidth = bitmapHeight;
            } else {
                bitmapHeight = bitmapWidth;
            }

            int trafficWidgetSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.traffic_widget_size);

            if (horizontal) {
                bitmapHeight = trafficWidgetSize;
                stepY = trafficWidgetSize;
                if (samples.size() > 1) {
                    // Divides by one less than the count, so the first sample center lies at 0 and
                    // the last at the far edge: 1080 pixels and 10 samples give steps of 120.
                    stepX = (double) bitmapWidth / ((double) samples.size() - 1);
                }
            } else {
                bitmapWidth = trafficWidgetSize;
                stepX = trafficWidgetSize;
                if (samples.size() > 1) {
                    stepY = (double) bitmapHeight / ((double) samples.size() - 1);
                }
            }

            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            setImageBitmap(bitmap);

            canvas = new Canvas(bitmap);

            clearPaint = createPaint(true);
            // fillPaint repaints the whole bitmap with unknownColor at the start of every draw,
            // which also refills any part erased by an earlier progress.
            fillPaint = createPaint(false);
        }

        /* Draw background */
        canvas.drawRect(0.0F, 0.0F, bitmapWidth, bitmapHeight, fillPaint);

        /* Draw main path */
        int[] color = computeColors();

        for (int i = 0; i < samples.size(); i++) {

            double jamFactor = samples.get(i);

            // Negative jam factors draw nothing, leaving the background color.
            if (jamFactor >= 0.0D) {

                Point point1 = new Point();
                Point point2 = new Point();

                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;

                if (horizontal) {
                    // Each rectangle spans one step on either side of its sample center, e.g. step
                    // 120 and i = 3 give 240 to 480, so the next sample paints over this one's
                    // second half.
                    left = (int) (stepX * i - stepX);
                    right = (int) (stepX * i + stepX);
                    bottom = (int) stepY;
                    point1.set(left, 0);
                    point2.set(right, 0);
                } else {
                    top = (int) (stepY * i - stepY);
                    right = (int) (stepX);
                    bottom = (int) (stepY * i + stepY);
                    point1.set(0, top);
                    point2.set(0, bottom);
                }

                int currentColor = color[i];
                // The ends of the strip fade to white because the first sample has no previous
                // color and the last has no next one.
                int prevColor = ViewUtils.getCompatColor(context, R.color.whiteColor);
                int nextColor = prevColor;

                if (i > 0) {
                    prevColor = color[i - 1];
                }

                if (i < color.length - 1) {
                    nextColor = color[i + 1];
                }

                Paint trafficPaint = createGradientPaint(point1, point2, prevColor, currentColor, nextColor);

                canvas.drawRect(left, top, right, bottom, trafficPaint);
            }
        }

        /* Clear the passed part */
        if (progress <= 1.0D && progress > 0.0D) {

            int left = 0;
            int top = 0;

            int right = 0;
            int bottom = 0;

            if (horizontal) {
                // Erases from the left edge, or from the top when vertical: a width of 1080 with
                // progress 0.25 clears up to x = 270.
                right = (int) (Math.round(Double.valueOf(bitmapWidth)) * progress);
                bottom = (int) stepY;
            } else {
                right = (int) stepX;
                bottom = (int) (Math.round(Double.valueOf(bitmapHeight)) * progress);
            }

            canvas.drawRect(left, top, right, bottom, clearPaint);
        }
    }

    private int[] computeColors() {

        int[] colorRes = new int[samples.size()];

        for (int i = 0; i < colorRes.length; i++) {

            int colorVal = 0;

            double jamFactor = samples.get(i);

            // Rounds to the nearest level, e.g. 3.6 gives level 4; anything outside 0 to 10 falls
            // to unknownColor.
            switch ((int) Math.round(jamFactor)) {
                case 0:
                    colorVal = R.color.traffic_color_0;
                    break;
                case 1:
                    colorVal = R.color.traffic_color_1;
                    break;
                case 2:
                    colorVal = R.color.traffic_color_2;
                    break;
                case 3:
                    colorVal = R.color.traffic_color_3;
                    break;
                case 4:
                    colorVal = R.color.traffic_color_4;
                    break;
                case 5:
                    colorVal = R.color.traffic_color_5;
                    break;
                case 6:
                    colorVal = R.color.traffic_color_6;
                    break;
                case 7:
                    colorVal = R.color.traffic_color_7;
                    break;
                case 8:
                    colorVal = R.color.traffic_color_8;
                    break;
                case 9:
                    colorVal = R.color.traffic_color_9;
                    break;
                case 10:
                    colorVal = R.color.traffic_color_10;
                    break;
                default:
                    colorVal = unknownColor;
                    break;
            }

            // Resource ids are resolved to color values once per draw, one per sample.
            colorRes[i] = ViewUtils.getCompatColor(context, colorVal);
        }

        return colorRes;
    }

    private Paint createPaint(boolean isClearPaint) {
        Paint paint = new Paint();

        if (isClearPaint) {
            // CLEAR mode makes the covered pixels fully transparent, whatever the paint color.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setColor(ViewUtils.getCompatColor(context, overlayColor));
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0F);
            paint.setColor(ViewUtils.getCompatColor(context, unknownColor));
        }
        paint.setAntiAlias(true);

        return paint;
    }

    private Paint createGradientPaint(Point point1, Point point2, int prevColor, int currentColor,
                                      int color2) {
        Paint paint = new Paint();
        paint.setColor(currentColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0F);

        // The gradient runs from the previous color at point1, to the current color at the
        // midpoint, to the next color at point2; CLAMP repeats the end colors outside that span.
        // In vertical mode both points lie at x = 0, so the gradient varies only along y.
        Shader mShader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, new int[] {
                prevColor, currentColor, color2 }, new float[] { 0.0F, 0.5F, 1.0F },
                Shader.TileMode.CLAMP);

        paint.setShader(mShader);
        paint.setAntiAlias(true);

        return paint;
    }

    private List<Double> extractJamFactors(List<HWGeoTrafficInfo> trafficInfoList) {
        List<Double> newListSamples = new ArrayList<>();
        for (int i = 0; i < trafficInfoList.size(); i++) {
            // One sample per traffic entry, in list order.
            newListSamples.add(trafficInfoList.get(i).getJamFactor());
        }
        return newListSamples;
    }
}
