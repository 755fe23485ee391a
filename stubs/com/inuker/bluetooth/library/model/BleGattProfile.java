/*
 * Stand-in for the BLE library that the app imports (com.inuker.bluetooth.library), which no
 * registry here serves: written from this app's calls, doing the work on android.bluetooth.
 */
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The services a connected device offers, as its service discovery found them.
 */
public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService service : gattServices) {
            List<BleGattCharacter> characters = new ArrayList<>();
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                characters.add(new BleGattCharacter(characteristic.getUuid(), characteristic.getProperties()));
            }
            services.add(new BleGattService(service.getUuid(), characters));
        }
    }

    public List<BleGattService> getServices() {
        return services;
    }

    public boolean containsCharacter(UUID service, UUID character) {
        for (BleGattService gattService : services) {
            if (gattService.getUUID().equals(service)) {
                for (BleGattCharacter gattCharacter : gattService.getCharacters()) {
                    if (gattCharacter.getUuid().equals(character)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
