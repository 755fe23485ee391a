/*
 * Robolectric tests of MainActivity's start and link life cycle, most of them building a Pedal
 * test double before launch. A test drives scans, picks, permission results, dialog taps and keys.
 * It then checks the status text, the frames the device saw by command byte, the deviceMac entry
 * in the PreampLive preferences, and whether the GATT closed. The last test checks that
 * ToneActivity obeys the finish broadcast.
 */
package com.lantelor.mooerstudio;

import static com.lantelor.mooerstudio.Pedal.click;
import static com.lantelor.mooerstudio.Pedal.idle;
import static com.lantelor.mooerstudio.Pedal.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.lantelor.mooerstudio.activity.BaseActivity;
import com.lantelor.mooerstudio.activity.MainActivity;
import com.lantelor.mooerstudio.activity.ToneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen: start, permission, device list, link, option, indicator and closing.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * This is the permission array handed back with request code 110 when a test delivers the
     * permission result itself.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static MainActivity launchWithoutLocation() {
        // With fine location denied before launch, the activity asks for it with request code 110
        // and does not go on to make BLEUtils.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Pedal.launch().get();
    }

    @Test
    public void startAsksForLocationAndForBluetoothAndClosesWhenRefused() {
        new Pedal(Pedal.LIVE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = launchWithoutLocation();
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission request is recorded as the first activity started for a result, so it is
        // consumed before the enable request is read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals(1, enable.requestCode);

        // Cancelling the enable request, code 1, must finish the activity.
        shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedLocationMakesBleUtilsAndScans() {
        new Pedal(Pedal.LIVE);
        MainActivity activity = launchWithoutLocation();
        assertNull(MyApplication.bleUtils);

        // The result is delivered by a direct call with request code 110 and a grant, which must
        // create the listener, start the scan and show the scanning toast.
        activity.onRequestPermissionsResult(110, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertNotNull(MyApplication.bleUtils.mOnBluetootListener);
        assertFalse(Pedal.scans().isEmpty());
        assertEquals(string(R.string.bluetooch_scanning), Pedal.toast());
    }

    @Test
    public void refusedLocationOpensTheAppSettings() {
        new Pedal(Pedal.LIVE);
        MainActivity activity = launchWithoutLocation();
        activity.onRequestPermissionsResult(110, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(MyApplication.bleUtils);
        assertEquals("No location permission!Setting!", Pedal.toast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    }

    @Test
    public void deviceListShowsNamedDevicesAndPickingOneConnects() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = Pedal.launch().get();
        // A scan result fed to the first registered callback must bring up the device dialog with
        // a single row named LIVE.
        ScanCallback scan = Pedal.scans().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66"), null, -60, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.lv_bluetooth);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Pedal.LIVE, ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        // iv_process must still be visible while the dialog lists results.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_process).getVisibility());

        // Picking the listed device must close the dialog, connect the GATT and set the connected
        // status.
        Pedal.pick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(pedal.gatt).isConnected());
        assertEquals(string(R.string.statue_connected), text(activity, R.id.tv_blue));
    }

    @Test
    public void pickingAnotherDeviceWhileLinkedKeepsTheLinkedOne() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = pedal.connect();
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("OTHER");
        // A second connect while linked must be ignored: a bypass tap still reaches the first
        // device as a 0x94 frame with payload 1, and the name stays LIVE.
        MyApplication.bleUtils.mOnBluetootListener.connectBluetooth(new SearchResult(other));
        idle();
        click(activity, R.id.tv_bypass);
        assertEquals(1, pedal.last(0x94)[5]);
        assertEquals(Pedal.LIVE, MyApplication.bleUtils.mOnBluetootListener.deviceName);
        assertEquals(string(R.string.statue_connected), text(activity, R.id.tv_blue));
    }

    @Test
    public void savedAddressReconnectsWithoutTheList() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        // commit writes synchronously, so the address is stored before the activity reads
        // deviceMac at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreampLive", Context.MODE_PRIVATE)
                .edit().putString("deviceMac", pedal.address).commit();
        MainActivity activity = Pedal.launch().get();
        // With a saved address the link comes up with no dialog, and the 0xE0 frame still reaches
        // the device.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(pedal.last(0xE0));
        assertEquals(string(R.string.statue_connected), text(activity, R.id.tv_blue));
    }

    @Test
    public void emptyScanSaysNotFoundAndStopsTheAnimation() {
        Pedal.phone();
        MainActivity activity = Pedal.launch().get();
        // Pedal.phone() sets up no device, so after ten seconds the scan must have ended with the
        // not-found toast, no registered callbacks and no dialog.
        Pedal.idleFor(10000);
        assertEquals(string(R.string.bluetooch_not_found), Pedal.toast());
        assertTrue(Pedal.scans().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linkSendsHelloFirstAndSavesTheAddress() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = pedal.connect();
        // Order matters: the first frame the device sees carries 0xE6, and the 0xE0 frame follows
        // it.
        assertEquals(0xE6, pedal.frames.get(0)[4] & 0xff);
        assertEquals(0xE0, pedal.frames.get(1)[4] & 0xff);
        assertEquals(pedal.address, activity.getSharedPreferences("PreampLive", Context.MODE_PRIVATE).getString("deviceMac", ""));
        // The indicator icon is identified by the resource id its drawable was created from.
        assertEquals(R.mipmap.bluetooth_blue, shadowOf(activity.findViewById(R.id.iv_bluetooth).getBackground()).getCreatedFromResId());
    }

    @Test
    public void refusedHelloDropsTheLink() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        // A hello answer of 0 must make the activity close the GATT and never send 0xE0.
        pedal.hello = 0;
        MainActivity activity = pedal.connect();
        assertNull(pedal.last(0xE0));
        assertTrue(shadowOf(pedal.gatt).isClosed());
        assertFalse(MyApplication.bleUtils.mOnBluetootListener.isConnect);
        assertEquals(string(R.string.statue_disconnected), text(activity, R.id.tv_blue));
    }

    @Test
    public void connectionThatNeverComesUpFailsAfterItsRetries() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        pedal.accepts = false;
        MainActivity activity = pedal.connect();
        // After 45 seconds the link is still treated as connecting; only after another 20 do the
        // retries run out, with the not-connected toast and no frame sent.
        Pedal.idleFor(45000);
        assertTrue(MyApplication.bleUtils.mOnBluetootListener.isConnect);
        Pedal.idleFor(20000);
        assertEquals(string(R.string.bluetooch_not_connected), Pedal.toast());
        assertFalse(MyApplication.bleUtils.mOnBluetootListener.isConnect);
        assertTrue(pedal.frames.isEmpty());
        assertEquals(string(R.string.statue_disconnected), text(activity, R.id.tv_blue));
    }

    @Test
    public void optionVersionShowsTheVersionName() {
        new Pedal(Pedal.LIVE);
        MainActivity activity = Pedal.launch().get();
        // The version entry of the option dialog must replace its own text with the version name.
        click(activity, R.id.tv_option_pre);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_version).performClick();
        assertEquals("Version:1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void optionDeviceDropsTheLinkRescansAndShowsTheList() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = pedal.connect();
        click(activity, R.id.tv_option_pre);
        // The device entry must close the GATT, start a new scan and show the list with the one
        // pedal.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_device).performClick();
        idle();
        assertTrue(shadowOf(pedal.gatt).isClosed());
        assertFalse(Pedal.scans().isEmpty());
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_bluetooth)).getAdapter().getCount());
    }

    @Test
    public void indicatorTapDisconnectsThenConnectsAgain() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        MainActivity activity = pedal.connect();
        click(activity, R.id.lin_blueTooth);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The indicator dialog's message depends on the link: disconnect while linked and open
        // while not, with the same sure button acting on each.
        assertEquals(string(R.string.bluetooch_disconnect), ((TextView) dialog.findViewById(R.id.tv_mesg)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals(string(R.string.statue_disconnected), text(activity, R.id.tv_blue));

        click(activity, R.id.lin_blueTooth);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.bluetooch_open), ((TextView) dialog.findViewById(R.id.tv_mesg)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals(string(R.string.statue_connected), text(activity, R.id.tv_blue));
    }

    @Test
    public void anyKeyClosesAndClosingReleasesTheLink() {
        Pedal pedal = new Pedal(Pedal.LIVE);
        ActivityController<MainActivity> controller = Pedal.launch();
        Pedal.pick();
        // Any key, here A, finishes the activity, and running pause, stop and destroy afterwards
        // must close the GATT.
        controller.get().onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(pedal.gatt).isClosed());
    }

    @Test
    public void toneActivityClosesOnTheFinishBroadcast() {
        ToneActivity tone = Robolectric.buildActivity(ToneActivity.class).setup().get();
        // The broadcast is delivered once the main looper runs, and ToneActivity's receiverFinish
        // must then finish it.
        assertTrue(((ViewGroup) tone.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView);
        tone.sendBroadcast(new Intent(BaseActivity.ACTION_FINISH));
        idle();
        assertTrue(tone.isFinishing());
    }
}
