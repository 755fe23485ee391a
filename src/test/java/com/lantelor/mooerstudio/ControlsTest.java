/*
 * Robolectric tests for widgets no screen lays out and for the resource and link helpers. A widget
 * is added to the content view of a started ToneActivity, laid out, then drawn into a 200 by 60
 * bitmap so single pixels can be checked against colour resources; private fields are read by
 * reflection. The last two tests use the Pedal test double: reading a frame and a GATT profile
 * over the link, and starting Bluetooth after the adapter turns on.
 */
package com.lantelor.mooerstudio;

import static com.lantelor.mooerstudio.Pedal.click;
import static com.lantelor.mooerstudio.Pedal.idle;
import static com.lantelor.mooerstudio.Pedal.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.lantelor.mooerstudio.Utils.CabData;
import com.lantelor.mooerstudio.Utils.DimenUtils;
import com.lantelor.mooerstudio.Utils.ResourcesUtil;
import com.lantelor.mooerstudio.activity.MainActivity;
import com.lantelor.mooerstudio.activity.ToneActivity;
import com.lantelor.mooerstudio.bean.DetailItem;
import com.lantelor.mooerstudio.customeview.ArrowsView;
import com.lantelor.mooerstudio.customeview.ChannelView;
import com.lantelor.mooerstudio.customeview.InputNumPopupWindow;
import com.lantelor.mooerstudio.customeview.PopListView;
import com.lantelor.mooerstudio.customeview.ProgressButton;
import com.lantelor.mooerstudio.customeview.ProgressTextView;
import com.lantelor.mooerstudio.customeview.SeekSlidingBar;
import com.lantelor.mooerstudio.customeview.SlidingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The controls that no page places, each placed in a layout, and the public helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh ToneActivity to serve
     * as context and parent layout.
     */
    private final Activity host = Robolectric.buildActivity(ToneActivity.class).setup().get();
    private final AttributeSet attrs = Robolectric.buildAttributeSet().build();

    /** Places the view in the host's layout and draws it onto a bitmap. */
    private Bitmap place(View view) {
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(200, 60));
        // Pending layout runs before the draw, so the view already has its 200 by 60 size when it
        // is drawn.
        idle();
        return draw(view);
    }

    private static Bitmap draw(View view) {
        // The bitmap matches the layout size, so pixel (100, 30) is the view's centre and (100, 5)
        // is near its top edge.
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Only fields declared on the object's own class are found; an inherited one makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private int color(int id) {
        return host.getResources().getColor(id);
    }

    @Test
    public void popListViewRowOpensFourItemsAndShowsThePick() {
        PopListView popList = new PopListView(host, attrs);
        place(popList);
        popList.findViewById(R.id.rel_prelist).performClick();
        // The popup is reached through the application shadow, which records the latest
        // PopupWindow shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = menu.getContentView().findViewById(R.id.popmenu_list);
        assertEquals(4, items.getAdapter().getCount());
        // With a null view, position 2 and id 2 go straight to the click listener; the third entry
        // must read GAIN and the menu must close.
        items.performItemClick(null, 2, 2);
        assertEquals("GAIN", ((TextView) popList.findViewById(R.id.tv_prelist)).getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void keypadHandsEachKeysLabelOn() {
        InputNumPopupWindow keypad = new InputNumPopupWindow(host);
        List<String> keys = new ArrayList<>();
        // keys::add is the listener, so each tapped key's label is collected in tap order.
        keypad.setOnSetValueClickListener(keys::add);
        keypad.tv7.performClick();
        keypad.tvc.performClick();
        keypad.tvOk.performClick();
        assertEquals(List.of("7", "c", "ok"), keys);
    }

    @Test
    public void drawnControlsShowTheirShapes() {
        SeekSlidingBar bar = new SeekSlidingBar(host, attrs);
        place(bar);
        assertEquals(1, bar.getChildCount());

        // Each widget is checked with both constructors, the attribute one and the context-only
        // one, and both must draw the same.
        assertEquals(color(R.color.select_on), place(new ArrowsView(host, attrs)).getPixel(100, 30));
        assertEquals(color(R.color.select_on), place(new ArrowsView(host)).getPixel(100, 30));
        ProgressButton button = new ProgressButton(host, attrs);
        assertEquals(color(R.color.black), place(button).getPixel(100, 5));
        assertEquals(color(R.color.black), draw(button).getPixel(100, 5));
        assertEquals(color(R.color.black), place(new ProgressButton(host)).getPixel(100, 5));

        ProgressTextView progress = new ProgressTextView(host, attrs);
        // While it is not pressed, the progress view leaves the centre pixel fully transparent
        // (0).
        assertEquals(0, place(progress).getPixel(100, 30));
        progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Bitmap pressed = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        // The fill is drawn over several passes; after six draws it must have reached the centre
        // at x = 100.
        for (int i = 0; i < 6; i++) {
            progress.draw(new Canvas(pressed));
        }
        assertEquals(color(R.color.slidColor), pressed.getPixel(100, 30));
    }

    @Test
    public void progressFillStopsAtTheEdgeAndRestartsOnTheNextPress() throws Exception {
        ProgressTextView progress = new ProgressTextView(host);
        place(progress);
        progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // The private redraw thread must end within two seconds of the cancel, so a cancelled
        // press leaves nothing running.
        Thread redraw = (Thread) field(progress, "thread");
        redraw.join(2000);
        assertFalse(redraw.isAlive());
        for (int i = 0; i < 20; i++) {
            draw(progress);
        }
        // After twenty draws the fill's width must stop at the view's 200 pixels and not grow past
        // it.
        assertEquals(200, field(progress, "width"));

        progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // A new press restarts the fill from nothing, so the centre is transparent again on the
        // first draw.
        assertEquals(0, draw(progress).getPixel(100, 30));
    }

    @Test
    public void channelCellAndSliderWorkBeforeTheirHostJoinsThem() {
        ChannelView channels = new ChannelView(host, attrs);
        place(channels);
        // Clicking B3 marks it with slidColor, and setChannel(6) on an unplaced widget must do the
        // same, since A1..A4 are 0..3 and B1 is 4, which makes B3 6.
        channels.findViewById(R.id.tv_b3_channel).performClick();
        assertEquals(color(R.color.slidColor), ((ColorDrawable) channels.findViewById(R.id.tv_b3_channel).getBackground()).getColor());
        ChannelView made = new ChannelView(host);
        made.setChannel(6);
        assertEquals(color(R.color.slidColor), ((ColorDrawable) made.findViewById(R.id.tv_b3_channel).getBackground()).getColor());

        SlidingView slider = new SlidingView(host, attrs);
        // Max and value are set before placement, so the slider must keep them until its width is
        // known.
        slider.setMaxValue(31);
        slider.setmLeft(20);
        place(slider);
        assertEquals("20", slider.tvValue.getText().toString());
        View thumb = slider.findViewById(R.id.image_sliding);
        // Integer math puts the thumb at (track - thumb) * 20 / 31: a 200 track with a 20 thumb
        // gives 180 * 20 / 31 = 3600 / 31 = 116.
        assertEquals((slider.getFrameWidth() - thumb.getWidth()) * 20 / 31, thumb.getLeft());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void helpersReadTheResources() {
        assertEquals(30, CabData.cabModel(host).length);
        assertEquals("16", CabData.midiCH(host)[15]);
        assertEquals(128, CabData.midiPcno(host).length);
        assertEquals("1. USER", CabData.preampPcno(host)[50]);
        assertEquals(32f, DimenUtils.dpTopx(host, 16), 0f);
        assertEquals(16f, DimenUtils.pxTodp(host, 32), 0f);
        assertEquals(MyApplication.modelName.length, CabData.cabModel(host).length + CabData.IRnamePcno(host).length);
        assertEquals(host.getString(R.string.app_name), new ResourcesUtil(host).getString(R.string.app_name));
    }

    @Test
    public void readAndGattProfileWorkOnTheLink() throws Exception {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = pedal.connect();
        // The characteristic holds a 0x95 frame with value 1, which after the read must show as
        // A/B on the pre page.
        pedal.characteristic.setValue(Pedal.frame(0x95, 1));
        MyApplication.bleUtils.mOnBluetootListener.read();
        idle();
        assertEquals("A/B", text(activity, R.id.tv_fxloop_series_pre));

        // A profile built from the GATT's services must give four detail items: the service UUID
        // on the first and the write characteristic on the fourth.
        MyApplication.bleUtils.mOnBluetootListener.setGattProfile(new BleGattProfile(pedal.gatt.getServices()));
        List<?> items = (List<?>) field(MyApplication.bleUtils.mOnBluetootListener, "items");
        assertEquals(4, items.size());
        assertEquals(Pedal.SERVICE, ((DetailItem) items.get(0)).getService());
        assertEquals(Pedal.CHARACTER, ((DetailItem) items.get(3)).getWriteuuid());
    }

    @Test
    public void indicatorStartsBluetoothWhenTheAdapterCameOnLater() {
        new Pedal(Pedal.LIVE);
        // The adapter is off at launch, so no listener is made; it turns on only afterwards, and
        // the indicator dialog must then start the scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = Pedal.launch().get();
        assertNull(MyApplication.bleUtils.mOnBluetootListener);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        click(activity, R.id.lin_blueTooth);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bluetooth);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(Pedal.scans().isEmpty());
    }
}
