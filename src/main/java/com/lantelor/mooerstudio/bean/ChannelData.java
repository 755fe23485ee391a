package com.lantelor.mooerstudio.bean;

/**
 * One stored channel: its preamp, cab and boost frames, laid out as MyApplication's buffers.
 */
public class ChannelData {
    public byte[] ampByte;
    public byte[] cabByte;
    public byte[] boostByte;

    public ChannelData(byte[] ampByte, byte[] cabByte, byte[] boostByte) {
        this.ampByte = ampByte;
        this.cabByte = cabByte;
        this.boostByte = boostByte;
    }
}
