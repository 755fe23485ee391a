/*
 * Wraps a Context kept from construction so callers can fetch a string resource by id through
 * getString.
 */
package com.lantelor.mooerstudio.Utils;

import android.content.Context;

public class ResourcesUtil {
    private Context mContext;

    public ResourcesUtil(Context mContext) {
        this.mContext = mContext;
    }

    public String getString(int id) {
       return  mContext.getResources().getString(id);
    }
}
