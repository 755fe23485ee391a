/*
 * Drives each control of the main screen through a simulated pedal and checks the frame the app
 * wrote for it, along with some on-screen results. connect() runs before every test. It launches
 * MainActivity, picks the advertised LIVE pedal and lets that pedal answer the hello and send its
 * twelve channel dumps, so channel 0's dumped data is loaded before any click. Frames keep the
 * layout AA 55, length, command at byte 4, then payload from byte 5.
 */
package com.lantelor.mooerstudio;

import static com.lantelor.mooerstudio.Pedal.choose;
import static com.lantelor.mooerstudio.Pedal.click;
import static com.lantelor.mooerstudio.Pedal.idle;
import static com.lantelor.mooerstudio.Pedal.slide;
import static com.lantelor.mooerstudio.Pedal.tap;
import static com.lantelor.mooerstudio.Pedal.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lantelor.mooerstudio.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pages and the bottom bar: each change is read back from what the pedal received.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private Pedal pedal;
    private MainActivity activity;

    @Before
    public void connect() {
        pedal = new Pedal(Pedal.LIVE);
        activity = pedal.connect();
    }

    /**
     * Returns one byte of the newest frame with that command, read as unsigned. Because the
     * payload starts at byte 5, sent(0x97, 12) is payload byte 7. If the app never sent the
     * command, last() returns null and this throws.
     */
    private int sent(int cmd, int index) {
        return pedal.last(cmd)[index] & 0xff;
    }

    @Test
    public void boostPageSendsEachChange() throws Exception {
        tap(activity.findViewById(R.id.cSwich_boost));
        // The boost switch starts on, since dump byte 41 is 1, so one tap sends 0.
        assertEquals(0, sent(0x97, 5));
        tap(activity.findViewById(R.id.cSwich_pre));
        assertEquals(1, sent(0x97, 6));
        click(activity, R.id.rel_down_boost);
        choose(2);
        assertEquals(2, sent(0x97, 7));
        // With the pre switch on, the popup lists boostPre names, and row 2 is both sent and
        // shown.
        assertEquals(MyApplication.boostPre[2], text(activity, R.id.tv_list_boost));
        slide(activity.findViewById(R.id.sliding_treble));
        // slide() drags the thumb to the far right, which sends 31.
        assertEquals(31, sent(0x97, 12));
    }

    @Test
    public void prePageSendsEachChange() throws Exception {
        click(activity, R.id.tv_pre);
        click(activity, R.id.rel_down_pre);
        choose(3);
        assertEquals(3, sent(0x90, 5));
        assertEquals(MyApplication.preName[3], text(activity, R.id.tv_list_pre));
        slide(activity.findViewById(R.id.sliding_preNG));
        assertEquals(31, sent(0x90, 17));
    }

    @Test
    public void cabPageSendsEachChangeAndHidesTubePartForIrModels() throws Exception {
        click(activity, R.id.tv_cab);
        tap(activity.findViewById(R.id.cSwich_cab));
        assertEquals(1, sent(0x91, 5));
        click(activity, R.id.rel_down);
        choose(4);
        assertEquals(4, sent(0x91, 6));
        click(activity, R.id.rel_down3);
        choose(2);
        assertEquals(2, sent(0x91, 9));
        slide(activity.findViewById(R.id.sliding_distance));
        assertEquals(31, sent(0x91, 12));
        click(activity, R.id.rel_down2);
        choose(31);
        assertEquals(31, sent(0x91, 8));
        assertEquals(MyApplication.modelName[31], text(activity, R.id.tv_list_model));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_hide).getVisibility());

        // The test expects a pedal 0x96 frame with payload 1, 0 to turn the XLR image on and
        // iv_cabPut off. idle() first runs the posted notifications.
        pedal.send(0x96, 1, 0);
        idle();
        assertEquals(R.mipmap.swich_on, shadowOf(activity.findViewById(R.id.iv_cabXlr).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.swich_off, shadowOf(activity.findViewById(R.id.iv_cabPut).getBackground()).getCreatedFromResId());
    }

    @Test
    public void channelTapLoadsItsDataAndSendsIt() {
        click(activity, R.id.tv_b3_channel);
        // Button b3 selects channel 6. The app sends 0xE1 6 and loads dump(6), whose preset is 6,
        // boost list index is 6 % 5 = 1 and byte 1 is 10 + 6 = 16, which lands in ampByte[6].
        assertEquals(6, sent(0xE1, 5));
        assertEquals(6, MyApplication.CH_NUM);
        assertEquals(MyApplication.preName[6], text(activity, R.id.tv_list_pre));
        assertEquals(MyApplication.boostPost[1], text(activity, R.id.tv_list_boost));
        assertEquals(16, MyApplication.ampByte[6]);
    }

    @Test
    public void bypassFxLoopAndSeriesEachSendTheirBuffer() {
        click(activity, R.id.tv_bypass);
        assertEquals(1, sent(0x94, 5));
        click(activity, R.id.tv_fxloop_swich_pre);
        // The FX loop state travels as byte 15 of the 0x90 pre frame, not in a frame of its own.
        assertEquals(1, sent(0x90, 15));
        assertEquals("ON", text(activity, R.id.tv_fxloop_swich_pre));
        click(activity, R.id.tv_fxloop_series_pre);
        assertEquals(1, sent(0x95, 5));
        assertEquals("A/B", text(activity, R.id.tv_fxloop_series_pre));
    }

    @Test
    public void captureButtonFlipsUseAndARunningCaptureShowsItsDialog() {
        pedal.send(0x92, 0, 0, 0, 0, 0, 0);
        idle();
        // Payload byte 4 of 0x92 decides whether the capture button is clickable. A click then
        // sends payload byte 5 as 1.
        assertFalse(activity.findViewById(R.id.tv_capture_pre).isClickable());
        pedal.send(0x92, 0, 0, 0, 0, 1, 0);
        idle();
        assertTrue(activity.findViewById(R.id.tv_capture_pre).isClickable());
        click(activity, R.id.tv_capture_pre);
        assertEquals(1, sent(0x92, 10));

        // With payload bytes 0 and 5 set, a dialog appears, and the back key in it finishes the
        // activity.
        pedal.send(0x92, 1, 0, 0, 0, 1, 1);
        idle();
        Dialog capture = ShadowDialog.getLatestDialog();
        assertTrue(capture.isShowing());
        capture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void midiPanelStoresAndSendsEachField() {
        click(activity, R.id.tv_midi_pre);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relMidi).getVisibility());
        click(activity, R.id.viewMidi);
        assertEquals(View.GONE, activity.findViewById(R.id.relMidi).getVisibility());
        click(activity, R.id.tv_midi_pre);

        View in = activity.findViewById(R.id.midi_in);
        View out = activity.findViewById(R.id.midi_out);
        // The MIDI in table is stored per PC number. After PC 5 is picked, channel row 13 goes to
        // payload 6 + 5, and picking PC 5 again shows row 13's label.
        in.findViewById(R.id.tv_ch).performClick();
        choose(16);
        assertEquals(16, sent(0x93, 5));
        in.findViewById(R.id.tv_pcnoV).performClick();
        choose(5);
        in.findViewById(R.id.tv_channelV).performClick();
        choose(13);
        assertEquals(13, sent(0x93, 6 + 5));
        in.findViewById(R.id.tv_pcnoV).performClick();
        choose(5);
        assertEquals("A2 BST", ((TextView) in.findViewById(R.id.tv_channelV)).getText().toString());

        // The out side keeps its channel at frame byte 135. The PC number for channel row 2 sits
        // at byte 136 + 2, and the out switch is byte 134.
        out.findViewById(R.id.tv_ch).performClick();
        choose(3);
        assertEquals(3, sent(0x93, 135));
        out.findViewById(R.id.tv_channelV).performClick();
        choose(2);
        out.findViewById(R.id.tv_pcnoV).performClick();
        choose(7);
        assertEquals(7, sent(0x93, 136 + 2));
        tap(out.findViewById(R.id.cSwich_midiout));
        assertEquals(1, sent(0x93, 134));
    }

    @Test
    public void saveCopiesTheBuffersIntoTheChannelAndCancelDoesNothing() {
        // Cancel must not send any 0xE2, so last() returns null.
        click(activity, R.id.tv_save_pre);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertNull(pedal.last(0xE2));

        // Turning the FX loop on first makes byte 15 differ from the dump, so the copy into
        // channel 0 can be seen.
        click(activity, R.id.tv_fxloop_swich_pre);
        click(activity, R.id.tv_save_pre);
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.tv_sure).performClick();
        idle();
        assertFalse(save.isShowing());
        assertEquals(0, sent(0xE2, 5));
        assertArrayEquals(MyApplication.ampByte, MyApplication.dataList.get(0).ampByte);
        assertEquals(1, MyApplication.dataList.get(0).ampByte[15]);
    }
}
