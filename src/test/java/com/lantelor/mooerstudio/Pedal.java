package com.lantelor.mooerstudio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantelor.mooerstudio.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Test helper that plays the pedal through Robolectric's Bluetooth shadows: it sets the host up as
 * a phone with Bluetooth LE, advertises one named device, accepts the app's connection, joins the
 * packets the app writes into frames (checking their CRC) and answers as shared/PROTOCOL.md says.
 */
public class Pedal {
    public static final String LIVE = "PREAMP LIVE";
    public static final UUID SERVICE = UUID.fromString("03b80e5a-ede8-4b33-a751-6ce34ec4c700");
    public static final UUID CHARACTER = UUID.fromString("7772e5db-3868-4112-a1a9-f2669d106bf3");
    static Pedal current;

    public final String name;
    public final String address = "00:11:22:33:44:55";
    public final BluetoothDevice device;
    /** Every whole frame the app sent, without its CRC, in order. */
    public final List<byte[]> frames = new ArrayList<>();
    /** The hello answer: 1 accepts the app, 0 refuses it. */
    public int hello = 1;
    /** Whether the pedal accepts the app's connection. */
    public boolean accepts = true;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    private final ByteArrayOutputStream in = new ByteArrayOutputStream();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The host as a phone (Bluetooth LE, adapter on, location granted) with this pedal advertising. */
    public Pedal(String name) {
        current = this;
        this.name = name;
        BluetoothAdapter adapter = phone();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    /** The host as a phone with Bluetooth LE, the adapter on and location granted; no pedal near. */
    public static BluetoothAdapter phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The launcher activity of the manifest, started and resumed. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Launches, picks this pedal in the device dialog and lets the link come up. */
    public MainActivity connect() {
        MainActivity activity = launch().get();
        pick();
        return activity;
    }

    /** Picks the first device of the BLUETOOTH DEVICES dialog. */
    public static void pick() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_bluetooth);
        list.performItemClick(null, 0, 0);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTER, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        if (accepts) {
            main.post(() -> shadow.notifyConnection(address));
        }
    }

    /** One packet written by the app: header 0x80 0x80, then frame bytes. */
    void received(byte[] packet) {
        in.write(packet, 2, packet.length - 2);
        byte[] b = in.toByteArray();
        int start = 0;
        while (b.length - start >= 4) {
            int len = (b[start + 2] & 0xff) | (b[start + 3] & 0xff) << 8;
            if (b.length - start < len + 6) {
                break;
            }
            byte[] frame = new byte[len + 4];
            System.arraycopy(b, start, frame, 0, frame.length);
            int crc = (b[start + len + 4] & 0xff) << 8 | (b[start + len + 5] & 0xff);
            if ((b[start] & 0xff) != 0xAA || (b[start + 1] & 0xff) != 0x55 || crc != crc(frame)) {
                throw new AssertionError("bad frame from the app");
            }
            frames.add(frame);
            answer(frame);
            start += len + 6;
        }
        in.reset();
        in.write(b, start, b.length - start);
    }

    private void answer(byte[] frame) {
        int cmd = frame[4] & 0xff;
        if (cmd == 0xE6) {
            send(0xE6, hello);
        } else if (cmd == 0xE0) {
            for (int ch = 0; ch < 12; ch++) {
                int[] dump = new int[56];
                dump[0] = ch;
                System.arraycopy(dump(ch), 0, dump, 1, 55);
                send(0xE0, dump);
            }
            send(0xE1, 0);
        }
    }

    /**
     * Channel ch's stored data as 0xE0 carries it: amp at 0..12 (preset ch), cab at 15..24 (tube
     * ch % 5, model ch, mic ch % 3), boost at 41..54 (on, POST set with list index ch % 5).
     */
    public static int[] dump(int ch) {
        int[] d = new int[55];
        d[0] = ch;
        d[1] = 10 + ch;
        d[16] = ch % 5;
        d[18] = ch;
        d[19] = ch % 3;
        d[21] = 20;
        d[41] = 1;
        d[49] = ch % 5;
        d[50] = 5 + ch;
        return d;
    }

    /** A frame from the pedal with its CRC. */
    public static byte[] frame(int cmd, int... payload) {
        byte[] f = new byte[payload.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[2] = (byte) (payload.length + 1);
        f[3] = (byte) ((payload.length + 1) >> 8);
        f[4] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) {
            f[5 + i] = (byte) payload[i];
        }
        int crc = crc(f);
        byte[] out = java.util.Arrays.copyOf(f, f.length + 2);
        out[f.length] = (byte) (crc >> 8);
        out[f.length + 1] = (byte) crc;
        return out;
    }

    /** CRC-16, polynomial 0x1021, start 0, over the length bytes on, inverted. */
    static int crc(byte[] frame) {
        int crc = 0;
        for (int i = 2; i < frame.length; i++) {
            crc ^= (frame[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return ~crc & 0xffff;
    }

    /** Sends one frame, in packets as this pedal's name asks for, each posted as a notification. */
    public void send(int cmd, int... payload) {
        byte[] f = frame(cmd, payload);
        int step = LIVE.equals(name) ? 20 : 18;
        for (int start = 0; start < f.length; start += step) {
            byte[] part = java.util.Arrays.copyOfRange(f, start, Math.min(f.length, start + step));
            if (LIVE.equals(name)) {
                notify(part);
            } else {
                byte[] packet = new byte[part.length + 2];
                packet[0] = (byte) 0x80;
                packet[1] = (byte) 0x80;
                System.arraycopy(part, 0, packet, 2, part.length);
                notify(packet);
            }
        }
    }

    /** One raw notification from the pedal. */
    public void notify(byte[] packet) {
        main.post(() -> shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, packet));
    }

    /** The last frame the app sent with this command, or null. */
    public byte[] last(int cmd) {
        for (int i = frames.size() - 1; i >= 0; i--) {
            if ((frames.get(i)[4] & 0xff) == cmd) {
                return frames.get(i);
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger down and up on a CustomeSwich. */
    public static void tap(View swich) {
        View track = ((ViewGroup) swich).getChildAt(0);
        track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Drags a SlidingView's thumb to the far right (31) and lets go; it ignores moves in the first 50 ms. */
    public static void slide(View sliding) throws InterruptedException {
        View thumb = sliding.findViewById(R.id.image_sliding);
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
        Thread.sleep(60);
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10000, 1, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 1, 0));
        idle();
    }

    /** Picks a row of the list popup that is showing. */
    public static void choose(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.cab_list);
        list.getAdapter().getView(position, null, list).performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The scans the app has running. */
    public static java.util.Set<ScanCallback> scans() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    /** Keeps every packet the app writes; Robolectric's own shadow keeps only the latest. */
    @Implements(BluetoothGatt.class)
    public static class RecordingGatt extends ShadowBluetoothGatt {
        @Implementation
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            current.received(characteristic.getValue());
            return super.writeCharacteristic(characteristic);
        }

        @Implementation
        protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
            current.received(value);
            return super.writeCharacteristic(characteristic, value, writeType);
        }
    }
}
