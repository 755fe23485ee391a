/*
 * Stand-in for the BLE library that the app imports (com.inuker.bluetooth.library), which no
 * registry here serves: written from this app's calls, doing the work on android.bluetooth.
 */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    /**
     * status is 0x10 once the link is up and 0x20 once it is down.
     */
    void onConnectStatusChanged(String mac, int status);
}
