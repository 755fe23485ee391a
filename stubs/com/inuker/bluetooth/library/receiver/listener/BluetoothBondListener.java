/*
 * Stand-in for the BLE library that the app imports (com.inuker.bluetooth.library), which no
 * registry here serves: written from this app's calls, doing the work on android.bluetooth.
 */
package com.inuker.bluetooth.library.receiver.listener;

public interface BluetoothBondListener {
    void onBondStateChanged(String mac, int bondState);
}
