package com.lantelor.mooerstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.lantelor.mooerstudio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app as a phone starts it: the launcher activity comes up, the user picks the pedal, the link
 * comes up and the pages fill from the pedal's data. README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsConnectsAndFillsFromThePedal() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = Pedal.launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_list_boost).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relMidi).getVisibility());
        assertNotNull(activity.findViewById(R.id.channelView));
        assertNotNull(activity.findViewById(R.id.lin_boom_pre));

        Pedal.pick();

        assertEquals("Connected", ((TextView) activity.findViewById(R.id.tv_blue)).getText().toString());
        assertNotNull(pedal.last(0xE6));
        assertNotNull(pedal.last(0xE0));
        assertEquals(MyApplication.preName[0], ((TextView) activity.findViewById(R.id.tv_list_pre)).getText().toString());
        assertEquals(MyApplication.modelName[0], ((TextView) activity.findViewById(R.id.tv_list_model)).getText().toString());
        assertEquals(MyApplication.boostPost[0], ((TextView) activity.findViewById(R.id.tv_list_boost)).getText().toString());
        assertEquals(10, MyApplication.ampByte[6]);
    }
}
