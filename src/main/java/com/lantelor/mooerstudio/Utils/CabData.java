package com.lantelor.mooerstudio.Utils;

import android.content.Context;

import com.lantelor.mooerstudio.R;

public class CabData {

	/**
	 * Each call reads the array from resources again, so callers that use it repeatedly should
	 * keep the result.
	 */
	public static String[] cabTube(Context mContext) {
		String[] cabTube = mContext.getResources().getStringArray(R.array.TUBE);
		return cabTube;
	}

	public static String[] cabModel(Context mContext) {
		String[] cabModel = mContext.getResources().getStringArray(R.array.MODEL);
		return cabModel;
	}

	public static String[] cabMic(Context mContext) {
		String[] cabMic = mContext.getResources().getStringArray(R.array.MIC);
		return cabMic;
	}

	public static String[] midiCH(Context mContext) {
		String[] midiCH = mContext.getResources().getStringArray(R.array.CH);
		return midiCH;
	}

	/**
	 * All these helpers need a non-null Context; the arrays come from app resources.
	 */
	public static String[] midiPcno(Context mContext) {
		String[] midiPcno = mContext.getResources().getStringArray(R.array.PCNO);
		return midiPcno;
	}

	public static String[] boostpost(Context mContext) {
		String[] boostpost = mContext.getResources().getStringArray(R.array.POST_BOOST);
		return boostpost;
	}

	public static String[] boostpre(Context mContext) {
		String[] boostpre = mContext.getResources().getStringArray(R.array.PRE_BOOST);
		return boostpre;
	}

	/**
	 * The local name boostpre here holds the PREAMP array, not a boost list.
	 */
	public static String[] preampPcno(Context mContext) {
		String[] boostpre = mContext.getResources().getStringArray(R.array.PREAMP);
		return boostpre;
	}

	/**
	 * The local name boostpre here holds the IRNAME array.
	 */
	public static String[] IRnamePcno(Context mContext) {
		String[] boostpre = mContext.getResources().getStringArray(R.array.IRNAME);
		return boostpre;
	}
}
