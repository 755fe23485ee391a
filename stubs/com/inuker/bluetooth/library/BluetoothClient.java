/*
 * Stand-in for the BLE library that the app imports (com.inuker.bluetooth.library), which no
 * registry here serves: written from this app's calls, doing the work on android.bluetooth.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Searches, connects and talks GATT to one or more devices. Every answer comes on the main thread.
 * GATT takes one operation at a time, so each link queues its reads, writes and notification
 * changes and starts the next when the last has answered. Code 0 is success, -1 failure.
 */
public class BluetoothClient implements IBluetoothClient {
    /**
     * The library keeps STATUS_CONNECTED (0x10) and STATUS_DISCONNECTED (0x20) in its Constants
     * class, with these same values; in this stub they are reached through BluetoothClient
     * instead.
     */
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;
    /**
     * Every failure in this stub answers -1: a bad address, a missing service or characteristic, a
     * request the platform refused, a dropped link and a timeout alike. The library reports such
     * cases with separate negative codes.
     */
    private static final int FAILED = -1;
    private static final int OPERATION_TIMEOUT = 10000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> mLinks = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> mStatusListeners = new HashMap<>();
    private Search mSearch;

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    @Override
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        mSearch = new Search(request.getTasks(), response);
        response.onSearchStarted();
        mSearch.next();
    }

    @Override
    public void stopSearch() {
        Search search = mSearch;
        if (search != null) {
            mSearch = null;
            search.stopTask();
            search.response.onSearchCanceled();
        }
    }

    @Override
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        BluetoothAdapter adapter = adapter();
        if (mac == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            post(response, FAILED, null);
            return;
        }
        Link old = mLinks.remove(mac);
        if (old != null) {
            old.close();
        }
        Link link = new Link(mac, adapter.getRemoteDevice(mac), options, response);
        mLinks.put(mac, link);
        link.open();
    }

    @Override
    public void disconnect(String mac) {
        Link link = mac == null ? null : mLinks.remove(mac);
        if (link != null) {
            link.close();
        }
    }

    @Override
    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = mStatusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mStatusListeners.put(mac, listeners);
        }
        listeners.add(listener);
    }

    private void status(final String mac, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BleConnectStatusListener> listeners = mStatusListeners.get(mac);
                if (listeners != null) {
                    for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                        listener.onConnectStatusChanged(mac, status);
                    }
                }
            }
        });
    }

    @Override
    public void registerBluetoothBondListener(final BluetoothBondListener listener) {
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                listener.onBondStateChanged(device.getAddress(),
                        intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
            }
        }, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    @Override
    public void read(String mac, UUID service, UUID character, final BleReadResponse response) {
        enqueue(mac, new Operation(service, character) {
            @Override
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                return gatt.readCharacteristic(characteristic);
            }

            @Override
            void done(int code, byte[] value) {
                response.onResponse(code, value);
            }
        });
    }

    @Override
    public void write(String mac, UUID service, UUID character, final byte[] value, final BleWriteResponse response) {
        enqueue(mac, new Operation(service, character) {
            @Override
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                characteristic.setValue(value);
                return gatt.writeCharacteristic(characteristic);
            }

            @Override
            void done(int code, byte[] data) {
                response.onResponse(code);
            }
        });
    }

    @Override
    public void notify(final String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        enqueue(mac, new Notification(service, character, true) {
            @Override
            void done(int code, byte[] data) {
                Link link = mLinks.get(mac);
                if (code == 0 && link != null) {
                    link.notifications.put(key(service, character), response);
                }
                response.onResponse(code);
            }
        });
    }

    @Override
    public void unnotify(final String mac, final UUID service, final UUID character, final BleUnnotifyResponse response) {
        Link link = mac == null ? null : mLinks.get(mac);
        if (link != null) {
            link.notifications.remove(key(service, character));
        }
        enqueue(mac, new Notification(service, character, false) {
            @Override
            void done(int code, byte[] data) {
                response.onResponse(code);
            }
        });
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    private void enqueue(String mac, Operation operation) {
        Link link = mac == null ? null : mLinks.get(mac);
        if (link == null || !link.connected) {
            post(operation, FAILED);
            return;
        }
        link.queue.add(operation);
        if (link.current == null) {
            link.nextOperation();
        }
    }

    private void post(final Operation operation, final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                operation.done(code, null);
            }
        });
    }

    private void post(final BleConnectResponse response, final int code, final BleGattProfile profile) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, profile);
            }
        });
    }

    /**
     * One GATT request on one characteristic; start returns false when it could not be sent.
     */
    private abstract static class Operation {
        final UUID service;
        final UUID character;

        Operation(UUID service, UUID character) {
            this.service = service;
            this.character = character;
        }

        abstract boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        abstract void done(int code, byte[] value);
    }

    /**
     * Turns notifications on or off: locally, then in the device's 0x2902 descriptor.
     */
    private abstract static class Notification extends Operation {
        final boolean enable;

        Notification(UUID service, UUID character, boolean enable) {
            super(service, character);
            this.enable = enable;
        }

        @Override
        boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!gatt.setCharacteristicNotification(characteristic, enable)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                return false;
            }
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * One search: its scans in turn, each for its time, then onSearchStopped.
     */
    private class Search {
        final List<SearchRequest.Task> tasks;
        final SearchResponse response;
        int index = -1;
        BluetoothLeScanner scanner;
        boolean discovering;

        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                found(result.getDevice());
            }
        };
        final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                found((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        };
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                stopTask();
                next();
            }
        };

        Search(List<SearchRequest.Task> tasks, SearchResponse response) {
            this.tasks = tasks;
            this.response = response;
        }

        void next() {
            index++;
            if (index >= tasks.size()) {
                mSearch = null;
                response.onSearchStopped();
                return;
            }
            SearchRequest.Task task = tasks.get(index);
            BluetoothAdapter adapter = adapter();
            if (adapter != null && task.classic) {
                mContext.registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                discovering = true;
                adapter.startDiscovery();
            } else if (adapter != null) {
                scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.startScan(scanCallback);
                }
            }
            mHandler.postDelayed(end, task.duration);
        }

        void stopTask() {
            mHandler.removeCallbacks(end);
            if (discovering) {
                discovering = false;
                mContext.unregisterReceiver(foundReceiver);
                BluetoothAdapter adapter = adapter();
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
            }
            if (scanner != null) {
                scanner.stopScan(scanCallback);
                scanner = null;
            }
        }

        void found(BluetoothDevice device) {
            if (mSearch == this && device != null) {
                response.onDeviceFounded(new SearchResult(device));
            }
        }
    }

    /**
     * The link to one device: connecting with its retries and time limits, then the queue of GATT
     * operations. GATT answers arrive on a binder thread and are handed to the main thread.
     */
    private class Link extends BluetoothGattCallback {
        final String mac;
        final BluetoothDevice device;
        final BleConnectOptions options;
        BleConnectResponse response;
        BluetoothGatt gatt;
        boolean connected;
        int connectTries;
        int discoverTries;
        final LinkedList<Operation> queue = new LinkedList<>();
        Operation current;
        final Map<String, BleNotifyResponse> notifications = new HashMap<>();

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    discoverFailed();
                } else {
                    gatt.close();
                    retryConnect();
                }
            }
        };
        final Runnable operationTimeout = new Runnable() {
            @Override
            public void run() {
                complete(FAILED, null);
            }
        };

        Link(String mac, BluetoothDevice device, BleConnectOptions options, BleConnectResponse response) {
            this.mac = mac;
            this.device = device;
            this.options = options;
            this.response = response;
        }

        void open() {
            connectTries++;
            gatt = device.connectGatt(mContext, false, this);
            mHandler.postDelayed(timeout, options.getConnectTimeout());
        }

        void retryConnect() {
            if (connectTries <= options.getConnectRetry()) {
                open();
            } else {
                fail();
            }
        }

        void discover() {
            discoverTries++;
            mHandler.postDelayed(timeout, options.getServiceDiscoverTimeout());
            if (!gatt.discoverServices()) {
                mHandler.removeCallbacks(timeout);
                discoverFailed();
            }
        }

        void discoverFailed() {
            if (discoverTries <= options.getServiceDiscoverRetry()) {
                discover();
            } else {
                fail();
            }
        }

        void fail() {
            mLinks.remove(mac);
            close();
        }

        void respond(int code, BleGattProfile profile) {
            if (response != null) {
                BleConnectResponse r = response;
                response = null;
                r.onResponse(code, profile);
            }
        }

        /**
         * Ends the link: queued operations fail, a pending connect answers failure, and the status
         * listeners hear of the loss if the link was up.
         */
        void close() {
            mHandler.removeCallbacks(timeout);
            mHandler.removeCallbacks(operationTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (current != null) {
                queue.addFirst(current);
                current = null;
            }
            for (Operation operation : queue) {
                post(operation, FAILED);
            }
            queue.clear();
            notifications.clear();
            if (response != null) {
                post(response, FAILED, null);
                response = null;
            }
            if (connected) {
                connected = false;
                status(mac, STATUS_DISCONNECTED);
            }
        }

        boolean isMine(BluetoothGatt g) {
            return g == gatt && mLinks.get(mac) == this;
        }

        void nextOperation() {
            current = queue.poll();
            if (current == null) {
                return;
            }
            BluetoothGattService service = gatt.getService(current.service);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(current.character);
            if (characteristic == null || !current.start(gatt, characteristic)) {
                post(current, FAILED);
                nextOperation();
                return;
            }
            mHandler.postDelayed(operationTimeout, OPERATION_TIMEOUT);
        }

        void complete(int status, byte[] value) {
            if (current == null) {
                return;
            }
            mHandler.removeCallbacks(operationTimeout);
            Operation operation = current;
            current = null;
            operation.done(status == BluetoothGatt.GATT_SUCCESS ? 0 : FAILED, value);
            if (mLinks.get(mac) == this) {
                nextOperation();
            }
        }

        private void onMain(final BluetoothGatt g, final Runnable runnable) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isMine(g)) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
            onMain(g, new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS && !connected) {
                        mHandler.removeCallbacks(timeout);
                        connected = true;
                        status(mac, STATUS_CONNECTED);
                        discover();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        mHandler.removeCallbacks(timeout);
                        if (connected) {
                            fail();
                        } else {
                            gatt.close();
                            retryConnect();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            onMain(g, new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(timeout);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        respond(0, new BleGattProfile(gatt.getServices()));
                    } else {
                        discoverFailed();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(g, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, final int status) {
            final byte[] data = value == null ? null : value.clone();
            onMain(g, new Runnable() {
                @Override
                public void run() {
                    complete(status, data);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            onMain(g, new Runnable() {
                @Override
                public void run() {
                    complete(status, null);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            onMain(g, new Runnable() {
                @Override
                public void run() {
                    complete(status, null);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic characteristic, byte[] value) {
            final byte[] data = value.clone();
            onMain(g, new Runnable() {
                @Override
                public void run() {
                    UUID service = characteristic.getService().getUuid();
                    BleNotifyResponse notify = notifications.get(key(service, characteristic.getUuid()));
                    if (notify != null) {
                        notify.onNotify(service, characteristic.getUuid(), data);
                    }
                }
            });
        }
    }
}
