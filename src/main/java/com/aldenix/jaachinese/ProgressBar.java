/*
 * Custom view that draws a circular progress ring with a cross in its centre. Its size is fixed
 * when it is built: 10% of ScreenUtils.getScreenSize, or 200 in the layout editor. A grey full
 * circle sits behind a white arc that starts at the top and grows clockwise as setProgress is
 * called with a percentage. onMeasure always reports the ring size plus one stroke width, whatever
 * the parent offers.
 */
package com.aldenix.jaachinese;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View {


    private Paint backgroundPaint = null;
    private Paint foregroundPaint = null;
    private RectF arcBounds      = null;

    /**
     * 270 degrees is the top of the circle in Android's clockwise angles, so progress starts at
     * twelve o'clock.
     */
    private float startAngle       = 270f;
    private float sweepAngle       = 360f;
    /**
     * Sweep of the white arc in degrees, kept in step with setProgress.
     */
    private float progressSweep    = 0f;

    private float  strokeWidth       = 0f;
    private float  tickStrokeWidth   = 0f;

    private float tickHalfLength   = 0f;

    private int size = 200;


    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }


    private void initPaints(Context context) {
        // Layout previews cannot call ScreenUtils, so edit mode uses a fixed 200; with size 200
        // the stroke is 20 and the tick stroke 4.
        size = (this.isInEditMode()) ? 200 : (int) (ScreenUtils.getScreenSize(context)*0.1);
        strokeWidth     = (float) (size * 0.1);
        tickStrokeWidth = (float) (strokeWidth * 0.2);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(0xff555555);


        foregroundPaint = new Paint();
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(0xFFFFFFFF);

        // The bounds start one stroke width in from the top-left; with size 200 that is 20..200,
        // height 180, giving tickHalfLength 36.
        arcBounds   = new RectF(strokeWidth, strokeWidth, size, size);
        tickHalfLength = (float) (arcBounds.height() * 0.2);
    }

    /**
     * Takes a percentage: 50 gives a 180 degree sweep, and 100 closes the ring. postInvalidate
     * allows calls from a background thread.
     */
    public void setProgress(float progress) {
        progressSweep = 360 * progress / 100;
        postInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundPaint);

        // Width is set again before each use because the same paint draws both the thick arc and
        // the thin cross.
        foregroundPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, startAngle, progressSweep, false, foregroundPaint);

        foregroundPaint.setStrokeWidth(tickStrokeWidth);
        // Two diagonals through the centre, each reaching tickHalfLength along both axes, form an
        // X inside the ring.
        canvas.drawLine(arcBounds.centerX() - tickHalfLength, arcBounds.centerY() - tickHalfLength, tickHalfLength + arcBounds.centerX(), tickHalfLength + arcBounds.centerY(), foregroundPaint);
        canvas.drawLine(tickHalfLength + arcBounds.centerX(), arcBounds.centerY() - tickHalfLength, arcBounds.centerX() - tickHalfLength, tickHalfLength + arcBounds.centerY(), foregroundPaint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs; with size 200 the view is always 220 by 220.
        setMeasuredDimension((int)(size + strokeWidth), (int) (size + strokeWidth));
    }
}
