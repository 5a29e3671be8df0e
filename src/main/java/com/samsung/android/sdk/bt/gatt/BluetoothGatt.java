/*
 * Keeps a GATT client bound to the Bluetooth GATT service only while the adapter is on. A
 * broadcast receiver turns adapter state broadcasts into true or false for the state callback. The
 * shared service connection writes the bound service into the service field, or null on
 * disconnect. BluetoothGattServer reuses both static helpers.
 */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import java.util.function.Consumer;

/**
 * GATT client that holds the Bluetooth GATT service while the Bluetooth adapter is up.
 */
public final class BluetoothGatt {
    final Context context;
    IBluetoothGatt service;
    /**
     * Field initializers run before the constructor body, so this connection exists before any
     * state broadcast can reach the callback.
     */
    final ServiceConnection serviceConnection = newServiceConnection(s -> service = s);

    public BluetoothGatt(Context context) {
        this.context = context;
        onAdapterStateChange(context, new BluetoothGattStateCallback(this)::onBluetoothStateChange);
    }

    // Tells the callback of the adapter coming up or going down; the turning states are passed by.
    static void onAdapterStateChange(Context context, Consumer<Boolean> callback) {
        context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                // A broadcast without the extra yields -1, which matches neither state and is
                // dropped.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF)
                    callback.accept(state == BluetoothAdapter.STATE_ON);
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    // Hands the bound service to the holder, and null once the binding is lost.
    static ServiceConnection newServiceConnection(Consumer<IBluetoothGatt> setService) {
        return new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // IBluetoothGatt declares nothing beyond IInterface, so this lambda is its
                // asBinder and returns the binder the system delivered.
                setService.accept(() -> binder);
            }

            public void onServiceDisconnected(ComponentName name) {
                setService.accept(null);
            }
        };
    }
}
