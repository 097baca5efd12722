/* Stand-in for the chart library's series renderer (the library is not served by any registry). */
package org.a.c;

public class e {
    public int color;
    public float lineWidth = 1;
    public float pointStrokeWidth = 1;
    public org.a.a.d pointStyle = org.a.a.d.CIRCLE;
    public boolean fillPoints;
    public boolean showValues;
    public float valuesTextSize = 10;

    public void a(int color) { this.color = color; }

    public void c(float lineWidth) { this.lineWidth = lineWidth; }

    public void b(float pointStrokeWidth) { this.pointStrokeWidth = pointStrokeWidth; }

    public void a(org.a.a.d pointStyle) { this.pointStyle = pointStyle; }

    public void c(boolean fillPoints) { this.fillPoints = fillPoints; }

    public void a(boolean showValues) { this.showValues = showValues; }

    public void a(float valuesTextSize) { this.valuesTextSize = valuesTextSize; }
}
