/* Stand-in for the chart library's data set (the library is not served by any registry). */
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final List<d> series = new ArrayList<d>();

    /** Puts a series at an index. */
    public void a(int index, d s) {
        series.add(index, s);
    }
}
