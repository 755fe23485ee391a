/*
 * OnBluetootListener reports scan results, link changes, status and toast texts, and received
 * bytes through these methods.
 */
package com.lantelor.mooerstudio.bluetooth;

import com.inuker.bluetooth.library.search.SearchResult;

public interface BluetoothCallback {
    void showBluetoothList(SearchResult searchResult);
    void connected();
    void disconnected();
    void showInformation(String message);
    void toastMessage(String message);
    void readResponse(byte[] bytes);
    void handleData();
    void stopLoading();
}
