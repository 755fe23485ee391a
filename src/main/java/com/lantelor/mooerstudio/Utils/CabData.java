/*
 * Looks up named string-array resources through the given Context and returns them as plain String
 * arrays, one static method per array, with no caching or shared state. Each call reads the
 * resources again, so the Context must be non-null.
 */
package com.lantelor.mooerstudio.Utils;

import android.content.Context;

import com.lantelor.mooerstudio.R;

public class CabData {

	public static String[] cabTube(Context mContext) {
		return mContext.getResources().getStringArray(R.array.TUBE);
	}

	public static String[] cabModel(Context mContext) {
		return mContext.getResources().getStringArray(R.array.MODEL);
	}

	public static String[] cabMic(Context mContext) {
		return mContext.getResources().getStringArray(R.array.MIC);
	}

	public static String[] midiCH(Context mContext) {
		return mContext.getResources().getStringArray(R.array.CH);
	}

	public static String[] midiPcno(Context mContext) {
		return mContext.getResources().getStringArray(R.array.PCNO);
	}

	public static String[] boostpost(Context mContext) {
		return mContext.getResources().getStringArray(R.array.POST_BOOST);
	}

	public static String[] boostpre(Context mContext) {
		return mContext.getResources().getStringArray(R.array.PRE_BOOST);
	}

	public static String[] preampPcno(Context mContext) {
		return mContext.getResources().getStringArray(R.array.PREAMP);
	}

	/**
	 * Entries come back in the order the IRNAME resource lists them, so an index picks the same
	 * entry on every call.
	 */
	public static String[] IRnamePcno(Context mContext) {
		return mContext.getResources().getStringArray(R.array.IRNAME);
	}
}
