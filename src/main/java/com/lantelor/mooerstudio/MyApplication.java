package com.lantelor.mooerstudio;

import android.app.Application;

import com.lantelor.mooerstudio.Utils.CabData;
import com.lantelor.mooerstudio.Utils.ResourcesUtil;
import com.lantelor.mooerstudio.bean.ChannelData;
import com.lantelor.mooerstudio.bluetooth.BLEUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state shared by the activity, the pages and the BLE link. Each buffer is a whole frame
 * without its CRC: 0xAA 0x55, the length (command byte plus payload, low byte first), the command
 * byte, then the payload from index 5.
 */
public class MyApplication extends Application {
    public static ResourcesUtil resourcesUtil;
    public static BLEUtils bleUtils;
    /**
     * Bytes received and not yet parsed; MainActivity.changData reads them from dataPo on.
     */
    public static List<Byte> byteList = new ArrayList<>();
    public static int dataPo = 0;

    public static byte[] ampByte;
    public static byte[] cabByte;
    public static byte[] toneByte;
    public static byte[] midiByte;
    public static byte[] bypassByte;
    public static byte[] FXByte;
    public static byte[] CAB_SIM;
    public static byte[] boostByte;
    public static byte[] mcuByte;
    public static byte[] channelByte;
    public static byte[] saveByte;
    public static byte[] BTByte;

    /**
     * Current channel, 0..11 for A1..C4.
     */
    public static int CH_NUM = 0;
    /**
     * The FX loop state the pre page showed last (ampByte[15]).
     */
    public static byte isLoopTemp = 0;
    /**
     * Set once the device has sent a channel dump.
     */
    public static boolean isGetData = false;
    /**
     * Measured width of a slider's track, shared with the sliders not laid out yet.
     */
    public static int framewith = 0;
    /**
     * The stored data of the twelve channels A1..C4.
     */
    public static List<ChannelData> dataList = new ArrayList<>();

    public static String[] preName;
    public static String[] modelName;
    public static String[] boostPost;
    public static String[] boostPre;

    /**
     * The state starts afresh with the app: empty buffers, channel A1 and the name lists from the
     * resources (modelName is MODEL followed by the user IR slots of IRNAME).
     */
    @Override
    public void onCreate() {
        super.onCreate();
        bleUtils = null;
        byteList = new ArrayList<>();
        dataPo = 0;
        CH_NUM = 0;
        isLoopTemp = 0;
        isGetData = false;
        framewith = 0;
        ampByte = frame(18, 0x90);
        cabByte = frame(15, 0x91);
        toneByte = frame(11, 0x92);
        midiByte = frame(160, 0x93);
        bypassByte = frame(6, 0x94);
        FXByte = frame(6, 0x95);
        CAB_SIM = frame(7, 0x96);
        boostByte = frame(19, 0x97);
        mcuByte = frame(5, 0xE0);
        channelByte = frame(6, 0xE1);
        saveByte = frame(6, 0xE2);
        BTByte = frame(5, 0xE6);
        dataList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            dataList.add(new ChannelData(ampByte.clone(), cabByte.clone(), boostByte.clone()));
        }
        preName = CabData.preampPcno(this);
        String[] model = CabData.cabModel(this);
        String[] irName = CabData.IRnamePcno(this);
        modelName = new String[model.length + irName.length];
        System.arraycopy(model, 0, modelName, 0, model.length);
        System.arraycopy(irName, 0, modelName, model.length, irName.length);
        boostPost = CabData.boostpost(this);
        boostPre = CabData.boostpre(this);
    }

    /**
     * A frame header for length bytes in all: the length field counts the command byte and the
     * payload, which is length - 4.
     */
    private static byte[] frame(int length, int cmd) {
        byte[] bytes = new byte[length];
        bytes[0] = (byte) 0xAA;
        bytes[1] = (byte) 0x55;
        bytes[2] = (byte) (length - 4);
        bytes[3] = (byte) ((length - 4) >> 8);
        bytes[4] = (byte) cmd;
        return bytes;
    }
}
