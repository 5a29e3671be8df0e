/*
 * Mirrors the adapter state onto a BluetoothGatt client's binding to the system GATT service: a
 * down event nulls its service field and unbinds, an up event binds only when that field is null.
 * Each path locks the client's serviceConnection and logs any exception without rethrowing.
 */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.IBluetoothStateChangeCallback;
import android.content.Intent;
import android.util.Log;

final class BluetoothGattStateCallback extends IBluetoothStateChangeCallback.Stub {
    private static final String TAG = "BtGatt.BluetoothGatt";

    private BluetoothGatt gatt;

    BluetoothGattStateCallback(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public final void onBluetoothStateChange(boolean up) {
        Log.d(TAG, "onBluetoothStateChange: up=" + up);

        if (!up) {
            Log.d(TAG, "Unbinding service...");
            synchronized (gatt.serviceConnection) {
                try {
                    gatt.service = null;
                    gatt.context.unbindService(gatt.serviceConnection);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        } else {
            synchronized (gatt.serviceConnection) {
                try {
                    // A non-null service means a binding is already held, so repeated up events do
                    // not bind twice.
                    if (gatt.service == null) {
                        Log.d(TAG, "Binding service...");

                        Intent intent = new Intent(IBluetoothGatt.class.getName());
                        // The action name is resolved to a concrete system component because
                        // bindService needs an explicit target.
                        intent.setComponent(intent.resolveSystemService(gatt.context.getPackageManager(), 0));
                        if (!gatt.context.bindService(intent, gatt.serviceConnection, 0))
                            Log.e(TAG, "Could not bind to Bluetooth GATT Service");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        }
    }
}
