package com.lantelor.mooerstudio.Utils;

import android.util.Log;

public class HexUtils {

    /**
     * The unsigned value of b: 0xAA gives 170.
     */
    public static int byteToInt(byte b) {
        return b & 0xff;
    }

    /**
     * Two upper-case hex digits and a space: 0x0A gives "0A ".
     */
    public static String printHexString(byte b) {
        return String.format("%02X ", b & 0xff);
    }

    /**
     * Logs the bytes in hex.
     */
    public static void printHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(printHexString(b));
        }
        Log.i("HexUtils", builder.toString());
    }
}
