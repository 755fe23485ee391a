/*
 * Feeds frames from the simulated pedal into the connected app and checks what MainActivity shows
 * and stores. The tests also probe how notifications are reassembled: a frame split across
 * packets, two frames in one packet, a bad CRC, an out-of-range channel dump, the headed packets
 * of a pedal not named LIVE, and a launch without any connection. Each test builds its own Pedal
 * first, because the constructor sets up the phone and advertises the device.
 */
package com.lantelor.mooerstudio;

import static com.lantelor.mooerstudio.Pedal.click;
import static com.lantelor.mooerstudio.Pedal.frame;
import static com.lantelor.mooerstudio.Pedal.idle;
import static com.lantelor.mooerstudio.Pedal.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.lantelor.mooerstudio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The pedal's frames as MainActivity.changData parses and shows them, and the parser's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivingTest {
    /**
     * Concatenates the parts in order, so several frames can arrive as a single notification.
     */
    private static byte[] join(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            all = Arrays.copyOf(all, all.length + part.length);
            System.arraycopy(part, 0, all, all.length - part.length, part.length);
        }
        return all;
    }

    private static int color(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static int slid(MainActivity activity) {
        return activity.getResources().getColor(R.color.slidColor);
    }

    @Test
    public void pageFramesShowOnTheirPages() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = pedal.connect();
        // Pre payload byte 0 is the preset, so 7 shows preName[7] on a visible pre list.
        pedal.send(0x90, 7, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        idle();
        assertEquals(MyApplication.preName[7], text(activity, R.id.tv_list_pre));
        assertTrue(activity.findViewById(R.id.tv_list_pre).isShown());

        // Boost payload byte 0 is the on flag and byte 8 the list index, so 3 shows boostPost[3].
        pedal.send(0x97, 1, 0, 0, 0, 0, 0, 0, 0, 3, 9, 0, 0, 0, 0);
        idle();
        assertEquals(MyApplication.boostPost[3], text(activity, R.id.tv_list_boost));
        assertTrue(activity.findViewById(R.id.tv_list_boost).isShown());

        // Cab payload byte 1 picks TUBE string 3, and byte 3 picks model 2.
        pedal.send(0x91, 1, 3, 0, 2, 1, 0, 0, 0, 0, 0);
        idle();
        assertEquals(activity.getResources().getStringArray(R.array.TUBE)[3], text(activity, R.id.tv_list_tube));
        assertEquals(MyApplication.modelName[2], text(activity, R.id.tv_list_model));
        assertTrue(activity.findViewById(R.id.tv_list_tube).isShown());
    }

    @Test
    public void stateFramesShowOnTheMainScreen() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = pedal.connect();
        pedal.send(0x94, 1);
        pedal.send(0x95, 1);
        // The in channel 2 shows as 3, and the out channel at byte 130 holds 4, shown as 5. Byte
        // 131 is the PC number for out channel row 0 and shows unchanged as 9.
        int[] midi = new int[155];
        midi[0] = 2;
        midi[129] = 1;
        midi[130] = 4;
        midi[131] = 9;
        pedal.send(0x93, midi);
        pedal.send(0xE1, 4);
        idle();
        assertEquals(slid(activity), color(activity, R.id.tv_bypass));
        assertEquals("A/B", text(activity, R.id.tv_fxloop_series_pre));
        assertEquals("3", ((TextView) activity.findViewById(R.id.midi_in).findViewById(R.id.tv_ch)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.midi_out).findViewById(R.id.tv_ch)).getText().toString());
        assertEquals("9", ((TextView) activity.findViewById(R.id.midi_out).findViewById(R.id.tv_pcnoV)).getText().toString());
        assertEquals(4, MyApplication.CH_NUM);
        assertEquals(slid(activity), ((ColorDrawable) activity.findViewById(R.id.tv_b1_channel).getBackground()).getColor());
        assertEquals(MyApplication.preName[4], text(activity, R.id.tv_list_pre));

        // An 0xE2 4 from the pedal copies the current ampByte, with its local change, into channel
        // 4.
        click(activity, R.id.tv_fxloop_swich_pre);
        pedal.send(0xE2, 4);
        idle();
        assertArrayEquals(MyApplication.ampByte, MyApplication.dataList.get(4).ampByte);
    }

    @Test
    public void nameFramesNameTheUserSlotsAndBlankNamesAreKept() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        pedal.connect();
        // Slot 0 of 0xE9 becomes preName[50] numbered 1, and slot 2 of 0xE4 becomes modelName[32]
        // numbered 3.
        pedal.send(0xE9, 0, 1, 'L', 'E', 'A', 'D');
        pedal.send(0xE4, 2, 0, 0, 'C', 'L', 'E', 'A', 'N', 0);
        idle();
        assertEquals("1. LEAD", MyApplication.preName[50]);
        assertEquals("3. CLEAN", MyApplication.modelName[32]);

        // Names of a space or zeros keep the earlier names. The 0xE9 frame for slot 1 with XY is
        // expected to leave preName[51] at its default.
        pedal.send(0xE9, 0, 1, ' ', 0, 0);
        pedal.send(0xE4, 2, 0, 0, 0, 0, 0);
        pedal.send(0xE9, 1, 2, 'X', 'Y');
        idle();
        assertEquals("1. LEAD", MyApplication.preName[50]);
        assertEquals("3. CLEAN", MyApplication.modelName[32]);
        assertEquals("2. USER", MyApplication.preName[51]);
    }

    @Test
    public void splitHeaderlessAndDoubleFramesAreJoinedAndBadCrcIsSkipped() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = pedal.connect();
        byte[] bypass = frame(0x94, 1);
        // The first five bytes stop at the command, so nothing applies until the rest arrives.
        pedal.notify(Arrays.copyOfRange(bypass, 0, 2));
        pedal.notify(Arrays.copyOfRange(bypass, 2, 5));
        idle();
        assertEquals(0, MyApplication.bypassByte[5]);
        pedal.notify(Arrays.copyOfRange(bypass, 5, bypass.length));
        idle();
        assertEquals(1, MyApplication.bypassByte[5]);

        pedal.notify(join(frame(0x94, 0), frame(0x95, 1)));
        idle();
        assertEquals(0, MyApplication.bypassByte[5]);
        assertEquals("A/B", text(activity, R.id.tv_fxloop_series_pre));

        byte[] bad = frame(0x95, 0);
        // Flipping the low CRC bit makes only the first frame fail; the frame after it still
        // applies.
        bad[bad.length - 1] ^= 1;
        pedal.notify(join(bad, frame(0x94, 1)));
        idle();
        assertEquals("A/B", text(activity, R.id.tv_fxloop_series_pre));
        assertEquals(1, MyApplication.bypassByte[5]);

        byte[] off = frame(0x94, 0);
        // A lone first header byte must be kept and joined with the next packet.
        pedal.notify(Arrays.copyOfRange(off, 0, 1));
        idle();
        pedal.notify(Arrays.copyOfRange(off, 1, off.length));
        idle();
        assertEquals(0, MyApplication.bypassByte[5]);
    }

    @Test
    public void dumpOfAnUnknownChannelIsPassedOver() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        pedal.connect();
        byte[] stored = MyApplication.dataList.get(0).ampByte.clone();
        int[] dump = new int[56];
        Arrays.fill(dump, 9);
        // Channel 200 is beyond the twelve channels, so the dump is dropped. The later bypass
        // frame shows that parsing goes on.
        dump[0] = 200;
        pedal.send(0xE0, dump);
        pedal.send(0x94, 1);
        idle();
        assertArrayEquals(stored, MyApplication.dataList.get(0).ampByte);
        assertEquals(1, MyApplication.bypassByte[5]);
    }

    @Test
    public void headedPacketsOfAnotherDeviceAreJoined() {
        // Any other name makes the pedal send 18-byte parts behind a 0x80 0x80 header. dump(0)
        // byte 1, which is 10, still lands in ampByte[6].
        Pedal pedal = new Pedal("PEDAL");
        MainActivity activity = pedal.connect();
        assertEquals(10, MyApplication.ampByte[6]);
        pedal.send(0x95, 1);
        idle();
        assertEquals("A/B", text(activity, R.id.tv_fxloop_series_pre));
    }

    @Test
    public void nothingIsSentWhileNoDeviceIsConnected() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        // Without pick() nothing connects, so the click changes only the local buffer.
        MainActivity activity = Pedal.launch().get();
        click(activity, R.id.tv_bypass);
        assertEquals(1, MyApplication.bypassByte[5]);
        assertNull(pedal.gatt);
        assertTrue(pedal.frames.isEmpty());
        assertFalse(MyApplication.bleUtils.mOnBluetootListener.isConnect);
    }
}
