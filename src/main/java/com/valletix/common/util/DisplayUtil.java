/*
 * Converts between density-independent pixels and physical pixels by the screen density, rounding
 * to the nearest whole pixel by adding 0.5 before truncating. At density 2.0, 10.3 dp gives 20.6 +
 * 0.5 = 21.1, so 21 px.
 */
package com.valletix.common.util;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, Float dip) {
        float displayDensity = context.getResources().getDisplayMetrics().density;
        return (int) ((dip * displayDensity) + 0.5);
    }

    public static int px2dip(Context context, Float px) {
        float displayDensity = context.getResources().getDisplayMetrics().density;
        return (int) ((px / displayDensity) + 0.5);
    }
}
