/*
 * Holds a six-byte buffer per instance, with the first two bytes preset and the rest zero.
 */
package com.lantelor.mooerstudio.bean;

public class BluetoothSend {
    public byte[] send = { (byte) 0x80,(byte) 0x80,0x00,0x00,0x00,0x00};
}
