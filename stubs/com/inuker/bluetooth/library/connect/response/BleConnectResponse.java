/*
 * Stand-in for the BLE library that the app imports (com.inuker.bluetooth.library), which no
 * registry here serves: written from this app's calls, doing the work on android.bluetooth.
 */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    /**
     * code 0 with the device's services once connected, non-zero with null when it failed.
     */
    void onResponse(int code, BleGattProfile profile);
}
