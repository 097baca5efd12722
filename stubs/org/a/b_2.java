/*
 * Stand-in for the chart library's chart view (the library is not served by any registry): draws each
 * series of the data set as a line in its renderer's colour and width, scaled to the renderer's X/Y
 * ranges, with its points marked, over labelled axes.
 */
package org.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Map;

public class b_2 extends View {
    public final org.a.b.c dataSet;
    public final org.a.c.d renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, top, right, bottom;

    public b_2(Context context, org.a.b.c dataSet, org.a.c.d renderer) {
        super(context);
        this.dataSet = dataSet;
        this.renderer = renderer;
    }

    private float x(double value) {
        return left + (float) ((value - renderer.xMin) / (renderer.xMax - renderer.xMin)) * (right - left);
    }

    private float y(double value) {
        return bottom - (float) ((value - renderer.yMin) / (renderer.yMax - renderer.yMin)) * (bottom - top);
    }

    private void xLabel(Canvas canvas, double value, String text) {
        canvas.drawText(text, x(value), bottom + paint.getTextSize() * 1.2f, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        left = 40 * dp;
        top = 8 * dp;
        right = getWidth() - 8 * dp;
        bottom = getHeight() - 30 * dp;
        canvas.drawColor(renderer.marginsColor);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        paint.setColor(Color.GRAY);
        paint.setTextSize(10 * dp);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= renderer.yLabels && renderer.yLabels > 0; i++) {
            double value = renderer.yMin + i * (renderer.yMax - renderer.yMin) / renderer.yLabels;
            canvas.drawText(String.valueOf(Math.round(value)), left - 3 * dp, y(value) + 4 * dp, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float lastEnd = Float.NEGATIVE_INFINITY;
        for (int i = 0; i <= renderer.xLabels && renderer.xLabels > 0; i++) {
            double value = renderer.xMin + i * (renderer.xMax - renderer.xMin) / renderer.xLabels;
            String text = String.valueOf(Math.round(value));
            if (x(value) - paint.measureText(text) / 2 > lastEnd) {
                xLabel(canvas, value, text);
                lastEnd = x(value) + paint.measureText(text) / 2 + 2 * dp;
            }
        }
        for (Map.Entry<Double, String> label : renderer.textLabels.entrySet())
            xLabel(canvas, label.getKey(), label.getValue());
        canvas.drawText(renderer.xTitle, (left + right) / 2, getHeight() - 4 * dp, paint);
        canvas.save();
        canvas.rotate(-90, 10 * dp, (top + bottom) / 2);
        canvas.drawText(renderer.yTitle, 10 * dp, (top + bottom) / 2, paint);
        canvas.restore();

        for (int i = 0; i < dataSet.series.size() && i < renderer.renderers.size(); i++) {
            org.a.c.e style = renderer.renderers.get(i);
            Path line = new Path();
            for (double[] point : dataSet.series.get(i).points) {
                if (line.isEmpty())
                    line.moveTo(x(point[0]), y(point[1]));
                else
                    line.lineTo(x(point[0]), y(point[1]));
            }
            paint.setColor(style.color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.lineWidth);
            canvas.drawPath(line, paint);
            paint.setStrokeWidth(style.pointStrokeWidth);
            paint.setStyle(style.fillPoints ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            paint.setTextSize(style.valuesTextSize);
            float r = 3 * dp;
            for (double[] point : dataSet.series.get(i).points) {
                float px = x(point[0]), py = y(point[1]);
                if (style.pointStyle == org.a.a.d.DIAMOND) {
                    Path diamond = new Path();
                    diamond.moveTo(px, py - r);
                    diamond.lineTo(px + r, py);
                    diamond.lineTo(px, py + r);
                    diamond.lineTo(px - r, py);
                    diamond.close();
                    canvas.drawPath(diamond, paint);
                } else {
                    canvas.drawCircle(px, py, r, paint);
                }
                if (style.showValues) {
                    Paint text = new Paint(paint);
                    text.setStyle(Paint.Style.FILL);
                    canvas.drawText(String.valueOf(Math.round(point[1])), px, py - r - 2 * dp, text);
                }
            }
        }
    }
}
