/* Stand-in for the chart library's chart renderer (the library is not served by any registry). */
package org.a.c;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class d {
    public double xMin, xMax = 1, yMin, yMax = 1;
    public String xTitle = "", yTitle = "";
    public int xLabels = 5, yLabels = 5;
    public int marginsColor;
    public final TreeMap<Double, String> textLabels = new TreeMap<Double, String>();
    public final List<e> renderers = new ArrayList<e>();

    public void a(double xMin) { this.xMin = xMin; }

    public void b(double xMax) { this.xMax = xMax; }

    public void c(double yMin) { this.yMin = yMin; }

    public void d(double yMax) { this.yMax = yMax; }

    public void a(String xTitle) { this.xTitle = xTitle; }

    public void b(String yTitle) { this.yTitle = yTitle; }

    public void m(int xLabels) { this.xLabels = xLabels; }

    public void o(int yLabels) { this.yLabels = yLabels; }

    /** A text label at an X value. */
    public void a(double x, String text) { textLabels.put(x, text); }

    /** Puts a series renderer at an index. */
    public void a(int index, e renderer) { renderers.add(index, renderer); }

    public void p(int marginsColor) { this.marginsColor = marginsColor; }

    // Display switches (pan, zoom, grid and the like): accepted, the plain chart draws the same either way.
    public void a(boolean x, boolean y) { }

    public void a(boolean on) { }

    public void d(boolean on) { }

    public void e(boolean on) { }

    public void f(boolean on) { }

    public void g(boolean on) { }
}
