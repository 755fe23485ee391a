package com.lantelor.mooerstudio.Utils;

import android.os.Build;

public class SystemUtil {

    /**
     * The Android release, such as "9".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
