package com.lantelor.mooerstudio.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.lantelor.mooerstudio.MyApplication;
import com.lantelor.mooerstudio.bean.BluetoothSend;

/**
 * Joins the pages to the BLE link: frames go out with their CRC, cut into packets, and the packets
 * that come in are put together in MyApplication.byteList for the parser.
 */
public class BLEUtils {
    /**
     * CRC-16 table, polynomial 0x1021 taken MSB first: entry i is the CRC of the single byte i.
     */
    public static final int[] ccitt_table = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            ccitt_table[i] = crc & 0xffff;
        }
    }

    /**
     * Frame bytes that follow the two header bytes in one packet.
     */
    private static final int PACKET_DATA = 18;

    private Context mContext;
    private BluetoothCallback callback;
    public OnBluetootListener mOnBluetootListener;

    /**
     * The context is the MainActivity that OnBluetootListener reports to.
     */
    public BLEUtils(Context context, BluetoothCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    public void initBlueTooth() {
        mOnBluetootListener = new OnBluetootListener(mContext, callback);
        mOnBluetootListener.startScan();
    }

    /**
     * With the adapter on, starts the link once; with it off, asks the user to turn it on (request
     * 1, answered in MainActivity.onActivityResult).
     */
    public void isBluetoothOpen() {
        BluetoothAdapter adapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter != null && adapter.isEnabled()) {
            if (mOnBluetootListener == null) {
                initBlueTooth();
            }
        } else {
            ((Activity) mContext).startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    /**
     * Sends the buffer as one frame, the buffer followed by its CRC (high byte first), in packets
     * of the header 0x80 0x80 and up to 18 frame bytes. Nothing goes out while no device is
     * connected.
     */
    public void sendData(byte[] buffer) {
        if (mOnBluetootListener == null || !mOnBluetootListener.isConnect) {
            return;
        }
        int crc = crc(buffer);
        byte[] frame = new byte[buffer.length + 2];
        System.arraycopy(buffer, 0, frame, 0, buffer.length);
        frame[buffer.length] = (byte) (crc >> 8);
        frame[buffer.length + 1] = (byte) crc;
        byte[] header = new BluetoothSend().send;
        for (int start = 0; start < frame.length; start += PACKET_DATA) {
            int count = Math.min(PACKET_DATA, frame.length - start);
            byte[] packet = new byte[count + 2];
            packet[0] = header[0];
            packet[1] = header[1];
            System.arraycopy(frame, start, packet, 2, count);
            mOnBluetootListener.write(packet);
        }
    }

    /**
     * The CRC that MainActivity.CRCcheck expects: start 0, over the length bytes, the command
     * byte and the payload, all bits inverted at the end.
     */
    private static int crc(byte[] buffer) {
        int crc = 0;
        for (int i = 2; i < buffer.length; i++) {
            crc = ((crc << 8) ^ ccitt_table[((crc >> 8) ^ buffer[i]) & 0xff]) & 0xffff;
        }
        return ~crc & 0xffff;
    }

    /**
     * A packet with the two-byte header: the rest goes to the parser.
     */
    public void recieveData(byte[] packet) {
        for (int i = 2; i < packet.length; i++) {
            MyApplication.byteList.add(packet[i]);
        }
        callback.handleData();
    }

    /**
     * A packet of bare frame bytes (a device named "PREAMP LIVE").
     */
    public void recieveData1(byte[] packet) {
        for (byte b : packet) {
            MyApplication.byteList.add(b);
        }
        callback.handleData();
    }
}
