/*
 * Draws an animated round check box and keeps its checked state behind the Checkable interface. A
 * click toggles the state through setChecked, which notifies the listener, and then starts the
 * checked or unchecked animation; setCheckedAnimated does the same without a click. Animators
 * drive circleScale, bounceScale and currentColor, and each draw reads them to paint an outer
 * circle, an inner circle and, once drawMark is set, the tick. onLayout must run before drawing,
 * since it fixes the center, the tick's three points, their segment lengths and the stroke width
 * that onDraw depends on. The tick is traced over several frames by advancing progress on each
 * draw and posting a redraw until it is complete.
 */
package com.meldero.hooin.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import com.meldero.hooin.R;
import com.meldero.hooin.util.AppUtils;

/**
 * Round check box. A filled circle in the current color sits under an inner circle in the inner
 * color, whose radius shrinks to 0 when checked, with a tick stroked on top.
 */
public class SmoothCheckBox extends View implements Checkable {
    private static final int DEFAULT_CHECKED_COLOR = Color.parseColor("#FB4846");
    private static final int DEFAULT_UNCHECKED_COLOR = Color.parseColor("#E2E2E2");
    /**
     * Radius factor of the inner circle, 1 when unchecked and 0 when checked so the outer circle
     * shows fully.
     */
    private float circleScale = 1.0f;
    /**
     * Radius factor of the outer circle, dipping to 0.8 and back during either animation.
     */
    private float bounceScale = 1.0f;
    /**
     * Length in pixels of the tick drawn so far, from 0 up to line1Length + line2Length.
     */
    private float progress;

    private Paint strokePaint;
    private Paint innerPaint;
    private Paint circlePaint;

    /**
     * 是否绘制对勾
     */
    private boolean drawMark;
    private int strokeWidth;
    /**
     * Start, corner and end of the tick, placed on a 30-unit grid over the view in onLayout.
     */
    private Point[] checkPoints;
    /**
     * Fill color of the outer circle; animators blend it between colors, and resetAnimState snaps
     * it to the checked or unchecked color.
     */
    private int currentColor;
    private float line1Length;
    private float line2Length;
    /**
     * Measured width cached in onLayout; it sets how far the tick advances per frame.
     */
    private int width;

