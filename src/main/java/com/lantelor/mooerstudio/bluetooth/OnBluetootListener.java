/*
 * Drives one BLE device through BluetoothClient. startScan reports each found device to the
 * callback, connectBluetooth picks one and starts connect, and a successful connect registers
 * notifications on the service characteristic. Incoming notifications and reads go to
 * callback.readResponse, and write sends bytes to the same characteristic. Connection state lives
 * in isConnect, isRegistered and isCanSend, plus the chosen MAC and device. A failed connect,
 * read, write or notify registration calls release, which tears the link down and clears the
 * shared receive buffers in MyApplication and MainActivity, so connectBluetooth can start over.
 */
package com.lantelor.mooerstudio.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.IBluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.lantelor.mooerstudio.MyApplication;
import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.Utils.HexUtils;
import com.lantelor.mooerstudio.activity.MainActivity;
import com.lantelor.mooerstudio.bean.DetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OnBluetootListener implements IBluetoothListener{
    private static final String TAG = OnBluetootListener.class.getSimpleName();
    /**
     * READ_CHARA and WRITE_CHARA hold the same UUID, so reads, notifications and writes all go to
     * one characteristic of SERVICE_UUID.
     */
    public UUID SERVICE_UUID=UUID.fromString("03b80e5a-ede8-4b33-a751-6ce34ec4c700");
    public UUID WRITE_CHARA=UUID.fromString("7772e5db-3868-4112-a1a9-f2669d106bf3");
    public UUID READ_CHARA=UUID.fromString("7772e5db-3868-4112-a1a9-f2669d106bf3");
    /**
     * Address used by every client call; set only by connectBluetooth.
     */
    private String deviceMac;
    public  SharedPreferences sp;
    public String deviceName;

    /**
     * Set true by connectBluetooth before connecting and again by a successful connect; cleared by
     * release and by some status changes.
     */
    public  boolean isConnect = false;
    /**
     * Cleared when write starts and set back only by a successful write response.
     */
    public  boolean isCanSend=true;
    /**
     * Makes the post-notify send of MyApplication.BTByte happen once per connection; release
     * clears it.
     */
    boolean isRegistered = false;

    private IBluetoothClient mClient;
    private SearchRequest request;
    private Context mContext;
    private BluetoothDevice currentBluetoothDevice;
    private BluetoothCallback callback;
    private List<DetailItem> items;
    /**
     * Status values that the connect status listener compares against.
     */
    public static final int CONNECTED = 0x10;
    public static final int UNCONNECTED = 0x20;
    public  OnBluetootListener(Context context, BluetoothCallback bluetoothCallback){
        mContext = context;
        callback = bluetoothCallback;
        mClient = new BluetoothClient(context);
        // Search passes run in sequence: BLE for 2000 ms twice, classic for 3000 ms, then BLE for
        // 2000 ms once more.
        request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(2000, 2).searchBluetoothClassicDevice(3000)
                .searchBluetoothLeDevice(2000).build();
        // Private preferences file where the MAC of a connected device is saved under the key
        // deviceMac.
        sp = context.getSharedPreferences("PreampLive",Context.MODE_PRIVATE);
    }
    @Override
    public void startScan() {
        callback.showInformation(MyApplication.resourcesUtil.getString(R.string.bluetooch_scanning));
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }
            @Override
            public void onDeviceFounded(SearchResult searchResult) {
               callback.showBluetoothList(searchResult);
            }
            @Override
            public void onSearchStopped() {
                // currentBluetoothDevice is set only by connectBluetooth, so the not-found text
                // appears whenever no device has been chosen, even if devices were listed.
                if (currentBluetoothDevice == null) {
                   callback.showInformation(MyApplication.resourcesUtil.getString(R.string.bluetooch_not_found));
                }
                // Runs after every finished search, whether or not anything was found.
                callback.stopLoading();
            }
            @Override
            public void onSearchCanceled() {
            }
        });
    }

    @Override
    public void stopScan() {
        mClient.stopSearch();
    }

    @Override
    public void connect() {
        // 3 connect retries with a 15000 ms timeout, and 3 service-discovery retries with a 10000
        // ms timeout.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(15000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(10000)
                .build();
        mClient.connect(deviceMac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Code 0 is success. Any other code tears the link down through release, which
                // also clears isConnect so that a new connectBluetooth can proceed.
                if (code == 0) {
                    isConnect = true;
                    callback.showInformation(MyApplication.resourcesUtil.getString(R.string.bluetooch_reconnected));
                    // Notifications are registered only when the service exposes the
                    // characteristic; otherwise the link stays up and only the bluetooch_restar
                    // message is shown.
                    if (data.containsCharacter(SERVICE_UUID, WRITE_CHARA)) {
                        registerNotify();
                    } else {
                        callback.showInformation(MyApplication.resourcesUtil.getString(R.string.bluetooch_restar));
                    }
                } else {
                    release();
                    callback.showInformation(MyApplication.resourcesUtil.getString(R.string.bluetooch_not_connected));
                }
            }
        });
        // Status is checked twice: first the CONNECTED/UNCONNECTED branch, then a zero/non-zero
        // branch. For status 0x10 the MAC is saved and connected() runs; then, since 0x10 is
        // non-zero, the bluetooch_reconnecting string is shown.
        mClient.registerConnectStatusListener(deviceMac, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                Log.e(TAG, "----onConnectStatusChanged:" + status + "---" + mac);
                if (status == CONNECTED) {
                    SharedPreferences.Editor edit = sp.edit();
                    // commit writes synchronously, so the MAC is stored before connected() runs.
                    edit.putString("deviceMac", deviceMac).commit();
                    callback.connected();
                } else if (status == UNCONNECTED) {
                    isConnect = false;
                    callback.disconnected();
                }
                if (status != 0) {
                    callback.showInformation(MyApplication.resourcesUtil.getString(R.string.bluetooch_reconnecting));
                } else {
                    isConnect = false;
                    callback.showInformation(MyApplication.resourcesUtil.getString(R.string.bluetooch_reconnected));
                }
            }
        });
    }

    /**
     * isConnect is set before connect() runs, so a second call while connecting or connected
     * starts nothing and keeps the current device. With a null MAC nothing happens at all.
     */
    public void connectBluetooth(SearchResult searchResult){
        if (isConnect) return;
        currentBluetoothDevice = searchResult.device;
        deviceMac=searchResult.getAddress();
        deviceName = currentBluetoothDevice.getName();
        // A null address starts nothing and leaves isConnect false, though the device, MAC and
        // name fields above already hold the new result.
        if (deviceMac == null) {
        }else {
            if (!isConnect) {
                isConnect = true;
                connect();
            }
        }
    }
    /**
     * Starts bonding when the device is unbonded and returns the result of createBond. For any
     * other bond state it adds a bond-state listener that reports each change, and returns true.
     */
    private boolean checkBound() {
        boolean connect = true;
        int bondState = currentBluetoothDevice.getBondState();
        callback.showInformation("绑定状态" + bondState);
        if (bondState == BluetoothDevice.BOND_NONE) {
            connect = currentBluetoothDevice.createBond();
        } else {
            mClient.registerBluetoothBondListener(new BluetoothBondListener() {
                @Override
                public void onBondStateChanged(String mac, int state) {
                    callback.showInformation("绑定状态====" + state);
                }
            });
        }
        return connect;
    }
    /**
     * Flattens the profile into items: one header per service, then one row per read, write and
     * notify flag. For example, property 0x1A adds three rows for the same characteristic.
     */
    public void setGattProfile(BleGattProfile profile) {
        // Rebuilt from scratch on each call; a characteristic with none of the three flags adds no
        // row.
        items = new ArrayList<DetailItem>();
        List<BleGattService> services = profile.getServices();
        for (BleGattService service : services) {
            items.add(new DetailItem(DetailItem.TYPE_SERVICE, service.getUUID()));
            List<BleGattCharacter> characters = service.getCharacters();
            for (BleGattCharacter character : characters) {
                int property = character.getProperty();
                if ((property & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {//可读
                    items.add(new DetailItem("可读", character.getUuid()));
                }
                if ((property & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {//可写
                    items.add(new DetailItem("可写", character.getUuid()));
                }
                if ((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {//具备通知属性
                    items.add(new DetailItem("具备通知属性", character.getUuid()));
                }
            }
        }
    }
    @Override
    public void read() {
        mClient.read(deviceMac, SERVICE_UUID, READ_CHARA, new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                // Success hands the bytes to readResponse, the same path notifications use;
                // failure calls release before the toast.
                if (code == 0) {
                    callback.readResponse(data);
                } else {
                    release();
                    callback.toastMessage(MyApplication.resourcesUtil.getString(R.string.read_Failed));
                }
            }
        });
    }
    public void write(byte[] bytes) {
        // Logs the outgoing bytes in hex before sending.
        HexUtils.printHexString(bytes);
        // Cleared before the request so that callers checking isCanSend wait for the response; a
        // failed write calls release and leaves it false.
        isCanSend=false;
        mClient.write(deviceMac, SERVICE_UUID, WRITE_CHARA, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    callback.toastMessage(MyApplication.resourcesUtil.getString(R.string.send_success));
                    Log.e(TAG, MyApplication.resourcesUtil.getString(R.string.send_success));
                    isCanSend=true;
                } else {
                    release();
                    callback.toastMessage(MyApplication.resourcesUtil.getString(R.string.send_failure));
                    Log.e(TAG, MyApplication.resourcesUtil.getString(R.string.send_failure));
                }
            }
        });
    }

    @Override
    public void registerNotify() {
        // Subscribes to READ_CHARA; from then on each onNotify value goes straight to
        // readResponse.
        mClient.notify(deviceMac, SERVICE_UUID, READ_CHARA, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                Log.e(TAG, "----notify--REQUEST_SUCCESS--onNotify");
               callback.readResponse(value);
            }
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    // Only the first successful registration per connection sends
                    // MyApplication.BTByte, and only when MyApplication.bleUtils exists; release
                    // resets isRegistered, so the next connection sends it again.
                    if (!isRegistered) {
                        isRegistered = true;
                        if(MyApplication.bleUtils!=null){
                            MyApplication.bleUtils.sendData(MyApplication.BTByte);
                        }
                    }
                } else {
                    release();
                }
            }
        });

    }
    @Override
    public void unRegisterNotify() {
        // The response is only logged; release goes on to stop the search and disconnect without
        // waiting for it.
        mClient.unnotify(deviceMac, SERVICE_UUID, READ_CHARA, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                Log.e(TAG,"----unRegisterNotify");
            }
        });
    }
    @Override
    public void disconnect() {
        Log.e(TAG,"----disconnect");
        mClient.disconnect(deviceMac);
    }
    @Override
    public void release() {
        // Unsubscribes, stops any search and disconnects, then resets the flags and clears the
        // MainActivity device list and the MyApplication byte buffer and position, so the next
        // connection starts from empty state. mContext must be a MainActivity, or the cast throws.
        unRegisterNotify();
        stopScan();
        disconnect();
        isConnect = false;
        isRegistered = false;
        ((MainActivity)mContext).bluetoothList.clear();
        MyApplication.byteList.clear();
        MyApplication.dataPo =0;
    }
    public BluetoothDevice getCurrentBluetoothDevice() {
        return currentBluetoothDevice;
    }

}
