/*
 * Checks under Robolectric that client and server bind the GATT service when the adapter turns on
 * and drop it when it turns off. One helper declares a system service for the IBluetoothGatt
 * action and the binder it hands out. Another broadcasts an adapter state and drains the main
 * looper, so the receiver has run before each assertion.
 */
package com.samsung.android.sdk.bt.gatt;

import static android.bluetooth.BluetoothAdapter.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Looper;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothGattTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Binder binder = new Binder();

    private void declareSystemService() {
        // The action is the interface's class name, which is the action that binds the GATT
        // service.
        Intent intent = new Intent(IBluetoothGatt.class.getName());
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "android";
        info.serviceInfo.name = "GattService";
        info.serviceInfo.applicationInfo = new ApplicationInfo();
        info.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        // Binding the resolved component, package android and name GattService, delivers this
        // binder, which the tests compare with service.asBinder().
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(intent).setComponent(new ComponentName("android", "GattService")), null, binder);
    }

    private void adapter(int state) {
        app.sendBroadcast(new Intent(ACTION_STATE_CHANGED).putExtra(EXTRA_STATE, state));
        // Broadcasts are delivered on the main looper, so without idling the callback would not
        // yet have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clientHoldsServiceWhileAdapterIsUp() {
        declareSystemService();
        BluetoothGatt gatt = new BluetoothGatt(app);
        adapter(STATE_ON);
        assertSame(binder, gatt.service.asBinder());
        // A repeated STATE_ON and a turning state must leave exactly one binding and the service
        // still in place.
        adapter(STATE_ON);
        adapter(STATE_TURNING_OFF);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertNotNull(gatt.service);
        adapter(STATE_OFF);
        assertNull(gatt.service);
        // Only the shared serviceConnection may have been unbound, and only once.
        assertEquals(List.of(gatt.serviceConnection), shadowOf(app).getUnboundServiceConnections());
    }

    @Test
    public void clientWithoutSystemServiceBindsNothing() {
        // No resolve info is declared, so turning on binds nothing and turning off must not fail.
        BluetoothGatt gatt = new BluetoothGatt(app);
        adapter(STATE_ON);
        assertNull(gatt.service);
        adapter(STATE_OFF);
    }

    @Test
    public void serverHoldsServiceWhileAdapterIsUp() {
        declareSystemService();
        BluetoothGattServer server = new BluetoothGattServer(app);
        adapter(STATE_ON);
        assertSame(binder, server.service.asBinder());
        adapter(STATE_OFF);
        assertNull(server.service);
        assertEquals(List.of(server.serviceConnection), shadowOf(app).getUnboundServiceConnections());
    }
}