    private boolean checked;
    private int checkedColor;
    private int uncheckedColor;
    private int innerColor;
    private Path path;
    private Point center;
    private OnCheckedChangeListener onCheckedChangeListener;
    private int animDuration;

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A stroke width of 0 is replaced in onLayout.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox);
        int strokeColor = typedArray.getColor(R.styleable.SmoothCheckBox_scb_color_tick, Color.WHITE);
        animDuration = typedArray.getInt(R.styleable.SmoothCheckBox_scb_duration, 300);
        // The unchecked_stroke attribute is the outer circle's unchecked color, kept in
        // uncheckedColor below, while the unchecked attribute is the inner circle's color.
        currentColor = typedArray.getColor(R.styleable.SmoothCheckBox_scb_color_unchecked_stroke, DEFAULT_UNCHECKED_COLOR);
        checkedColor = typedArray.getColor(R.styleable.SmoothCheckBox_scb_color_checked, DEFAULT_CHECKED_COLOR);
        innerColor = typedArray.getColor(R.styleable.SmoothCheckBox_scb_color_unchecked, Color.WHITE);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.SmoothCheckBox_scb_stroke_width,
                AppUtils.dpToPx(getContext(), 0.0f));
        typedArray.recycle();
        uncheckedColor = currentColor;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(strokeColor);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(currentColor);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        // Overwritten with innerColor on every draw.
        innerPaint.setColor(checkedColor);

        path = new Path();
        center = new Point();
        checkPoints = new Point[3];
        checkPoints[0] = new Point();
        checkPoints[1] = new Point();
        checkPoints[2] = new Point();

        // toggle goes through setChecked, which shows the final state at once and fires the
        // listener; the next lines then clear the tick so it is traced again, and the animators
        // restart the circles from their start values.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                drawMark = false;
                progress = 0;

                if (isChecked()) {
                    animateToChecked();
                } else {
                    animateToUnchecked();
                }
            }
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The checked flag is saved next to the superclass state under fixed keys that
        // onRestoreInstanceState reads back.
        bundle.putParcelable("InstanceState", super.onSaveInstanceState());
        bundle.putBoolean("State", isChecked());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restoring goes through setChecked, so the listener fires and the box appears in its
            // final state without animation.
            setChecked(bundle.getBoolean("State"));
            super.onRestoreInstanceState(bundle.getParcelable("InstanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Shows the new state at once and fires the listener even when the value did not change.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        resetAnimState();
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, this.checked);
        }
    }

    /**
     * With animate true the state and listener are updated directly and the animation starts from
     * an empty tick; with false it behaves like setChecked.
     */
    public void setCheckedAnimated(boolean checked, boolean animate) {
        if (animate){
            drawMark = false;
            this.checked = checked;
            progress = 0;

            if (checked) {
                animateToChecked();
            } else {
                animateToUnchecked();
            }

            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, this.checked);
            }
        }else {
            setChecked(checked);

        }
    }

    /**
     * Snaps every animated value to its final state for the current check value. Before the first
     * layout both lengths are 0, so progress is 0 and the tick is traced in on the first draw
     * rather than shown whole.
     */
    private void resetAnimState() {
        drawMark = true;
        bounceScale = 1.0f;

        circleScale = isChecked() ? 0.0f : 1.0f;
        currentColor = isChecked() ? checkedColor : uncheckedColor;

        progress = isChecked() ? line1Length + line2Length : 0.0f;
    }

    /**
     * Takes the exact size when one is given; otherwise 20 dp, shrunk to the offered size if that
     * is smaller.
     */
    private int measureSize(int measureSpec) {
        int result;
        int defaultSize = AppUtils.dpToPx(getContext(), 20.0f);

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = Math.min(defaultSize, size);
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size the superclass just set.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = getMeasuredWidth();

        // Defaults to one tenth of the width, is capped at one fifth and is never below 3 px; e.g.
        // a 60 px width turns 0 into 6, and a set 20 px into 12.
        strokeWidth = strokeWidth == 0 ? getMeasuredWidth() / 10 : strokeWidth;
        strokeWidth = strokeWidth > getMeasuredWidth() / 5 ? getMeasuredWidth() / 5 : strokeWidth;
        strokeWidth = strokeWidth < 3 ? 3 : strokeWidth;

        center.x = width / 2;
        center.y = getMeasuredHeight() / 2;

        // For a 60 px square the points are (14, 28), (26, 40) and (44, 20), giving segment
        // lengths of about 17.0 and 26.9.
        checkPoints[0].x = Math.round((getMeasuredWidth() / 30f) * 7);
        checkPoints[0].y = Math.round((getMeasuredHeight() / 30f) * 14);
        checkPoints[1].x = Math.round((getMeasuredWidth() / 30f) * 13);
        checkPoints[1].y = Math.round((getMeasuredHeight() / 30f) * 20);
        checkPoints[2].x = Math.round((getMeasuredWidth() / 30f) * 22);
        checkPoints[2].y = Math.round((getMeasuredHeight() / 30f) * 10);
        line1Length = (float) Math.sqrt(Math.pow(checkPoints[1].x - checkPoints[0].x, 2)
                + Math.pow(checkPoints[1].y - checkPoints[0].y, 2));
        line2Length = (float) Math.sqrt(Math.pow(checkPoints[2].x - checkPoints[1].x, 2)
                + Math.pow(checkPoints[2].y - checkPoints[1].y, 2));
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the inner circle covers the outer one, leaving a ring of strokeWidth, and
        // the tick goes on top.
        drawBackground(canvas);
        drawInnerCircle(canvas);
        drawCheck(canvas);
    }

    private void drawInnerCircle(Canvas canvas) {
        innerPaint.setColor(innerColor);

        // center.x is the radius of both circles, so their size follows the width only.
        float circleRadius = (center.x - strokeWidth) * circleScale;

        canvas.drawCircle(center.x, center.y, circleRadius, innerPaint);
    }

    private void drawBackground(Canvas canvas) {
        circlePaint.setColor(currentColor);

        float scale = center.x * bounceScale;
        canvas.drawCircle(center.x, center.y, scale, circlePaint);
    }

    private void drawCheck(Canvas canvas) {
        if (drawMark) {
            if (isChecked()) {
                drawCheckPath(canvas);
            }
        }
    }

    private void drawCheckPath(Canvas canvas) {
        path.reset();

        // First segment: grows by max(3, width/20) px per frame and is clamped to its full length
        // so the second segment starts exactly at the corner.
        if (progress < line1Length) {
            float inc = width / 20.0f < 3 ? 3 : width / 20.0f;
            progress += inc;

            float dx = (checkPoints[0].x + (checkPoints[1].x - checkPoints[0].x) * progress / line1Length);
            float dy = (checkPoints[0].y + (checkPoints[1].y - checkPoints[0].y) * progress / line1Length);
            path.moveTo(checkPoints[0].x, checkPoints[0].y);
            path.lineTo(dx, dy);
            canvas.drawPath(path, strokePaint);
            if (progress > line1Length) {
                progress = line1Length;
            }
        } else {
            // Second segment: the full first segment is redrawn, then the second grows out from
            // the corner.
            path.moveTo(checkPoints[0].x, checkPoints[0].y);
            path.lineTo(checkPoints[1].x, checkPoints[1].y);
            canvas.drawPath(path, strokePaint);

            if (progress < line1Length + line2Length) {
                float dx = checkPoints[1].x + (checkPoints[2].x - checkPoints[1].x) * (progress - line1Length) / line2Length;
                float dy = checkPoints[1].y - (checkPoints[1].y - checkPoints[2].y) * (progress - line1Length) / line2Length;
                path.reset();
                path.moveTo(checkPoints[1].x, checkPoints[1].y);
                path.lineTo(dx, dy);
                canvas.drawPath(path, strokePaint);

                // Integer division here, so a 70 px width steps 3 px, while the first segment
                // steps 3.5.
                float inc = width / 20 < 3 ? 3 : width / 20;
                progress += inc;
            } else {
                path.reset();
                path.moveTo(checkPoints[1].x, checkPoints[1].y);
                path.lineTo(checkPoints[2].x, checkPoints[2].y);
                canvas.drawPath(path, strokePaint);
            }
        }

        // Keeps redrawing every 10 ms until the whole tick is traced.
        if (progress < line1Length + line2Length) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    postInvalidate();
                }
            }, 10);
        }
    }

    private void animateToChecked() {
        ValueAnimator circleAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        // Integer math: 300 ms gives 200 ms, so the inner circle is gone before the bounce ends.
        circleAnim.setDuration(animDuration / 3 * 2);
        circleAnim.setInterpolator(new LinearInterpolator());
        circleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleScale = (float) animation.getAnimatedValue();
                // Goes from the inner color to the checked color as the inner circle shrinks.
                currentColor = interpolateColor(innerColor, checkedColor, 1 - circleScale);
                postInvalidate();
            }
        });
        circleAnim.start();

        ValueAnimator bounceAnim = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
        bounceAnim.setDuration(animDuration);
        bounceAnim.setInterpolator(new LinearInterpolator());
        bounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bounceScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        bounceAnim.start();

        // The tick appears only after the full duration, once the circles have settled.
        scheduleMarkDraw();
    }

    private void animateToUnchecked() {
        ValueAnimator circleAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        circleAnim.setDuration(animDuration);
        circleAnim.setInterpolator(new LinearInterpolator());
        circleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleScale = (float) animation.getAnimatedValue();
                // Blends from the checked color to the unchecked one as the inner circle grows
                // back; no tick is scheduled, and drawMark stays false as set by the caller.
                currentColor = interpolateColor(checkedColor, uncheckedColor, circleScale);
                postInvalidate();
            }
        });
        circleAnim.start();

        ValueAnimator bounceAnim = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
        bounceAnim.setDuration(animDuration);
        bounceAnim.setInterpolator(new LinearInterpolator());
        bounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bounceScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        bounceAnim.start();
    }

    /**
     * Runs after animDuration ms; if the box was unchecked in the meantime the tick still stays
     * hidden, since drawCheck also requires isChecked.
     */
    private void scheduleMarkDraw() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                drawMark = true;
                postInvalidate();
            }
        }, animDuration);
    }

    /**
     * Blends each ARGB channel linearly, with 0 giving color1 and 1 giving color2; e.g. channels
     * of 0 and 255 at 0.5 give 127 after truncation.
     */
    private static int interpolateColor(int color1, int color2, float amount) {
        int a1 = Color.alpha(color1);
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);

        int a2 = Color.alpha(color2);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);

        int a = (int) (a1 * (1 - amount) + a2 * amount);
        int r = (int) (r1 * (1 - amount) + r2 * amount);
        int g = (int) (g1 * (1 - amount) + g2 * amount);
        int b = (int) (b1 * (1 - amount) + b2 * amount);

        return Color.argb(a, r, g, b);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Called from setChecked and from setCheckedAnimated, after the new state is stored.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

}
