/*
 * Stand-in for the gauge library's SpeedometerGauge (the library is not served by any registry): a
 * half-circle dial with coloured ranges, major ticks labelled through the label converter, minor ticks
 * and a needle at the current value.
 */
package com.cardiomood.android.controls.gauge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpeedometerGauge extends View {

    /** Turns a major tick's value into its label. */
    public interface b {
        String a(double value, double maxSpeed);
    }

    private double maxSpeed = 100;
    private double majorTickStep = 20;
    private int minorTicks;
    private int labelTextSize = 12;
    private double speed;
    private b labelConverter;
    private final List<double[]> ranges = new ArrayList<double[]>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSpeed(double maxSpeed) { this.maxSpeed = maxSpeed; invalidate(); }

    public void setMajorTickStep(double majorTickStep) { this.majorTickStep = majorTickStep; invalidate(); }

    public void setMinorTicks(int minorTicks) { this.minorTicks = minorTicks; invalidate(); }

    public void setLabelTextSize(int labelTextSize) { this.labelTextSize = labelTextSize; invalidate(); }

    public void setLabelConverter(b labelConverter) { this.labelConverter = labelConverter; invalidate(); }

    public void setSpeed(double speed) { this.speed = speed; invalidate(); }

    /** Colours the dial from one value to another. */
    public void a(double from, double to, int color) {
        ranges.add(new double[]{from, to, color});
        invalidate();
    }

    /** Moves the needle to a value over a duration, after a delay. */
    public void a(double speed, long duration, long delay) {
        ValueAnimator animator = ValueAnimator.ofFloat((float) this.speed, (float) speed);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpeed((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private double angle(double value) {
        return Math.PI + Math.PI * Math.min(Math.max(value, 0), maxSpeed) / maxSpeed;
    }

    private void tick(Canvas canvas, float cx, float cy, double value, float from, float to) {
        double a = angle(value);
        canvas.drawLine(cx + from * (float) Math.cos(a), cy + from * (float) Math.sin(a),
                cx + to * (float) Math.cos(a), cy + to * (float) Math.sin(a), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() - 12 * dp;
        float radius = Math.min(cx, cy) - 8 * dp;
        RectF dial = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * dp);
        for (double[] range : ranges) {
            paint.setColor((int) range[2]);
            canvas.drawArc(dial, (float) Math.toDegrees(angle(range[0])),
                    (float) (180 * (range[1] - range[0]) / maxSpeed), false, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(labelTextSize * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        for (double value = 0; value <= maxSpeed && majorTickStep > 0; value += majorTickStep) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * dp);
            tick(canvas, cx, cy, value, radius - 12 * dp, radius + 4 * dp);
            paint.setStrokeWidth(dp);
            for (int i = 1; i <= minorTicks && value + majorTickStep <= maxSpeed; i++)
                tick(canvas, cx, cy, value + i * majorTickStep / (minorTicks + 1), radius - 6 * dp, radius + 4 * dp);
            String label = labelConverter != null ? labelConverter.a(value, maxSpeed) : String.valueOf((int) value);
            double a = angle(value);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(label, cx + (radius - 24 * dp) * (float) Math.cos(a),
                    cy + (radius - 24 * dp) * (float) Math.sin(a) + 4 * dp, paint);
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3 * dp);
        tick(canvas, cx, cy, speed, 0, radius - 30 * dp);
        canvas.drawCircle(cx, cy, 5 * dp, paint);
    }
}
