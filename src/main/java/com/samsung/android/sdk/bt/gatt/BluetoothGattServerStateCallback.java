/*
 * Keeps a BluetoothGattServer's link to the system GATT service in step with the Bluetooth adapter
 * state. When the adapter goes down it clears the server's service reference and unbinds; when it
 * comes up it binds again only if no reference is held. Both paths run under the server's
 * serviceConnection monitor and log failures instead of throwing.
 */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.IBluetoothStateChangeCallback;
import android.content.Intent;
import android.util.Log;

final class BluetoothGattServerStateCallback extends IBluetoothStateChangeCallback.Stub {
    private static final String TAG = "BluetoothGattServer";

    private BluetoothGattServer server;

    BluetoothGattServerStateCallback(BluetoothGattServer server) {
        this.server = server;
    }

    public final void onBluetoothStateChange(boolean up) {
        Log.d(TAG, "onBluetoothStateChange: up=" + up);

        if (!up) {
            Log.d(TAG, "Unbinding service...");
            synchronized (server.serviceConnection) {
                try {
                    // Clearing the reference first lets the next up event pass the null check
                    // below and rebind.
                    server.service = null;
                    server.context.unbindService(server.serviceConnection);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        } else {
            synchronized (server.serviceConnection) {
                try {
                    if (server.service == null) {
                        Log.d(TAG, "Binding service...");

                        Intent intent = new Intent(IBluetoothGatt.class.getName());
                        intent.setComponent(intent.resolveSystemService(server.context.getPackageManager(), 0));
                        // Flags of 0 omit BIND_AUTO_CREATE, so this binding does not itself start
                        // the service.
                        if (!server.context.bindService(intent, server.serviceConnection, 0))
                            Log.e(TAG, "Could not bind to Bluetooth GATT Service");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        }
    }
}
