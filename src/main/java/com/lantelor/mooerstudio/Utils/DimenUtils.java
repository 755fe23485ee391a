/*
 * Converts between density-independent pixels and screen pixels using the display density of the
 * Context's resources; at density 2.0, for example, 10 dp gives 20 px and 30 px gives 15 dp.
 */
package com.lantelor.mooerstudio.Utils;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtils {

    public static float dpTopx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float pxTodp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }


}
