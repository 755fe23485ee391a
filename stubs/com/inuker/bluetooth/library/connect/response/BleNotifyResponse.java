/*
 * Stand-in for the BLE library that the app imports (com.inuker.bluetooth.library), which no
 * registry here serves: written from this app's calls, doing the work on android.bluetooth.
 */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    /**
     * Each value the device notifies once notifications are on.
     */
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
