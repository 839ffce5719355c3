package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.renrovel.online.R;

// Simply setup the delegate , number of points and the seekbar will adjust and snap to the dots
public class SeekBarWithDots extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    private Paint activePaint;
    private Paint inactivePaint;

    private RectF dotRect;
    private SeekBarWithDotsDelegate delegate;

    private final int dotRadius = 15;
    private int segmentCount = 2;
    private int lastPosition = -1;

    private float stepSize = 0.0f;

    public SeekBarWithDots(Context context)
    {
        super(context);
        initPaints();
    }

    public SeekBarWithDots(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public SeekBarWithDots(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints()
    {
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(getContext().getResources().getColor(R.color.colorBlueRenrovel));
        activePaint.setStyle(Paint.Style.FILL);

        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(getContext().getResources().getColor(R.color.colorGrayHintIcon));
        activePaint.setStyle(Paint.Style.FILL);

        dotRect = new RectF();

        this.setOnSeekBarChangeListener(this);
    }

    // Call in order to set up the num points and the default one
    public void setupVariable(SeekBarWithDotsDelegate incomingDelegate, int numSegments, int curSegment)
    {
        delegate = incomingDelegate;
        // segmentCount counts the gaps between dots. With 5 dots stepSize is 100 / 4 = 25, so
        // positions 0..4 map to progress 0, 25, 50, 75, 100.
        segmentCount = numSegments-1;

        if (numSegments > 1) {
            stepSize = 100.0f / (float) segmentCount;
        }

        // An out-of-range current dot falls back to the first one. Negative values are not
        // checked.
        if (curSegment >= numSegments) {
            curSegment = 0;
        }

        setSeekPosition(curSegment);
    }

    // Update seekbar graphics
    @Override
    protected synchronized void onDraw(Canvas canvas) {

        // Preparations
        int currentX = getPaddingLeft();
        int currentY = getPaddingTop();
        final int finalX = canvas.getWidth() - getPaddingRight();
        final int finalY = canvas.getHeight() + currentY;
        float middleHeight = finalY * 0.5f;
        // Spacing is truncated to whole pixels, so the last dot can sit a few pixels short of the
        // right padding edge.
        int dotSpacing = (int)((float)(finalX-currentX) / (float)segmentCount);

        // Draw out dots
        for (int ui = 0; ui <= segmentCount; ++ui) {

            dotRect.set(ui * dotSpacing + currentX - dotRadius, middleHeight - dotRadius, ui * dotSpacing + currentX + dotRadius, middleHeight + dotRadius);

            canvas.drawOval(dotRect, (ui <= getDividerPosition() ? activePaint : inactivePaint));
        }

        // Draw the seekbar itself over the dots
        super.onDraw(canvas);
    }

    // Notifies the delegate when the selected position changes
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        int curSegment = getSeekPosition();

        // The delegate fires only when the snapped position changes, not on every progress step.
        // lastPosition starts at -1, so the first report always goes through.
        if (lastPosition != curSegment && delegate != null)
        {
            lastPosition = curSegment;
            delegate.onSeekPositionChanged(curSegment);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // UNUSED
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // On release the thumb snaps to the nearest dot. With stepSize 25, progress 60 rounds to
        // position 2 and is set to 50.
        int cur = seekBar.getProgress();
        setSeekProgress(cur);
    }

    // Return integer position of our selected seekbar or progress
    public int getSeekPosition()
    {
        return progressToPosition(getProgress());
    }

    // Set seekbar progress by arguing against allowed positions
    private void setSeekProgress(int newProgress)
    {
        // Position against allowed left/right(0-100) progress spectrum
        setSeekPosition(progressToPosition(newProgress));
    }

    // Set seekbar progress, so that it jumps to the allowed points that we have defined.
    private void setSeekPosition(int newPos)
    {
        setProgress(positionToProgress(newPos));
    }

    // [ 0 -> 100 ] to [ 0 -> Number of points ]
    private int progressToPosition(int progress)
    {
        return Math.round(progress / stepSize);
    }

    // [ 0 -> Number of points ] to [ 0 -> 100 ]
    private int positionToProgress(int position)
    {
        // Truncation: with 4 dots stepSize is 33.33, so position 2 gives progress 66, which still
        // rounds back to position 2.
        return (int)((float)position * stepSize);
    }

    // Last position whose dot is drawn as active
    public int getDividerPosition()
    {
        int curProgress = getProgress();

        // The half-step shift makes a dot light up only once the thumb reaches it. With stepSize
        // 25, progress 49 lights dots 0 and 1, and progress 50 also lights dot 2.
        int offset = ((int)stepSize) / 2;

        if (curProgress > offset)
            return progressToPosition(curProgress-offset);
        else
            return 0;
    }

    // Receives changes of the selected position
    public interface SeekBarWithDotsDelegate {
        void onSeekPositionChanged(int newPos);
    }
}
