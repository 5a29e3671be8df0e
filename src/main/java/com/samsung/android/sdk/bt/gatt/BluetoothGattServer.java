/*
 * Gives the GATT server the same adapter-gated binding as the client, reusing BluetoothGatt's
 * receiver and connection helpers with its own state callback and service field.
 */
package com.samsung.android.sdk.bt.gatt;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * GATT server that holds the Bluetooth GATT service while the Bluetooth adapter is up.
 */
public final class BluetoothGattServer {
    final Context context;
    IBluetoothGatt service;
    final ServiceConnection serviceConnection =
            BluetoothGatt.newServiceConnection(s -> service = s);

    public BluetoothGattServer(Context context) {
        this.context = context;
        BluetoothGatt.onAdapterStateChange(context,
                new BluetoothGattServerStateCallback(this)::onBluetoothStateChange);
    }
}
