package com.samsung.android.sdk.bt.gatt;

import android.os.IInterface;

/**
 * Binder interface of the Bluetooth GATT service; its class name is the action that binds it.
 */
public interface IBluetoothGatt extends IInterface {
}
