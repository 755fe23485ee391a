/*
 * Lifecycle operations of a Bluetooth link: scanning, connecting, reading, notification
 * registration, disconnecting and teardown.
 */
package com.lantelor.mooerstudio.bluetooth;

interface IBluetoothListener {
    void startScan();
    void stopScan();
    void connect();
    void read();
    void registerNotify();
    void unRegisterNotify();
    void disconnect();
    void release();
}
