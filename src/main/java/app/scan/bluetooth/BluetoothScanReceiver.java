/*
 * Collects the Bluetooth devices found during one discovery run and turns each into a
 * BluetoothReading that carries the current location and time. The broadcasts are expected in
 * order. A discovery-started broadcast empties the shared devices list. Each found-device
 * broadcast appends a reading, notifies listeners and submits that one reading for upload. A
 * discovery-finished broadcast passes the gathered list to MeasurementScheduler, but only while
 * the scheduler is in its background state.
 */
package app.scan.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.data.upload.SourceKind;
import app.data.upload.Uploader;
import app.signal.BluetoothReading;
import app.signal.SignalProperty;
import fr.inria.es.electrosmart.monitors.MeasurementScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothScanReceiver extends BroadcastReceiver {
    /**
     * Readings gathered since the last discovery start. The list is public, and the scheduler
     * receives this same list object at finish.
     */
    public final List<SignalProperty> devices;

    public BluetoothScanReceiver() {
        super();
        this.devices = new ArrayList<>();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            // Clearing here limits each batch to one discovery run, so readings from an earlier
            // run are not handed over again.
            this.devices.clear();
        }
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            final BluetoothClass bluetoothClass = intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
            final short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MAX_VALUE);
            // Short.MAX_VALUE means no RSSI was reported
            int dbm;
            // The short sentinel is widened to Integer.MAX_VALUE, the same int sentinel used for a
            // missing class or type. A real value such as -67 passes through unchanged as -67.
            if (rssi == Short.MAX_VALUE) {
                dbm = Integer.MAX_VALUE;
            }
            else {
                dbm = rssi;
            }
            // A found broadcast without a device extra adds no reading and triggers neither a
            // notification nor an upload.
            if (bluetoothDevice != null) {
                final String name = bluetoothDevice.getName();
                final String address = bluetoothDevice.getAddress();
                int deviceClass;
                if (bluetoothClass != null) {
                    deviceClass = bluetoothClass.getDeviceClass();
                }
                else {
                    // Integer.MAX_VALUE marks a missing class.
                    deviceClass = Integer.MAX_VALUE;
                }
                final int bondState =  bluetoothDevice.getBondState();
                int deviceType;
                // getType needs API level 18 (JELLY_BEAN_MR2), so older platforms store the
                // sentinel instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    deviceType = bluetoothDevice.getType();
                }
                else {
                    deviceType = Integer.MAX_VALUE;
                }
                // The location is refreshed before its static coordinates are read, so the reading
                // carries the latest values.
                LocationMonitor.update();
                final double latitude = LocationMonitor.latitude;
                final double longitude = LocationMonitor.longitude;
                final long currentTimeMillis = System.currentTimeMillis();
                final BluetoothReading reading = new BluetoothReading(name, "", address, deviceClass, deviceType, bondState, dbm, latitude, longitude, true, currentTimeMillis);
                this.devices.add(reading);
                SignalUpdateNotifier.instance.notifyNewSignal();
                // Each reading is uploaded as soon as it is found, as a one-element list,
                // separately from the batch sent at finish.
                Uploader.instance.submit(Collections.singletonList(reading), SourceKind.BLUETOOTH);
            }
        }
        // If the scheduler is not in BACKGROUND, the finish broadcast does nothing and the list
        // stays as it is until the next discovery start.
        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && MeasurementScheduler.schedulerState == MeasurementScheduler.SchedulerState.BACKGROUND) {
            common.util.AppUtils.setDiscoveryActive(false);
            common.util.AppUtils.onDiscoveryFinished();
            MeasurementScheduler.onMonitorResults(MeasurementScheduler.MonitorType.BLUETOOTH_MONITOR,  this.devices);
        }
    }
}
