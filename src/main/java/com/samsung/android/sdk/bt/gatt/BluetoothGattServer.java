package com.samsung.android.sdk.bt.gatt;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * GATT server that holds the Bluetooth GATT service while the Bluetooth adapter is up.
 */
public final class BluetoothGattServer {
    final Context context;
    IBluetoothGatt service;
    final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = () -> binder;
        }

        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public BluetoothGattServer(Context context) {
        this.context = context;
        BluetoothGatt.onAdapterStateChange(context,
                new BluetoothGattServerStateCallback(this)::onBluetoothStateChange);
    }
}
