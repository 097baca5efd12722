/* Stand-in for the chart library's point style (the library is not served by any registry). */
package org.a.a;

public enum d {
    CIRCLE, DIAMOND
}
