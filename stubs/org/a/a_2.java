/* Stand-in for the chart library's chart factory (the library is not served by any registry). */
package org.a;

import android.content.Context;

public class a_2 {
    /** The line chart view of a data set drawn with a renderer. */
    public static b_2 a(Context context, org.a.b.c dataSet, org.a.c.d renderer) {
        return new b_2(context, dataSet, renderer);
    }
}
